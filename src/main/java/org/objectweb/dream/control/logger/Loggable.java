package org.objectweb.dream.control.logger;

import org.objectweb.util.monolog.api.Logger;

/**
 * A component that receives its loggers from the logger controller.
 */
public interface Loggable {

    /**
     * Sets a logger.
     * @param name the logger name.
     * @param logger the logger.
     */
    void setLogger(String name, Logger logger);
}
