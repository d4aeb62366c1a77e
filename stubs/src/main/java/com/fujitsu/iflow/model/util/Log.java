// Stand-in for the iFlow client API (the Fujitsu Interstage iFlow API cannot be had): its log.
package com.fujitsu.iflow.model.util;

public class Log
{
    private Log()
    {
    }

    public static void println(int level, String message)
    {
        System.err.println("[iFlow " + level + "] " + message);
    }
}
