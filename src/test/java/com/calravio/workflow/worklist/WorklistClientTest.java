/*
 * Drives the Swing worklist client through its own windows, with a test server restarted in a
 * fresh folder and the client's stored preferences cleared before each test, and every window
 * closed after it. Actions that open a modal dialog go through SwingDriver's later, since such a
 * call would not return until the dialog closed; quick changes whose effect the next step needs go
 * through now, and dialog and waitUntil wait for windows and conditions. Separately, connect,
 * start and workList act on the server through the engine interface as another client would, both
 * to set up processes and to check results outside the client.
 */
package com.calravio.workflow.worklist;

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
import static org.junit.Assert.assertTrue;

import com.calravio.workflow.TestServer;
import com.calravio.workflow.engineintf.Activity;
import com.calravio.workflow.engineintf.ActivityState;
import com.calravio.workflow.engineintf.Plan;
import com.calravio.workflow.engineintf.ProcessPriorityType;
import com.calravio.workflow.engineintf.WFConnection;
import com.calravio.workflow.engineintf.WFException;
import com.calravio.workflow.iflowcustom.engineimpl.WFConnectionFactoryImpl;

import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The Swing worklist client, driven as a user drives it, over the iFlow stand-in. */
public class WorklistClientTest
{
    /** The title of the client's error messages. */
    private static final String ERROR = "Exception";
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Created in logIn; because one test logs in twice, both this field and the table are replaced
     * at each login.
     */
    private WorklistClient client;
    /**
     * The first JTable in the frame's content pane, taken to be the work list.
     */
    private JTable table;

    @Before public void startServer() throws Exception {
        TestServer.start(tmp.newFolder("server"));
        // Clears the client's stored preferences so that settings such as autochoice saved by one
        // test do not apply in the next.
        Preferences.userNodeForPackage(WorklistClient.class).clear();
    }

    @After public void closeWindows() throws Exception {
        // Closes every window so that dialogs left open by a failing test do not catch the next
        // test's lookups.
        closeAllWindows();
    }

    static WFConnection connect(String user) throws WFException {
        WFConnection connection = new WFConnectionFactoryImpl().newConnection();
        connection.login("localhost", user, user);
        return connection;
    }

    /** Starts processes of the plan as the user, as another client would. */
    static void start(String user, String planName, String... names) throws WFException {
        // If no plan has the name, nothing is started and no error is raised.
        WFConnection connection = connect(user);
        for (Plan plan : connection.getStartablePlans())
            if (plan.getName().equals(planName))
                for (String name : names)
                    plan.createProcess(name, "", ProcessPriorityType.PRIORITY_MEDIUM).start();
    }

    static Activity[] workList(String user) throws WFException {
        WFConnection connection = connect(user);
        // Adds a filter on the work-item state column and returns the first page of up to 50
        // items.
        connection.addColumnFilter("LISTFIELD_WORKITEM_STATE", "21");
        return connection.setPage(1, 50);
    }

    /** Starts the client as main does and logs in through its login dialog. */
    private void logIn(String user, String password) throws Exception {
        now(() -> {
            try {
                // The arguments are the formHandler entries main would receive; construction runs
                // on the event thread, and any Throwable is wrapped because the Runnable cannot
                // throw checked exceptions.
                client = new WorklistClient(new String[] {"formHandler=com.calravio.workflow.CallProgramFormHandler",
                    "formHandler=com.calravio.workflow.baan.customformhandler.BaanCustomFormHandler"});
            } catch (Throwable t) {
                throw new RuntimeException(t);
            }
        });
        // The table is found before the frame is shown, so it exists as soon as the client has
        // been built.
        table = find(((javax.swing.JFrame) client.getFrame()).getContentPane(), JTable.class, 0);
        // Queued with later because showLogin opens the modal login dialog.
        later(() -> { client.getFrame().setVisible(true); client.showLogin(); });
        typeLogin(user, password);
    }

    private void typeLogin(String user, String password) throws Exception {
        JDialog login = dialog(Resources.get("LOGIN_TITLE"));
        now(() -> {
            // The user name goes into the dialog's second JTextField and the password into its
            // only password field.
            find(login, JTextField.class, 1).setText(user);
            find(login, JPasswordField.class, 0).setText(password);
        });
        click(login, "OK");
        // After a wrong password the dialog closes as well and an error message follows, which the
        // caller must close before logging in again.
        waitUntil(() -> !login.isShowing());
    }

