/*
 * Drives the custom node views through Swing and checks what they validate and what their models
 * marshal. Each test shows a node in a JFrame with show and finds fields by the localized text of
 * their labels. It fills them with type, choose and edit, then reads validateChanges through
 * validation and the XML from getArguments. Before each test the studio install directory system
 * property points at an empty temporary folder, and after each test every window closes and any
 * BaanWebUIServer stops. The download tests start that server over the files under stubs and check
 * which files land in the install directory.
 */
package com.calravio.workflow.baan.customnode.view;

import static com.calravio.workflow.SwingDriver.all;
import static com.calravio.workflow.SwingDriver.button;
import static com.calravio.workflow.SwingDriver.click;
import static com.calravio.workflow.SwingDriver.closeAllWindows;
import static com.calravio.workflow.SwingDriver.closeMessage;
import static com.calravio.workflow.SwingDriver.dialog;
import static com.calravio.workflow.SwingDriver.find;
import static com.calravio.workflow.SwingDriver.later;
import static com.calravio.workflow.SwingDriver.now;
import static com.calravio.workflow.SwingDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calravio.workflow.EngineDoubles;
import com.calravio.workflow.baan.model.BaanFieldsModel;
import com.calravio.workflow.baan.model.BaanERPModel;
import com.calravio.workflow.baan.model.GenericBaanModel;
import com.calravio.workflow.customnodeintf.CustomNode;
import com.calravio.workflow.engineintf.Activity;
import com.calravio.workflow.engineintf.Plan;
import com.calravio.workflow.engineintf.Variable;
import com.calravio.workflow.engineintf.VariableType;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.BaanWebUIServer;

/** The Baan IV, Baan ERP and ERP LN activity nodes as the designer shows them. */
public class BaanCustomNodesTest
{
    /**
     * JUnit creates fresh folders for each test and deletes them afterwards; both the install
     * directory and the web output folder of the quick form test come from here.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private File installDir;
    /**
     * Only tests that call webUI(frame) set this, so it stays null elsewhere and close checks it
     * before stopping.
     */
    private BaanWebUIServer webUI;

    /**
     * The download tests later resolve SessionInfo/ERPLN/data against this folder, so every test
     * starts with no downloaded files.
     */
    @Before public void emptyStudio() throws Exception {
        installDir = tmp.newFolder("studio");
        System.setProperty("iflow.studio.installdir", installDir.getPath());
        new BaanFieldsModel(); // forget what earlier nodes read
    }

    /**
     * Windows close before the server stops, so no open dialog is still waiting on it.
     */
    @After public void close() throws Exception {
        closeAllWindows();
        if (webUI != null) webUI.stop();
    }

    /** An activity of a plan with data items, for a node of the product type. */
    static Activity activity(String productType) {
        // Three data items, two STRING and one INTEGER. Company is chosen as the company number,
        // while OrderNo and Amount fill attribute rows.
        Variable[] udas = {EngineDoubles.variable("OrderNo", VariableType.STRING, ""),
            EngineDoubles.variable("Company", VariableType.STRING, ""),
            EngineDoubles.variable("Amount", VariableType.INTEGER, "")};
        // The productType string answers getServerInfo. The tests pass Client.BAANIV. for the IV
        // node, Client.BAANV. for the ERP and LN nodes, and Client.SSA_LN. for the download and
        // read-only tests.
        return EngineDoubles.double_(Activity.class, "getPlan", EngineDoubles.double_(Plan.class, "getVariables", udas),
            "getServerInfo", productType);
    }

