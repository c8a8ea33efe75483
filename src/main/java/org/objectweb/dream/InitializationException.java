package org.objectweb.dream;

/**
 * Thrown when a component fails to initialize.
 */
public class InitializationException extends Exception {
}
