package org.objectweb.dream;

/**
 * Thrown when a pull fails.
 */
public class PullException extends Exception {

    /**
     * Builds the exception.
     * @param message the detail message.
     * @param cause the cause.
     */
    public PullException(final String message, final Throwable cause) {
        // The cause is passed on so callers can reach the underlying failure.
        super(message, cause);
    }
}
