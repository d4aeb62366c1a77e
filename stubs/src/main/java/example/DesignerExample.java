// Example of the designer (in stubs/: it does the part of the iFlow Studio, which cannot be had). It logs in to
// the iFlow stand-in, installs the suite's designer configuration (CustomNodesDef.xml and TriggerEventDef.xml
// into the server's Config folder, DataSourceDefinition.xml into the Studio's install folder and the
// TriggerRules table into its database) and shows the "Report" plan, whose SSA activity node opens its
// property dialog with the SSA form tab on a double-click, and the trigger tab with the custom JDBC panel.
// Run: mvn -q process-classes exec:java -Dexec.mainClass=example.DesignerExample
//        -Diflow.server.definition=stubs/iflow/iflow-server.xml
package example;

import com.fujitsu.iflow.common.DataSourceConfParser;
import com.fujitsu.iflow.gui.api.WFApp;
import com.fujitsu.iflow.gui.planview.GraphicalPane;
import com.fujitsu.iflow.gui.trigger.TriggerTabPanel;
import com.fujitsu.iflow.model.wfadapter.DocRepository;
import com.fujitsu.iflow.model.workflow.WFObjectFactory;
import com.fujitsu.iflow.model.workflow.WFSession;
import com.fujitsu.iflow.studio.preference.OperationMode;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Hashtable;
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
        tabs.addTab("Plan Report", new GraphicalPane(app, WFObjectFactory.getPlan(2, app.getWFSession()), null));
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
        System.out.println("Double-click the SSA node of the plan for its properties; add a trigger on the Triggers tab.");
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
