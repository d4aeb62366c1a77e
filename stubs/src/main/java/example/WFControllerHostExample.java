// Example host (in stubs/: it does the part of the ERP that embeds the worklist, which cannot be had):
// drives a WFController against the iFlow stand-in. It logs in, starts an order, reads the work list,
// accepts the new activity, reads its form, sets data items and makes a choice.
// Run: mvn -q compile exec:java -Dexec.mainClass=example.WFControllerHostExample
//        -Diflow.server.definition=stubs/iflow/iflow-server.xml
package example;

import com.calravio.workflow.wfcontroller.WFController;
import com.calravio.workflow.wfcontroller.WFControllerWorkListListener;

import java.io.ByteArrayInputStream;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

public class WFControllerHostExample
{
    public static void main(String[] args) throws Throwable
    {
        WFController controller = new WFController(WFController.getParms(), new WFControllerWorkListListener() {
            public void invokeWFWorkListChangeNotification()
            {
                System.out.println("-- the work list changed");
            }
        });
        controller.logIn("localhost", "alice", "alice");
        controller.createWFProcess(1, "Order from the host", WFController.PRIORITY_HIGH, "An order entered in the ERP");

        byte[] workList = controller.getMyWFWorkListXML(true);
        System.out.println(new String(workList, "UTF-8"));
        Element activity = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new ByteArrayInputStream(workList)).getElementsByTagName("ACTIVITY").item(0);
        long id = Long.parseLong(activity.getAttribute("ID"));

        controller.acceptWFActivity(id);
        System.out.println(new String(controller.getWFActivityFormXML(id, true), "UTF-8"));
        Properties attributes = new Properties();
        attributes.setProperty("OrderNo", "SO-1001");
        attributes.setProperty("Amount", "250");
        controller.setWFAttributeList(id, attributes);
        controller.makeWFActivityChoice(id, "Submit");

        System.out.println(new String(controller.getMyWFWorkListXML(true), "UTF-8"));
        controller.logOut();
    }
}
