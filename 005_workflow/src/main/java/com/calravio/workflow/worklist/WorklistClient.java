package com.calravio.workflow.worklist;

import com.calravio.workflow.BrowserLaunch;
import com.calravio.workflow.clientbase.SSAWorkListClientBase;
import com.calravio.workflow.customformhandlerintf.CustomFormHandler;
import com.calravio.workflow.customformhandlerintf.CustomFormHandlerForServlet;
import com.calravio.workflow.engineintf.Activity;
import com.calravio.workflow.engineintf.Form;
import com.calravio.workflow.engineintf.Plan;
import com.calravio.workflow.engineintf.WFConnection;
import com.calravio.workflow.engineintf.WFException;
import com.calravio.workflow.worklist.quickform.QuickFormParser;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * The Swing worklist client: after the login it shows the user's work list, a
 * page at a time, sorted on the server, and offers the actions on the selected
 * activity from the menus and the table's popup menu. The engine logic is that
 * of the worklist client base it holds.
 *
 * Arguments: formHandler=class names a form handler that may handle the forms
 * of an activity before the choice is made.
 */
public class WorklistClient implements ActionListener {

    private static final String[] SORT_FIELDS = {null, null, "LISTFIELD_WORKITEM_NAME",
        "LISTFIELD_PROCESSINSTANCE_NAME", "LISTFIELD_WORKITEM_CREATEDTIME", "LISTFIELD_WORKITEM_DUEDATE"};

    private static final String[][] MENUS = {
        {"MENU_FILE", "MENU_LOGOUT", "MENU_EXIT"},
        {"MENU_TASK", "MENU_ACCEPT", "MENU_DECLINE", "MENU_MAKE_CHOICE", "MENU_REASSIGN", "MENU_ATTACHMENTS",
            "MENU_VIEW_PROCESS"},
        {"MENU_PROCESS", "MENU_START_PROCESS"},
        {"MENU_VIEW", "MENU_REFRESH", "MENU_NEXT_ITEM", "MENU_PREVIOUS_ITEM", "MENU_NEXT_PAGE", "MENU_PREVIOUS_PAGE"},
        {"MENU_TOOLS", "MENU_PREFERENCES"},
        {"MENU_HELP", "MENU_HELP_CONTENTS", "MENU_ABOUT"}};

    /** The client whose frame the static dialogs belong to. */
    private static WorklistClient instance;

    private final JFrame frame;
    private final SSAWorkListClientBase engine;
    private final List formHandlers = new ArrayList();
    private final Preferences preferences = Preferences.userNodeForPackage(WorklistClient.class);
    private final Configuration configuration = new Configuration(preferences);
    private final WorklistTableModel tableModel = new WorklistTableModel();
    private final WorklistTable table;
    private final JPopupMenu popup = new JPopupMenu();
    private int page = 1;
    private int pageSize = 20;
    private int sortColumn = 2;
    private boolean sortAscending = true;

