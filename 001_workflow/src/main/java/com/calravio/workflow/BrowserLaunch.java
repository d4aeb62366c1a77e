/*
 * Opens a URL in a browser by running an external command chosen from the os.name property. On
 * Windows it passes the URL to rundll32's file protocol handler, and elsewhere it runs netscape.
 * displayURL checks the platform first, and any failure while starting a process is rethrown with
 * a localized message that wraps the cause.
 */
package com.calravio.workflow;

public class BrowserLaunch
{
    private final static String WIN_ID = "Windows";
    private final static String WIN_PATH = "rundll32";
    private final static String WIN_FLAG = "url.dll,FileProtocolHandler";
    private final static String UNIX_PATH = "netscape";
    private final static String UNIX_FLAG = "-remote openURL";

    public BrowserLaunch() {}

    public static void displayURL(String p_strUrl) throws Exception
    {
        boolean bWindows = isWindowsPlatform();
        String strCmd = null;
        try {
            if (bWindows) {         // win32
                // Launch the URL in the default browser
                strCmd = WIN_PATH + " " + WIN_FLAG + " " + p_strUrl;
                Runtime.getRuntime().exec(strCmd);
            }
            else {         // assume unix
                // Try to invoke in a pre-running netscape process
                strCmd = UNIX_PATH + " " + UNIX_FLAG + "(" + p_strUrl + ")";
                Process p = Runtime.getRuntime().exec(strCmd);

                // waitFor blocks until the remote call exits, and a nonzero exit code starts a new
                // browser with the URL.
                int nExitCode = p.waitFor();
                if (nExitCode != 0) // not pre-running
                {
                    strCmd = UNIX_PATH + " " + p_strUrl;
                    p = Runtime.getRuntime().exec(strCmd);
                }
            }
        }
        catch (Exception ex) {
            throw new Exception(Resources.get("ERROR_BROWSER_LAUNCH"), ex);
        }
    }

    private static boolean isWindowsPlatform()
    {
        String strOs = System.getProperty("os.name");

        // The os.name property may be absent, so null counts as not Windows.
        return (strOs != null && strOs.startsWith(WIN_ID));
    }
}
