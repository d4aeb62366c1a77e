// Stand-in for the iFlow server's directory adapter (the Fujitsu Interstage iFlow server cannot be had):
// a logged-in client's session with the user directory.
package com.fujitsu.iflow.diradapter.intf;

public interface DirSession
{
}
