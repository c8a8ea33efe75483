package org.objectweb.dream.queue.buffer;

import org.objectweb.dream.message.Message;

/**
 * Interface used to remove messages from a buffer.
 */
public interface BufferRemove {

    /**
     * Removes a message, waiting while the buffer is empty.
     * @return the removed message.
     * @throws InterruptedException if interrupted while waiting.
     */
    Message remove() throws InterruptedException;

    /**
     * Removes a message without waiting.
     * @return the removed message, or null if the buffer is empty.
     */
    Message tryRemove();

    /**
     * Removes every message from the buffer.
     * @return a message holding the removed messages.
     */
    Message removeAll();
}
