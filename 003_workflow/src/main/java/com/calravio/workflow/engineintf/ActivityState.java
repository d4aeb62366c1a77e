package com.calravio.workflow.engineintf;

/**
 * 
 * ActivityState defines the different activity state(s) associated to an activity.
 * 
 */
public class ActivityState {
	/**
	 * Activity in Active State
	 */
    public static final ActivityState ACTIVE = new ActivityState("Active");

    /**
	 * Activity in Accepted State
	 */
    public static final ActivityState ACCEPTED = new ActivityState("Accepted");
    
    /**
	 * Activity in Declined State
	 */
    public static final ActivityState DECLINED = new ActivityState("Declined");
    
    /**
	 * Activity in Read State
	 */
    public static final ActivityState READ = new ActivityState("Read");

    private String displayName;

    /**
     * The private constructor means the four constants are the only instances. equals is not
     * overridden, so they compare by identity.
     */
    private ActivityState(String displayName) {
        this.displayName = displayName;
    }

    public String toString() {
        return displayName;
    }
}
