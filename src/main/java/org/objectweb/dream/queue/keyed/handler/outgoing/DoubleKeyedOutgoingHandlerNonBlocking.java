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
 * This component does not block; it only tries to remove the message
 * from the buffer.
 */
@DreamComponent(controllerDesc = "dreamUnstoppablePrimitive")
public class DoubleKeyedOutgoingHandlerNonBlocking extends
    AbstractDoubleKeyedOutgoingHandler implements
    NeedAsyncStartController, BindingController {

  /* (non-Javadoc)
   * @see org.objectweb.dream.queue.keyed.handler.outgoing.AbstractDoubleKeyedOutgoingHandler#pull(java.lang.Object, java.lang.Object)
   */
  @Override
  public Message pull(Object key1, Object key2) throws PullException {
    // The result of tryRemove is returned unchanged, with no waiting or wrapping here. Whatever it
    // returns or throws for absent keys reaches the caller directly. An unbound buffer gives
    // NullPointerException.
    return doubleKeyedBufferRemoveItf.tryRemove(key1, key2);
  }

  /* (non-Javadoc)
   * @see org.objectweb.dream.control.lifecycle.NeedAsyncStartController#getFcNeedAsyncStart()
   */
  @Override
  public boolean getFcNeedAsyncStart() {
    // The handler starts no thread, so no asynchronous start is required.
    return false;
  }

  /* (non-Javadoc)
   * @see org.objectweb.fractal.api.control.BindingController#bindFc(java.lang.String, java.lang.Object)
   */
  @Override
  public void bindFc(String clientItfName, Object serverItf)
      throws NoSuchInterfaceException, IllegalBindingException,
      IllegalLifeCycleException {
    // This sets the field inherited from AbstractDoubleKeyedOutgoingHandler. The string must equal
    // the parent's @Requires name.
    if (clientItfName.equals("double-keyed-buffer-remove")) {
      // A null serverItf throws NullPointerException before this check can reject it.
      if (!(DoubleKeyedBufferRemove.class.isAssignableFrom(serverItf.getClass())))
        throw new IllegalBindingException("server interfaces connected to " + clientItfName + " must be instances of "
            + DoubleKeyedBufferRemove.class.getName());
      // Replaces any buffer bound earlier.
      doubleKeyedBufferRemoveItf = (DoubleKeyedBufferRemove) serverItf;
    } else throw new NoSuchInterfaceException("Client interface '" + clientItfName + "' is undefined.");
  } 

  /* (non-Javadoc)
   * @see org.objectweb.fractal.api.control.BindingController#listFc()
   */
  @Override
  public String[] listFc() {
    // A new array each call; callers may alter it without effect here.
    List<String> lst = new ArrayList<String>();
    lst.add("double-keyed-buffer-remove");
    return lst.toArray(new String[lst.size()]);
  } 

  /* (non-Javadoc)
   * @see org.objectweb.fractal.api.control.BindingController#lookupFc(java.lang.String)
   */
  @Override
  public Object lookupFc(String clientItfName) throws NoSuchInterfaceException {
    // Null is returned while unbound.
    if (clientItfName.equals("double-keyed-buffer-remove")) return doubleKeyedBufferRemoveItf;
    else throw new NoSuchInterfaceException("Client interface '" + clientItfName + "' is undefined.");
  } 

  /* (non-Javadoc)
   * @see org.objectweb.fractal.api.control.BindingController#unbindFc(java.lang.String)
   */
  @Override
  public void unbindFc(String clientItfName) throws NoSuchInterfaceException,
      IllegalBindingException, IllegalLifeCycleException {
    // pull throws NullPointerException until bound again.
    if (clientItfName.equals("double-keyed-buffer-remove")) doubleKeyedBufferRemoveItf = null;
    else throw new NoSuchInterfaceException("Client interface '" + clientItfName + "' is undefined.");
  }

}
