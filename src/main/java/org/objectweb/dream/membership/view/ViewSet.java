package org.objectweb.dream.membership.view;

import java.util.HashSet;

/**
 * Interface used for view upgrade.
 */
public interface ViewSet extends ViewGet {

  /**
   * Component name
   */
  public static final String ITF_NAME = "view-set";

  // -- Methods

  /**
   * Set the new state of the view.
   * @param s the new state of the view
   * @return true if the state was set, otherwise false
   */
  public boolean setState(State s);
	
  /**
   * Increment the current view identifier.
   * @return the new view identifier
   */
  public long incrementViewId();
	
  /**
   * Initialize the view with the given members.
   * @param p list of the members of the group
   * @return true if the view was initialized, false if it already was
   */
  public boolean viewInit(HashSet<ProcessRepresentation> p);

  /**
   * Add a new process to the view
   * @param p the new process
   * @return identifier associated to the new process or:<br />
   *<pre>
   *   -1 : process already in the view<br />
   *   -2 : view must be in a transitional state<br />
   *</pre>
   */
  public long add(ProcessRepresentation p);

  /** Remove the process p from the current view
   * @param p the process to remove
   * @return identifier of the removed process or:<br />
   *<pre>
   *   -1 : process does not belong to the view<br />
   *   -2 : wrong state to perform operation<br />
   *</pre> */
  public long remove(ProcessRepresentation p);
	
	
  /**
   * Change the current leader of the view
   * @return true if the leader was changed, otherwise false
   */
  public boolean changeLeader();

}
