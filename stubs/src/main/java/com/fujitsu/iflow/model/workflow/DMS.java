// Stand-in for the iFlow client API (the Fujitsu Interstage iFlow API cannot be had): the document
// management system of a session.
package com.fujitsu.iflow.model.workflow;

public class DMS
{
    final WFSession session;

    DMS(WFSession session)
    {
        this.session = session;
    }
}
