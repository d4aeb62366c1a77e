// Example of the designer (in stubs/: it does the part of the iFlow Studio, which cannot be had). It logs in to
// the iFlow stand-in, installs the suite's designer configuration (CustomNodesDef.xml and TriggerEventDef.xml
// into the server's Config folder, DataSourceDefinition.xml into the Studio's install folder and the
// TriggerRules table into its database) and shows the "Report" plan, whose SSA activity nodes open their
// property dialog with the SSA form tab on a double-click, a started Report process, whose SSA nodes show
// read-only, and the trigger tab with the custom JDBC panel. When a node's property dialog is closed with OK, it
// writes the node's quick form and the files beside it into ~/calravio/QuickForms.
// Run: mvn -q process-classes exec:java -Dexec.mainClass=example.DesignerExample
//        -Diflow.server.definition=stubs/iflow/iflow-server.xml
package example;

import com.calravio.workflow.customnodeintf.CustomNode;
import com.fujitsu.iflow.common.DataSourceConfParser;
import com.fujitsu.iflow.gui.api.WFApp;
import com.fujitsu.iflow.gui.planview.ActivityPropertiesDlg;
import com.fujitsu.iflow.gui.planview.GraphicalPane;
import com.fujitsu.iflow.gui.trigger.TriggerTabPanel;
import com.fujitsu.iflow.model.wfadapter.DocRepository;
import com.fujitsu.iflow.model.workflow.FormRef;
import com.fujitsu.iflow.model.workflow.Node;
import com.fujitsu.iflow.model.workflow.Plan;
import com.fujitsu.iflow.model.workflow.WFObjectFactory;
import com.fujitsu.iflow.model.workflow.WFSession;
import com.fujitsu.iflow.studio.preference.OperationMode;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.w3c.dom.Document;

public class DesignerExample
{
    static final String CONFIG = "/com/calravio/workflow/iflowcustom/config/";

    public static void main(String[] args) throws Exception
    {
        final WFApp app = logIn("alice", "alice");
        install(app.getDocRepository());
        Document triggerEvents = DataSourceConfParser.getXmlConfigFileDocument(app.getDocRepository(), "TriggerEventDef.xml");
        final JTabbedPane tabs = new JTabbedPane();
        Plan report = WFObjectFactory.getPlan(2, app.getWFSession());
        writeQuickForms(report, new File(System.getProperty("user.home"), "calravio/QuickForms"));
        tabs.addTab("Plan Report", new GraphicalPane(app, report, null));
        tabs.addTab("Process Report", new GraphicalPane(app, report,
            WFObjectFactory.getProcessInstantiator(2, app.getWFSession()).startNewProcess()));
        tabs.addTab("Triggers", new TriggerTabPanel(triggerEvents.getElementsByTagName("TriggerEventType").item(0)));
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                JFrame frame = new JFrame("Designer");
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                frame.getContentPane().add(tabs);
                frame.pack();
                frame.setVisible(true);
            }
        });
        System.out.println("Double-click an SSA node of the plan for its properties, of the process to view them; "
            + "add a trigger on the Triggers tab.");
    }

    /** Logs in to the iFlow server as the designer does. */
    public static WFApp logIn(String user, String password) throws Exception
    {
        WFSession session = WFObjectFactory.getWFSession();
        Properties naming = new Properties();
        naming.setProperty("java.naming.provider.url", "rmi://localhost:1099");
        session.initForApplication(null, naming);
        session.logIn(session.getServerList()[0], user, password);
        DocRepository repository = WFObjectFactory.getDocRepository(WFObjectFactory.getDMS(session, user, password),
            System.getProperty("user.home"));
        return new WFApp(session, repository);
    }

    /**
     * Does the Studio's part when a node's property dialog of the plan is closed with OK, i.e. when the form tab
     * stored a new form: writes the quick form of the custom node shown as <node name>.html into the web folder,
     * and the files it needs beside it.
     */
    public static void writeQuickForms(final Plan plan, final File web)
    {
        final Map<Node, FormRef[]> stored = new HashMap<Node, FormRef[]>();
        for (Node node : plan.getNodes())
            stored.put(node, node.getForms());
        Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener() {
            public void eventDispatched(AWTEvent event)
            {
                if (event.getID() != WindowEvent.WINDOW_CLOSED || !(event.getSource() instanceof ActivityPropertiesDlg))
                    return;
                for (Node node : plan.getNodes())
                    if (stored.put(node, node.getForms()) != node.getForms())
                        try
                        {
                            CustomNode shown = customNode((Container) event.getSource());
                            web.mkdirs();
                            File html = new File(web, node.getName() + ".html");
                            Files.write(html.toPath(), shown.generateHtmlFromArguments(shown.getArguments()).getBytes("UTF-8"));
                            shown.generateOtherFilesBesidesTheQuickForm(web.getPath() + File.separator);
                            System.out.println("Wrote the quick form " + html + " and its files");
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
            }
        }, AWTEvent.WINDOW_EVENT_MASK);
    }

    private static CustomNode customNode(Container container)
    {
        for (Component child : container.getComponents())
        {
            CustomNode found = child instanceof CustomNode ? (CustomNode) child
                : child instanceof Container ? customNode((Container) child) : null;
            if (found != null)
                return found;
        }
        return null;
    }

    /** Installs the suite's designer configuration, as an administrator does. */
    public static void install(DocRepository repository) throws Exception
    {
        for (String file : new String[] {"CustomNodesDef.xml", "TriggerEventDef.xml"})
            repository.checkInNew("\\Config\\" + file, read(file), true);
        Connection connection = connect(new File(OperationMode.getProperty("INSTALL_DIR"),
            "ibpm/ApplicationCore/ledev/Config/DataSourceDefinition.xml"), "TriggerRules");
        connection.createStatement().execute(new String(read("TriggerRules.sql"), "UTF-8").replaceAll("(?m)^--.*$", ""));
        connection.close();
    }

    /** Connects to the data source of the definition file, which is installed from the shipped one if missing. */
    static Connection connect(File definition, String dataSource) throws Exception
    {
        if (!definition.exists())
        {
            definition.getParentFile().mkdirs();
            Files.write(definition.toPath(), read("DataSourceDefinition.xml"));
        }
        Hashtable properties = DataSourceConfParser.getInstance(definition.getPath()).getDsProperties(dataSource);
        Class.forName((String) properties.get("DriverClassName"));
        return DriverManager.getConnection((String) properties.get("URL"), (String) properties.get("UserName"),
            (String) properties.get("Password"));
    }

    static byte[] read(String configFile) throws Exception
    {
        return Files.readAllBytes(Paths.get(DesignerExample.class.getResource(CONFIG + configFile).toURI()));
    }
}
