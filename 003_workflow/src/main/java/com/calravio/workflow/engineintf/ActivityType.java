package com.calravio.workflow.engineintf;

/**
 * 
 * ActivityType enumeration defines the different types of activities.
 * 
 */
public class ActivityType {

    /**
     * Voting Activity defines the activity type for voting activity nodes
     * 
     */
    public static final ActivityType TYPE_VOTING_ACTIVITY = new ActivityType("Voting Activity");
    /**
     * Activity defines the activity type for activity nodes
     * 
     */
    public static final ActivityType TYPE_ACTIVITY = new ActivityType("Activity");
    
    /**
   	 * 
   	 * Other defines the activity type other than TYPE_VOTING_ACTIVITY and TYPE_ACTIVITY
   	 * 
   	 */
    public static final ActivityType TYPE_OTHER = new ActivityType("Other");

    private String displayName = null;

    private ActivityType(String displayName) {
        this.displayName = displayName;
    }

    public String toString() {
        return displayName;
    }

    /**
     * This takes an ActivityType, so it does not replace equals(Object). Collections still compare
     * by identity. A null argument throws NullPointerException.
     */
    public boolean equals(ActivityType activityType) {
        return displayName.equals(activityType.toString());
    }
}
