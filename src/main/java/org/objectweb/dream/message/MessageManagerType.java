package org.objectweb.dream.message;

/**
 * Interface of the message manager.
 */
public interface MessageManagerType {

    /**
     * Deletes a message.
     * @param message the message.
     */
    void deleteMessage(Message message);
}
