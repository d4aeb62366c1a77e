// Stand-in for the iFlow client API (the Fujitsu Interstage iFlow API cannot be had): an attachment of a
// process, a logical name and a document-store path.
package com.fujitsu.iflow.model.workflow;

public class AttachmentRef
{
    private final String name;
    private final String path;

    AttachmentRef(String name, String path)
    {
        this.name = name;
        this.path = path;
    }

    public String getName()
    {
        return name;
    }

    public String getPath()
    {
        return path;
    }
}
