package org.objectweb.dream.queue.keyed;

import org.objectweb.dream.PullException;
import org.objectweb.dream.message.Message;

/**
 * Interface through which messages are pulled by two keys.
 */
public interface DoubleKeyedPull {

    /**
     * Pulls the message stored under two keys.
     * @param key1 the first key.
     * @param key2 the second key.
     * @return the message.
     * @throws PullException if the pull failed.
     */
    Message pull(Object key1, Object key2) throws PullException;
}
