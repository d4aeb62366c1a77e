// Stand-in for the iFlow client API (the Fujitsu Interstage iFlow API cannot be had): a session with the
// in-process server. The naming URL must name this machine; user and password are checked.
package com.fujitsu.iflow.model.workflow;

import com.fujitsu.iflow.common.exceptions.ServerOperationFailed;
import com.fujitsu.iflow.model.util.ModelInternalException;
import com.fujitsu.iflow.model.util.WFInternalException;
import com.fujitsu.iflow.model.util.WFServerException;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Properties;

public class WFSession
{
    final StandInServer server;
    private Properties properties;
    String user;

    WFSession(StandInServer server)
    {
        this.server = server;
    }

    public void initForApplication(Object application, Properties properties)
    {
        this.properties = properties;
    }

    /** The host of the naming URL, e.g. rmi://host:1099. */
    public String[] getServerList()
    {
        String url = properties == null ? null : properties.getProperty("java.naming.provider.url");
        if (url == null)
            throw new ModelInternalException("No naming URL: call initForApplication first");
        String host = url.substring(url.indexOf("://") + 3).split("[:/]")[0];
        return new String[] {host};
    }

    public void logIn(String serverName, String user, String password)
    {
        try
        {
            InetAddress address = InetAddress.getByName(serverName);
            if (!address.isLoopbackAddress() && NetworkInterface.getByInetAddress(address) == null)
                throw new java.io.IOException(serverName + " is not this machine");
        }
        catch (java.io.IOException e)
        {
            throw new WFServerException(new WFInternalException("No iFlow server at " + serverName, e));
        }
        if (!server.checkPassword(user, password))
            throw new WFServerException(new ServerOperationFailed(10103, "Wrong user name or password for " + user));
        this.user = user;
    }

    public void logOut()
    {
        user = null;
    }

    public String getServerOption(String name)
    {
        return server.option(name);
    }
}
