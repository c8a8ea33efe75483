/*
 * Bounded FIFO buffer that the queue handlers bind as both their add side and their remove side.
 * Every method locks the buffer, so adds, removes and the wait in remove never interleave.
 */
package org.objectweb.dream.membership.view;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.objectweb.dream.message.Message;
import org.objectweb.dream.queue.buffer.BufferAdd;
import org.objectweb.dream.queue.buffer.BufferRemove;

/**
 * Caller-side bounded first-in first-out buffer.
 */
public class FifoBuffer implements BufferAdd, BufferRemove {

    /**
     * Messages held, oldest first.
     */
    private final Deque<Message> messages = new ArrayDeque<Message>();

    /**
     * Greatest number of messages held.
     */
    private final int capacity;

    /**
     * @param capacity greatest number of messages held.
     */
    public FifoBuffer(final int capacity) {
        this.capacity = capacity;
    }

    /**
     * @see BufferAdd#tryAdd(Message)
     */
    public synchronized boolean tryAdd(final Message message) {
        // A capacity of 0 or less refuses every add.
        if (messages.size() >= capacity) {
            return false;
        }
        messages.addLast(message);
        // Wakes any thread blocked in remove.
        notifyAll();
        return true;
    }

    /**
     * @see BufferRemove#remove()
     */
    public synchronized Message remove() throws InterruptedException {
        // Loops instead of a single check so that a wake-up with the buffer still empty waits
        // again.
        while (messages.isEmpty()) {
            wait();
        }
        return messages.removeFirst();
    }

    /**
     * @see BufferRemove#tryRemove()
     */
    public synchronized Message tryRemove() {
        // Returns null on an empty buffer, without waiting.
        return messages.pollFirst();
    }

    /**
     * @see BufferRemove#removeAll()
     */
    public synchronized Message removeAll() {
        // The messages are copied before the clear, so two held messages a and b come back as one
        // TextMessage "[a, b]", and an empty buffer gives "[]".
        List<Message> taken = new ArrayList<Message>(messages);
        messages.clear();
        return new TextMessage(taken.toString());
    }
}
