// Stand-in for the Fractal API's NoSuchInterfaceException.
package org.objectweb.fractal.api;

/**
 * Thrown when a component has no interface of the requested name.
 */
public class NoSuchInterfaceException extends Exception {

    /**
     * Builds the exception.
     * @param message the detail message.
     */
    public NoSuchInterfaceException(final String message) {
        super(message);
    }
}
