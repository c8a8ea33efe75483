package org.objectweb.dream;

/**
 * Thrown when a push fails.
 */
public class PushException extends Exception {

    /**
     * Builds the exception.
     * @param message the detail message.
     */
    public PushException(final String message) {
        // Only a message is kept, so this exception never carries a cause.
        super(message);
    }
}
