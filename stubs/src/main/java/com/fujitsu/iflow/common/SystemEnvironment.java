// Stand-in for the iFlow server's environment (the Fujitsu Interstage iFlow server cannot be had): what the
// server sets at its start. vServerType "LE" is the lightweight edition; vTWFServerRoot the server's folder (or
// URL); vDMSRoot the comma-separated roots of the document store.
package com.fujitsu.iflow.common;

public class SystemEnvironment
{
    public static String vServerType = "LE";
    public static String vTWFServerRoot;
    public static String vDMSRoot;
}
