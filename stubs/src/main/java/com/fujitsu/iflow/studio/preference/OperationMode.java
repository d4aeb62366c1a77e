// Stand-in for the iFlow Studio (the designer cannot be had): its operation-mode settings. INSTALL_DIR, the
// Studio's install folder, is the system property iflow.studio.installdir, by default stubs/studio (which
// holds a Baan session catalogue).
package com.fujitsu.iflow.studio.preference;

import java.io.File;

public class OperationMode
{
    private OperationMode()
    {
    }

    public static String getProperty(String key)
    {
        if (!key.equals("INSTALL_DIR"))
            return null;
        return new File(System.getProperty("iflow.studio.installdir", "stubs/studio")).getAbsolutePath();
    }
}
