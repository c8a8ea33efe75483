package org.objectweb.dream.queue.handler.outgoing;

import java.util.ArrayList;
import java.util.List;

import org.objectweb.dream.PullException;
import org.objectweb.dream.control.lifecycle.NeedAsyncStartController;
import org.objectweb.dream.dreamannotation.DreamComponent;
import org.objectweb.dream.message.Message;
import org.objectweb.dream.queue.buffer.BufferRemove;
import org.objectweb.fractal.api.NoSuchInterfaceException;
import org.objectweb.fractal.api.control.BindingController;
import org.objectweb.fractal.api.control.IllegalBindingException;
import org.objectweb.fractal.api.control.IllegalLifeCycleException;

/**
 * Removes a message from the buffer without waiting when the buffer is empty.
 * 
 */
@DreamComponent(controllerDesc = "dreamUnstoppablePrimitive")
public class OutgoingHandlerNonBlocking extends AbstractOutgoingHandler
		implements NeedAsyncStartController, BindingController {

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.objectweb.dream.Pull#pull()
	 */
	public Message pull() throws PullException {
		// This returns at once. A null result, which IncomingHandlerRemoving also treats as
		// nothing removed, is passed to the caller unchanged, so callers must check for it.
		return bufferRemove.tryRemove();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.objectweb.dream.control.lifecycle.NeedAsyncStartController
	 * #getFcNeedAsyncStart()
	 */
	public boolean getFcNeedAsyncStart() {
		// This repeats the inherited answer: no asynchronous start is needed.
		return false;
	}
	

	/**
	 * {@inheritDoc}
	 * <p><i>this specialized implementation specifies only additional 
	 * required interfaces.</i></p>
	 * @see org.objectweb.fractal.api.control.BindingController
	 */
	@Override
	public void bindFc(final String clientItfName, final Object serverItf) 
		throws NoSuchInterfaceException, IllegalBindingException, 
		IllegalLifeCycleException {
		
		// A wrong server type is rejected before the cast; a null serverItf fails on getClass().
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
		
		// Only buffer-remove is accepted, matching listFc.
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
		List<String> list = new ArrayList<String>();

		// This name must equal the strings tested in bindFc, lookupFc and unbindFc.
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

		// Returns null while buffer-remove is unbound.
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

		// Clearing the field makes pull throw NullPointerException until it is rebound.
		if (clientItfName.equals("buffer-remove")) {
			bufferRemove = null;
			return;
		}

		throw new NoSuchInterfaceException("Client interface '" + clientItfName
				+ "' is undefined.");
	}

}
