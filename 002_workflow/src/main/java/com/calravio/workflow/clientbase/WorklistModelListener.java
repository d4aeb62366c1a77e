package com.calravio.workflow.clientbase;

/**
 * Listener notified about changes of the worklist model.
 */
public interface WorklistModelListener
{
  /**
   * Called when a large or complex change has been made to the model.
   */
  public abstract void worklistModelDataChanged();

  /**
   * Called when a change has been made to the model.
   */
  public abstract void worklistModelRowsUpdated(int index0, int index1);
}
