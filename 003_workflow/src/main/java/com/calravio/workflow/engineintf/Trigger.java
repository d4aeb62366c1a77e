package com.calravio.workflow.engineintf;

/**
 * 
 * This interface defines the properties and methods used to work with the triggers associated with
 * an active process.
 * 
 * <p>
 * <b>Note:</b>Triggers cannot be programmatically created, modified, or deleted.
 * </p>
 * 
 */
public interface Trigger {
    
    /**
     * TriggerState instances compare by identity against its two constants.
     */
    public TriggerState getState() throws WFException;
}
