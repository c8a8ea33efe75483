package org.objectweb.dream.control.logger;

/**
 * Interface of the logger controller through which loggable objects register.
 */
public interface LoggerControllerRegister {

    /**
     * Registers a loggable object, which is then given its logger.
     * @param name the logger name.
     * @param loggable the object to register.
     */
    void register(String name, Loggable loggable);
}
