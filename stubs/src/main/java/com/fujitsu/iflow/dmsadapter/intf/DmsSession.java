// Stand-in for the iFlow server's document store adapter (the Fujitsu Interstage iFlow server cannot be had):
// a logged-in client's session with the document store.
package com.fujitsu.iflow.dmsadapter.intf;

public interface DmsSession
{
}
