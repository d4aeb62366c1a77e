package com.calravio.workflow.engineintf;

/**
 * This interface defines the method to handle changes to the activity list (meaning an activity was
 * added, removed, or modified).
 * 
 * <p>
 * A client can implement this interface.
 * </p>
 */
public interface ActivityListener {
    /**
     * This method is called when a new activity is added. Use only the events of interest to your
     * application and ignore others.
     * 
     */
    public void activityAdded(Activity act);

    /**
     * This method is called when an activity is removed.
     * 
     */
    public void activityRemoved(Activity act);

    /**
     * This method is called when an activity is modified.
     * 
     */
    public void activityModified(Activity act);
}
