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
 * Removes all messages from the buffer.
 * 
 */
@DreamComponent(controllerDesc = "dreamUnstoppablePrimitive")
public class OutgoingHandlerAggregating extends AbstractOutgoingHandler
		implements NeedAsyncStartController, BindingController {

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.objectweb.dream.Pull#pull()
	 */
	public Message pull() throws PullException {
		// One pull drains the whole buffer into a single Message. What comes back for an empty
		// buffer is decided by removeAll.
		return bufferRemove.removeAll();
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
	 * 
	 * <p><i>this specialized implementation specifies only additional 
	 * required interfaces.</i></p>
	 * @see org.objectweb.fractal.api.control.BindingController
	 */
	@Override
	public void bindFc(final String clientItfName, final Object serverItf) 
		throws NoSuchInterfaceException, IllegalBindingException, 
		IllegalLifeCycleException {
		
		// The checks here match AbstractOutgoingHandler's; buffer-remove is still the only
		// accepted name.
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
		
		// Any other name is rejected, in step with listFc.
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

		// This name must equal the one tested in bindFc, lookupFc and unbindFc.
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
