/*
 * Abstract base for outgoing handlers, which provide the "out-pull" Pull interface and leave pull
 * to subclasses. It holds a single client binding, "buffer-remove", and manages it through the
 * Fractal BindingController methods: bindFc checks the server's type and stores it, lookupFc
 * returns it, unbindFc clears it, and listFc names it. A subclass's pull reads bufferRemove, so
 * the binding must be in place before any pull.
 */
package org.objectweb.dream.queue.handler.outgoing;

import java.util.ArrayList;
import java.util.List;

import org.objectweb.dream.Pull;
import org.objectweb.dream.PullException;
import org.objectweb.dream.control.lifecycle.NeedAsyncStartController;
import org.objectweb.dream.dreamannotation.DreamComponent;
import org.objectweb.dream.message.Message;
import org.objectweb.dream.queue.buffer.BufferRemove;
import org.objectweb.fractal.api.NoSuchInterfaceException;
import org.objectweb.fractal.api.control.BindingController;
import org.objectweb.fractal.api.control.IllegalBindingException;
import org.objectweb.fractal.api.control.IllegalLifeCycleException;
import org.objectweb.fractal.fraclet.annotation.annotations.Interface;
import org.objectweb.fractal.fraclet.annotation.annotations.Provides;
import org.objectweb.fractal.fraclet.annotation.annotations.Requires;

/**
 * Abstract Class for all OutgoingHandler Components.
 */
@DreamComponent
@Provides(interfaces = { @Interface(name = "out-pull", signature = Pull.class) })
public abstract class AbstractOutgoingHandler implements Pull,
        NeedAsyncStartController, BindingController {

    // Assigned by bindFc and reset to null by unbindFc, so it is null until bound and again after
    // unbinding.
    @Requires(name = "buffer-remove")
    protected BufferRemove bufferRemove;

    /*
     * (non-Javadoc)
     *
     * @see org.objectweb.dream.control.lifecycle.NeedAsyncStartController
     *      #getFcNeedAsyncStart()
     */
    public boolean getFcNeedAsyncStart() {
        // Returning false declares that the component does not ask for an asynchronous start.
        return false;
    }

    /*
     * (non-Javadoc)
     *
     * @see org.objectweb.dream.Pull#pull()
     */
    public abstract Message pull() throws PullException;

    /**
     * {@inheritDoc}
     * <p><i>this specialized implementation specifies only additional 
     * required interfaces.</i></p>
     * @see org.objectweb.fractal.api.control.BindingController
     */
    public void bindFc(final String clientItfName, final Object serverItf) 
    	throws NoSuchInterfaceException, IllegalBindingException, 
    	IllegalLifeCycleException {
		
		if (clientItfName.equals("buffer-remove")) {
			// The check calls serverItf.getClass(), so a null serverItf throws
			// NullPointerException instead of IllegalBindingException.
			if (!BufferRemove.class.isAssignableFrom(serverItf.getClass())) {
				throw new IllegalBindingException("server interfaces "
						+ "connected to " + clientItfName + 
						" must be instances of "
						+ BufferRemove.class.getName());
			}
			bufferRemove = (BufferRemove) serverItf;
			// Returning here keeps an accepted binding from reaching the undefined-interface
			// exception below.
			return;
		}
		
		// Any name other than "buffer-remove" is rejected, so a subclass that adds bindings must
		// override this method.
		throw new NoSuchInterfaceException("Client interface '" + clientItfName
				+ "' is undefined.");
	}
    
    /**
     * {@inheritDoc}
     * <p><i>this specialized implementation completes the list of
	 * additional required bindings.</i></p>
     * @see org.objectweb.fractal.api.control.BindingController#listFc()
     */
    public String[] listFc() {
    	List<String> list = new ArrayList<String>();
    	
    	// This name must stay in step with the names that bindFc, lookupFc and unbindFc accept.
    	list.add("buffer-remove");
    	return list.toArray(new String[list.size()]);
    }
	
    /**
     * {@inheritDoc}
     * <p><i>this specialized implementation completes the list of
	 * additional required bindings.</i></p>
     * @see org.objectweb.fractal.api.control.BindingController#lookupFc(String)
     */
	public Object lookupFc(final String clientItfName) 
		throws NoSuchInterfaceException {
		
		if (clientItfName.equals("buffer-remove")) {
			// Yields null if the interface was never bound or has been unbound.
			return bufferRemove;
		}
		
		throw new NoSuchInterfaceException("Client interface '" + clientItfName
				+ "' is undefined.");
	}
	
	/**
	 * {@inheritDoc}
	 * <p><i>this specialized implementation completes the list of
	 * additional required bindings.</i></p>
	 * @see org.objectweb.fractal.api.control.BindingController
	 */
	public void unbindFc(final String clientItfName)
			throws NoSuchInterfaceException, IllegalBindingException,
			IllegalLifeCycleException {
		
		if (clientItfName.equals("buffer-remove")) {
			// After this, a pull that uses bufferRemove has no buffer until bindFc runs again.
			bufferRemove = null;
			return;
		}
		
		throw new NoSuchInterfaceException("Client interface '" + clientItfName
				+ "' is undefined.");
	}
}
