package org.objectweb.dream.queue.buffer;

import org.objectweb.dream.message.Message;

/**
 * Interface used to add messages to a buffer.
 */
public interface BufferAdd {

    /**
     * Adds a message if the buffer has room for it.
     * @param message the message.
     * @return true if the message was added, false if the buffer is full.
     */
    boolean tryAdd(Message message);
}
