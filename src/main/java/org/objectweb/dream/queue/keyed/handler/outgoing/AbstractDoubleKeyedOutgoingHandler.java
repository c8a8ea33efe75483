package org.objectweb.dream.queue.keyed.handler.outgoing;

import java.util.ArrayList;
import java.util.List;

import org.objectweb.dream.PullException;
import org.objectweb.dream.control.lifecycle.NeedAsyncStartController;
import org.objectweb.dream.dreamannotation.DreamComponent;
import org.objectweb.dream.message.Message;
import org.objectweb.dream.queue.keyed.DoubleKeyedPull;
import org.objectweb.dream.queue.keyed.buffer.DoubleKeyedBufferRemove;
import org.objectweb.fractal.api.NoSuchInterfaceException;
import org.objectweb.fractal.api.control.BindingController;
import org.objectweb.fractal.api.control.IllegalBindingException;
import org.objectweb.fractal.api.control.IllegalLifeCycleException;
import org.objectweb.fractal.fraclet.annotation.annotations.Interface;
import org.objectweb.fractal.fraclet.annotation.annotations.Provides;
import org.objectweb.fractal.fraclet.annotation.annotations.Requires;

/**
 * This class mutualises the fields and methods for double keyed outgoing handlers. Both
 * blocking and non blocking handlers extends this class.
 */
@DreamComponent(controllerDesc = "dreamUnstoppablePrimitive")
@Provides(interfaces = { @Interface(name = "out-double-keyed-pull", signature = DoubleKeyedPull.class) })
public abstract class AbstractDoubleKeyedOutgoingHandler implements
    NeedAsyncStartController, DoubleKeyedPull, BindingController {

  // Holds the buffer bound under "double-keyed-buffer-remove". It is null until bindFc runs, and
  // null again after unbindFc. Subclasses read it directly in pull.
  @Requires(name = "double-keyed-buffer-remove")
  protected DoubleKeyedBufferRemove doubleKeyedBufferRemoveItf;

  /**
   * Returns the previously saved message in the buffer. This method can
   * be blocking ({@link DoubleKeyedOutgoingHandlerBlocking}) or not {@link DoubleKeyedOutgoingHandlerNonBlocking}.
   *
   * @param key1 first key identifying the special buffer
   * @param key2 second key identifying the message in the buffer
   * @throws PullException if the pull failed
   * @return the pulled message
   */
  public abstract Message pull(Object key1, Object key2) throws PullException;

  /* (non-Javadoc)
   * @see org.objectweb.dream.control.lifecycle.NeedAsyncStartController#getFcNeedAsyncStart()
   */
  public boolean getFcNeedAsyncStart() {
    // False because the handler owns no thread. Its pull runs on the caller's thread, so the
    // component starts with no asynchronous step.
    return false;
  }

  /* (non-Javadoc)
   * @see org.objectweb.fractal.api.control.BindingController#bindFc(java.lang.String, java.lang.Object)
   */
  public void bindFc(String clientItfName, Object serverItf)
      throws NoSuchInterfaceException, IllegalBindingException,
      IllegalLifeCycleException {
    if (clientItfName.equals("double-keyed-buffer-remove")) {
      // A null serverItf fails here with NullPointerException before the type check. Any object
      // implementing DoubleKeyedBufferRemove is accepted.
      if (!(DoubleKeyedBufferRemove.class.isAssignableFrom(serverItf.getClass())))
        throw new IllegalBindingException("server interfaces connected to " + clientItfName + " must be instances of "
            + DoubleKeyedBufferRemove.class.getName());
      // A second bind silently replaces the previous buffer.
      doubleKeyedBufferRemoveItf = (DoubleKeyedBufferRemove) serverItf;
    } else throw new NoSuchInterfaceException("Client interface '" + clientItfName + "' is undefined.");
  }

  /* (non-Javadoc)
   * @see org.objectweb.fractal.api.control.BindingController#listFc()
   */
  public String[] listFc() {
    // A new array is built on each call, so callers may change it. The name must match the one
    // tested in bindFc, lookupFc and unbindFc.
    List<String> lst = new ArrayList<String>();
    lst.add("double-keyed-buffer-remove");
    return lst.toArray(new String[lst.size()]);
  }

  /* (non-Javadoc)
   * @see org.objectweb.fractal.api.control.BindingController#lookupFc(java.lang.String)
   */
  public Object lookupFc(String clientItfName) throws NoSuchInterfaceException {
    // Returns null when nothing is bound, rather than throwing.
    if (clientItfName.equals("double-keyed-buffer-remove")) return doubleKeyedBufferRemoveItf;
    else throw new NoSuchInterfaceException("Client interface '" + clientItfName + "' is undefined.");
  }

  /* (non-Javadoc)
   * @see org.objectweb.fractal.api.control.BindingController#unbindFc(java.lang.String)
   */
  public void unbindFc(String clientItfName) throws NoSuchInterfaceException,
      IllegalBindingException, IllegalLifeCycleException {
    // After this, pull throws NullPointerException until a buffer is bound again.
    if (clientItfName.equals("double-keyed-buffer-remove")) doubleKeyedBufferRemoveItf = null;
    else throw new NoSuchInterfaceException("Client interface '" + clientItfName + "' is undefined.");
  }
}
