package org.objectweb.dream.queue.keyed.handler.outgoing;

import java.util.ArrayList;
import java.util.List;

import org.objectweb.dream.PullException;
import org.objectweb.dream.control.lifecycle.NeedAsyncStartController;
import org.objectweb.dream.dreamannotation.DreamComponent;
import org.objectweb.dream.message.Message;
import org.objectweb.dream.queue.keyed.buffer.KeyedBufferRemove;
import org.objectweb.fractal.api.NoSuchInterfaceException;
import org.objectweb.fractal.api.control.BindingController;
import org.objectweb.fractal.api.control.IllegalBindingException;
import org.objectweb.fractal.api.control.IllegalLifeCycleException;

/**
 * This component is an implementation of a keyed outgoing handler
 * for outgoing buffers. Thus it has the role to pull messages from a
 * keyed outgoing buffer. Its {@link #pull(Object)} method
 * retrieves from the buffer a message corresponding to the specified key.
 * This component blocks while removing the message from the buffer.
 */
@DreamComponent(controllerDesc = "dreamUnstoppablePrimitive")
public class KeyedOutgoingHandlerBlocking extends
    AbstractKeyedOutgoingHandler implements
    NeedAsyncStartController, BindingController {

  /** (non-Javadoc)
   * @see org.objectweb.dream.queue.keyed.handler.outgoing.AbstractKeyedOutgoingHandler#pull(java.lang.Object)
   */
  @Override
  public Message pull(Object key) throws PullException {
    try {
      // remove may keep the calling thread waiting for a message under this key. An interrupt
      // during that wait ends it.
      return keyedBufferRemoveItf.remove(key);
    } catch (InterruptedException e) {
      // The interruption is visible to callers only as the cause of this PullException.
      throw new PullException("interrupted while removing message from the buffer", e);
    }
  }

  /** (non-Javadoc)
   * @see org.objectweb.dream.control.lifecycle.NeedAsyncStartController#getFcNeedAsyncStart()
   */
  @Override
  public boolean getFcNeedAsyncStart() {
    // No own thread: pull runs on the caller's thread.
    return false;
  }

  /** (non-Javadoc)
   * @see org.objectweb.fractal.api.control.BindingController#bindFc(java.lang.String, java.lang.Object)
   */
  @Override
  public void bindFc(String clientItfName, Object serverItf)
      throws NoSuchInterfaceException, IllegalBindingException,
      IllegalLifeCycleException {
    // Sets the field declared in AbstractKeyedOutgoingHandler. This string must equal the parent's
    // @Requires name and the one in the other binding methods.
    if (clientItfName.equals("keyed-buffer-remove")) {
      // A null serverItf throws NullPointerException here rather than IllegalBindingException.
      if (!(KeyedBufferRemove.class.isAssignableFrom(serverItf.getClass())))
        throw new IllegalBindingException("server interfaces connected to " + clientItfName + " must be instances of "
            + KeyedBufferRemove.class.getName());
      // Silently replaces an earlier binding.
      keyedBufferRemoveItf = (KeyedBufferRemove) serverItf;
    } else throw new NoSuchInterfaceException("Client interface '" + clientItfName + "' is undefined.");
  } 

  /** (non-Javadoc)
   * @see org.objectweb.fractal.api.control.BindingController#listFc()
   */
  @Override
  public String[] listFc() {
    // Builds a fresh one-element array per call.
    List<String> lst = new ArrayList<String>();
    lst.add("keyed-buffer-remove");
    return lst.toArray(new String[lst.size()]);
  } 

  /** (non-Javadoc)
   * @see org.objectweb.fractal.api.control.BindingController#lookupFc(java.lang.String)
   */
  @Override
  public Object lookupFc(String clientItfName) throws NoSuchInterfaceException {
    // Null while nothing is bound.
    if (clientItfName.equals("keyed-buffer-remove")) return keyedBufferRemoveItf;
    else throw new NoSuchInterfaceException("Client interface '" + clientItfName + "' is undefined.");
  } 

  /** (non-Javadoc)
   * @see org.objectweb.fractal.api.control.BindingController#unbindFc(java.lang.String)
   */
  @Override
  public void unbindFc(String clientItfName) throws NoSuchInterfaceException,
      IllegalBindingException, IllegalLifeCycleException {
    // After unbinding, pull throws NullPointerException until bindFc is called again.
    if (clientItfName.equals("keyed-buffer-remove")) keyedBufferRemoveItf = null;
    else throw new NoSuchInterfaceException("Client interface '" + clientItfName + "' is undefined.");
  } 
}
