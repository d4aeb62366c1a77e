/*
 * Lets the user pick one session code from a modal dialog, narrowing the listed sessions with
 * package and module combo boxes or a description search. The constructor takes starting filters
 * from an optional package-and-module string, then initGUI adds the table, the search row and the
 * OK/Cancel buttons and shows the dialog. loadPackages fills the package combo and calls
 * loadModules, which fills the module combo and, once a module is chosen, loads its sessions
 * through loadSessionCodesModel. OK or a double click copies column 0 of a row into selectedField
 * and sets fieldSelected, which callers read afterwards.
 */
package com.calravio.workflow.baan.customnode.view;

import com.calravio.workflow.baan.model.BaanFieldsModel;
import com.calravio.workflow.baan.model.BaanModelException;
import com.calravio.workflow.baan.model.GenericBaanModel;
import com.calravio.workflow.baan.model.xml.SESSION;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ToolTipManager;

/**
 * Modal list of Baan session codes, filtered by package, module and
 * description, from which the user selects one session code.
 */
public class SessionCodesList extends JFrame {

    private static final boolean debug = false;

    final static String ZOOMFRAME_RESOURCE_KEY = "SESSIONCODEZOOMFRAME.";

    /**
     * Modal dialog owned by this frame; every control goes into its content pane, and the
     * selection handlers dispose it to end the blocking show.
     */
    JDialog myDialog;

    /**
     * One size object shared by txtDesc and by the OK and Cancel buttons.
     */
    private Dimension preferredSize;

    // Contains the session or field name selected by the user
    String selectedField;

    // Whether the user selected a session
    boolean fieldSelected = false;

    // Components
    private JLabel lblDesc;

    private JTextField txtDesc;

    private JButton btnSearch;

    private JLabel lblPckgName;

    private JComboBox cmbPckgName = null;

    private JLabel lblModName;

    private JComboBox cmbModName = null;

    /**
     * Model behind tableSessionCodes; its rows are String arrays of session ID, description and
     * localized session type.
     */
    SessionCodesTableModel mySCTableModel;

    private JTable tableSessionCodes = null;

    /**
     * Current package filter, empty when none. It is set from the constructor argument, cleared by
     * loadPackages when the list lacks it, and updated by the package combo.
     */
    private String myPckg = "";

    /**
     * Current module filter, kept in step with cmbModName the same way myPckg follows the package
     * combo.
     */
    private String myMod = "";

    private ActivityTab activityTabInstance;

    /**
     * Latest list of SESSION objects returned by BaanFieldsModel for a listing or a search.
     */
    private ArrayList mySessions = null;

    /**
     * Lengths of the package and module parts of the packageAndModule constructor argument.
     */
    private static final int pckgLen = 2;

    private static final int modLen = 3;

    /**
     * Static, so all instances share it, and each construction overwrites it with the default
     * locale's language code.
     */
    private static String language = "";

    /**
     * Model handed to every BaanFieldsModel call; it is taken from the activity tab at
     * construction.
     */
    private GenericBaanModel myModel = null;

    public SessionCodesList(ActivityTab activityTabInstance,
            String packageAndModule) {
        this.activityTabInstance = activityTabInstance;
        myModel = activityTabInstance.getMyBaanModel();
        language = Locale.getDefault().getLanguage();
        if (language == null)
            language = "";

        // Only a string of 5 to 13 characters sets the starting filters. For "xxyyy" the package
        // becomes "xx" and the module "yyy", and characters after the fifth are ignored. A null,
        // shorter or longer string leaves both filters empty.
        if (packageAndModule != null && packageAndModule.length() <= 13
                && packageAndModule.length() >= 5) {
            myPckg = packageAndModule.substring(0, pckgLen);
            myMod = packageAndModule.substring(pckgLen, modLen + pckgLen);
        }

        // initGUI blocks in the modal dialog's show until the user closes it, so once the
        // constructor returns the caller can read fieldSelected and getSelectedField.
        this.initGUI();
        this.show();
    }

