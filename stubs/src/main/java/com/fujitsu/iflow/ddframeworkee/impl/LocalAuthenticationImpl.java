// Stand-in for the iFlow server's local authentication adapter (the Fujitsu Interstage iFlow server cannot be had):
// checks a user's password against the users of the iFlow stand-in's definition and keeps the clients logged in.
package com.fujitsu.iflow.ddframeworkee.impl;

import com.fujitsu.iflow.common.exceptions.DdfOperationFailed;
import com.fujitsu.iflow.ddframework.intf.FrameworkAdapterHost;
import com.fujitsu.iflow.diradapter.intf.DirSession;
import com.fujitsu.iflow.dmsadapter.intf.DmsSession;
import com.fujitsu.iflow.model.util.WFServerException;
import com.fujitsu.iflow.model.workflow.WFObjectFactory;

import java.rmi.RemoteException;
import java.util.HashSet;
import java.util.Set;

public class LocalAuthenticationImpl
{
    private final Set<Long> clients = new HashSet<Long>();
    private long lastClientId;

    public LocalAuthenticationImpl(FrameworkAdapterHost host, long tenantId)
    {
    }

    /** Logs the user in; returns the id of the new client. */
    public synchronized long login(String user, String password) throws DdfOperationFailed, RemoteException
    {
        try
        {
            WFObjectFactory.getWFSession().logIn("localhost", user, password);
        }
        catch (WFServerException e)
        {
            throw new DdfOperationFailed("Login failed for " + user + ": " + e.getCause().getMessage());
        }
        clients.add(++lastClientId);
        return lastClientId;
    }

    public synchronized void logout(long clientId) throws DdfOperationFailed, RemoteException
    {
        checkClient(clientId);
        clients.remove(clientId);
    }

    public DmsSession getDmsSession(long clientId) throws DdfOperationFailed, RemoteException
    {
        checkClient(clientId);
        return new DmsSession() {};
    }

    public DirSession getDirSession(long clientId) throws DdfOperationFailed, RemoteException
    {
        checkClient(clientId);
        return new DirSession() {};
    }

    /** The users are read from the server definition at each login, so there is no list to reset. */
    public void resetUsersList(long clientId) throws DdfOperationFailed, RemoteException
    {
        checkClient(clientId);
    }

    public void setDebugLevel(int level, String user, String adapterId) throws RemoteException
    {
        System.err.println("Debug level of " + adapterId + " set to " + level + " by " + user);
    }

    private synchronized void checkClient(long clientId) throws DdfOperationFailed
    {
        if (!clients.contains(clientId))
            throw new DdfOperationFailed("No client " + clientId + " is logged in");
    }
}
