/*
 * Runs the designer against a test server as a logged-in user, with the example configuration
 * installed and a TriggerRules data source defined. Three tests drive the SSA node's dialog
 * through the plan view and the custom JDBC trigger panel inside the trigger tab. The SSA tests
 * check that the chosen custom node is stored as the plan node's form, compressed under a "zip:"
 * prefix when long, and shown read-only for a process instance. The trigger test reads the rules
 * back through rulesUrl; the last test checks the panel's XPath helpers against each other.
 */
package com.calravio.workflow.iflowcustom;

import static com.calravio.workflow.SwingDriver.all;
import static com.calravio.workflow.SwingDriver.button;
import static com.calravio.workflow.SwingDriver.click;
import static com.calravio.workflow.SwingDriver.closeAllWindows;
import static com.calravio.workflow.SwingDriver.dialog;
import static com.calravio.workflow.SwingDriver.find;
import static com.calravio.workflow.SwingDriver.later;
import static com.calravio.workflow.SwingDriver.now;
import static com.calravio.workflow.SwingDriver.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calravio.workflow.CallProgramCustomNode;
import com.calravio.workflow.TestServer;
import com.fujitsu.iflow.common.DataSourceConfParser;
import com.fujitsu.iflow.gui.api.WFApp;
import com.fujitsu.iflow.gui.planview.GraphicalPane;
import com.fujitsu.iflow.gui.trigger.TriggerTabPanel;
import com.fujitsu.iflow.model.workflow.FormRef;
import com.fujitsu.iflow.model.workflow.Node;
import com.fujitsu.iflow.model.workflow.Plan;
import com.fujitsu.iflow.model.workflow.ProcessInstance;
import com.fujitsu.iflow.model.workflow.WFObjectFactory;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import example.DesignerExample;

/** The SSA activity node's form tab and the custom JDBC trigger panel, in the designer. */
public class DesignerPlugInsTest
{
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private WFApp app;
    /**
     * JDBC URL of the TriggerRules data source; the trigger test queries the table through it.
     */
    private String rulesUrl;

    /** The designer with the suite's configuration installed, its trigger rules in an in-memory database. */
    @Before public void designer() throws Exception {
        TestServer.start(tmp.newFolder("server"));
        File installDir = tmp.newFolder("studio");
        System.setProperty("iflow.studio.installdir", installDir.getPath());
        // Defines the data source in the install's Config folder and keeps the returned URL.
        rulesUrl = TestServer.defineDataSource(new File(installDir, "ibpm/ApplicationCore/ledev/Config"), "TriggerRules");
        app = DesignerExample.logIn("alice", "alice");
        // Installs the example configuration into the document repository; triggerTab reads
        // TriggerEventDef.xml from there.
        DesignerExample.install(app.getDocRepository());
    }

    @After public void close() throws Exception {
        closeAllWindows();
    }

    /** Double-clicks the plan's SSA node in the plan view (of the process, if given) and waits for its dialog. */
    private JDialog open(Plan plan, ProcessInstance process, String titleKey) throws Exception {
        // A null process shows the plan, and a process shows its instance; the dialog title key
        // differs between the two.
        GraphicalPane pane = new GraphicalPane(app, plan, process);
        SSAUIActivity node = find(pane, SSAUIActivity.class, 0);
        // later queues invokeDlg without waiting for it, so the test thread can go on and find the
        // dialog while it is open.
        later(() -> node.invokeDlg(null));
        return dialog(Resources.get(titleKey));
    }

    /** A node of a plan without a form yet, as the designer creates it. */
    private static Node newNode(Plan plan) {
        // The plan's second node has its forms cleared, so the dialog treats it as new.
        Node node = plan.getNodes()[1];
        node.setForms(new FormRef[0]);
        return node;
    }

    private static void ok(JDialog dialog) throws Exception {
        click(dialog, "OK");
        // Waits until the dialog is hidden, so the node's form is stored before the asserts read
        // it.
        waitUntil(() -> !dialog.isShowing());
    }

    private static void choose(JDialog dialog, String customNode) throws Exception {
        now(() -> find(dialog, JComboBox.class, 0).setSelectedItem(customNode));
    }

    private static JTextField programName(JDialog dialog) {
        // The program name is the first text field inside the CallProgramCustomNode panel.
        return find(find(dialog, CallProgramCustomNode.class, 0), JTextField.class, 0);
    }

