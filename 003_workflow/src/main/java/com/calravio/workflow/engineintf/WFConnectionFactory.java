package com.calravio.workflow.engineintf;

/**
 * 
 * Client applications use this interface to obtain a connection object for working with the
 * framework. WFConnection objects are already logged in server if the WFConnectionFactory used for
 * creating it is itself already logged in.
 * 
 */
public interface WFConnectionFactory {
    /**
     * Creates a new connection object for the client application.
     * 
     * @return The new connection object.
     */
    public WFConnection newConnection() throws WFException;
}
