package org.objectweb.dream.queue.handler.incoming;

import java.util.ArrayList;
import java.util.List;

import org.objectweb.dream.Push;
import org.objectweb.dream.PushException;
import org.objectweb.dream.control.lifecycle.NeedAsyncStartController;
import org.objectweb.dream.dreamannotation.DreamComponent;
import org.objectweb.dream.message.Message;
import org.objectweb.dream.message.MessageManagerType;
import org.objectweb.dream.queue.buffer.BufferAdd;
import org.objectweb.dream.queue.buffer.BufferOverflowException;
import org.objectweb.dream.queue.buffer.BufferRemove;
import org.objectweb.fractal.api.NoSuchInterfaceException;
import org.objectweb.fractal.api.control.BindingController;
import org.objectweb.fractal.api.control.IllegalBindingException;
import org.objectweb.fractal.api.control.IllegalLifeCycleException;
import org.objectweb.fractal.fraclet.annotation.annotations.Requires;

/**
 * Removes a message from the buffer when it is full in order to add the new
 * one.
 * 
 */
@DreamComponent(controllerDesc = "dreamUnstoppablePrimitive")
public class IncomingHandlerRemoving extends AbstractIncomingHandler implements 
    Push, NeedAsyncStartController, BindingController {

    /**
     * The buffer that the oldest message is removed from when it is full.
     */
    @Requires(name = "buffer-remove")
    protected BufferRemove bufferRemove;

    /**
     * The message manager that deletes evicted messages.
     */
    @Requires(name = "message-manager")
    protected MessageManagerType messageManagerItf;

    /*
     * (non-Javadoc)
     *
     * @see org.objectweb.dream.control.lifecycle.NeedAsyncStartController
     *      #getFcNeedAsyncStart()
     */
    public boolean getFcNeedAsyncStart() {
        // No asynchronous start is needed, since push does all its work in the calling thread.
        return false;
    }

    /*
     * (non-Javadoc)
     *
     * @see org.objectweb.dream.Push#push(
     *      org.objectweb.dream.message.Message)
     */
    public void push(final Message msg) throws PushException {
        // Most calls stop here. Only when tryAdd refuses the message is anything evicted to make
        // room.
        if (!bufferAdd.tryAdd(msg)) {
            // Buffer is full, a message is removed from buffer in order to
            // let that one into.
            Message firstMessage = bufferRemove.tryRemove();
            // A null from tryRemove means nothing was freed. Throwing here means the new message
            // is not added and the failure reaches the pusher instead of being lost silently.
            if (firstMessage == null) {
            	/*
            	 * theoretically this case cannot happen because at this moment
            	 * buffer is full
            	 */
            	throw new BufferOverflowException(
            			"unable to remove message from overflowed buffer");
            }
            // The evicted message goes to the message manager for deletion before the retry. If
            // the retry below fails, that message stays deleted and the pushed one is not stored
            // either.
            messageManagerItf.deleteMessage(firstMessage);
            // Now there is slot to add message which was initially provided to
            // this method.
            if (!bufferAdd.tryAdd(msg)) {
            	// unable to add message into the buffer
            	// theoretically this case cannot happen because at this moment
            	// there is place in the buffer.
            	throw new BufferOverflowException(
            			"unable to add message into overflowed buffer");
            }
        }
    }
    
    /**
     * {@inheritDoc}
     * 
     * <p><i>this specialized implementation specifies only additional 
     * required interfaces.</i></p>
     * @see org.objectweb.fractal.api.control.BindingController
     */
    @Override
    public void bindFc(final String clientItfName, final Object serverItf) 
    	throws NoSuchInterfaceException, IllegalBindingException, 
    	IllegalLifeCycleException {
		
		// This override replaces the inherited one, so every client name this component uses must
		// be handled here. A null serverItf fails on getClass() before the type check.
		if (clientItfName.equals("buffer-add")) {
			if (!BufferAdd.class.isAssignableFrom(serverItf.getClass())) {
				throw new IllegalBindingException("server interfaces "
						+ "connected to " + clientItfName + 
						" must be instances of "
						+ BufferAdd.class.getName());
			}
			bufferAdd = (BufferAdd) serverItf;
			return;
		}
		
		// Deleting evicted messages relies on this binding. push dereferences it only on the
		// overflow path.
		if (clientItfName.equals("message-manager")) {
			if (!MessageManagerType.class.isAssignableFrom(serverItf.getClass())
					) {
				throw new IllegalBindingException("server interfaces "
						+ "connected to " + clientItfName + 
						" must be instances of "
						+ MessageManagerType.class.getName());
			}
			messageManagerItf = (MessageManagerType) serverItf;
			return;
		}
		
		// The same rule applies to buffer-remove: push reaches it only when the buffer is full.
		if (clientItfName.equals("buffer-remove")) {
			if (!BufferRemove.class.isAssignableFrom(serverItf.getClass())) {
				throw new IllegalBindingException("server interfaces "
						+ "connected to " + clientItfName + 
						" must be instances of "
						+ BufferRemove.class.getName());
			}
			bufferRemove = (BufferRemove) serverItf;
			return;
		}
		
		// Any name not listed in listFc is rejected, keeping the four binding methods consistent.
		throw new NoSuchInterfaceException("Client interface '" + clientItfName
				+ "' is undefined.");
	}
    
    /**
     * {@inheritDoc}
     * <p><i>this specialized implementation completes the list of
	 * additional required bindings.</i></p>
     * @see org.objectweb.fractal.api.control.BindingController#listFc()
     */
    @Override
    public String[] listFc() {
    	// These names must match, character for character, the strings tested in bindFc, lookupFc
    	// and unbindFc.
    	List<String> list = new ArrayList<String>();
    	
    	list.add("buffer-add");
    	list.add("message-manager");
    	list.add("buffer-remove");
    	
    	return list.toArray(new String[list.size()]);
    }
    
    /**
     * {@inheritDoc}
     * <p><i>this specialized implementation completes the list of
	 * additional required bindings.</i></p>
     * @see org.objectweb.fractal.api.control.BindingController#lookupFc(String)
     */
    @Override
    public Object lookupFc(final String clientItfName) 
    	throws NoSuchInterfaceException {
    	
    	// A name that is declared but not bound yet returns null, not an exception.
    	if (clientItfName.equals("buffer-add")) {
			return bufferAdd;
		}
    	
    	if (clientItfName.equals("message-manager")) {
			return messageManagerItf;
		}
    	
    	if (clientItfName.equals("buffer-remove")) {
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
	@Override
	public void unbindFc(final String clientItfName)
			throws NoSuchInterfaceException, IllegalBindingException,
			IllegalLifeCycleException {
		
		// Unbinding only clears the field. A push that then needs it fails with a
		// NullPointerException until it is bound again.
		if (clientItfName.equals("buffer-add")) {
			bufferAdd = null;
			return;
		}
		
		if (clientItfName.equals("message-manager")) {
			messageManagerItf = null;
			return;
		}
		
		if (clientItfName.equals("buffer-remove")) {
			bufferRemove = null;
			return;
		}
		
		throw new NoSuchInterfaceException("Client interface '" + clientItfName
				+ "' is undefined.");
	}

}
