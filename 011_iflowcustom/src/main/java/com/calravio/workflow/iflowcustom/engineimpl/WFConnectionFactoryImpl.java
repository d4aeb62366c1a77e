package com.calravio.workflow.iflowcustom.engineimpl;

import com.calravio.workflow.engineintf.WFConnection;
import com.calravio.workflow.engineintf.WFConnectionFactory;

/**
 * class WFConnectionFactoryImpl
 * Implementation of a WebDesk "WFConnectionFactory" object
 */
public class WFConnectionFactoryImpl
        implements WFConnectionFactory {
    /**
     * Each call returns a new connection, and none are reused.
     */
    public WFConnection newConnection() {
        return new WFConnectionImpl();
    }
}
