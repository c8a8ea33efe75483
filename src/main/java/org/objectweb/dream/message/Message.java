package org.objectweb.dream.message;

/**
 * A message exchanged between components.
 */
public interface Message {
}
