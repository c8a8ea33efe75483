package org.objectweb.dream;

import org.objectweb.dream.message.Message;

/**
 * Interface through which messages are pulled from a component.
 */
public interface Pull {

    /**
     * Pulls a message.
     * @return the message.
     * @throws PullException if no message could be pulled.
     */
    Message pull() throws PullException;
}
