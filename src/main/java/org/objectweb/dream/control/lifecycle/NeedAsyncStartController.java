package org.objectweb.dream.control.lifecycle;

/**
 * Tells whether a component must be started asynchronously.
 */
public interface NeedAsyncStartController {

    /**
     * @return true if the component needs an asynchronous start.
     */
    boolean getFcNeedAsyncStart();
}
