// Stand-in for the iFlow client API (the Fujitsu Interstage iFlow API cannot be had): a property of a
// user's profile.
package com.fujitsu.iflow.model.workflow;

public class ProfileProp
{
    private final String name;
    private String[] values;

    ProfileProp(String name, String[] values)
    {
        this.name = name;
        this.values = values;
    }

    public String getName()
    {
        return name;
    }

    public String[] getValues()
    {
        return values;
    }

    public void setValues(String[] values)
    {
        this.values = values;
    }
}
