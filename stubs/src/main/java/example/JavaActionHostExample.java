// Example of the iFlow server running the JDBC Java action CustomDBActions (in stubs/: it does the part of the
// iFlow server, which cannot be had). It starts an "Order" process on the iFlow stand-in, installs the shipped
// DataSourceDefinition.xml into the server's Config folder and an ORDERS table into the ERP database (H2,
// ~/calravio/ERP), then runs the action as a process definition would: it inserts the order from the process's
// data items, clears two of them and selects them back from the table.
// Run: mvn -q process-classes exec:java -Dexec.mainClass=example.JavaActionHostExample
//        -Diflow.server.definition=stubs/iflow/iflow-server.xml [-Dexec.args="<order no> <customer> <amount>"]
package example;

import com.calravio.workflow.iflowcustom.CustomDBActions;
import com.fujitsu.iflow.common.SystemEnvironment;
import com.fujitsu.iflow.common.exceptions.ServerOperationFailed;
import com.fujitsu.iflow.model.workflow.DataItem;
import com.fujitsu.iflow.model.workflow.ProcessInstance;
import com.fujitsu.iflow.model.workflow.ProcessInstantiator;
import com.fujitsu.iflow.model.workflow.WFObjectFactory;
import com.fujitsu.iflow.model.workflow.WFSession;
import com.fujitsu.iflow.server.impl.LegacyIEC;
import com.fujitsu.iflow.server.intf.ServerEnactmentContext;

import java.io.File;
import java.sql.Connection;
import java.util.Properties;

public class JavaActionHostExample
{
    public static void main(String[] args) throws Exception
    {
        WFSession session = WFObjectFactory.getWFSession();
        session.logIn("localhost", "alice", "alice");
        ProcessInstantiator order = WFObjectFactory.getProcessInstantiator(1, session);
        Properties values = new Properties();
        values.setProperty("OrderNo", args.length > 0 ? args[0] : "4711");
        values.setProperty("Customer", args.length > 1 ? args[1] : "Miller");
        values.setProperty("Amount", args.length > 2 ? args[2] : "250");
        values.setProperty("Express", "true");
        order.startEdit();
        order.setDataItemValues(values);
        order.commitEdit();
        ProcessInstance process = order.startNewProcess();

        File dms = new File(new File(System.getProperty("iflow.server.definition")).getParentFile(), "dms");
        SystemEnvironment.vDMSRoot = dms.getAbsolutePath() + "/FormsRepository/," + dms.getAbsolutePath() + "/attachments/";
        Connection connection = DesignerExample.connect(new File(dms, "Config/DataSourceDefinition.xml"), "ERP");
        connection.createStatement().execute("create table if not exists ORDERS (orderno varchar(20) primary key, "
            + "customer varchar(60), amount integer, express boolean)");
        connection.close();

        LegacyIEC context = new LegacyIEC(udas(process));
        CustomDBActions action = new CustomDBActions();
        String orderNo = position(1, "String", "OrderNo");
        action.executeQuery("delete from ORDERS where orderno = ?", mappings(orderNo, ""), "ERP", "delete", context);
        action.executeQuery("insert into ORDERS (orderno, customer, amount, express) values (?, ?, ?, ?)",
            mappings(orderNo + position(2, "String", "Customer") + position(3, "Integer", "Amount")
                + position(4, "Boolean", "Express"), ""), "ERP", "insert", context);
        print("Inserted", process);
        context.sec.setProcessAttribute("Customer", "");
        context.sec.setProcessAttribute("Amount", "0");
        print("Cleared", process);
        action.executeQuery("select customer, amount from ORDERS where orderno = ?",
            mappings(orderNo, position(1, "String", "Customer") + position(2, "Integer", "Amount")), "ERP", context);
        print("Selected", process);
    }

    /** The enactment context of the process: its data items. */
    static ServerEnactmentContext udas(final ProcessInstance process)
    {
        return new ServerEnactmentContext() {
            public String getProcessAttribute(String name) throws ServerOperationFailed
            {
                return item(name).getValue();
            }

            public void setProcessAttribute(String name, String value) throws ServerOperationFailed
            {
                item(name).setValue(value);
            }

            private DataItem item(String name) throws ServerOperationFailed
            {
                for (DataItem item : process.getDataItems())
                    if (item.getName().equals(name))
                        return item;
                throw new ServerOperationFailed(14700, "No data item " + name);
            }
        };
    }

    public static String position(int id, String type, String uda)
    {
        return "<Position id=\"" + id + "\" name=\"\" type=\"" + type + "\" value=\"" + uda + "\"/>";
    }

    public static String mappings(String inputs, String outputs)
    {
        return "<DataMappings><InputQueryParam type=\"1\">" + inputs + "</InputQueryParam>"
            + "<OutputQueryParam type=\"2\">" + outputs + "</OutputQueryParam></DataMappings>";
    }

    private static void print(String step, ProcessInstance process)
    {
        StringBuilder line = new StringBuilder(step + ":");
        for (DataItem item : process.getDataItems())
            line.append(' ').append(item.getName()).append('=').append(item.getValue());
        System.out.println(line);
    }
}
