package com.calravio.workflow.wfcontroller;

/**
 * Implemented by the host that embeds a WFController: it is told when the
 * user's work list changes on the workflow server.
 */
public interface WFControllerWorkListListener
{
  public void invokeWFWorkListChangeNotification();
}