    private void menu(String key) throws Exception {
        JMenuBar bar = ((javax.swing.JFrame) client.getFrame()).getJMenuBar();
        // Searches only the direct items of each top-level menu, matching their text against the
        // localized resource for the key.
        for (int m = 0; m < bar.getMenuCount(); m++)
            for (int i = 0; i < bar.getMenu(m).getItemCount(); i++) {
                JMenuItem item = bar.getMenu(m).getItem(i);
                if (item.getText().equals(Resources.get(key))) {
                    // Queued because many menu actions open modal dialogs.
                    later(item::doClick);
                    return;
                }
            }
        throw new AssertionError("no menu item " + key);
    }

    private void select(int row) throws Exception {
        now(() -> table.getSelectionModel().setSelectionInterval(row, row));
    }

    private void doubleClick(int row) {
        // A synthesized click with a click count of 2, placed 40 pixels past the first column's
        // width and 2 pixels into the row: row 0 gets y 2, row 1 gets the row height plus 2.
        later(() -> table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
            table.getColumnModel().getColumn(0).getWidth() + 40, row * table.getRowHeight() + 2, 2, false,
            MouseEvent.BUTTON1)));
    }

    private Object cell(int row, int column) {
        // Reads the table model, not the view, so the sorting assertions hold only because the
        // model rows themselves are reordered.
        return table.getModel().getValueAt(row, column);
    }

    private void waitForRows(int rows) throws Exception {
        waitUntil(() -> table.getRowCount() == rows);
    }

    private void setText(JDialog dialog, int index, String text) throws Exception {
        now(() -> find(dialog, JTextField.class, index).setText(text));
    }

    @Test public void logsInAfterAWrongPasswordAndOut() throws Exception {
        start("alice", "Order", "A");
        logIn("alice", "wrong");
        // The error message names the user, and the login dialog is shown again for a second
        // attempt.
        assertTrue(closeMessage(ERROR).contains("alice"));
        typeLogin("alice", "alice");
        waitForRows(1);
        menu("MENU_LOGOUT");
        // Logging out brings back the login dialog and empties the table.
        dialog(Resources.get("LOGIN_TITLE"));
        assertEquals(0, table.getRowCount());
    }

    @Test public void pagesSortsAndStepsThroughTheWorkList() throws Exception {
        String[] names = new String[21];
        // The %02d pattern gives P00 to P20, 21 names, so the first page shows 20 rows and the
        // second one.
        for (int i = 0; i < names.length; i++) names[i] = String.format("P%02d", i);
        start("alice", "Order", names);
        logIn("alice", "alice");
        waitForRows(20);

        JTableHeader header = table.getTableHeader();
        // The x coordinate lies 5 pixels into column 3, the process name; the first header click
        // sorts ascending, so P00 leads, and the second descending, so P20 leads.
        int processX = table.getCellRect(0, 3, true).x + 5;
        Runnable clickProcessHeader = () -> header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED,
            System.currentTimeMillis(), 0, processX, 5, 1, false, MouseEvent.BUTTON1));
        now(clickProcessHeader);
        assertEquals("P00", cell(0, 3));
        now(clickProcessHeader);
        assertEquals("P20", cell(0, 3));

        // Sorted descending, the second page holds only the last name, P00.
        menu("MENU_NEXT_PAGE");
        waitForRows(1);
        assertEquals("P00", cell(0, 3));
        menu("MENU_PREVIOUS_PAGE");
        waitForRows(20);
        select(0);
        menu("MENU_NEXT_ITEM");
        // Next item moves the selection from row 0 to row 1.
        waitUntil(() -> table.getSelectedRow() == 1);
    }

    @Test public void acceptsAndDeclines() throws Exception {
        start("alice", "Order", "A", "B");
        logIn("alice", "alice");
        waitForRows(2);
        select(0);
        menu("MENU_ACCEPT");
        // Compared by identity, since the model cell holds the ActivityState constant itself.
        waitUntil(() -> cell(0, 0) == ActivityState.ACCEPTED);
        select(1);
        menu("MENU_DECLINE");
        // The declined B leaves the list, and the server confirms the remaining item is accepted.
        waitForRows(1);
        assertEquals(ActivityState.ACCEPTED, workList("alice")[0].getState());
    }

    @Test public void completesAnActivityThroughItsQuickForm() throws Exception {
        start("alice", "Order", "A");
        logIn("alice", "alice");
        waitForRows(1);
        doubleClick(0);
        JDialog choice = dialog("Enter order");
        setText(choice, 0, "SO-1");
        setText(choice, 1, "lots"); // Amount, after OrderNo; Customer is a text area
        click(choice, "Submit");
        // A non-numeric Amount is refused with a message naming the field, and the dialog stays
        // open for correction.
        assertEquals(java.text.MessageFormat.format(Resources.get("ERROR_BAD_VALUE"), "Amount"),
            closeMessage(ERROR));
        setText(choice, 1, "250");
        click(choice, "Submit");
        // The conditional avoids reading a cell of an empty table; the wait ends once the single
        // row's column 2, the activity name, is Approve.
        waitUntil(() -> "Approve".equals(table.getRowCount() == 1 ? cell(0, 2) : null));
        // The Amount was stored as typed, and bob, who shares Approve through Sales, sees the
        // OrderNo entered in the form.
        assertEquals("250", workList("alice")[0].getVariable("Amount").getValue());
        assertEquals("SO-1", workList("bob")[0].getVariable("OrderNo").getValue());
    }

    @Test public void runsTheFormHandlersFirst() throws Exception {
        start("bob", "Report", "R");
        logIn("bob", "bob");
        waitForRows(1);
        doubleClick(0); // the call-program handler runs /bin/echo, then the choice is asked
        // The Done choice completes the report, and the list empties.
        click(dialog("Run report"), "Done");
        waitForRows(0);

        // The second login builds a new client, so table now refers to that client's table.
        start("alice", "Sales order", "S");
        logIn("alice", "alice");
        waitForRows(1);
        doubleClick(0);
        // The Sales order activity cannot be completed in this client; a message says so and the
        // item stays in alice's list.
        assertEquals(Resources.get("ERROR_NON_WORKLIST_CLIENT_ACTIVITY"), closeMessage(Resources.get("BASE_PRODUCT_NAME")));
        assertEquals(1, workList("alice").length);
    }

    @Test public void reassignsToGroupsAndUsers() throws Exception {
        start("alice", "Order", "A");
        logIn("alice", "alice");
        waitForRows(1);
        select(0);
        menu("MENU_REASSIGN");
        JDialog reassign = dialog(Resources.get("REASSIGN_TITLE"));
        // The reassign dialog's first list holds groups and its third list holds users.
        List<JList> lists = all(reassign, JList.class);
        now(() -> lists.get(0).setSelectedValue("Purchasing", false));
        // Adds Purchasing, then selects Sales so its users are listed and adds bob; after OK,
        // carol and bob each hold one item and alice none.
        later(() -> addButton(reassign, 0).doClick());
        now(() -> lists.get(0).setSelectedValue("Sales", false));
        now(() -> lists.get(2).setSelectedValue("bob", false));
        later(() -> addButton(reassign, 1).doClick());
        click(reassign, Resources.get("OK"));
        waitForRows(0);
        assertEquals(1, workList("carol").length);
        assertEquals(1, workList("bob").length);
    }

    /** The "Add  >>" buttons of the user selection panel: 0 for groups, 1 for users. */
    private static AbstractButton addButton(JDialog dialog, int index) {
        // Keeps only buttons whose text ends with ">>" and skips index of them; get throws
        // NoSuchElementException when there are fewer.
        return all(dialog, AbstractButton.class).stream().filter(b -> b.getText().endsWith(">>")).skip(index)
            .findFirst().get();
    }

    @Test public void addsViewsSavesAndRemovesAttachments() throws Exception {
        File offer = tmp.newFile("offer.txt");
        Files.write(offer.toPath(), "offer".getBytes("UTF-8"));
        start("alice", "Order", "A");
        logIn("alice", "alice");
        waitForRows(1);
        select(0);
        menu("MENU_ATTACHMENTS");
        JDialog attachments = dialog(Resources.get("ATTACHMENTS_TITLE"));
        click(attachments, Resources.get("ADD"));
        JDialog add = dialog(Resources.get("ADD_ATTACHMENT_TITLE"));
        JFileChooser chooser = find(add, JFileChooser.class, 0);
        // The logical-name field sits in the file chooser's accessory panel.
        JTextField logicalName = find(chooser.getAccessory(), JTextField.class, 0);
        now(() -> chooser.setSelectedFile(offer));
        now(() -> logicalName.setText(""));
        later(chooser::approveSelection);
        // An empty logical name is refused with a message, leaving the chooser open for a second
        // approval.
        assertEquals(Resources.get("ERROR_NO_LOGICAL_NAME"), closeMessage(Resources.get("BASE_PRODUCT_NAME")));
        now(() -> logicalName.setText("Offer"));
        later(chooser::approveSelection);
        JList list = find(attachments, JList.class, 0);
        waitUntil(() -> list.getModel().getSize() == 1);

        now(() -> list.setSelectedIndex(0));
        click(attachments, Resources.get("VIEW"));
        File log = new File(System.getenv("NETSCAPE_LOG"));
        // Viewing hands the attachment to the browser; the file named by the environment variable
        // records what was opened, so the test waits for offer.txt to appear there.
        waitUntil(() -> log.exists() && new String(Files.readAllBytes(log.toPath())).contains("offer.txt"));

        click(attachments, Resources.get("SAVE_AS"));
        // The save dialog's title is the look and feel's standard text, read from UIManager.
        JFileChooser saveAs = find(dialog(UIManager.getString("FileChooser.saveDialogTitleText")), JFileChooser.class, 0);
        File copy = new File(tmp.getRoot(), "copy.txt");
        now(() -> saveAs.setSelectedFile(copy));
        later(saveAs::approveSelection);
        // Five bytes, the length of "offer".
        waitUntil(() -> copy.exists() && copy.length() == 5);

        click(attachments, Resources.get("OK"));
        waitUntil(() -> !attachments.isShowing());
        // OK commits the added attachment to the server.
        assertEquals("Offer", workList("alice")[0].getAttachments()[0].getName());
        menu("MENU_ATTACHMENTS");
        JDialog again = dialog(Resources.get("ATTACHMENTS_TITLE"));
        now(() -> find(again, JList.class, 0).setSelectedIndex(0));
        // Remove takes effect on the server only after OK, which the check below confirms.
        click(again, Resources.get("REMOVE"));
        click(again, Resources.get("OK"));
        waitUntil(() -> !again.isShowing());
        assertFalse(workList("alice")[0].hasAttachments());
    }

    @Test public void startsAProcessWithItsStartForm() throws Exception {
        logIn("alice", "alice");
        menu("MENU_START_PROCESS");
        click(dialog(Resources.get("START_PROCESS_TITLE")), Resources.get("OK"));
        // OK in the start dialog starts the selected plan, then the start-node form asks for data;
        // its first text field is Customer.
        JDialog startForm = dialog(Resources.get("START_NODE_FORM_TITLE_PLURAL"));
        setText(startForm, 0, "ACME");
        click(startForm, Resources.get("OK"));
        waitForRows(1);
        assertEquals("ACME", workList("alice")[0].getVariable("Customer").getValue());
    }

    @Test public void showsTheProcessAsSvgInTheBrowser() throws Exception {
        start("alice", "Order", "A");
        logIn("alice", "alice");
        waitForRows(1);
        select(0);
        menu("MENU_VIEW_PROCESS");
        File log = new File(System.getenv("NETSCAPE_LOG"));
        waitUntil(() -> log.exists() && new String(Files.readAllBytes(log.toPath())).contains(".svg"));
        List<String> urls = Files.readAllLines(log.toPath());
        // The last line of the log is the path of the SVG file written for the browser.
        String svg = new String(Files.readAllBytes(Paths.get(urls.get(urls.size() - 1))), "UTF-8");
        assertTrue(svg, svg.contains("<svg") && svg.contains("Enter order"));
    }

    @Test public void keepsPreferencesAndAlertsOfNewActivities() throws Exception {
        logIn("alice", "alice");
        menu("MENU_PREFERENCES");
        JDialog preferences = dialog(Resources.get("PREFERENCES_TITLE"));
        now(() -> {
            // Turns the new-activity alert on, email notification off and autochoice on; the
            // checks below find autochoice in Preferences and EMAIL_NOTIFICATION false in the
            // server profile.
            button(preferences, Resources.get("ALERT_MESSAGE")).setSelected(true);
            button(preferences, Resources.get("ENABLE")).setSelected(false);
            button(preferences, Resources.get("LABEL_ENABLE_AUTOCHOICE")).setSelected(true);
        });
        click(preferences, Resources.get("OK"));
        waitUntil(() -> !preferences.isShowing());
        Preferences stored = Preferences.userNodeForPackage(WorklistClient.class);
        assertTrue(stored.getBoolean("autochoice", false));
        assertEquals(Boolean.FALSE, connect("alice").getUserProfile().get("EMAIL_NOTIFICATION"));

        start("bob", "Order", "O"); // its first activity goes to alice
        // The alert arrives as a message window naming the new Enter order activity.
        assertTrue(closeMessage(Resources.get("BASE_PRODUCT_NAME")).contains("Enter order"));

        menu("MENU_PREFERENCES");
        // Reset removes the autochoice key from the stored preferences rather than setting it to
        // false.
        click(dialog(Resources.get("PREFERENCES_TITLE")), Resources.get("RESET"));
        waitUntil(() -> stored.get("autochoice", null) == null);
    }

    @Test public void showsAboutAndHelp() throws Exception {
        logIn("alice", "alice");
        menu("MENU_ABOUT");
        JDialog about = dialog(Resources.get("BASE_PRODUCT_NAME"));
        String text = find(about, JEditorPane.class, 0).getText();
        assertTrue(text, text.contains("8.2.1 Build 42") && text.contains("Baan"));
        click(about, Resources.get("OK"));

        menu("MENU_HELP_CONTENTS");
        // The help dialog's title comes from the HELP resource, and its pane holds the help
        // contents.
        JDialog help = dialog(Resources.get("HELP"));
        assertTrue(find(help, JEditorPane.class, 0).getText().contains("The work list"));
    }
}
