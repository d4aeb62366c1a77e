// Stand-in for the iFlow client API (the Fujitsu Interstage iFlow API cannot be had): the groups of the
// in-process server and their members.
package com.fujitsu.iflow.gui.dmsview;

import com.fujitsu.iflow.model.workflow.DirectoryServices;
import com.fujitsu.iflow.model.workflow.StandInServer;

public class TWFRoleManager
{
    public TWFRoleManager(DirectoryServices directoryServices)
    {
    }

    public String[] getGroupsList()
    {
        return StandInServer.get().groupNames();
    }

    public String[] getMembersList(String group)
    {
        return StandInServer.get().membersOf(group).toArray(new String[0]);
    }
}
