// Stand-in for the Fractal API's IllegalBindingException.
package org.objectweb.fractal.api.control;

/**
 * Thrown when a binding is refused.
 */
public class IllegalBindingException extends Exception {

    /**
     * Builds the exception.
     * @param message the detail message.
     */
    public IllegalBindingException(final String message) {
        super(message);
    }
}
