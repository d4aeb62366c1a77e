// Stand-in for the iFlow Studio (the designer cannot be had): the designer application, holding the
// session and document store it works with.
package com.fujitsu.iflow.gui.api;

import com.fujitsu.iflow.model.wfadapter.DocRepository;
import com.fujitsu.iflow.model.workflow.WFSession;

public class WFApp
{
    private final WFSession session;
    private final DocRepository docRepository;

    public WFApp(WFSession session, DocRepository docRepository)
    {
        this.session = session;
        this.docRepository = docRepository;
    }

    public WFSession getWFSession()
    {
        return session;
    }

    public DocRepository getDocRepository()
    {
        return docRepository;
    }
}
