// Example of the iFlow server's Group Navigator mailing the notification of a work item through the e-mail
// customizer SSAGNEmailCustomization (in stubs/: it does the part of the iFlow server, which cannot be had). It
// logs in to the iFlow stand-in as alice, starts an "Order" process and prints the mail of each of alice's work
// items, its fields as the customizer gives them, instead of sending it.
// Run: mvn -q compile exec:java -Dexec.mainClass=example.MailNotificationExample
//        -Diflow.server.definition=stubs/iflow/iflow-server.xml
package example;

import com.calravio.workflow.iflowcustom.SSAGNEmailCustomization;
import com.fujitsu.iflow.model.workflow.WFObjectFactory;
import com.fujitsu.iflow.model.workflow.WFObjectList;
import com.fujitsu.iflow.model.workflow.WFSession;
import com.fujitsu.iflow.model.workflow.WorkItem;
import com.fujitsu.iflow.server.customize.intf.GNEmailCustomizerInterface;
import com.fujitsu.iflow.server.customize.intf.IflowGNContextInterface;

import java.util.Arrays;

public class MailNotificationExample
{
    public static void main(String[] args) throws Exception
    {
        WFSession session = WFObjectFactory.getWFSession();
        session.logIn("localhost", "alice", "alice");
        WFObjectFactory.getProcessInstantiator(1, session).startNewProcess();
        WFObjectList workItems = WFObjectFactory.getWFObjectList(session);
        workItems.openBatchedList(0);
        GNEmailCustomizerInterface customizer = new SSAGNEmailCustomization();
        for (Object object : workItems.getAllObjects())
        {
            final WorkItem workItem = (WorkItem) object;
            IflowGNContextInterface context = new IflowGNContextInterface() {
                public String getNodeName()
                {
                    return workItem.getName();
                }

                public String getPlanName()
                {
                    return workItem.getPlanName();
                }
            };
            if (!customizer.isOkToSendEmail(context))
                continue;
            String url = session.getServerOption("TWFServerBaseURL") + "/#workitem=" + workItem.getId();
            System.out.println("To: " + Arrays.toString(customizer.getToList(context, new String[] {workItem.getAssignee()}))
                + "\nCc: " + Arrays.toString(customizer.getCCList(context))
                + "\nBcc: " + Arrays.toString(customizer.getBCCList(context))
                + "\nSubject: " + customizer.getSubject(context, workItem.getName())
                + "\nContent-Type: " + customizer.getMimeType(context, "text/plain")
                + "\n\n" + customizer.getMessageBody(context, url) + "\n");
        }
    }
}