    public static void main(String[] argv) throws Throwable {
        final WorklistClient client = new WorklistClient(argv);
        client.frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                client.frame.setVisible(true);
                client.showLogin();
            }
        });
    }

    WorklistClient(String[] argv) throws Throwable {
        engine = new SSAWorkListClientBase(new String[0]) {
            public String handleForms(CustomFormHandlerForServlet handler, Form form, String option,
                    Activity activity, WFConnection connection) {
                return null; // the Swing client runs its form handlers itself, see performMakeChoiceAction
            }
            public boolean handleRegularIFlowForms(Activity activity) {
                return false;
            }
            public void handleStartNodeForm(com.calravio.workflow.engineintf.Process process) {
                try {
                    StartNodeFormDialog dialog = new StartNodeFormDialog(frame, process, getConnection());
                    dialog.setLocationRelativeTo(frame);
                    dialog.setVisible(true);
                    processControl(process, !dialog.isCanceled());
                } catch (Throwable t) {
                    displayException(t);
                }
            }
            public void performPreferencesAction() {
                try {
                    PreferencesDialog dialog = new PreferencesDialog(WorklistClient.this, configuration, getConnection());
                    dialog.setLocationRelativeTo(frame);
                    dialog.setVisible(true);
                } catch (Throwable t) {
                    displayException(t);
                }
            }
            public void displayMessage(String message) {
                WorklistClient.displayMessage(message);
            }
            public void displayMessage(String message, String title, int messageType) {
                JOptionPane.showMessageDialog(frame, message, title, messageType);
            }
            public void activityAdded(final Activity activity) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        alert(activity);
                    }
                });
            }
            public void activityRemoved(Activity activity) {
                refreshLater();
            }
            public void activityModified(Activity activity) {
                refreshLater();
            }
        };
        for (int i = 0; argv != null && i < argv.length; i++) {
            if (argv[i].startsWith("formHandler=")) {
                formHandlers.add(Class.forName(argv[i].substring("formHandler=".length()).trim()).newInstance());
            }
        }

        frame = new JFrame(Resources.get("BASE_PRODUCT_NAME"));
        instance = this;
        JMenuBar menuBar = new JMenuBar();
        for (int m = 0; m < MENUS.length; m++) {
            JMenu menu = new JMenu(Resources.get(MENUS[m][0]));
            for (int i = 1; i < MENUS[m].length; i++) {
                menu.add(menuItem(MENUS[m][i]));
                if (m == 1) {
                    popup.add(menuItem(MENUS[m][i]));
                }
            }
            menuBar.add(menu);
        }
        frame.setJMenuBar(menuBar);
        table = new WorklistTable(this, tableModel);
        frame.getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
        Help.enableHelpKey(frame.getRootPane(), "worklist");
        frame.setSize(700, 400);
    }

    private JMenuItem menuItem(String key) {
        JMenuItem item = new JMenuItem(Resources.get(key));
        item.setActionCommand(key);
        item.addActionListener(this);
        return item;
    }

    Frame getFrame() {
        return frame;
    }

    /** Asks for the host, user and password until the login works or the user cancels. */
    void showLogin() {
        JTextField host = new JTextField("localhost", 15);
        JTextField user = new JTextField(15);
        JPasswordField password = new JPasswordField(15);
        JPanel panel = new JPanel(new GridLayout(3, 2, 5, 5));
        panel.add(new JLabel(Resources.get("LOGIN_HOST")));
        panel.add(host);
        panel.add(new JLabel(Resources.get("LOGIN_USER")));
        panel.add(user);
        panel.add(new JLabel(Resources.get("LOGIN_PASSWORD")));
        panel.add(password);
        while (JOptionPane.showConfirmDialog(frame, panel, Resources.get("LOGIN_TITLE"), JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
            try {
                engine.performLogInAction(user.getText().trim(), new String(password.getPassword()), host.getText().trim());
                frame.setTitle(Resources.get("BASE_PRODUCT_NAME") + " - " + user.getText().trim());
                workListClientInit();
                table.repaintHeader();
                return;
            } catch (Throwable t) {
                displayException(t);
            }
        }
    }

    /** Applies the work list's filter and sort order, then shows its first page. */
    void workListClientInit() throws WFException {
        engine.getConnection().addColumnFilter("LISTFIELD_WORKITEM_STATE", "21"); // active, read and accepted
        engine.getConnection().setSortOrder(SORT_FIELDS[sortColumn], sortAscending);
        page = 1;
        refresh();
    }

    /** Reads the current page again, keeping the selected activity selected. */
    void refresh() {
        try {
            long selected = selectedActivityId();
            Activity[] activities = engine.getConnection().setPage(page, pageSize);
            if (activities.length == 0 && page > 1) {
                page--;
                activities = engine.getConnection().setPage(page, pageSize);
            }
            engine.updateWorklistModel(activities);
            tableModel.setWorkItems(activities);
            selectActivity(selected);
        } catch (Throwable t) {
            displayException(t);
        }
    }

    private void refreshLater() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (engine.getConnection() != null) {
                    refresh();
                }
            }
        });
    }

    /** Tells the user of an arrived activity the ways the preferences ask for, and shows it. */
    private void alert(Activity activity) {
        if (engine.getConnection() == null) {
            return;
        }
        refresh();
        if (configuration.isAlertBeep()) {
            Toolkit.getDefaultToolkit().beep();
        }
        if (configuration.isAlertToFront()) {
            frame.toFront();
        }
        if (configuration.isAlertMessage()) {
            try {
                displayMessage(MessageFormat.format(Resources.get("MESSAGE_ACTIVITY_ARRIVED"),
                    new Object[] {activity.getName()}));
            } catch (WFException e) {
                displayException(e);
            }
        }
    }

    private long selectedActivityId() throws WFException {
        int row = table.getSelectedRow();
        return row == -1 ? -1 : ((Activity) tableModel.getValueAt(row, 7)).getId();
    }

    private void selectActivity(long id) throws WFException {
        for (int row = 0; row < tableModel.getRowCount(); row++) {
            if (((Activity) tableModel.getValueAt(row, 7)).getId() == id || (id == -1 && row == 0)) {
                table.getSelectionModel().setSelectionInterval(row, row);
                return;
            }
        }
        if (tableModel.getRowCount() > 0) {
            table.getSelectionModel().setSelectionInterval(0, 0);
        }
    }

    void selectCurrentRow() throws WFException {
        selectActivity(selectedActivityId());
    }

    boolean hasNextPage() {
        return tableModel.getRowCount() == pageSize;
    }

    boolean hasPreviousPage() {
        return page > 1;
    }

    void nextPage() {
        page++;
        refresh();
    }

    void prevPage() {
        page--;
        refresh();
    }

    /** Sorts the work list on the server by the column: task, process, start or due date. */
    void sortByColumn(int column, boolean ascending, boolean startAtTop, boolean gotoLastPage) {
        if (SORT_FIELDS[column] == null) {
            return;
        }
        try {
            engine.getConnection().setSortOrder(SORT_FIELDS[column], ascending);
            if (startAtTop) {
                page = 1;
            }
            refresh();
            while (gotoLastPage && hasNextPage()) {
                nextPage();
            }
        } catch (Throwable t) {
            displayException(t);
        }
    }

    void setSortByColumn(int column, boolean ascending) {
        sortColumn = column;
        sortAscending = ascending;
    }

    void showPopupMenu(int row, MouseEvent e) {
        table.getSelectionModel().setSelectionInterval(row, row);
        popup.show(e.getComponent(), e.getX(), e.getY());
    }

    /** The selected activity, or null after telling the user to select one. */
    private Activity currentActivity() throws WFException {
        int row = table.getSelectedRow();
        if (row == -1) {
            displayMessage(Resources.get("MESSAGE_SELECT_ACTIVITY"));
            return null;
        }
        engine.setSelectedRow(row);
        return engine.getCurrentActivity();
    }

    void performAttachmentAction() {
        try {
            Activity activity = currentActivity();
            if (activity != null) {
                AttachmentsDialog dialog = new AttachmentsDialog(frame, activity, engine.getConnection());
                dialog.setLocationRelativeTo(frame);
                dialog.setVisible(true);
                refresh();
            }
        } catch (Throwable t) {
            displayException(t);
        }
    }

    /**
     * Completes the activity in the row: the form handlers may handle its forms
     * first; otherwise the user fills its quick form and picks the choice.
     */
    void performMakeChoiceAction(int row) {
        try {
            table.getSelectionModel().setSelectionInterval(row, row);
            Activity activity = currentActivity();
            Form[] forms = activity.getForms();
            for (Iterator handlers = formHandlers.iterator(); handlers.hasNext();) {
                Object handler = handlers.next();
                for (int i = 0; handler instanceof CustomFormHandler && i < forms.length; i++) {
                    CustomFormHandler formHandler = (CustomFormHandler) handler;
                    if (formHandler.handleForm(forms[i], String.valueOf(activity.getId()), activity,
                            engine.getConnection(), preferences, frame)) {
                        if (!formHandler.isCanceled() && !formHandler.isAutoChoiceEnabled()) {
                            makeChoice(activity, false);
                        }
                        refresh();
                        return;
                    }
                }
            }
            boolean inBrowser = QuickFormParser.isDisplayUsingBrowser(activity);
            if (inBrowser) {
                showInBrowser(forms[0].getHTML(), ".html");
            }
            makeChoice(activity, !inBrowser);
            refresh();
        } catch (Throwable t) {
            displayException(t);
        }
    }

    /** Makes the only choice at once when auto-choice is on and there is no form to fill; else asks. */
    private void makeChoice(Activity activity, boolean displayForm) throws Throwable {
        String[] choices = activity.getChoices();
        if (configuration.isAutochoice() && choices.length == 1 && !(displayForm && activity.getForms().length > 0)) {
            activity.vote(choices[0]);
        } else {
            MakeChoiceDialog dialog = new MakeChoiceDialog(frame, activity, displayForm);
            dialog.setLocationRelativeTo(frame);
            dialog.setVisible(true);
        }
    }

    /** Writes the text to a temporary file and hands it to the browser. */
    private void showInBrowser(String text, String suffix) throws Exception {
        File file = File.createTempFile("worklist", suffix);
        file.deleteOnExit();
        OutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
        BrowserLaunch.displayURL(file.getPath());
    }

    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        try {
            if (command.equals("MENU_LOGOUT")) {
                engine.performLogOutAction();
                tableModel.setWorkItems(null);
                showLogin();
            } else if (command.equals("MENU_EXIT")) {
                frame.dispatchEvent(new java.awt.event.WindowEvent(frame, java.awt.event.WindowEvent.WINDOW_CLOSING));
            } else if (command.equals("MENU_START_PROCESS")) {
                performStartProcessAction();
            } else if (command.equals("MENU_REFRESH")) {
                refresh();
            } else if (command.equals("MENU_NEXT_ITEM")) {
                table.nextItem();
            } else if (command.equals("MENU_PREVIOUS_ITEM")) {
                table.prevItem();
            } else if (command.equals("MENU_NEXT_PAGE") && hasNextPage()) {
                nextPage();
            } else if (command.equals("MENU_PREVIOUS_PAGE") && hasPreviousPage()) {
                prevPage();
            } else if (command.equals("MENU_PREFERENCES")) {
                engine.performPreferencesAction();
            } else if (command.equals("MENU_HELP_CONTENTS")) {
                Help.showHelp("worklist");
            } else if (command.equals("MENU_ABOUT")) {
                AboutDialog dialog = new AboutDialog(frame, engine.getConnection(), this);
                dialog.setLocationRelativeTo(frame);
                dialog.setVisible(true);
            } else if (command.equals("MENU_MAKE_CHOICE")) {
                if (table.getSelectedRow() != -1) {
                    performMakeChoiceAction(table.getSelectedRow());
                }
            } else if (command.equals("MENU_ATTACHMENTS")) {
                performAttachmentAction();
            } else {
                performTaskAction(command);
            }
        } catch (Throwable t) {
            displayException(t);
        }
    }

    /** Accept, decline, reassign or view the process of the selected activity. */
    private void performTaskAction(String command) throws Throwable {
        Activity activity = currentActivity();
        if (activity == null) {
            return;
        }
        if (command.equals("MENU_ACCEPT")) {
            engine.performAcceptAction();
            tableModel.setValueAt(engine.getWorklistModel().getValueAt(table.getSelectedRow(), 0), table.getSelectedRow(), 0);
        } else if (command.equals("MENU_DECLINE")) {
            engine.performDeclineAction();
            refresh();
        } else if (command.equals("MENU_REASSIGN")) {
            ReassignDialog dialog = new ReassignDialog(frame, activity, engine.getConnection());
            dialog.setLocationRelativeTo(frame);
            dialog.setVisible(true);
            refresh();
        } else if (command.equals("MENU_VIEW_PROCESS")) {
            showInBrowser(ProcessInstanceViewTemplateSVG.getActivityProcessInstanceTemplate(activity), ".svg");
        }
    }

    private void performStartProcessAction() throws Throwable {
        Plan[] plans = engine.getStartablePlans();
        if (plans.length == 0) {
            displayMessage(Resources.get("MESSAGE_NO_PROCESS_TO_START"));
            return;
        }
        StartProcessDialog dialog = new StartProcessDialog(frame, plans);
        dialog.setLocationRelativeTo(frame);
        dialog.setVisible(true);
        Plan plan = dialog.getPlanToStart();
        if (plan != null) {
            engine.performStartProcessAction(plan, plan.getName(), 0x08, plan.getDescription());
            refresh();
        }
    }

    Icon getIconFromFile(String path) {
        URL url = WorklistClient.class.getResource(path);
        return url == null ? null : new ImageIcon(url);
    }

    static void displayException(Throwable t) {
        instance.engine.displayException(t);
    }

    static void displayMessage(String message) {
        JOptionPane.showMessageDialog(instance.frame, message, Resources.get("BASE_PRODUCT_NAME"),
            JOptionPane.INFORMATION_MESSAGE);
    }

    static boolean askYesNoQuestion(String question) {
        return JOptionPane.showConfirmDialog(instance.frame, question, Resources.get("BASE_PRODUCT_NAME"),
            JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
    }
}
