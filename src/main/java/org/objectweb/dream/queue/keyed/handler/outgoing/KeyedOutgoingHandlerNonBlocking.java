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
 * retrieves from the buffer the message corresponding to the specified key.
 * This component does not block; it only tries to remove the message
 * from the buffer.
 */
@DreamComponent(controllerDesc = "dreamUnstoppablePrimitive")
public class KeyedOutgoingHandlerNonBlocking extends
    AbstractKeyedOutgoingHandler implements
    NeedAsyncStartController, BindingController {

  /* (non-Javadoc)
   * @see org.objectweb.dream.queue.keyed.handler.outgoing.AbstractKeyedOutgoingHandler#pull(java.lang.Object)
   */
  @Override
  public Message pull(Object key) throws PullException {
    // Passes on exactly what tryRemove returns or throws, with no wait and no wrapping. If nothing
    // is bound, this throws NullPointerException.
    return keyedBufferRemoveItf.tryRemove(key);
  }

  /* (non-Javadoc)
   * @see org.objectweb.dream.control.lifecycle.NeedAsyncStartController#getFcNeedAsyncStart()
   */
  @Override
  public boolean getFcNeedAsyncStart() {
    // No thread is owned, so the component needs no asynchronous start.
    return false;
  }

  /* (non-Javadoc)
   * @see org.objectweb.fractal.api.control.BindingController#bindFc(java.lang.String, java.lang.Object)
   */
  @Override
  public void bindFc(String clientItfName, Object serverItf)
      throws NoSuchInterfaceException, IllegalBindingException,
      IllegalLifeCycleException {
    // Writes the field inherited from AbstractKeyedOutgoingHandler. The name must stay equal to
    // the parent's @Requires name.
    if (clientItfName.equals("keyed-buffer-remove")) {
      // A null serverItf fails with NullPointerException at getClass().
      if (!(KeyedBufferRemove.class.isAssignableFrom(serverItf.getClass())))
        throw new IllegalBindingException("server interfaces connected to " + clientItfName + " must be instances of "
            + KeyedBufferRemove.class.getName());
      // Overwrites any earlier buffer.
      keyedBufferRemoveItf = (KeyedBufferRemove) serverItf;
    } else throw new NoSuchInterfaceException("Client interface '" + clientItfName + "' is undefined.");
  } 

  /* (non-Javadoc)
   * @see org.objectweb.fractal.api.control.BindingController#listFc()
   */
  @Override
  public String[] listFc() {
    // A new array is produced on every call.
    List<String> lst = new ArrayList<String>();
    lst.add("keyed-buffer-remove");
    return lst.toArray(new String[lst.size()]);
  } 

  /* (non-Javadoc)
   * @see org.objectweb.fractal.api.control.BindingController#lookupFc(java.lang.String)
   */
  @Override
  public Object lookupFc(String clientItfName) throws NoSuchInterfaceException {
    // Null when unbound.
    if (clientItfName.equals("keyed-buffer-remove")) return keyedBufferRemoveItf;
    else throw new NoSuchInterfaceException("Client interface '" + clientItfName + "' is undefined.");
  } 

  /* (non-Javadoc)
   * @see org.objectweb.fractal.api.control.BindingController#unbindFc(java.lang.String)
   */
  @Override
  public void unbindFc(String clientItfName) throws NoSuchInterfaceException,
      IllegalBindingException, IllegalLifeCycleException {
    // pull throws NullPointerException until the next bind.
    if (clientItfName.equals("keyed-buffer-remove")) keyedBufferRemoveItf = null;
    else throw new NoSuchInterfaceException("Client interface '" + clientItfName + "' is undefined.");
  }

}
