package org.objectweb.dream.queue.keyed.handler.outgoing;

import java.util.ArrayList;
import java.util.List;

import org.objectweb.dream.PullException;
import org.objectweb.dream.control.lifecycle.NeedAsyncStartController;
import org.objectweb.dream.dreamannotation.DreamComponent;
import org.objectweb.dream.message.Message;
import org.objectweb.dream.queue.keyed.KeyedPull;
import org.objectweb.dream.queue.keyed.buffer.KeyedBufferRemove;
import org.objectweb.fractal.api.NoSuchInterfaceException;
import org.objectweb.fractal.api.control.BindingController;
import org.objectweb.fractal.api.control.IllegalBindingException;
import org.objectweb.fractal.api.control.IllegalLifeCycleException;
import org.objectweb.fractal.fraclet.annotation.annotations.Interface;
import org.objectweb.fractal.fraclet.annotation.annotations.Provides;
import org.objectweb.fractal.fraclet.annotation.annotations.Requires;

/**
 * This class mutualises the fields and methods for keyed outgoing handlers. Both
 * blocking and non blocking handlers extends this class.
 */
@DreamComponent(controllerDesc = "dreamUnstoppablePrimitive")
@Provides(interfaces = { @Interface(name = "out-keyed-pull", signature = KeyedPull.class) })
public abstract class AbstractKeyedOutgoingHandler implements
    NeedAsyncStartController, KeyedPull, BindingController {

  // Bound under "keyed-buffer-remove", and null before bindFc and after unbindFc. It is protected
  // so that subclass pull methods can use it directly.
  @Requires(name = "keyed-buffer-remove")
  protected KeyedBufferRemove keyedBufferRemoveItf;


  /**
   * Returns the previously saved message in the buffer. This method can
   * be blocking ({@link KeyedOutgoingHandlerBlocking}) or not {@link KeyedOutgoingHandlerNonBlocking}.
   *
   * @param key key identifying the message in the buffer
   * @throws PullException if the pull failed
   * @return the pulled message
   */
  public abstract Message pull(Object key) throws PullException;

  /* (non-Javadoc)
   * @see org.objectweb.dream.control.lifecycle.NeedAsyncStartController#getFcNeedAsyncStart()
   */
  public boolean getFcNeedAsyncStart() {
    // No asynchronous start is needed: no thread is owned here, and pull executes on whichever
    // thread calls it.
    return false;
  }

  /* (non-Javadoc)
   * @see org.objectweb.fractal.api.control.BindingController#bindFc(java.lang.String, java.lang.Object)
   */
  public void bindFc(String clientItfName, Object serverItf)
      throws NoSuchInterfaceException, IllegalBindingException,
      IllegalLifeCycleException {
    if (clientItfName.equals("keyed-buffer-remove")) {
      // Accepts any KeyedBufferRemove implementation. A null serverItf throws NullPointerException
      // at getClass() instead of IllegalBindingException.
      if (!(KeyedBufferRemove.class.isAssignableFrom(serverItf.getClass())))
        throw new IllegalBindingException("server interfaces connected to " + clientItfName + " must be instances of "
            + KeyedBufferRemove.class.getName());
      // Binding again overwrites the earlier buffer with no check.
      keyedBufferRemoveItf = (KeyedBufferRemove) serverItf;
    } else throw new NoSuchInterfaceException("Client interface '" + clientItfName + "' is undefined.");
  }

  /* (non-Javadoc)
   * @see org.objectweb.fractal.api.control.BindingController#listFc()
   */
  public String[] listFc() {
    // Each call returns a fresh array holding the one client name. Keep it identical to the string
    // used by the other binding methods.
    List<String> lst = new ArrayList<String>();
    lst.add("keyed-buffer-remove");
    return lst.toArray(new String[lst.size()]);
  }

  /* (non-Javadoc)
   * @see org.objectweb.fractal.api.control.BindingController#lookupFc(java.lang.String)
   */
  public Object lookupFc(String clientItfName) throws NoSuchInterfaceException {
    // Yields null while unbound; only an unknown name throws.
    if (clientItfName.equals("keyed-buffer-remove")) return keyedBufferRemoveItf;
    else throw new NoSuchInterfaceException("Client interface '" + clientItfName + "' is undefined.");
  }

  /* (non-Javadoc)
   * @see org.objectweb.fractal.api.control.BindingController#unbindFc(java.lang.String)
   */
  public void unbindFc(String clientItfName) throws NoSuchInterfaceException,
      IllegalBindingException, IllegalLifeCycleException {
    // Later pull calls fail with NullPointerException until bindFc succeeds again.
    if (clientItfName.equals("keyed-buffer-remove")) keyedBufferRemoveItf = null;
    else throw new NoSuchInterfaceException("Client interface '" + clientItfName + "' is undefined.");
  }
}
