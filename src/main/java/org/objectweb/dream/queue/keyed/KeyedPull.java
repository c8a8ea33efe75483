package org.objectweb.dream.queue.keyed;

import org.objectweb.dream.PullException;
import org.objectweb.dream.message.Message;

/**
 * Interface through which messages are pulled by key.
 */
public interface KeyedPull {

    /**
     * Pulls the message stored under a key.
     * @param key the key.
     * @return the message.
     * @throws PullException if the pull failed.
     */
    Message pull(Object key) throws PullException;
}
