package org.objectweb.dream.queue.keyed.buffer;

import org.objectweb.dream.message.Message;

/**
 * Interface used to remove messages by two keys from a double keyed buffer.
 */
public interface DoubleKeyedBufferRemove {

    /**
     * Removes the message stored under two keys, waiting until there is one.
     * @param key1 the first key.
     * @param key2 the second key.
     * @return the removed message.
     * @throws InterruptedException if interrupted while waiting.
     */
    Message remove(Object key1, Object key2) throws InterruptedException;

    /**
     * Removes the message stored under two keys without waiting.
     * @param key1 the first key.
     * @param key2 the second key.
     * @return the removed message, or null if there is none.
     */
    Message tryRemove(Object key1, Object key2);
}
