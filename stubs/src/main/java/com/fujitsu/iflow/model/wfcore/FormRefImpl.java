// Stand-in for the iFlow client API (the Fujitsu Interstage iFlow API cannot be had).
package com.fujitsu.iflow.model.wfcore;

import com.fujitsu.iflow.model.workflow.FormRef;

public class FormRefImpl implements FormRef
{
    private final String name;
    private final String path;

    public FormRefImpl(String name, String path)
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
