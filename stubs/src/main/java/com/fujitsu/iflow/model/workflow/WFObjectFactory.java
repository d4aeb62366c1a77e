// Stand-in for the iFlow client API (the Fujitsu Interstage iFlow API cannot be had): creates the objects
// of the in-process server (see StandInServer).
package com.fujitsu.iflow.model.workflow;

import com.fujitsu.iflow.model.wfadapter.DocRepository;

import java.io.File;

public class WFObjectFactory
{
    private WFObjectFactory()
    {
    }

    public static WFSession getWFSession()
    {
        return new WFSession(StandInServer.get());
    }

    public static DMS getDMS(WFSession session, String user, String password)
    {
        return new DMS(session);
    }

    public static DocRepository getDocRepository(DMS dms, String localRoot)
    {
        return new DocRepository(dms.session.server.documents, new File(localRoot, "iFlowDocuments"));
    }

    public static WFObjectList getWFObjectList(WFSession session)
    {
        return new WFObjectList(session);
    }

    public static Plan getPlan()
    {
        return new Plan();
    }

    public static Plan getPlan(long planId, WFSession session)
    {
        return session.server.plan(planId);
    }

    public static AttachmentRef getAttachmentRef(String name, String dmsPath)
    {
        return new AttachmentRef(name, dmsPath);
    }

    public static DirectoryServices getDirectoryServices(WFSession session, String user, String password)
    {
        return new DirectoryServices(session.server);
    }

    public static ProcessInstantiator getProcessInstantiator(long planId, WFSession session)
    {
        return new ProcessInstantiator(StandInServer.get().plan(planId), session);
    }
}