    /** Shows the node in a frame as the designer's property dialog does. */
    static JFrame show(CustomNode node, Activity activity, boolean edit) throws Exception {
        JFrame frame = new JFrame();
        // Checked exceptions from init and getUI are wrapped in RuntimeException so they can leave
        // the lambda.
        now(() -> {
            try {
                // With edit false the node shows read-only, as showsANodeReadOnly checks.
                node.init(activity, edit, "localization");
                frame.getContentPane().add(node.getUI());
                // Packing and showing the frame gives every label a parent, and field depends on
                // that parent when it looks up the label's siblings.
                frame.pack();
                frame.setVisible(true);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        return frame;
    }

    /** The field beside the label of the resource key. */
    public static Component field(Container container, String key) {
        // The field is the next sibling after the matching label in the same parent. A JPanel
        // sibling is unwrapped to its first child. The loop stops one short of the end, so a label
        // placed last is skipped and the search goes on. If nothing matches, the method throws
        // AssertionError.
        for (JLabel label : all(container, JLabel.class))
            if (label.getText().equals(Resources.get(key))) {
                Component[] siblings = label.getParent().getComponents();
                for (int i = 0; i < siblings.length - 1; i++)
                    if (siblings[i] == label)
                        return siblings[i + 1] instanceof JPanel ? ((JPanel) siblings[i + 1]).getComponent(0) : siblings[i + 1];
            }
        throw new AssertionError("no field " + key);
    }

    /** Types into a text field and leaves it, as the user does. */
    public static void type(Component field, String text) throws Exception {
        // setText alone fires no focus event, so focusLost is called on each listener directly;
        // nodes that commit a value when focus leaves then see the text.
        now(() -> {
            ((JTextField) field).setText(text);
            for (FocusListener listener : field.getFocusListeners())
                listener.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
        });
    }

    /** Edits a table cell with its editor: types or chooses the value, then ends the edit. */
    static void edit(JTable table, int row, int column, Object value) throws Exception {
        now(() -> {
            // editCellAt installs the editor. A combo gets the value as its selection and a
            // checkbox gets it cast to Boolean. Any other editor is taken to be the first
            // JTextField inside the table while it edits.
            table.editCellAt(row, column);
            Component editor = table.getEditorComponent();
            if (editor instanceof JComboBox) ((JComboBox) editor).setSelectedItem(value);
            else if (editor instanceof JCheckBox) ((JCheckBox) editor).setSelected((Boolean) value);
            else find((Container) table, JTextField.class, 0).setText((String) value);
            // The guard matters because getCellEditor is null once editing has ended.
            // stopCellEditing writes the value into the table model.
            if (table.isEditing()) table.getCellEditor().stopCellEditing();
        });
    }

    /**
     * An item matches when its text equals the localized text of key or when the item equals key
     * itself, so a raw item such as "uda: Company" also works. There is no break, so the last
     * match wins, and with no match the selection stays unchanged.
     */
    static void choose(Component comboBox, String key) throws Exception {
        now(() -> {
            JComboBox box = (JComboBox) comboBox;
            for (int i = 0; i < box.getItemCount(); i++)
                if (box.getItemAt(i).toString().equals(Resources.get(key)) || box.getItemAt(i).equals(key))
                    box.setSelectedIndex(i);
        });
    }

    /**
     * A one-element array holds the result because the lambda cannot assign a local. The method
     * returns null when validateChanges returns null, otherwise its first message.
     */
    static String validation(CustomNode node) throws Exception {
        String[][] messages = new String[1][];
        now(() -> messages[0] = node.validateChanges());
        return messages[0] == null ? null : messages[0][0];
    }

    /**
     * Column 1 holds the data item, 2 its type, 4 the Baan field and 5 the mandatory flag. Each
     * step first provokes one validation message and then clears it.
     */
    @Test public void editsABaanIVNode() throws Exception {
        BaanIVCustomNode node = new BaanIVCustomNode();
        JFrame frame = show(node, activity("Client.BAANIV."), true);
        type(field(frame, "ActivityTab.LABEL_Session_Code"), "tdsls4100m000");
        choose(field(frame, "ActivityTab.LABEL_Company_Number"), "uda: Company");
        choose(field(frame, "ActivityTab.LABEL_Authorization_Type"), "ActivityTab.PRINT_DISPLAY");
        JComboBox startOption = (JComboBox) field(frame, "ActivityTab.LABEL_Start_Option");
        // Start options of the IV node don't offer MODIFY_RECORD.
        assertFalse(startOption.toString(), itemKeys(startOption).contains(Resources.get("ActivityTab.MODIFY_RECORD")));
        choose(startOption, "ActivityTab.SPECIFIC");
        assertEquals(Resources.get("ActivityTab.MESSAGE_SPECIFIC_EMPTY_USER"), validation(node));
        JTextField userOption = (JTextField) field(frame, "ActivityTab.LABEL_User_Option");
        // postActionEvent fires the action listeners as pressing Enter would. After that the
        // SPECIFIC start option has a user option and validation passes.
        now(() -> { userOption.setText("add.set"); userOption.postActionEvent(); });
        assertNull(validation(node));

        AttributesTab attributes = all(frame, AttributesTab.class).get(0);
        JTable table = find(attributes, JTable.class, 0);
        click(attributes, Resources.get("AttributesTab.BUTTON_LABEL_ADD"));
        waitUntil(() -> table.getRowCount() == 1);
        // the new row's data item editor starts on the first data item
        assertEquals(Resources.get("AttributesTab.MESSAGE_EMPTY_BAAN_FIELDS_FOUND"), validation(node));
        edit(table, 0, 1, "OrderNo");
        edit(table, 0, 4, "tdsls400.orno");
        edit(table, 0, 5, Boolean.FALSE);
        // The type column follows the chosen data item, so OrderNo gives STRING.
        assertEquals("STRING", table.getValueAt(0, 2));
        assertNull(validation(node));
        click(attributes, Resources.get("AttributesTab.BUTTON_LABEL_ADD"));
        waitUntil(() -> table.getRowCount() == 2);
        edit(table, 1, 1, "Amount");
        edit(table, 1, 4, "tdsls400.orno");
        // Two rows mapped to the same Baan field give the multiple input message.
        assertEquals(Resources.get("AttributesTab.MESSAGE_MULTIPLE_INPUT_FOUND"), validation(node));
        // Remove acts on the selected row, so row 1 is selected first.
        now(() -> table.getSelectionModel().setSelectionInterval(1, 1));
        click(attributes, Resources.get("AttributesTab.BUTTON_LABEL_REMOVE"));
        waitUntil(() -> table.getRowCount() == 1);

        String xml = node.getArguments();
        GenericBaanModel model = new GenericBaanModel(xml);
        assertEquals("tdsls4100m000", model.getProgramName());
        // The combo item "uda: Company" is stored as the bare data item name.
        assertEquals("Company", model.getCompanyNumberUDA());
        // The model keeps the key PRINT_DISPLAY, not its localized text.
        assertEquals("PRINT_DISPLAY", model.getActivityAuthorizationTypeKey());
        assertEquals("add.set", model.getUserOption());
        assertEquals("tdsls400.orno", model.getAttributes()[0].getBAANFIELDID());
        // The unticked mandatory flag is stored as "0".
        assertEquals("0", model.getAttributes()[0].getMANDATORY());

        BaanIVCustomNode reopened = new BaanIVCustomNode();
        JFrame again = show(reopened, activity("Client.BAANIV."), true);
        now(() -> { try { reopened.setArguments(xml); } catch (Exception e) { throw new RuntimeException(e); } });
        assertEquals("tdsls4100m000", ((JTextField) field(again, "ActivityTab.LABEL_Session_Code")).getText());
        // Reading the XML into a new node and writing it out again must give identical XML.
        assertEquals(xml, reopened.getArguments());
    }

    /**
     * Despite the name, this collects each item's display text, which the tests compare with
     * localized Resources text.
     */
    private static java.util.List<String> itemKeys(JComboBox box) {
        java.util.List<String> items = new java.util.ArrayList<String>();
        for (int i = 0; i < box.getItemCount(); i++) items.add(box.getItemAt(i).toString());
        return items;
    }

    /**
     * Both the ERP and LN nodes run the same checks. Neither offers CONTINUE as a start option.
     * Validation complains first about empty sub-session codes, then about duplicates, then about
     * length. "tdsls4101m0001" has 14 characters and is refused, while the 13-character
     * "tdsls4102m000" passes.
     */
    @Test public void editsTheSubSessionsOfErpAndLnNodes() throws Exception {
        for (CustomNode node : new CustomNode[] {new BaanERPCustomNode(), new ERP_LNCustomNode()}) {
            JFrame frame = show(node, activity("Client.BAANV."), true);
            assertFalse(itemKeys((JComboBox) field(frame, "ActivityTab.LABEL_Start_Option"))
                .contains(Resources.get("ActivityTab.CONTINUE")));
            SubSessionsTab subSessions = all(frame, SubSessionsTab.class).get(0);
            JTable table = find(subSessions, JTable.class, 0);
            for (int row = 0; row < 2; row++) {
                click(subSessions, Resources.get("SubSessionsTab.BUTTON_LABEL_ADD"));
                // rows is copied into a final local so the waitUntil lambda can read it.
                int rows = row + 1;
                waitUntil(() -> table.getRowCount() == rows);
            }
            assertEquals(Resources.get("SubSessionsTab.MESSAGE_EMPTY_SUBSESSION_CODE_FOUND"), validation(node));
            edit(table, 0, 1, "tdsls4101m000");
            edit(table, 1, 1, "tdsls4101m000");
            assertEquals(Resources.get("SubSessionsTab.MESSAGE_DUPLICATE_SUBSESSION_CODE_FOUND"), validation(node));
            edit(table, 1, 1, "tdsls4101m0001");
            assertEquals(Resources.get("SubSessionsTab.MESSAGE_SUBSESSION_CODE_TOO_LONG_FOUND"), validation(node));
            edit(table, 1, 1, "tdsls4102m000");
            assertNull(validation(node));
            BaanERPModel model = new BaanERPModel(node.getArguments());
            // Index 1 is the second row, the one edited last.
            assertEquals("tdsls4102m000", model.getSubSessionID(1));
        }
    }

    /** Starts the Web UI server stand-in over the shipped catalogue and gives the node its URL. */
    private void webUI(JFrame frame) throws Exception {
        // The server reads its session catalogue and users from the stubs folders. The URL for
        // port 0 is then taken from getUrl.
        webUI = new BaanWebUIServer(0, new File("stubs/studio/SessionInfo"), new File("stubs/webui/users.properties"));
        // The test treats the frame's first JTextField as the server URL field.
        JTextField url = (JTextField) find(frame, JTextField.class, 0);
        now(() -> { url.setText(webUI.getUrl()); url.postActionEvent(); });
    }

    /** Logs in to the Web UI server in the node's login dialog. */
    private static JDialog logIn(String user, String password) throws Exception {
        // The login dialog is filled with "ERPLN" as its first combo choice, the user and the
        // password. It is returned so the caller can wait for it to close.
        JDialog login = dialog("Login");
        now(() -> {
            ((JComboBox) find(login, JComboBox.class, 0)).setSelectedItem("ERPLN");
            find(login, JTextField.class, 0).setText(user);
            find(login, JPasswordField.class, 0).setText(password);
        });
        click(login, "login");
        return login;
    }

    @Test public void picksASessionCodeAfterDownloadingTheSessions() throws Exception {
        ERP_LNCustomNode node = new ERP_LNCustomNode();
        JFrame frame = show(node, activity("Client.SSA_LN."), true);
        webUI(frame);
        click(frame, Resources.get("ActivityTab.BUTTON_LABEL_SESSIONCODE_ZOOM"));
        // A wrong password shows an Error message, closes the dialog and downloads nothing, which
        // the missing td.xml confirms.
        JDialog refused = logIn("baan", "wrong");
        closeMessage("Error");
        waitUntil(() -> !refused.isShowing());
        Path data = installDir.toPath().resolve("SessionInfo/ERPLN/data");
        assertFalse(Files.exists(data.resolve("td.xml")));
        click(frame, Resources.get("ActivityTab.BUTTON_LABEL_SESSIONCODE_ZOOM"));
        logIn("baan", "baan");
        assertEquals("Sessions successfully downloaded", closeMessage("Message"));

        JDialog sessions = dialog(Resources.get("SESSIONCODEZOOMFRAME.FRAME_Title"));
        // Picking td and then sls in the two combos narrows the session list to two rows.
        now(() -> find(sessions, JComboBox.class, 0).setSelectedItem("td"));
        now(() -> find(sessions, JComboBox.class, 1).setSelectedItem("sls"));
        JTable table = find(sessions, JTable.class, 0);
        waitUntil(() -> table.getRowCount() == 2);
        // Row 1 is selected before the search narrows the list to one row. The assertion then
        // checks that the old selection didn't outlive the rows; a cleared selection of -1 also
        // passes.
        now(() -> table.setRowSelectionInterval(1, 1));
        now(() -> find(sessions, JTextField.class, 0).setText("print"));
        click(sessions, "Search");
        waitUntil(() -> table.getRowCount() == 1);
        assertTrue(table.getSelectedRow() < table.getRowCount());
        now(() -> table.setRowSelectionInterval(0, 0));
        click(sessions, Resources.get("SESSIONCODEZOOMFRAME.LABEL_Ok"));
        JTextField code = (JTextField) field(frame, "ActivityTab.LABEL_Session_Code");
        waitUntil(() -> "tdsls4401m000".equals(code.getText()));
        assertEquals("tdsls4401m000", new GenericBaanModel(node.getArguments()).getProgramName());
        // A successful login downloads both td.xml and tc.xml into the install directory.
        assertTrue(Files.exists(data.resolve("td.xml")) && Files.exists(data.resolve("tc.xml")));

        // A row with a null description must not break getColumnClass, which answers Object for
        // that column.
        SessionCodesTableModel noDescription = new SessionCodesTableModel();
        noDescription.addRow(new Object[] {"tdsls4100m000", null, "Maintain"});
        assertEquals(Object.class, noDescription.getColumnClass(1));
    }

    @Test public void picksASessionFieldAfterDownloadingTheSessionsFields() throws Exception {
        // The session list and td.xml are copied in beforehand, so only the session fields are
        // fetched when "..." is clicked.
        Path data = Files.createDirectories(installDir.toPath().resolve("SessionInfo/ERPLN/data"));
        for (String file : new String[] {"sessions.xml", "td.xml"})
            Files.copy(Paths.get("stubs/studio/SessionInfo/ERPLN/data", file), data.resolve(file));
        ERP_LNCustomNode node = new ERP_LNCustomNode();
        JFrame frame = show(node, activity("Client.SSA_LN."), true);
        webUI(frame);
        type(field(frame, "ActivityTab.LABEL_Session_Code"), "tdsls4100m000");
        AttributesTab attributes = all(frame, AttributesTab.class).get(0);
        JTable table = find(attributes, JTable.class, 0);
        click(attributes, Resources.get("AttributesTab.BUTTON_LABEL_ADD"));
        waitUntil(() -> table.getRowCount() == 1);
        // Editing cell (0, 4) shows the Baan field editor with its "..." button inside the table.
        now(() -> table.editCellAt(0, 4));
        click(table, "...");
        logIn("baan", "baan");
        assertEquals("Session info successfully downloaded", closeMessage("Message"));

        JDialog fields = dialog(Resources.get("SessionFieldsList.LABEL_Title"));
        JTable list = find(fields, JTable.class, 0);
        // The server lists three fields; row 1 is picked and ends up as tdsls400.ofbp.
        waitUntil(() -> list.getRowCount() == 3);
        now(() -> list.setRowSelectionInterval(1, 1));
        click(fields, Resources.get("SessionFieldsList.LABEL_Ok"));
        waitUntil(() -> !fields.isShowing());
        // Editing is stopped so the picked field is written to the table model before getValueAt
        // reads it.
        now(() -> table.getCellEditor().stopCellEditing());
        assertEquals("tdsls400.ofbp", table.getValueAt(0, 4));
        // The download stores the session's fields in a file named after the session code.
        assertTrue(Files.exists(data.resolve("tdsls4100m000.xml")));
    }

    @Test public void showsANodeReadOnly() throws Exception {
        // The model has one attribute, so row 0 exists to edit.
        BaanERPModel model = new BaanERPModel();
        model.setProgramName("tdsls4100m000");
        model.addAttribute();
        model.setAttributeID(0, "OrderNo");
        ERP_LNCustomNode node = new ERP_LNCustomNode();
        JFrame frame = show(node, activity("Client.SSA_LN."), false);
        now(() -> { try { node.setArguments(model.marshal()); } catch (Exception e) { throw new RuntimeException(e); } });
        // With edit false the fields, the Add button and the cell's "..." button are all disabled,
        // even after setArguments.
        assertFalse(field(frame, "ActivityTab.LABEL_Session_Code").isEnabled());
        assertFalse(field(frame, "ActivityTab.LABEL_Authorization_Type").isEnabled());
        assertFalse(button(all(frame, AttributesTab.class).get(0), Resources.get("AttributesTab.BUTTON_LABEL_ADD")).isEnabled());
        JTable table = find(all(frame, AttributesTab.class).get(0), JTable.class, 0);
        now(() -> table.editCellAt(0, 4));
        assertFalse(button(table, "...").isEnabled());
    }

    @Test public void writesTheQuickFormAndItsFiles() throws Exception {
        BaanIVCustomNode node = new BaanIVCustomNode();
        show(node, activity("Client.BAANIV."), true);
        GenericBaanModel model = new GenericBaanModel();
        model.setProgramName("tdsls4100m000");
        model.setCompany("uda: Company");
        String arguments = model.marshal();
        now(() -> { try { node.setArguments(arguments); } catch (Exception e) { throw new RuntimeException(e); } });

        String html = node.generateHtmlFromArguments(arguments);
        // The company data item becomes a hidden control in the generated form.
        assertTrue(html.contains("{{control type=\"HIDDEN\" uda=\"Company\"}}"));
        String back = node.generateArgumentsFromHtml(html);
        // Arguments rebuilt from the HTML start with the WORKFLOW element and carry the {{actid}}
        // placeholder as their ID.
        assertTrue(back, back.startsWith("<WORKFLOW") && back.contains("ID=\"{{actid}}\""));
        assertEquals("tdsls4100m000", new GenericBaanModel(back).getProgramName());

        File web = tmp.newFolder("web");
        // The folder path is passed with a trailing separator, and the method writes CallBack.jsp
        // and the jar into it.
        node.generateOtherFilesBesidesTheQuickForm(web.getPath() + File.separator);
        assertTrue(new String(Files.readAllBytes(new File(web, "CallBack.jsp").toPath())).contains("action"));
        assertTrue(new File(web, "WFBaanCustomNode.jar").isFile());
    }

    @Test public void testContainerWritesAndLoadsTheNodesXml() throws Exception {
        File testFile = new File("c:\\testBaanIVCustomNodeModel.xml");
        // The finally block deletes the written XML file even when a wait fails.
        try {
            JFrame frame = new JFrame();
            now(() -> frame.setContentPane(new BaanIVCustomNodeTestContainer(frame)));
            type(field(frame, "ActivityTab.LABEL_Session_Code"), "tdsls4100m000");
            click(frame, "Write XML File");
            waitUntil(testFile::exists);

            // A second container loads the file written by the first and must show the same
            // session code.
            JFrame other = new JFrame();
            now(() -> other.setContentPane(new BaanIVCustomNodeTestContainer(other)));
            click(other, "Load XML File");
            waitUntil(() -> "tdsls4100m000".equals(((JTextField) field(other, "ActivityTab.LABEL_Session_Code")).getText()));
        } finally {
            testFile.delete();
        }
    }

    @Test public void webUIBridgeAppletTakesTheTasksDataItemsAndStartsTheWebUI() throws Exception {
        File tmpDir = new File(System.getProperty("java.io.tmpdir"));
        File task = new File(tmpDir, "task4711.properties");
        // setTask("4711") reads task4711.properties from the temp folder, and the wait succeeds
        // once the applet has deleted that file.
        Files.write(task.toPath(), "OrderNo=SO-7\n".getBytes("UTF-8"));
        WebUIBridgeApplet applet = new WebUIBridgeApplet();
        now(() -> { applet.init(); applet.start(); applet.setTask("4711"); });
        waitUntil(() -> !task.exists());

        File launcher = new File(tmpDir, "webui.properties");
        // Any leftover launcher file is deleted so an old url entry cannot end the wait early.
        launcher.delete();
        applet.startWebUI("http://localhost:8081/servlet/login");
        Properties answer = new Properties();
        // Each poll answers AreYouThere=? with Yes. The wait ends only once the applet has written
        // a url entry.
        waitUntil(() -> {   // the local launcher answers that it is there, then reads the URL
            Properties p = new Properties();
            if (launcher.exists()) try (java.io.InputStream in = Files.newInputStream(launcher.toPath())) { p.load(in); }
            if ("?".equals(p.getProperty("AreYouThere"))) {
                answer.setProperty("AreYouThere", "Yes");
                try (java.io.OutputStream out = Files.newOutputStream(launcher.toPath())) { answer.store(out, null); }
            }
            return p.getProperty("url") != null;
        });
        Properties started = new Properties();
        try (java.io.InputStream in = Files.newInputStream(launcher.toPath())) { started.load(in); }
        assertEquals("http://localhost:8081/servlet/login", started.getProperty("url"));
        now(applet::stop);
    }
}
