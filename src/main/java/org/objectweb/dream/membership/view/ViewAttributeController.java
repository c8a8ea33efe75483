package org.objectweb.dream.membership.view;

import org.objectweb.fractal.api.control.AttributeController;

/**
 * AttributeController interface for view
 */
public interface ViewAttributeController extends AttributeController {

  /**
   * Get the number of backup processes.
   * @return the number of backup processes
   */
	public long getBackupNumber();

  /**
   * Sets the number of backup processes.
   * @param number the number of backup processes
   */
	public void setBackupNumber(long number);
	
}
