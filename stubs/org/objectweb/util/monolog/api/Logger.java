// Stand-in for the Monolog API's Logger: only the member this library calls.
package org.objectweb.util.monolog.api;

/**
 * Logs messages at a level.
 */
public interface Logger {

    /**
     * Logs a message.
     * @param level the level, one of the {@link BasicLevel} values.
     * @param message the message.
     */
    void log(int level, Object message);
}
