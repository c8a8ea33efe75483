package org.objectweb.dream.membership.view;

import java.util.ArrayList;
import java.util.List;

import org.objectweb.dream.message.Message;
import org.objectweb.dream.message.MessageManagerType;

/**
 * Caller-side message manager that keeps the messages it was asked to delete.
 */
public class MessageManager implements MessageManagerType {

    /**
     * Messages deleted so far, in order.
     */
    public final List<Message> deleted = new ArrayList<Message>();

    /**
     * @see MessageManagerType#deleteMessage(Message)
     */
    public void deleteMessage(final Message message) {
        // Messages are kept rather than freed, so callers can check which ones were evicted and in
        // what order.
        deleted.add(message);
    }
}
