package org.objectweb.dream;

import org.objectweb.dream.message.Message;

/**
 * Interface through which messages are pushed to a component.
 */
public interface Push {

    /**
     * Pushes a message.
     * @param message the message.
     * @throws PushException if the message could not be pushed.
     */
    void push(Message message) throws PushException;
}
