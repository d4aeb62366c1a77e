/*
 * Checks four XML configuration editors that share the XMLDataIntf contract: getXMLDocument loads
 * a file, getXMLValues flattens it into a Vector of row Vectors, and saveXMLValues writes the
 * edited rows back. Each test writes a sample file, reads it, changes cells, saves, and then
 * rereads through a new editor, so the assertion sees what reached the disk. The editors are given
 * different paths: a folder for data sources and trigger events, a page path in the root above
 * WEB-INF/Server/agents for agents, and the file itself for the file listener.
 */
package com.calravio.workflow;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The four XML configuration editors: read a file, change a row, save, read back. */
public class XMLConfigEditorsTest
{
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Creates the folder if needed and writes the XML as UTF-8.
     */
    private File write(File dir, String name, String xml) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        Files.write(f.toPath(), xml.getBytes("UTF-8"));
        return f;
    }

    /**
     * Casts one row from the raw Vector of rows.
     */
    private static Vector row(Vector rows, int i) { return (Vector) rows.get(i); }

    @Test public void dataSources() throws Exception {
        File dir = tmp.getRoot();
        write(dir, "DataSourceDefinition.xml", "<Datasources><DataSource name=\"erp\">"
            + "<property name=\"UserName\" type=\"String\">sa</property><property name=\"Password\" type=\"String\"></property>"
            + "<property name=\"URL\" type=\"String\">jdbc:h2:mem:a</property>"
            + "<property name=\"DriverClassName\" type=\"String\">org.h2.Driver</property></DataSource></Datasources>");
        // The editor reads DataSourceDefinition.xml from the folder it is given.
        XMLDataIntf editor = new XMLDataSrcProperties(dir.getPath());
        Vector rows = editor.getXMLValues(editor.getXMLDocument());
        // A row is the data source name followed by its four property values in file order; the
        // empty Password reads as an empty string.
        assertEquals(Arrays.asList("erp", "sa", "", "jdbc:h2:mem:a", "org.h2.Driver"), row(rows, 0));
        // Column 3 holds the URL.
        row(rows, 0).set(3, "jdbc:h2:mem:b");
        editor.saveXMLValues(rows, dir.getPath());
        XMLDataIntf reread = new XMLDataSrcProperties(dir.getPath());
        assertEquals("jdbc:h2:mem:b", row(reread.getXMLValues(reread.getXMLDocument()), 0).get(3));
    }

    @Test public void triggerEvents() throws Exception {
        File dir = tmp.getRoot();
        // The second event type has an empty name, an empty product filter and a listener without
        // a rule-file class.
        write(dir, "TriggerEventDef.xml", "<TriggerEvents><TriggerEventType><Id>1</Id><Name>Orders</Name>"
            + "<UiPanelClassName>com.calravio.workflow.iflowcustom.CustomJdbcPanel</UiPanelClassName>"
            + "<DataSourceName>erp</DataSourceName><EventDataFilter><Product>*</Product><Host>*</Host></EventDataFilter>"
            + "<Listener><RuleFileClassName>com.calravio.workflow.iflowcustom.JdbcRuleFileUpdateImpl</RuleFileClassName>"
            + "<DataSourceName>rules</DataSourceName></Listener></TriggerEventType>"
            + "<TriggerEventType><Id>2</Id><Name/><UiPanelClassName>p</UiPanelClassName><DataSourceName>erp</DataSourceName>"
            + "<EventDataFilter><Product/><Host>*</Host></EventDataFilter>"
            + "<Listener><DataSourceName>rules</DataSourceName></Listener></TriggerEventType></TriggerEvents>");
        XMLDataIntf editor = new XMLTriggerEventProperties(dir.getPath());
        Vector rows = editor.getXMLValues(editor.getXMLDocument());
        // Each row has eight columns, and the listener's data source is the last.
        assertEquals(8, row(rows, 0).size());
        assertEquals("rules", row(rows, 0).get(7));
        // Empty or missing elements read as empty strings rather than null.
        assertEquals(Arrays.asList("2", "", "p", "erp", "", "*", "", "rules"), row(rows, 1));
        row(rows, 0).set(1, "Invoices");
        editor.saveXMLValues(rows, dir.getPath());
        XMLDataIntf reread = new XMLTriggerEventProperties(dir.getPath());
        // The whole edited row must survive the save and the reread unchanged.
        assertEquals(row(rows, 0), row(reread.getXMLValues(reread.getXMLDocument()), 0));
    }

    @Test public void agents() throws Exception {
        // The agents file sits under WEB-INF/Server/agents inside the folder that holds the page
        // path passed to the editor.
        File agents = new File(tmp.getRoot(), "WEB-INF/Server/agents");
        write(agents, "agentsConfig.xml", "<ActionAgentList><ActionAgent><Name>mail</Name><Description>Mailer</Description>"
            + "<RetryInterval>5</RetryInterval><EscalationInterval>60</EscalationInterval><ClassName>a.Mail</ClassName>"
            + "<ClassPath>lib/mail.jar</ClassPath><ConfigFile>mail.xml</ConfigFile></ActionAgent></ActionAgentList>");
        XMLDataIntf editor = new XMLAgentProperties(new File(tmp.getRoot(), "admin.jsp").getPath());
        Vector rows = editor.getXMLValues(editor.getXMLDocument());
        // Seven columns in element order; the numbers stay text.
        assertEquals(Arrays.asList("mail", "Mailer", "5", "60", "a.Mail", "lib/mail.jar", "mail.xml"), row(rows, 0));
        row(rows, 0).set(2, "10");
        // Saving takes the agents folder itself, not the page path.
        editor.saveXMLValues(rows, agents.getPath());
        XMLDataIntf reread = new XMLAgentProperties(new File(tmp.getRoot(), "admin.jsp").getPath());
        assertEquals("10", row(reread.getXMLValues(reread.getXMLDocument()), 0).get(2));
    }

    @Test public void fileListener() throws Exception {
        File f = write(tmp.getRoot(), "listener.xml", "<FileListener><Directory><Path>/in</Path><ScanInterval>30</ScanInterval>"
            + "<StabilizationPeriod>5</StabilizationPeriod><FileHandlerClass>a.Handler</FileHandlerClass><PostProcessing>"
            + "<onSuccess><Delete/></onSuccess><onError><Move>/err</Move></onError></PostProcessing></Directory></FileListener>");
        XMLDataIntf editor = new XMLFileListenerProperties(f.getPath());
        Vector rows = editor.getXMLValues(editor.getXMLDocument());
        // Each post-processing outcome becomes a flag and a path: Delete reads as true with an
        // empty path, and Move reads as false with its target folder.
        assertEquals(Arrays.asList("/in", "30", "5", "a.Handler", Boolean.TRUE, "", Boolean.FALSE, "/err"), row(rows, 0));
        // Setting the success flag to false with the path /done turns onSuccess into a move to
        // /done when the file is saved.
        row(rows, 0).set(4, Boolean.FALSE);
        row(rows, 0).set(5, "/done");
        // The file listener editor saves to the same file it read.
        editor.saveXMLValues(rows, f.getPath());
        XMLDataIntf reread = new XMLFileListenerProperties(f.getPath());
        assertEquals(Arrays.asList("/in", "30", "5", "a.Handler", Boolean.FALSE, "/done", Boolean.FALSE, "/err"),
            row(reread.getXMLValues(reread.getXMLDocument()), 0));
    }
}
