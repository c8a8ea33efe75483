package org.objectweb.dream.queue.keyed.buffer;

import org.objectweb.dream.message.Message;

/**
 * Interface used to remove messages by key from a keyed buffer.
 */
public interface KeyedBufferRemove {

    /**
     * Removes the message stored under a key, waiting until there is one.
     * @param key the key.
     * @return the removed message.
     * @throws InterruptedException if interrupted while waiting.
     */
    Message remove(Object key) throws InterruptedException;

    /**
     * Removes the message stored under a key without waiting.
     * @param key the key.
     * @return the removed message, or null if there is none.
     */
    Message tryRemove(Object key);
}
