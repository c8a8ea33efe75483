package org.objectweb.dream.queue.buffer;

import org.objectweb.dream.PushException;

/**
 * Thrown when a message cannot be stored in a full buffer.
 */
public class BufferOverflowException extends PushException {

    /**
     * Builds the exception.
     * @param message the detail message.
     */
    public BufferOverflowException(final String message) {
        // Callers tell overflow cases apart only by this message text.
        super(message);
    }
}
