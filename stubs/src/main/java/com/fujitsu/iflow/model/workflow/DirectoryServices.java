// Stand-in for the iFlow client API (the Fujitsu Interstage iFlow API cannot be had): the users, groups and
// user profiles of the in-process server.
package com.fujitsu.iflow.model.workflow;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DirectoryServices
{
    final StandInServer server;

    DirectoryServices(StandInServer server)
    {
        this.server = server;
    }

    public ProfileProp[] getUserAllPropList(String user)
    {
        List<ProfileProp> list = new ArrayList<ProfileProp>();
        for (Map.Entry<String, String[]> e : server.profiles.get(user).entrySet())
            list.add(new ProfileProp(e.getKey(), e.getValue().clone()));
        return list.toArray(new ProfileProp[0]);
    }

    public void updateUserPropList(String user, ProfileProp[] properties)
    {
        for (ProfileProp p : properties)
            server.profiles.get(user).put(p.getName(), p.getValues().clone());
    }
}
