// Stand-in for the Monolog API's BasicLevel: only the levels this library uses.
package org.objectweb.util.monolog.api;

/**
 * Logging levels.
 */
public final class BasicLevel {

    /**
     * Level of debugging messages.
     */
    public static final int DEBUG = 10;

    /**
     * Level of error messages.
     */
    public static final int ERROR = 40;

    /**
     * No instances.
     */
    private BasicLevel() {
    }
}
