package org.objectweb.dream.queue.handler.incoming;

import org.objectweb.dream.Push;
import org.objectweb.dream.control.lifecycle.NeedAsyncStartController;
import org.objectweb.dream.dreamannotation.DreamComponent;
import org.objectweb.dream.queue.buffer.BufferAdd;
import org.objectweb.fractal.api.control.BindingController;
import org.objectweb.fractal.fraclet.annotation.annotations.Interface;
import org.objectweb.fractal.fraclet.annotation.annotations.Provides;
import org.objectweb.fractal.fraclet.annotation.annotations.Requires;

/**
 * Abstract Class for all IncomingHandler Components.
 */
@DreamComponent
@Provides(interfaces = { @Interface(name = "in-push", signature = Push.class) })
public abstract class AbstractIncomingHandler implements Push,
        NeedAsyncStartController, BindingController {

    /**
     * The buffer that pushed messages are added to, set by bindFc.
     */
    @Requires(name = "buffer-add")
    protected BufferAdd bufferAdd;
}