    public void initGUI() {

        myDialog = new JDialog(this, true);
        myDialog.setTitle(Resources.get(ZOOMFRAME_RESOURCE_KEY + "FRAME_Title"));
        myDialog.getContentPane().setLayout(new GridBagLayout());

        // The model and the table must exist before loadInputFields runs, because loading packages
        // can go on to load modules and sessions into them.
        mySCTableModel = new SessionCodesTableModel();

        tableSessionCodes = getSessionCodesTable(mySCTableModel);

        this.loadInputFields();

        this.loadOkCancelButtons();

        // Packing after all three rows are added (search row at gridy 0, table at 1, buttons at 2)
        // sizes the dialog to fit them; show then blocks until the dialog is disposed.
        myDialog.setResizable(false);
        myDialog.pack();
        myDialog.setLocationRelativeTo(activityTabInstance);
        myDialog.show();
        this.show();

    }

    private void loadOkCancelButtons() {
        JButton buttonOk;
        JButton buttonCancel;
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        preferredSize = new Dimension(120, 20);

        JPanel okcancelButtons = new JPanel();
        okcancelButtons.setLayout(new FlowLayout());
        buttonOk = new JButton(
                Resources.get(ZOOMFRAME_RESOURCE_KEY + "LABEL_Ok"));
        buttonOk.setPreferredSize(preferredSize);
        buttonOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // fieldSelected ends up true only when the model returns a non-null code from
                // column 0 of the selected row.
                fieldSelected = true;
                myDialog.setVisible(false);
                selectedField = (String)mySCTableModel
                        .getValueAt(tableSessionCodes.getSelectedRow(), 0);
                fieldSelected = selectedField != null;
                myDialog.dispose();
            }
        });
        buttonCancel = new JButton(Resources.get(ZOOMFRAME_RESOURCE_KEY
                + "LABEL_Cancel"));
        buttonCancel.setPreferredSize(preferredSize);
        buttonCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                fieldSelected = false;
                myDialog.setVisible(false);
                myDialog.dispose();
            }
        });
        okcancelButtons.add(buttonOk);
        okcancelButtons.add(buttonCancel);
        okcancelButtons.setOpaque(true);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.ipady = 10;
        gridBagConstraints.anchor = GridBagConstraints.LAST_LINE_END;

        myDialog.getContentPane().add(okcancelButtons, gridBagConstraints);
    }

    private void loadInputFields() {

        preferredSize = new Dimension(120, 20);

        lblPckgName = new JLabel(Resources.get(ZOOMFRAME_RESOURCE_KEY
                + "LABEL_Package"));
        cmbPckgName = new JComboBox();
        cmbPckgName.setPreferredSize(new Dimension(45, 20));

        lblModName = new JLabel(Resources.get(ZOOMFRAME_RESOURCE_KEY
                + "LABEL_Module"));
        cmbModName = new JComboBox();
        cmbModName.setPreferredSize(new Dimension(55, 20));

        lblDesc = new JLabel("  "
                + Resources.get(ZOOMFRAME_RESOURCE_KEY
                        + "LABEL_Session_Descrption"));
        txtDesc = new JTextField();
        txtDesc.setPreferredSize(preferredSize);
        // Pressing Enter in the description field searches on the trimmed text, whereas the Search
        // button passes the text untrimmed.
        txtDesc.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String text = ((JTextField)e.getSource()).getText().trim();
                doSearch(text);

            }
        });
        // Load the packages combo box
        loadPackages();

        JPanel searchPanel = new JPanel();
        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        loadSearchButton();

        searchPanel.setLayout(new GridBagLayout());
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipady = 0;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(0, 20, 0, 20); // top, left, bottom, right
        gridBagConstraints.fill = GridBagConstraints.NONE;

        searchPanel.add(lblPckgName);
        gridBagConstraints.gridx = 1;
        searchPanel.add(cmbPckgName, gridBagConstraints);
        gridBagConstraints.gridx = 2;
        searchPanel.add(lblModName, gridBagConstraints);
        gridBagConstraints.gridx = 3;
        gridBagConstraints.ipadx = 0;
        searchPanel.add(cmbModName, gridBagConstraints);
        gridBagConstraints.gridx = 4;
        searchPanel.add(lblDesc, gridBagConstraints);
        gridBagConstraints.gridx = 5;
        searchPanel.add(txtDesc, gridBagConstraints);
        gridBagConstraints.gridx = 6;
        searchPanel.add(btnSearch, gridBagConstraints);

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipady = 10; // give it some length
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(0, 20, 0, 20); // top, left, bottom, right

        myDialog.getContentPane().add(searchPanel, gridBagConstraints);

    }

    private void loadSearchButton() {
        btnSearch = new JButton();
        btnSearch.setText("Search");
        btnSearch.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String text = txtDesc.getText();
                if (text == null)
                    text = "";
                doSearch(text);

            }
        });

    }

    protected void doSearch(String text) {
        // An empty search text only shows an error and leaves the table unchanged.
        if (text != null && text.length() > 0) {
            try {
                // The search applies the current package and module filters as well as the
                // description text.
                mySessions = BaanFieldsModel.descSearch(text, myPckg, myMod,
                        language, myModel);
            } catch (BaanModelException e) {
                showErrDlg(Resources.get(e.getMessage()));
                e.printStackTrace();
            }
            // With no result the table is cleared; otherwise it is cleared and each SESSION is
            // appended as ID, description and localized type.
            if (mySessions == null || mySessions.isEmpty()) {
                mySCTableModel.clearTable();
                tableSessionCodes.repaint();
            } else {
                ArrayList rows = new ArrayList();
                Iterator iter = mySessions.iterator();
                String[] row = null;
                mySCTableModel.clearTable();
                while (iter.hasNext()) {
                    row = new String[] { "", "", "" };
                    SESSION s = (SESSION)iter.next();
                    row[0] = s.getID();
                    row[1] = s.getDESC();
                    row[2] = convertType(String.valueOf(s.getTYPE()));
                    rows.add(row);
                    mySCTableModel.addRow(row);
                }
            }
        }
        else {
            showErrDlg(Resources.get(ZOOMFRAME_RESOURCE_KEY
                    + "Error_NoSearchText_Msg"));
        }
    }

    /**
     * Maps a session type to its display name through a resource key for that type; for type 3 the
     * key is SESSIONCODEZOOMFRAME.TableField_SessionType_3.
     */
    private String convertType(String type) {
        String retVal = "";

        // Look up the session type name in the user's language
        retVal = Resources.get(ZOOMFRAME_RESOURCE_KEY
                + "TableField_SessionType_" + type);
        return retVal;
    }

    private void showErrDlg(String message) {
        // The error dialog is modal and centered on myDialog, so the caller waits until the user
        // presses its OK button.
        final JDialog dlg = new JDialog(this, Resources
                .get(ZOOMFRAME_RESOURCE_KEY + "Error_Dialog_Title"), true);
        dlg.getContentPane().setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        JLabel lblMessage = new JLabel(message);
        dlg.getContentPane().add(lblMessage, gbc);
        JButton OkButton = new JButton(Resources.get(ZOOMFRAME_RESOURCE_KEY
                + "Ok_Button_Label"));
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.NONE;
        OkButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                dlg.dispose();
            }
        });
        dlg.getContentPane().add(OkButton, gbc);
        dlg.pack();
        dlg.setLocationRelativeTo(myDialog);
        dlg.show();

    }

    private void loadSessionCodesModel() {

        try {
            // Lists every session of the current package and module; a failure only shows its
            // message.
            mySessions = BaanFieldsModel.getSessions(myPckg, myMod, language,
                    myModel);
        } catch (BaanModelException e) {
            showErrDlg(e.getMessage());
        }
        // A null or empty result clears the table; otherwise the rows are built as in doSearch and
        // handed to the model in a single addRows call.
        if (mySessions == null || mySessions.isEmpty()) {
            mySCTableModel.clearTable();
        } else {
            ArrayList rows = new ArrayList();
            Iterator iter = mySessions.iterator();
            String[] row = null;
            while (iter.hasNext()) {
                row = new String[] { "", "", "" };
                SESSION s = (SESSION)iter.next();
                row[0] = s.getID();
                row[1] = s.getDESC();
                row[2] = convertType(String.valueOf(s.getTYPE()));
                rows.add(row);
            }
            mySCTableModel.addRows(rows);
        }
    }

    private JTable getSessionCodesTable(SessionCodesTableModel tableModel) {
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.ipady = 10; // give it some length
        gridBagConstraints.anchor = GridBagConstraints.CENTER;
        final JTable scTable = new JTable(tableModel);
        ToolTipManager.sharedInstance().unregisterComponent(scTable);
        ToolTipManager.sharedInstance().unregisterComponent(
                scTable.getTableHeader());
        JScrollPane scrollPane = new JScrollPane(scTable);
        scTable.setPreferredScrollableViewportSize(new Dimension(600, 120));
        // A double click selects the session in that row
        scTable.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                // A double click picks the row under the pointer. rowAtPoint gives -1 outside any
                // row, and fieldSelected is set only when the model returns a non-null code for
                // that index.
                if (evt.getClickCount() == 2) {
                    Point location = evt.getPoint();
                    int rowIndex = scTable.rowAtPoint(location);
                    selectedField = (String)mySCTableModel.getValueAt(rowIndex,
                            0);
                    fieldSelected = selectedField != null;
                    myDialog.dispose();
                }
            }
        });

        // The scroll pane takes row 1 of the dialog, between the search row and the buttons, and
        // fills both directions.
        myDialog.getContentPane().add(scrollPane, gridBagConstraints);
        return scTable;
    }

    public String getSelectedField() {
        return selectedField;
    }

    public boolean fieldSelected() {
        return fieldSelected;
    }

    public void loadPackages() {
        String pckgNames = null;

        try {
            pckgNames = BaanFieldsModel.getPckgList(language, myModel);
            // The package list is a colon-separated string. A preset package that isn't found in
            // it clears both filters. The test is a substring match, so an empty myPckg is always
            // kept.
            if (pckgNames != null && pckgNames.length() >= pckgLen
                    && pckgNames.indexOf(myPckg) < 0) {
                myPckg = "";
                myMod = "";
            }
        } catch (BaanModelException e) {
            showErrDlg(e.getMessage());
            e.printStackTrace();
            // After a failure the tokenizer finds no packages, so only the blank entry is added
            // and the missing-files error follows.
            pckgNames = "";
        }

        StringTokenizer st = new StringTokenizer(pckgNames, ":");
        // Index 0 holds a blank entry, so package i of the sorted array sits at combo index i + 1.
        cmbPckgName.addItem("");

        String pckgElem[] = sort(st);
        if (pckgElem.length <= 0){
            showErrDlg(Resources.get(ZOOMFRAME_RESOURCE_KEY+"XMLFILESMISSING"));
        }
        for (int i = 0; i < pckgElem.length; i++) {
            cmbPckgName.addItem(pckgElem[i]);
        }

        // Each mismatch selects index 1 until the preset is found. With no match the first sorted
        // package stays selected, while myPckg keeps its value.
        if (myPckg.length() > 0) {
            for (int i = 0; i < pckgElem.length; i++) {
                if (pckgElem[i].equals(myPckg)) {
                    cmbPckgName.setSelectedIndex(i + 1);
                    break;
                } else {
                    cmbPckgName.setSelectedIndex(1);
                }
            }
        } else {
            // Without a preset, the first real package is chosen and becomes the filter; if no
            // package was listed, the blank entry and an empty filter are used.
            if (cmbPckgName.getItemCount() > 1) {
                cmbPckgName.setSelectedIndex(1);
            } else {
                cmbPckgName.setSelectedIndex(0);
            }
            myPckg = (String)cmbPckgName.getSelectedItem();
        }

        try {
            // Modules are loaded before the listener below is attached, so the selections made
            // above do not trigger it.
            loadModules(myPckg);
        } catch (BaanModelException e) {
            showErrDlg(e.getMessage());
            e.printStackTrace();
        }

        cmbPckgName.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String selectedPckg = (String)((JComboBox)e.getSource())
                        .getSelectedItem();
                myPckg = selectedPckg;
                // Choosing the blank entry empties the table. Any choice reloads the modules, and
                // the dialog is repacked because the combos' contents changed.
                if (myPckg == null || myPckg.length() <= 0) {
                    mySCTableModel.clearTable();
                }
                try {
                    loadModules(myPckg);
                } catch (BaanModelException ex) {
                    showErrDlg(ex.getMessage());
                    ex.printStackTrace();
                }
                myDialog.pack();
                myDialog.repaint();

            }
        });

    }

    protected void loadModules(String packageName) throws BaanModelException {

        // The module combo is rebuilt from scratch, again with a blank entry at index 0.
        this.cmbModName.removeAllItems();
        this.cmbModName.addItem("");
        String moduleNames = BaanFieldsModel.getModules(packageName, true,
                language, myModel);
        StringTokenizer st = new StringTokenizer(moduleNames, ":");
        // As with packages, a preset module missing from the colon-separated list is dropped; the
        // selection match below ignores case.
        if (moduleNames != null && moduleNames.length() >= modLen
                && moduleNames.indexOf(myMod) < 0)
            myMod = "";

        if (st != null && st.countTokens() > 0) {
            String[] pckgElem = sort(st);
            for (int i = 0; i < pckgElem.length; i++) {
                cmbModName.addItem(pckgElem[i]);
            }
            // With a known module, its entry is selected and its sessions load at once; otherwise
            // the blank entry stays selected and the table is left as it was.
            if (myMod.length() > 0) {
                for (int i = 0; i < pckgElem.length; i++) {
                    if (pckgElem[i].equalsIgnoreCase(myMod)) {
                        cmbModName.setSelectedIndex(i + 1);
                        break;
                    } else {
                        cmbModName.setSelectedIndex(0);
                    }
                }
                loadSessionCodesModel();
                tableSessionCodes.repaint();
                this.myDialog.pack();
                myDialog.repaint();
            } else {
                cmbModName.setSelectedIndex(0);
            }

            // Earlier module listeners are removed so that reloading modules for another package
            // does not stack handlers. The new listener is added after the selection above, so
            // that selection does not fire it.
            ActionListener[] oldListeners = this.cmbModName.getActionListeners();
            for (int i = 0; i < oldListeners.length; i++) {
                this.cmbModName.removeActionListener(oldListeners[i]);
            }
            this.cmbModName.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    String selectedMod = (String)((JComboBox)e.getSource())
                            .getSelectedItem();
                    myMod = selectedMod;
                    // Every module choice, the blank one included, reloads the sessions for the
                    // current package and module.
                    loadSessionCodesModel();
                    tableSessionCodes.repaint();
                    myDialog.pack();
                    myDialog.repaint();

                }
            });
        } else {
            cmbModName.setSelectedIndex(0);
        }
    }

    /**
     * Returns the tokens of the string tokenizer, sorted
     */
    private String[] sort(StringTokenizer st) {
        // The count is taken before the tokens are consumed; for "cc:aa:bb" the result is aa, bb,
        // cc in String's natural order.
        int pckgCnt = st.countTokens();
        String pckgElem[] = new String[pckgCnt];

        for (int i = 0; i < pckgCnt; i++) {
            pckgElem[i] = st.nextToken();
        }

        Arrays.sort(pckgElem);

        return pckgElem;

    }

    /**
     * Return the activity tab this list belongs to.
     * 
     * @return The activity tab this list belongs to
     */
    public ActivityTab getActivityTab() {
        return activityTabInstance;
    }

    /**
     * Set the activity tab this list belongs to.
     * 
     * @param activityTab
     *            The activity tab this list belongs to
     */
    public void setActivityTab(ActivityTab activityTab) {
        // Only the stored reference changes; myModel keeps the model taken from the tab given to
        // the constructor.
        this.activityTabInstance = activityTab;
    }

}
