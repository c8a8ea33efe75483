package org.objectweb.dream.membership.view;

import java.util.Iterator;

/**
 * Interface used for view access.
 * <p>
 * View maintains a list of current member process with
 * identifier.
 */
public interface ViewGet {

  /**
   * Component name
   */
  public static final String ITF_NAME = "view-get";
	
  // -- Constants

  /**
   * View status, not initilized, stable or in a transition.
   */
  public enum State { NOT_INITIALIZED, STABLE, TRANSITIONNAL };
	

  /**
   * 
   * @return the current state of the view
   */
  public State getState();
	
  /**
   * 
   * @return the identifier associated to the current view
   */
  public long getViewId();
	
  /**
   * 
   * @return the current members table
   */
  public Iterator<ProcessRepresentation> getMembers();

  /**
   * @return  The number of elements in the group since the beginning.
   */
  public int getSize(); 

  /**
   * 
   * @param l identifier of the process
   * @return next process seach from l
   */
  public ProcessRepresentation getNext(long l);

  /**
   * 
   * @return the number of backup processes
   */
  public long getBackupNumber();
}
