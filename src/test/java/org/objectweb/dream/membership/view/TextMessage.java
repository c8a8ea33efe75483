package org.objectweb.dream.membership.view;

import org.objectweb.dream.message.Message;

/**
 * Caller-side message that carries a text.
 */
public class TextMessage implements Message {

    /**
     * The text carried.
     */
    private final String text;

    /**
     * @param text the text carried.
     */
    public TextMessage(final String text) {
        this.text = text;
    }

    /**
     * @return the text carried.
     */
    public String toString() {
        // Gives the text alone, so a printed list reads as [m1].
        return text;
    }
}
