package com.calravio.workflow.engineintf;

/**
 * 
 * Trigger State has two states: Active or Inactive
 * 
 */
public class TriggerState {
	
	
	/**
	 * This constant represents that the current trigger is active.
	 */
    public static final TriggerState ACTIVE = new TriggerState("Active");
	
  	/**
	 * This constant represents that the current trigger is inactive.
	 */
    public static final TriggerState INACTIVE = new TriggerState("Inactive");

    private String displayName;

    /**
     * The private constructor makes ACTIVE and INACTIVE the only instances, so == is enough to
     * compare them.
     */
    private TriggerState(String displayName) {
        this.displayName = displayName;
    }

    public String toString() {
        return this.displayName;
    }
}