    @Test public void ssaNodeStoresTheCallProgramAsItsForm() throws Exception {
        Plan plan = WFObjectFactory.getPlan(2, app.getWFSession());
        Node node = newNode(plan);
        File web = tmp.newFolder("web");
        DesignerExample.writeQuickForms(plan, web);
        JDialog dialog = open(plan, null, "SSA_ACTIVITY_NODE_TITLE");
        choose(dialog, new CallProgramCustomNode().getDisplayName());
        JTable arguments = find(dialog, JTable.class, 0);
        now(() -> programName(dialog).setText("/usr/bin/report"));
        click(dialog, "Add");
        waitUntil(() -> arguments.getRowCount() == 1);
        // Sets the argument through the table model at column 2, without using a cell editor.
        now(() -> arguments.setValueAt("--all", 0, 2));
        ok(dialog);

        FormRef form = node.getForms()[0];
        // The form name records the chosen custom node, and the path holds the node's XML.
        assertEquals("Client.callprogram.0", form.getName());
        assertTrue(form.getPath(), form.getPath().contains("<ProgramName>/usr/bin/report</ProgramName>")
            && form.getPath().contains("<Argument>--all</Argument>"));
        File quickForm = new File(web, node.getName() + ".html");
        waitUntil(quickForm::exists);
        assertTrue(new String(Files.readAllBytes(quickForm.toPath()), "UTF-8").contains("/usr/bin/report"));
        assertTrue(new File(web, "CallProgram.jsp").exists() && new File(web, "ssacustom.jar").exists());

        JDialog again = open(plan, null, "SSA_ACTIVITY_NODE_TITLE");
        assertEquals("/usr/bin/report", programName(again).getText());
        // Once a form exists, the reopened dialog keeps the custom node choice disabled.
        assertFalse(find(again, JComboBox.class, 0).isEnabled());
        ok(again);

        ProcessInstance process = WFObjectFactory.getProcessInstantiator(2, app.getWFSession()).startNewProcess();
        JDialog instance = open(plan, process, "SSA_ACTIVITY_INSTANCE_TITLE");
        assertEquals("/usr/bin/report", programName(instance).getText());
        // In the instance view the program name cannot be edited, and Add is disabled.
        assertFalse(programName(instance).isEditable());
        assertFalse(button(instance, "Add").isEnabled());
    }

    @Test public void longArgumentsAreStoredCompressed() throws Exception {
        Plan plan = WFObjectFactory.getPlan(2, app.getWFSession());
        Node node = newNode(plan);
        // new char[2100] holds NUL characters, which become 'x', giving "/opt/" plus 2100 letters,
        // 2105 characters in all.
        String program = "/opt/" + new String(new char[2100]).replace('\0', 'x');
        JDialog dialog = open(plan, null, "SSA_ACTIVITY_NODE_TITLE");
        choose(dialog, new CallProgramCustomNode().getDisplayName());
        now(() -> programName(dialog).setText(program));
        ok(dialog);
        // The long value is stored with a "zip:" prefix, and reopening shows the full name again.
        assertTrue(node.getForms()[0].getPath().startsWith("zip:"));
        assertEquals(program, programName(open(plan, null, "SSA_ACTIVITY_NODE_TITLE")).getText());

        StringBuilder varied = new StringBuilder(); // compresses to well over 4 KB and inflates to over 32 KB
        // The fixed seed 1 gives the same 40000 letters on every run.
        java.util.Random random = new java.util.Random(1);
        while (varied.length() < 40000) varied.append((char) ('a' + random.nextInt(26)));
        assertEquals(varied.toString(), SSAFormTab.decompress(SSAFormTab.compress(varied.toString())));
    }

    /** The trigger tab of the installed JDBC trigger event type. */
    private TriggerTabPanel triggerTab() throws Exception {
        // The trigger tab is built for the first TriggerEventType element in the repository's
        // TriggerEventDef.xml.
        return new TriggerTabPanel(DataSourceConfParser.getXmlConfigFileDocument(app.getDocRepository(),
            "TriggerEventDef.xml").getElementsByTagName("TriggerEventType").item(0));
    }

    @Test public void addedTriggersAreRecordedInTheTriggerRules() throws Exception {
        TriggerTabPanel tab = triggerTab();
        CustomJdbcPanel panel = find(tab, CustomJdbcPanel.class, 0);
        for (String operation : new String[] {"Insert", "Delete"})
            now(() -> {
                find(panel, JTextField.class, 0).setText("APP");
                find(panel, JTextField.class, 1).setText("ORDERS");
                // Each pass ticks only the box whose text equals the operation.
                for (JCheckBox box : all(panel, JCheckBox.class)) box.setSelected(box.getText().equals(operation));
                button(panel, "Add Trigger").doClick();
            });
        tab.close();

        try (Connection connection = DriverManager.getConnection(rulesUrl, "sa", "")) {
            ResultSet rules = connection.createStatement().executeQuery("select * from TriggerRules");
            assertTrue(rules.next());
            // Two Adds for APP.ORDERS, one with Insert and one with Delete, are expected to end up
            // as one rule with onInsert and onDelete true and onUpdate false.
            assertEquals("APP ORDERS true false true", rules.getString("schemaname") + " " + rules.getString("tablename")
                + " " + rules.getBoolean("onInsert") + " " + rules.getBoolean("onUpdate") + " " + rules.getBoolean("onDelete"));
            // Exactly one row must exist.
            assertFalse(rules.next());
        }
    }

    @Test public void xpathHelpersRoundTrip() throws Exception {
        CustomJdbcPanel panel = find(triggerTab(), CustomJdbcPanel.class, 0);
        // The event id appears inside the XPath with its quotes written as \x27.
        assertTrue(panel.getXPathForEventName("ERP table change").contains("TriggerEventType[Id=\\x271001\\x27]"));
        assertEquals("ORDERS", panel.getTableFromXPath(panel.getXPathForTable("ORDERS")));
        assertArrayEquals(new boolean[] {false, true, true},
            panel.getOperationsFromXPath(panel.getXPathForOperations(false, true, true)));
        // The name holds $, # and @, and must come back from the XPath unchanged; the false flag
        // reads back as Before.
        String before = panel.getXPathForElement("ORDER$NO#A@B", false);
        assertEquals("ORDER$NO#A@B", panel.getElementNameFromXPath(before));
        assertEquals("Before", panel.getElementBeforeAfterFromXPath(before));
        // Without the flag, the element is taken as After.
        assertEquals("After", panel.getElementBeforeAfterFromXPath(panel.getXPathForElement("AMOUNT")));
    }
}
