/*
 * Wraps a workflow trigger definition and reports it as ACTIVE or INACTIVE, turning any engine
 * failure into a WFException whose localized message names the trigger.
 */
package com.calravio.workflow.iflowcustom.engineimpl;

import com.fujitsu.iflow.model.workflow.TriggerDef;
import com.calravio.workflow.engineintf.Trigger;
import com.calravio.workflow.engineintf.TriggerState;
import com.calravio.workflow.engineintf.WFException;

import java.text.MessageFormat;

/**
 * class TriggerImpl
 * Implementation of a WebDesk "Trigger" object
 */
class TriggerImpl implements Trigger {
    private TriggerDef triggerDef;

    TriggerImpl(TriggerDef triggerDef) {
        this.triggerDef = triggerDef;
    }

    public TriggerState getState() throws WFException {
        try {
            return triggerDef.isActive() ? TriggerState.ACTIVE : TriggerState.INACTIVE;
        } catch (Exception e) {
            String name = "";

            // The name lookup is guarded on its own, so a second failure while reading the name
            // cannot replace the original exception passed as the cause below.
            try {
                name = triggerDef.getName();
            } catch (Exception e1) {
                // name stays empty in the error message
            }

            Object[] args = {name};
            String message = MessageFormat.format(Resources.get("ERROR_GETTING_TRIGGER_STATE"), args);
            throw new WFException(message, e);
        }
    }
}
