package org.objectweb.dream.membership.view;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.objectweb.dream.message.Message;
import org.objectweb.dream.queue.keyed.buffer.DoubleKeyedBufferRemove;
import org.objectweb.dream.queue.keyed.buffer.KeyedBufferRemove;

/**
 * Caller-side buffer holding one message per key or per pair of keys.
 */
public class KeyedBuffer implements KeyedBufferRemove, DoubleKeyedBufferRemove {

    /**
     * Messages by key; a pair of keys is held as a list.
     */
    private final Map<Object, Message> messages = new HashMap<Object, Message>();

    /**
     * Stores a message under a key.
     * @param key the key.
     * @param message the message.
     */
    public synchronized void put(final Object key, final Message message) {
        // A second put under the same key replaces the earlier message.
        messages.put(key, message);
        notifyAll();
    }

    /**
     * Stores a message under two keys.
     * @param key1 the first key.
     * @param key2 the second key.
     * @param message the message.
     */
    public void put(final Object key1, final Object key2, final Message message) {
        // Arrays.asList lists compare by content, so put("x", 1, m) matches remove("x", 1). A
        // single key equal to such a list shares its slot.
        put(Arrays.asList(key1, key2), message);
    }

    /**
     * @see KeyedBufferRemove#remove(Object)
     */
    public synchronized Message remove(final Object key) throws InterruptedException {
        // Tests containsKey rather than null, so a message stored as null still ends the wait.
        while (!messages.containsKey(key)) {
            wait();
        }
        return messages.remove(key);
    }

    /**
     * @see KeyedBufferRemove#tryRemove(Object)
     */
    public synchronized Message tryRemove(final Object key) {
        // Returns null both for an absent key and for a key stored with null.
        return messages.remove(key);
    }

    /**
     * @see DoubleKeyedBufferRemove#remove(Object, Object)
     */
    public Message remove(final Object key1, final Object key2) throws InterruptedException {
        // Not synchronized itself: the delegated remove takes the lock, and wait releases it.
        return remove(Arrays.asList(key1, key2));
    }

    /**
     * @see DoubleKeyedBufferRemove#tryRemove(Object, Object)
     */
    public Message tryRemove(final Object key1, final Object key2) {
        return tryRemove(Arrays.asList(key1, key2));
    }
}
