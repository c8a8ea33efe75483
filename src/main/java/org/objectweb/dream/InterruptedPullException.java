package org.objectweb.dream;

/**
 * Thrown when a pull is interrupted while it waits.
 */
public class InterruptedPullException extends PullException {

    /**
     * Builds the exception.
     * @param message the detail message.
     * @param cause the interruption.
     */
    public InterruptedPullException(final String message, final Throwable cause) {
        // Keeps the InterruptedException as the cause, which callers can read with getCause.
        super(message, cause);
    }
}
