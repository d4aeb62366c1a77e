package com.calravio.workflow.iflowcustom;

import com.fujitsu.iflow.server.customize.intf.GNContextException;
import com.fujitsu.iflow.server.customize.intf.GNEmailCustomizerInterface;
import com.fujitsu.iflow.server.customize.intf.IflowGNContextInterface;

import java.text.MessageFormat;

/**
 * <p>
 * This class illustrates how to customize specific GroupNavigator email message fields.
 * </p>
 */
public class SSAGNEmailCustomization implements GNEmailCustomizerInterface
{
  private static final String[] EMPTY_STRING_ARRAY = new String[0];

  /*
   * (non-Javadoc)
   * 
   * @see GNEmailCustomizerInterface#isOkToSendEmail(IflowGNContextInterface)
   */
  public boolean isOkToSendEmail(IflowGNContextInterface context)
  {
    // You can use the context object to retrieve data
    // and to prevent an email from getting sent.
    // Here every email notification is sent.
    return true;
  }

  /*
   * (non-Javadoc)
   * 
   * @see GNEmailCustomizerInterface#getToList(IflowGNContextInterface, String[])
   */
  public String[] getToList(IflowGNContextInterface context, String[] defaultToList)
  {
    return defaultToList;
  }

  /*
   * (non-Javadoc)
   * 
   * @see GNEmailCustomizerInterface#getCCList(IflowGNContextInterface)
   */
  public String[] getCCList(IflowGNContextInterface context)
  {
    // Return an empty string array.
    return EMPTY_STRING_ARRAY;
  }

  /*
   * (non-Javadoc)
   * 
   * @see GNEmailCustomizerInterface#getBCCList(IflowGNContextInterface)
   */
  public String[] getBCCList(IflowGNContextInterface context)
  {
    // Return an empty string array.
    return EMPTY_STRING_ARRAY;
  }

  /*
   * (non-Javadoc)
   * 
   * @see GNEmailCustomizerInterface#getSubject(IflowGNContextInterface, String)
   */
  public String getSubject(IflowGNContextInterface context, String defaultSubject)
  {
    // You can use the context object to retrieve data for use in customizing fields.
    // This sample demonstrates using the IflowGNContextInterface object
    // to dynamically read the node name and plan name.
    String nodeName = "";
    String planName = "";
    // Both names are read in one try, so if the node name fails the plan name stays empty too. The
    // subject is then built with empty strings.
    try
    {
      // Retrieve the node name
      nodeName = context.getNodeName();
      // Retrieve the plan name
      planName = context.getPlanName();
    }
    catch (GNContextException e)
    {
      e.printStackTrace();
      System.out.println( e );
    }

    // These two parameters will be used by the MessageFormat.format method.
    Object[] args =
    { nodeName, planName };

    // The subject template is read from the resource bundle.
    return MessageFormat.format( Resources.get( "EMAIL_SUBJECT"), args);
  }

  /*
   * (non-Javadoc)
   * 
   * @see GNEmailCustomizerInterface#getMimeType(IflowGNContextInterface, String)
   */
  public String getMimeType(IflowGNContextInterface context, String defaultMimeType)
  {
    // You can use the context object to retrieve data for customizing the mime type.
    return defaultMimeType;
  }

  /*
   * (non-Javadoc)
   * 
   * @see GNEmailCustomizerInterface#getMessageBody(IflowGNContextInterface, String)
   */
  public String getMessageBody(IflowGNContextInterface context, String workItemUrl)
  {
    // You can use the context object to retrieve data for customizing
    // the message body.
    // For this sample, remove any trailing fragment id from the URL.
    int hashIndex = workItemUrl.indexOf( "/#");
    if (hashIndex >= 0)
      workItemUrl = workItemUrl.substring( 0, hashIndex);
    // Append the name of the index file to the URL
    workItemUrl = workItemUrl + "/index.html";

    // This parameter will be used by the MessageFormat.format method.
    Object[] args =
    { workItemUrl };

    // The message body template is read from the resource bundle.
    return MessageFormat.format( Resources.get( "EMAIL_BODY"), args);

  }
}
