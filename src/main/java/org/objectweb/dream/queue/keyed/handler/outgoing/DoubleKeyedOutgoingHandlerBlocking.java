package org.objectweb.dream.queue.keyed.handler.outgoing;

import java.util.ArrayList;
import java.util.List;

import org.objectweb.dream.PullException;
import org.objectweb.dream.control.lifecycle.NeedAsyncStartController;
import org.objectweb.dream.dreamannotation.DreamComponent;
import org.objectweb.dream.message.Message;
import org.objectweb.dream.queue.keyed.buffer.DoubleKeyedBufferRemove;
import org.objectweb.fractal.api.NoSuchInterfaceException;
import org.objectweb.fractal.api.control.BindingController;
import org.objectweb.fractal.api.control.IllegalBindingException;
import org.objectweb.fractal.api.control.IllegalLifeCycleException;

/**
 * This component is an implementation of a double keyed outgoing handler
 * for outgoing buffers. Thus it has the role to pull messages from a
 * double keyed outgoing buffer. Its {@link #pull(Object, Object)} method
 * retrieves from the buffer the messages corresponding to the specified keys.
 * This component blocks while removing the message from the buffer.
 */
@DreamComponent(controllerDesc = "dreamUnstoppablePrimitive")
public class DoubleKeyedOutgoingHandlerBlocking extends
    AbstractDoubleKeyedOutgoingHandler implements
    NeedAsyncStartController, BindingController {

  /* (non-Javadoc)
   * @see org.objectweb.dream.queue.keyed.handler.outgoing.AbstractDoubleKeyedOutgoingHandler#pull(java.lang.Object, java.lang.Object)
   */
  @Override
  public Message pull(Object key1, Object key2) throws PullException {
    try {
      // remove can hold the caller's thread until a message for both keys is present. That wait is
      // why InterruptedException can arise.
      return doubleKeyedBufferRemoveItf.remove(key1, key2);
    } catch (InterruptedException e) {
      // Callers see the interruption only as the cause of this PullException.
      throw new PullException("interrupted while removing message from the buffer", e);
    }
  }

  /* (non-Javadoc)
   * @see org.objectweb.dream.control.lifecycle.NeedAsyncStartController#getFcNeedAsyncStart()
   */
  @Override
  public boolean getFcNeedAsyncStart() {
    // Same answer as the parent: pull runs on the calling thread, with no thread of its own.
    return false;
  }

  /* (non-Javadoc)
   * @see org.objectweb.fractal.api.control.BindingController#bindFc(java.lang.String, java.lang.Object)
   */
  @Override
  public void bindFc(String clientItfName, Object serverItf)
      throws NoSuchInterfaceException, IllegalBindingException,
      IllegalLifeCycleException {
    // Writes the field declared in AbstractDoubleKeyedOutgoingHandler. The name must stay equal to
    // the parent's @Requires name.
    if (clientItfName.equals("double-keyed-buffer-remove")) {
      // A null serverItf throws NullPointerException here, not IllegalBindingException.
      if (!(DoubleKeyedBufferRemove.class.isAssignableFrom(serverItf.getClass())))
        throw new IllegalBindingException("server interfaces connected to " + clientItfName + " must be instances of "
            + DoubleKeyedBufferRemove.class.getName());
      doubleKeyedBufferRemoveItf = (DoubleKeyedBufferRemove) serverItf;
    } else throw new NoSuchInterfaceException("Client interface '" + clientItfName + "' is undefined.");
  } 

  /* (non-Javadoc)
   * @see org.objectweb.fractal.api.control.BindingController#listFc()
   */
  @Override
  public String[] listFc() {
    // A fresh array each call, holding the single client name.
    List<String> lst = new ArrayList<String>();
    lst.add("double-keyed-buffer-remove");
    return lst.toArray(new String[lst.size()]);
  } 

  /* (non-Javadoc)
   * @see org.objectweb.fractal.api.control.BindingController#lookupFc(java.lang.String)
   */
  @Override
  public Object lookupFc(String clientItfName) throws NoSuchInterfaceException {
    // Null while unbound.
    if (clientItfName.equals("double-keyed-buffer-remove")) return doubleKeyedBufferRemoveItf;
    else throw new NoSuchInterfaceException("Client interface '" + clientItfName + "' is undefined.");
  } 

  /* (non-Javadoc)
   * @see org.objectweb.fractal.api.control.BindingController#unbindFc(java.lang.String)
   */
  @Override
  public void unbindFc(String clientItfName) throws NoSuchInterfaceException,
      IllegalBindingException, IllegalLifeCycleException {
    // Until the next bind, pull fails with NullPointerException.
    if (clientItfName.equals("double-keyed-buffer-remove")) doubleKeyedBufferRemoveItf = null;
    else throw new NoSuchInterfaceException("Client interface '" + clientItfName + "' is undefined.");
  }

}
