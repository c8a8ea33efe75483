package org.objectweb.dream.queue.handler.outgoing;

import java.util.ArrayList;
import java.util.List;

import org.objectweb.dream.InterruptedPullException;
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
 * Removes a message from the buffer, waiting while the buffer is empty.
 * 
 */
@DreamComponent(controllerDesc = "dreamUnstoppablePrimitive")
public class OutgoingHandlerBlocking extends AbstractOutgoingHandler implements
		NeedAsyncStartController, BindingController {

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.objectweb.dream.Pull#pull()
	 */
	public Message pull() throws PullException {
		// remove() waits while the buffer is empty, so this call can block the puller
		// indefinitely.
		try {
			return bufferRemove.remove();
		} catch (InterruptedException e) {
			// The interruption is reported as a PullException subtype with the original cause
			// attached. The thread's interrupt flag is not set again here.
			throw new InterruptedPullException(
					"interrupted while removing message from the buffer", e);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.objectweb.dream.control.lifecycle.NeedAsyncStartController
	 * #getFcNeedAsyncStart()
	 */
	public boolean getFcNeedAsyncStart() {
		// This repeats the inherited answer: no asynchronous start is needed, even though pull may
		// block.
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
		
		// Only buffer-remove exists, matching listFc.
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

		// This name must equal the strings tested in the other three binding methods.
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

		// Returns null while unbound.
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

		// A pull after unbinding throws NullPointerException, even one that would otherwise wait.
		if (clientItfName.equals("buffer-remove")) {
			bufferRemove = null;
			return;
		}

		throw new NoSuchInterfaceException("Client interface '" + clientItfName
				+ "' is undefined.");
	}

}
