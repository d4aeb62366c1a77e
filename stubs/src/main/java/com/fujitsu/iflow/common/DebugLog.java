// Stand-in for the iFlow server's trace log (the Fujitsu Interstage iFlow server cannot be had): writes a named
// component's messages to the standard error; TRACE_INF turns the informational ones on.
package com.fujitsu.iflow.common;

public class DebugLog
{
    public static boolean TRACE_INF = Boolean.getBoolean("iflow.trace");
    private final String name;

    public DebugLog(String name)
    {
        this.name = name;
    }

    public void prn(String message)
    {
        prn(2, message);
    }

    public void prn(int level, String message)
    {
        System.err.println("[" + name + ":" + level + "] " + message);
    }
}
