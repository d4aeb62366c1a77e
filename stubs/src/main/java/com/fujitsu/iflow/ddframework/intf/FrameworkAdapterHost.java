// Stand-in for the iFlow server's directory framework (the Fujitsu Interstage iFlow server cannot be had): the
// server's side of an authentication adapter, handed to the adapter's constructor.
package com.fujitsu.iflow.ddframework.intf;

public interface FrameworkAdapterHost
{
}
