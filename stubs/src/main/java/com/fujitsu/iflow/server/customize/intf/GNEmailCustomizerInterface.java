// Stand-in for the iFlow server's Group Navigator (the Fujitsu Interstage iFlow server cannot be had): the
// plug-in the server asks for each field of a notification mail about a work item.
package com.fujitsu.iflow.server.customize.intf;

public interface GNEmailCustomizerInterface
{
    boolean isOkToSendEmail(IflowGNContextInterface context);

    String[] getToList(IflowGNContextInterface context, String[] defaultToList);

    String[] getCCList(IflowGNContextInterface context);

    String[] getBCCList(IflowGNContextInterface context);

    String getSubject(IflowGNContextInterface context, String defaultSubject);

    String getMimeType(IflowGNContextInterface context, String defaultMimeType);

    String getMessageBody(IflowGNContextInterface context, String workItemUrl);
}
