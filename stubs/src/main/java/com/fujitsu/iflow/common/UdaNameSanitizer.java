// Stand-in for the iFlow client API (the Fujitsu Interstage iFlow API cannot be had): a data item name as
// an identifier, every other character replaced by '_'.
package com.fujitsu.iflow.common;

public class UdaNameSanitizer
{
    private UdaNameSanitizer()
    {
    }

    public static String getSanitizedString(String name)
    {
        return name.replaceAll("[^A-Za-z0-9_]", "_");
    }
}
