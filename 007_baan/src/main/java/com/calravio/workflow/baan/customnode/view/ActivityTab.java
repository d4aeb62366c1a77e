/*
 * Builds a Swing tab that edits, or in read-only mode only shows, the settings a GenericBaanModel
 * holds for one workflow activity: web UI server URL, session code, company, authorization,
 * start-up type, start option, user option and a set of menu flags. The constructor stores the
 * model, edit flag and activity, then buildUI lays out a general panel and a menu panel. Each part
 * reads its first value from the model and, in edit mode, writes every change straight back
 * through listeners. Some parts depend on each other: the authorization choice rebuilds the start
 * option list, the start option decides whether the user option field is usable, and Browse Group
 * forces Browse Record on. The session code zoom button can log in to the web UI server, download
 * a sessions XML file, split it into one file per package, and then open a picker list.
 */
package com.calravio.workflow.baan.customnode.view;

import Acme.Crypto.SE;

import com.fujitsu.iflow.gui.util.ComponentManager;
import com.fujitsu.iflow.gui.util.WindowUtil;
import com.calravio.workflow.baan.model.BaanFieldsModel;
import com.calravio.workflow.baan.model.GenericBaanModel;
import com.calravio.workflow.baan.model.LocaleMap;
import com.calravio.workflow.engineintf.Activity;
import com.calravio.workflow.engineintf.Variable;
import org.apache.xerces.parsers.DOMParser;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.MaskFormatter;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ActivityTab extends JPanel
{
    /**
     * Prefix for every resource lookup in this tab; localize and localizeList prepend it to model
     * keys, so a model key K is looked up as ActivityTab.K.
     */
    static final String RESOURCE_KEY = "ActivityTab.";

    /**
     * Read and written by every part and listener; listeners read this field when an event
     * arrives, so a model set later through setMyBaanModel is the one they update.
     */
    GenericBaanModel myBaanModel = null;
    /**
     * When false, each part is built disabled, shows only the current value and gets no listeners.
     */
    private boolean myEditMode;
    /**
     * Kept as a field because initializeStartOption refills it after it is built, both at build
     * time and from the authorization listener.
     */
    private JComboBox myStartOptionBox = null;
    /**
     * Toggled by the start option listener; it is created in buildUserOptionPart, which buildUI
     * runs after buildStartOptionPart, and that listener is attached only after the first fill of
     * the start options.
     */
    private JTextField myUserOptionTextField = null;
    /**
     * Read by SessionCodeCheck and updated when a code is picked from the sessions list.
     */
    private JTextField mySessionCodeTextField = null;
    /**
     * Its current text, not the model value, is the server address used by the sessions download.
     */
    private JTextField myWebUIServerUrl = null;
    /**
     * Built before the Browse Group check box so that part can lock and set it.
     */
    private JCheckBox myBrowseRecordCheckBox = null;
    private JButton mySessionCodeZoomButton = null;
    /**
     * May be null; only read to find the user defined attributes offered as company entries.
     */
    private Activity myActivity;

    /**
     * The UI is built here, so the model must already hold every value the parts read.
     */
    ActivityTab(GenericBaanModel baanModel, boolean editMode, Activity activity)
    {
        myEditMode = editMode;
        myBaanModel = baanModel;
        myActivity = activity;
        buildUI();
    }

    /**
     * In edit mode the combo lists every authorization type and preselects the current one before
     * the listener is attached, so this first selection neither writes back nor rebuilds the start
     * options.
     */
    private void
        buildAuthorizationPart
            (JPanel panel,
             int row)
    {

        JLabel label = new JLabel(Resources.get(RESOURCE_KEY + "LABEL_Authorization_Type"));
        final JComboBox comboBox = new JComboBox();

        if (myEditMode)
        {
            Iterator iter = getLocalizedActivityAuthorizationTypeOptions().iterator();
            while (iter.hasNext())
                comboBox.addItem(iter.next());

            LocaleMap authType = getLocalizedActivityAuthorizationType();
            comboBox.setSelectedItem(authType);

            comboBox.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        JComboBox source = (JComboBox)e.getSource();
                        // The new type is stored first so the key handed to initializeStartOption
                        // below is the new one, making the start option list match the new
                        // authorization.
                        myBaanModel.setActivityAuthorizationType((LocaleMap)source.getSelectedItem());

                        //initialize the start option (the 'authorization' property was changed)
                        initializeStartOption(myBaanModel.getActivityAuthorizationTypeKey());
                    }
                });
        }
        else
        {
            // Read-only mode shows only the current type, as a single disabled item.
            comboBox.addItem(getLocalizedActivityAuthorizationType());
            comboBox.setEnabled(false);
        }

        // Column 0 holds the label and column 1 the control; buildUI chooses the row.
        panel.add(label, new GridBagConstraints(0, row, 1, 1, .1, .1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
        panel.add(comboBox, new GridBagConstraints(1, row, 1, 1, .1, .1, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 5, 0, 20), 0, 0));
    }

    /**
     * Always placed in row 1 of the menu panel, below Browse Record.
     */
    private void
        buildBrowseGroupPart(JPanel panel)
    {
        JLabel label = new JLabel(Resources.get(RESOURCE_KEY + "LABEL_Browse_Group"));
        JCheckBox checkBox = new JCheckBox();
        if (myEditMode)
        {
            checkBox.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        JCheckBox source = (JCheckBox)e.getSource();
                        Object[] selected = null;
                        selected = source.getSelectedObjects();
                        // AbstractButton.getSelectedObjects returns null when the box is
                        // unchecked, so a non-null array means checked.
                        boolean isBrowseGroupSelected = (selected != null);
                        myBaanModel.setBrowseGroup(isBrowseGroupSelected);
                        //If "Browse Group" is selected, "Browse Record" should be also.
                        if (myBrowseRecordCheckBox != null)
                        {
                            // setSelected on a check box fires no ActionEvent, so the Browse
                            // Record listener does not run and the model's record flag is set here
                            // directly.
                            if (isBrowseGroupSelected)
                            {
                                myBrowseRecordCheckBox.setSelected(isBrowseGroupSelected);
                                myBrowseRecordCheckBox.setEnabled(false);
                                myBaanModel.setBrowseRecord(true);
                            }
                            else
                            {
                                // Unchecking the group unlocks and clears Browse Record, so both
                                // flags go false together.
                                myBrowseRecordCheckBox.setEnabled(true);
                                myBrowseRecordCheckBox.setSelected(false);
                                myBaanModel.setBrowseRecord(false);
                            }
                        }
                    }
                });
        }
        else
            checkBox.setEnabled(false);

        panel.add(label, new GridBagConstraints(0, 1, 1, 1, .1, .1, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
        panel.add(checkBox, new GridBagConstraints(1, 1, 1, 1, .9, .1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 20), 0, 0));
        // Applies the same rule to the value loaded from the model; myBrowseRecordCheckBox is
        // non-null here only because buildUI builds the record part first.
        boolean browseGroupSelected = myBaanModel.getBrowseGroup();
        //If "Browse Group" is selected, "Browse Record" should be also.
        if (myBrowseRecordCheckBox != null && browseGroupSelected)
        {
             myBrowseRecordCheckBox.setSelected(true);
             myBrowseRecordCheckBox.setEnabled(false);
             myBaanModel.setBrowseRecord(true);
        }
        // Set after the listener is attached, but setSelected fires no action event, so nothing is
        // written back.
        checkBox.setSelected(browseGroupSelected);
    }

    private void
        buildBrowseRecordPart(JPanel panel)
    {
        JLabel label = new JLabel(Resources.get(RESOURCE_KEY + "LABEL_Browse_Record"));
        // Stored in the field so the Browse Group part can reach it.
        myBrowseRecordCheckBox = new JCheckBox();
        if (myEditMode)
        {
            myBrowseRecordCheckBox.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        JCheckBox source = (JCheckBox)e.getSource();
                        Object[] selected = null;
                        selected = source.getSelectedObjects();
                        // A checked box gives true and an unchecked one false.
                        myBaanModel.setBrowseRecord(selected != null ? true : false);
                    }
                });
        }
        else
            myBrowseRecordCheckBox.setEnabled(false);

        // Always row 0 of the menu panel.
        panel.add(label, new GridBagConstraints(0, 0, 1, 1, .1, .1, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
        panel.add(myBrowseRecordCheckBox, new GridBagConstraints(1, 0, 1, 1, .9, .1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 20), 0, 0));
        // Initial state from the model; it may be overridden to checked by buildBrowseGroupPart.
        myBrowseRecordCheckBox.setSelected(myBaanModel.getBrowseRecord());
    }

    private void
        buildChartPart(JPanel panel)
    {
        // Always row 5 of the menu panel.
        JLabel label = new JLabel(Resources.get(RESOURCE_KEY + "LABEL_Chart"));
        JCheckBox checkBox = new JCheckBox();
        if (myEditMode)
        {
            checkBox.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        JCheckBox source = (JCheckBox)e.getSource();
                        Object[] selected = null;
                        selected = source.getSelectedObjects();
                        // Stores the Chart flag each time the box is clicked.
                        myBaanModel.setChart(selected != null ? true : false);
                    }
                });
        }
        else
            checkBox.setEnabled(false);

        panel.add(label, new GridBagConstraints(0, 5, 1, 1, .1, .1, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
        panel.add(checkBox, new GridBagConstraints(1, 5, 1, 1, .9, .1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 20), 0, 0));
        // Loaded from the model after the listener is attached; setSelected fires no action event,
        // so nothing is written back.
        checkBox.setSelected(myBaanModel.getChart());
    }

    private void
        buildCompanyNumberPart
            (JPanel panel,
             int row)
    {


        JLabel label = new JLabel(Resources.get(RESOURCE_KEY + "LABEL_Company_Number"));
        final JComboBox comboBox = new JComboBox();

        // Editable so a company can be typed freely or picked from the user defined attribute
        // entries; read-only mode turns this off again below.
        comboBox.setEditable(true);
        if (myEditMode)
        {
        	// Variables of the activity's process or plan; null leaves the list empty, so only
        	// typing is possible.
        	Variable[] udas = getUserDefinedAttributes();
            if (udas != null)
                 {
                 	for (int i=0;i<udas.length;i++)
                 	{
                 		// Each variable is offered as "uda: " plus its name, and the chosen string
                 		// is stored as is, e.g. a variable named amount gives "uda: amount".
                 		comboBox.addItem("uda: " + udas[i].getName());
                 	}
                 }

            comboBox.addActionListener(new ActionListener()
                 {
                     public void actionPerformed(ActionEvent e)
                     {
                          JComboBox source = (JComboBox)e.getSource();
                          // Picking an item or pressing Enter in the editor stores the selected or
                          // typed text in the model.
                          myBaanModel.setCompany((String)source.getSelectedItem());
                     }
                 });

            comboBox.addFocusListener(new FocusAdapter()
                    {
                        public void focusGained(FocusEvent e)
                        {
                            JComboBox source = (JComboBox)e.getSource();
                            // On focus the shown value is reset to what the model holds,
                            // discarding any unsaved display.
                            source.setSelectedItem(myBaanModel.getCompanyNumber());
                        }

                        public void focusLost(FocusEvent e)
                        {
                            JComboBox source = (JComboBox)e.getSource();
                            String text = (String)source.getSelectedItem();
                            // Leading and trailing spaces are dropped before storing, e.g. " 100 "
                            // is stored as "100".
                            myBaanModel.setCompany(text.trim());
                        }
                    });
        }
        else
        {
            comboBox.setEnabled(false);
            comboBox.setEditable(false);
            // Read-only mode shows only the current company as a single item.
            comboBox.addItem(myBaanModel.getCompanyNumber());
            
        }

        panel.add(label, new GridBagConstraints(0, row, 1, 1, .1, .1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
        panel.add(comboBox, new GridBagConstraints(1, row, 1, 1, .9, .1, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 5, 0, 20), 0, 0));
        // In edit mode the action listener is already attached, so this selection also fires it
        // and stores the same value back through setCompany.
        comboBox.setSelectedItem(myBaanModel.getCompanyNumber());
        
    }

    /**
     * Returns the variables of the activity's process, or of its plan when the activity has no
     * process; it returns null when there is no activity or when either lookup throws, and the
     * caller then offers no uda entries.
     */
    private Variable[] getUserDefinedAttributes()
	{
		Variable[] udas = null;
		try
     	{
     		if (myActivity != null)
     		{
     			com.calravio.workflow.engineintf.Process process = myActivity.getProcess();
     			if (process == null)
     			{
     				udas = myActivity.getPlan().getVariables();
     			}
     			else
     			{
     				udas = process.getVariables();
     			}
     		}
     	}
     	catch (Exception e)
     	{
     	}
		
		return udas;
	}

	private void
        buildWebUIServerUrlPart
            (JPanel panel,
             int row)
    {
		// This label is a fixed string and, unlike the other labels, is not read from Resources.
		JLabel label = new JLabel("Web UI Server Url");
		JTextField textField  = new JTextField();
		myWebUIServerUrl = textField;
		textField.setColumns(30);
        if (myEditMode)
        {
        	textField.addActionListener(new ActionListener()
                    {
                        public void actionPerformed(ActionEvent e)
                        {
                            JTextField source = (JTextField)e.getSource();
                            // Enter stores the untrimmed text and selects it so the next typing
                            // replaces it.
                            myBaanModel.setWebUIServerUrl(source.getText());
                            source.selectAll();
                        }
                    });

        	textField.addFocusListener(new FocusAdapter()
                    {
                        public void focusGained(FocusEvent e)
                        {
                            JTextField source = (JTextField)e.getSource();
                            // Focus reloads the field from the model, so the field always starts
                            // from the stored URL.
                            source.setText(myBaanModel.getWebUIServerUrl());
                            source.selectAll();
                        }

                        public void focusLost(FocusEvent e)
                        {
                            JTextField source = (JTextField)e.getSource();
                            String text = source.getText();
                            // Only the model copy is trimmed; the field keeps what was typed, e.g.
                            // "  abc  " is stored as "abc" but shown with its spaces until focus
                            // returns and reloads it.
                            myBaanModel.setWebUIServerUrl(text.trim());
                            source.setText(text);

                        }
                    });
        }
        else
        {
        	// Read-only mode leaves the field disabled; the text below still shows the stored URL.
        	textField.setEnabled(false);
        	textField.setEditable(false);
        }

        panel.add(label, new GridBagConstraints(0, row, 1, 1, .1, .1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
        panel.add(textField, new GridBagConstraints(1, row, 1, 1, .9, .1, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 5, 0, 20), 0, 0));
        // Set last; setText on a text field fires no action event, so nothing is written back.
        textField.setText(myBaanModel.getWebUIServerUrl());
	}

	private void
        buildGetDefaultsPart(JPanel panel)
    {
        // Always row 2 of the menu panel.
        JLabel label = new JLabel(Resources.get(RESOURCE_KEY + "LABEL_Get_Defaults"));
        JCheckBox checkBox = new JCheckBox();
        if (myEditMode)
        {
            checkBox.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        JCheckBox source = (JCheckBox)e.getSource();
                        Object[] selected = null;
                        selected = source.getSelectedObjects();
                        // Stores the Get Defaults flag on each click.
                        myBaanModel.setGetDefaults(selected != null ? true : false);
                    }
                });
        }
        else
            checkBox.setEnabled(false);

        panel.add(label, new GridBagConstraints(0, 2, 1, 1, .1, .1, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
        panel.add(checkBox, new GridBagConstraints(1, 2, 1, 1, .9, .1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 20), 0, 0));
        checkBox.setSelected(myBaanModel.getGetDefaults());
    }

    private void
        buildMakeJobPart(JPanel panel)
    {
        // Always row 6 of the menu panel, the last flag row.
        JLabel label = new JLabel(Resources.get(RESOURCE_KEY + "LABEL_Make_Job"));
        JCheckBox checkBox = new JCheckBox();
        if (myEditMode)
        {
            checkBox.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        JCheckBox source = (JCheckBox)e.getSource();
                        Object[] selected = null;
                        selected = source.getSelectedObjects();
                        // Stores the Make Job flag on each click.
                        myBaanModel.setMakeJob(selected != null ? true : false);
                    }
                });
        }
        else
            checkBox.setEnabled(false);

        panel.add(label, new GridBagConstraints(0, 6, 1, 1, .1, .1, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
        panel.add(checkBox, new GridBagConstraints(1, 6, 1, 1, .9, .1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 20), 0, 0));
        checkBox.setSelected(myBaanModel.getMakeJob());
    }

    /**
     * Package-visible so the Query label text can be read outside this class; buildQueryPart uses
     * it for its own label.
     */
    String getQueryLabel()
    {
        return Resources.get(RESOURCE_KEY + "LABEL_Query");
    }

    private void
        buildQueryPart(JPanel panel)
    {
        // Always row 4 of the menu panel.
        JLabel label = new JLabel(getQueryLabel());
        JCheckBox checkBox = new JCheckBox();
        if (myEditMode)
        {
            checkBox.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        JCheckBox source = (JCheckBox)e.getSource();
                        Object[] selected = null;
                        selected = source.getSelectedObjects();
                        // Stores the Query flag on each click.
                        myBaanModel.setQuery(selected != null ? true : false);
                    }
                });
        }
        else
            checkBox.setEnabled(false);

        panel.add(label, new GridBagConstraints(0, 4, 1, 1, .1, .1, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
        panel.add(checkBox, new GridBagConstraints(1, 4, 1, 1, .9, .1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 20), 0, 0));
        checkBox.setSelected(myBaanModel.getQuery());
    }

    /**
     * Walks up the parent chain from comp and stops at the first JFrame, or at the top-most
     * ancestor when none is a JFrame, and returns that component cast to JFrame; it parents the
     * login dialog and the success message.
     */
    public static JFrame getFrame(Component comp)
	{
		JFrame frame = null;
		while (comp.getParent() != null)
		{
			if (!(comp instanceof JFrame))
			{
				comp = comp.getParent();
			}
			else
			{
				break;
			}
		}
		frame = (JFrame) comp;
		return frame;
	}

	/**
	 * Fetches the environment list from the server, shows a login dialog prefilled from
	 * login.properties, and on its login button saves the entries and passes them to
	 * a_logicAfterLogin. Any failure before the dialog opens is reported as a connection error,
	 * and then no dialog is shown.
	 */
	public static void
    login(
        Component a_parent,
        String a_webUIServerUrl,
        LoginHandler a_logicAfterLogin,
        GenericBaanModel a_model)
    {
		JFrame frame = getFrame(a_parent);
		// The base URL is used exactly as given, e.g. a base B gives
		// B/servlet/com.calravio.workflow.servlet.SessionsAndFieldsServlet?action=environments.
		String envsUrl = a_webUIServerUrl + "/servlet/com.calravio.workflow.servlet.SessionsAndFieldsServlet?action=environments";
		try
		{
		    URL url = new URL(envsUrl);
		    InputStream is = url.openConnection().getInputStream();

		    DOMParser domParser = new DOMParser();
		    // do not resolve external entities or DTDs from the server response
		    domParser.setFeature("http://xml.org/sax/features/external-general-entities", false);
		    domParser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		    domParser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		    InputSource source = new InputSource(is);
		    domParser.parse(source);
		    // The stream is closed once the whole response has been parsed into a DOM tree.
		    is.close();

		    Vector items = new Vector();

		    Document doc = domParser.getDocument();
		    Element rootNode = doc.getDocumentElement();
		    NodeList envs = rootNode.getChildNodes();
		    // Only direct children of the root named ENV are collected, in document order;
		    // whitespace text nodes and other elements are skipped.
		    for (int i=0; i < envs.getLength(); i++)
		    {
		        Node childNode = envs.item(i);
		        if (childNode instanceof Element) {
		            Element env = (Element)childNode;
		            if (env.getNodeName().equals("ENV"))
		            {
		                // The first child node of each ENV is cast to Text and used as its value,
		                // e.g. children <ENV>a</ENV><ENV>b</ENV> give the combo items a and b.
		                Text txt = (Text)env.getChildNodes().item(0);
		                items.addElement(txt.getNodeValue());
		            }
		        }
		    }

		    // Owned by the frame found above, so it stays tied to the window holding this tab.
		    final JDialog login = new JDialog(frame);

		    login.setTitle("Login");

			final JComboBox envsComboBox = new JComboBox(items);
			final JTextField userNameTextField = new JTextField();
			userNameTextField.setColumns(20);
			final JPasswordField passWordTextField = new JPasswordField();
			passWordTextField.setColumns(20);

			JPanel panel = new JPanel();
			panel.setLayout(new TableLayout());
			panel.setBorder(new EmptyBorder(5, 5, 5, 5));
			login.setLayout(new BorderLayout());
			login.add(panel, BorderLayout.CENTER);
			panel.add(new JLabel("Environment: "), new Rectangle(1,1,1,1));
			panel.add(envsComboBox, new Rectangle(2,1,2,1));
			panel.add(new JLabel("User name: "), new Rectangle(1,2,1,1));
			panel.add(userNameTextField, new Rectangle(2,2,2,1));
			panel.add(new JLabel("Password: "), new Rectangle(1,3,1,1));
			panel.add(passWordTextField, new Rectangle(2,3,2,1));

			Properties props = new Properties();
            // Remembered login values are kept in login.properties inside the sessions XML
            // directory the model reports.
            File propsFile = new File(BaanFieldsModel.getSessionsXmlFileDirectory(a_model)+"/login.properties");
            if (propsFile.exists())
            {
                FileInputStream fis = new FileInputStream(propsFile);
                props.load(fis);
                fis.close();
                // Each remembered value is applied only when present; a non-editable combo ignores
                // an env that is no longer in the fetched list.
                if (props.containsKey("env"))
                    envsComboBox.setSelectedItem(props.getProperty("env"));
                if (props.containsKey("user"))
                    userNameTextField.setText(props.getProperty("user"));
                if (props.containsKey("pw"))
                    passWordTextField.setText(SE.getInstance().ds(props.getProperty("pw")));
            }

			JButton loginButon = new JButton("login");
			frame.getRootPane().setDefaultButton(loginButon);
			panel.add(loginButon, new Rectangle(2,5,1,1));
			// Centered before the button listener is attached and the dialog is packed and shown.
			WindowUtil.center(login);

			loginButon.addActionListener(
                new ActionListener()
                {
	                public void actionPerformed(ActionEvent e)
	                {
	                    try
                        {
                            // The entries are saved before the handler runs, so they are
                            // remembered even when the login or download that follows fails.
                            Properties props = new Properties();
                            props.put("env", envsComboBox.getSelectedItem());
                            props.put("user", userNameTextField.getText());
                            props.put("pw", SE.getInstance().es(passWordTextField.getText()));
                            FileOutputStream fos = new FileOutputStream(BaanFieldsModel.getSessionsXmlFileDirectory(a_model)+"/login.properties");
                            props.save(fos, "");
                            fos.close();

                            // Runs on the event thread while the dialog is still open.
                            a_logicAfterLogin.loginAndHandleResponse(
                                userNameTextField.getText(),
                                passWordTextField.getText(),
                                (String)envsComboBox.getSelectedItem());

                            // The dialog is hidden only when saving and the handler return without
                            // throwing; otherwise it stays open for another try. The handler from
                            // retrieveSessionsXmlFile catches its own errors, so with it the
                            // dialog closes after any download outcome.
                            login.setVisible(false);
                        }
                        catch (Exception e2)
                        {
                            e2.printStackTrace();
                            WindowUtil.errDlg("Cannot get the sessions: "+e2.getMessage());
                        }
	                }

                });

			login.pack();

			ComponentManager cm = new ComponentManager();
			// The dialog is shown only after all its parts and the login listener are in place.
			cm.displayModal(login);
		}
		catch (Exception e2)
		{
	         e2.printStackTrace();
	         // Covers a failed environment request, a parse error or an unreadable
	         // login.properties.
	         WindowUtil.errDlg("Cannot connect with the WebUI server: "+e2.getMessage());
		}
    }

	/**
	 * Opens the login dialog with a handler that downloads the session list for the chosen user
	 * and environment into sessionsXmlFile, then splits that file into one dir/<package ID>.xml
	 * file per PACKAGE element. The server address is read from the URL field when the handler
	 * runs, not from the model.
	 */
	private void
        retrieveSessionsXmlFile
            (final String dir,
             final File sessionsXmlFile)
    {

        final LoginHandler responseHandler = new LoginHandler()
        {
            public void loginAndHandleResponse(
                String a_user,
                String a_password,
                String a_env)
            {
                try
                {
                    // User and environment are URL-encoded as UTF-8, e.g. an environment written
                    // "a b" is sent as a+b.
                    String sessionsUrl =
                        myWebUIServerUrl.getText()+"/servlet/com.calravio.workflow.servlet.SessionsAndFieldsServlet?action=sessions"+
                        "&user="+URLEncoder.encode(a_user, "UTF-8")+
                        "&pw="+SE.getInstance().es(a_password)+
                        "&baanEnv="+URLEncoder.encode(a_env, "UTF-8");
                    URL url = new URL(sessionsUrl);
                    InputStream is = url.openConnection().getInputStream();

                    // The raw response is first saved unchanged to sessionsXmlFile as UTF-8,
                    // copied 16 K chars at a time, and only parsed afterwards from that saved
                    // file.
                    FileOutputStream fos = new FileOutputStream(sessionsXmlFile);
                    OutputStreamWriter osw = new OutputStreamWriter(fos,"UTF8");
                    InputStreamReader isr = new InputStreamReader(is,"UTF8");
                    char[] buffer = new char[16*1024];
                    int cnt = isr.read(buffer);
                    // read returns -1 at the end of the stream, which ends the copy.
                    while (cnt > 0)
                    {
                        osw.write(buffer,0,cnt);
                        cnt = isr.read(buffer);
                    }
                    osw.flush();
                    osw.close();
                    fos.close();
                    isr.close();

                    // Parses the saved copy, not the network stream, so what is split is exactly
                    // what stays on disk.
                    SAXParserFactory parserFactory = SAXParserFactory.newInstance();
                    // do not resolve external entities or DTDs from the downloaded file
                    parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    parserFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                    SAXParser parser = parserFactory.newSAXParser();

                    FileInputStream fis = new FileInputStream(sessionsXmlFile);
                    InputSource source = new InputSource(fis);

                    // Single-element arrays let the anonymous handler below change these values,
                    // since the locals it captures must be final; stream and writer hold the
                    // output of the PACKAGE currently open.
                    final boolean[] error = {false};
                    final String[] errormsg = {""};
                    final FileOutputStream[] stream = new FileOutputStream[1];
                    final Writer[] writer = new Writer[1];

                    DefaultHandler handler = new DefaultHandler()
                    {
                        // Element text is ignored; everything written out comes from attributes.
                        public void characters(char[] chars,int start, int length)
                        {
                        }

                        public void startElement(String not_used_1, String not_used_2, String name, Attributes attributes)
                            throws SAXException
                        {
                            try
                            {
                                // ERROR and WARNING both mark the download as failed and append
                                // their MESSAGE attribute to one text, e.g. one of each gives
                                // "Error: m1\nWarning: m2\n".
                                if (name.equals("ERROR"))
                                {
                                    error[0] = true;
                                    errormsg[0] += "Error: "+attributes.getValue("MESSAGE")+"\n";
                                }
                                else if (name.equals("WARNING"))
                                {
                                    error[0] = true;
                                    errormsg[0] += "Warning: "+attributes.getValue("MESSAGE")+"\n";
                                }
                                else if (name.equals("PACKAGE"))
                                {
                                    String pack = attributes.getValue("ID");
                                    // Each PACKAGE starts a new file in dir named by its ID,
                                    // replacing any file of that name; MODULE and SESSION write
                                    // into it, so they must appear inside a PACKAGE.
                                    stream[0] = new FileOutputStream(dir+"/"+pack+".xml");
                                    writer[0] = new OutputStreamWriter(stream[0]);
                                    writer[0].write("<PACKAGE ID=\"");
                                    writer[0].write(pack);
                                    writer[0].write("\">\n");
                                }
                                else if (name.equals("MODULE"))
                                {
                                    // A MODULE becomes an opening tag with its ID in the open
                                    // package file.
                                    writer[0].write("<MODULE ID=\"");
                                    writer[0].write(attributes.getValue("ID"));
                                    writer[0].write("\">\n");
                                }
                                else if (name.equals("SESSION"))
                                {
                                    // A SESSION becomes an element with its DESC and TYPE
                                    // attributes as CDATA children, e.g. ID s, DESC d, TYPE t give
                                    // <SESSION ID="s"> with <DESC><![CDATA[d]]></DESC> and
                                    // <TYPE><![CDATA[t]]></TYPE>, closed in endElement.
                                    writer[0].write("<SESSION ID=\"");
                                    writer[0].write(attributes.getValue("ID"));
                                    writer[0].write("\">\n");
                                    writer[0].write("<DESC><![CDATA[");
                                    writer[0].write(attributes.getValue("DESC"));
                                    writer[0].write("]]></DESC>\n");
                                    writer[0].write("<TYPE><![CDATA[");
                                    writer[0].write(attributes.getValue("TYPE"));
                                    writer[0].write("]]></TYPE>\n");
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                                // A write failure is rethrown as a SAXException, which stops
                                // parsing and reaches the outer catch as a "Cannot get the
                                // sessions" error.
                                throw new SAXException(e.getMessage());
                            }
                        }

                        public void endElement(String not_used_1, String not_used_2, String name)
                            throws SAXException
                        {
                            try
                            {
                                // Closing PACKAGE ends and closes that package's file; closing
                                // MODULE and SESSION only writes their end tags.
                                if (name.equals("PACKAGE"))
                                {
                                    writer[0].write("</PACKAGE>\n");
                                    writer[0].flush();
                                    writer[0].close();
                                    stream[0].close();
                                }
                                else if (name.equals("MODULE"))
                                {
                                    writer[0].write("</MODULE>\n");
                                }
                                else if (name.equals("SESSION"))
                                {
                                    writer[0].write("</SESSION>\n");
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                                throw new SAXException(e.getMessage());
                            }
                        }

                    };

                    try
                    {
                        parser.parse(source, handler);
                    }
                    finally
                    {
                        // The saved file is closed whether parsing succeeds or not.
                        fis.close();
                    }

                    if (error[0])
                    {
                        WindowUtil.errDlg(errormsg[0]);
                        // Only an ERROR removes the saved sessions file, so the next zoom click
                        // downloads again; with warnings alone the file stays and the zoom button
                        // goes on to show the list.
                        if (errormsg[0].indexOf("Error:") != -1)
                            sessionsXmlFile.delete();
                    }
                    else
                    {
                        // Shown only when the response held no ERROR and no WARNING.
                        JOptionPane.showMessageDialog(getFrame(ActivityTab.this),"Sessions successfully downloaded");
                    }

                }
                catch (Exception e2)
                {
                    e2.printStackTrace();
                    WindowUtil.errDlg("Cannot get the sessions: "+e2.getMessage());
                }
            }
        };

        // Opens the login dialog; the handler above runs only when its login button is pressed.
        login(ActivityTab.this, myWebUIServerUrl.getText(), responseHandler, myBaanModel);

    }

    private void
        buildSessionCodePart
        (JPanel panel,
            int row)
    {
        JLabel label = new JLabel(Resources.get(ActivityTab.RESOURCE_KEY + "LABEL_Session_Code"));

        mySessionCodeTextField = new JTextField();

        // 13 columns match the 13-character limit that SessionCodeCheck enforces.
        mySessionCodeTextField.setColumns(13);

        mySessionCodeZoomButton = new JButton(Resources.get(RESOURCE_KEY + "BUTTON_LABEL_SESSIONCODE_ZOOM"));
        mySessionCodeZoomButton.setToolTipText(Resources.get(RESOURCE_KEY + "Zoom_Button_Tooltip"));

        if (myEditMode)
        {
            mySessionCodeTextField.setEnabled(true);

            mySessionCodeTextField.show();
            mySessionCodeTextField.addFocusListener(new FocusAdapter()
            {
                public void focusGained(FocusEvent e)
                {
                    JTextField source = (JTextField)e.getSource();
                    // Focus reloads the session code from the model and selects it.
                    source.setText(myBaanModel.getProgramName());
                    source.selectAll();
                }

                public void focusLost(FocusEvent e)
                {
                    JTextField source = (JTextField)e.getSource();
                    String sourceText = source.getText();
                    // Stored exactly as typed, without the trimming the URL and company fields
                    // apply.
                    myBaanModel.setProgramName(sourceText);
                    source.setText(sourceText);

                }
            });

	        mySessionCodeTextField.getDocument().addDocumentListener(new DocumentListener() {
	          public void insertUpdate(DocumentEvent e) {
	        	  // Swing forbids changing a document from inside its own listener, so the length
	        	  // check is queued with invokeLater and runs after the insert is done; only
	        	  // inserts can make the text longer.
	        	  SwingUtilities.invokeLater(new SessionCodeCheck());
	          }
	          public void removeUpdate(DocumentEvent e) { }
	          public void changedUpdate(DocumentEvent e) { }
	        });

            mySessionCodeZoomButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // The sessions directory is created if needed. The download runs only when the
                    // sessions file is missing, and the picker opens only if a file exists
                    // afterwards, so a failed or cancelled login shows no list.
                    String dir = BaanFieldsModel.getSessionsXmlFileDirectory(myBaanModel);
                    File sessionsXmlFile = new File(BaanFieldsModel.getSessionsXmlFileName(myBaanModel));
                    (new File(dir)).mkdirs();
                    if (!sessionsXmlFile.exists())
                    {
                        retrieveSessionsXmlFile(dir, sessionsXmlFile);
                    }
                    if (sessionsXmlFile.exists())
                    {
                        buildSessionCodesList();
                    }
                }
            });
        }
        else
        {
            // Read-only mode disables both the field and the zoom button.
            mySessionCodeTextField.setEnabled(false);
            mySessionCodeZoomButton.setEnabled(false);
        }

        // Unlike the other labels this one has weights of 1, so it shares spare space with its
        // row.
        panel.add(label, new GridBagConstraints(0, row, 1, 1, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));

        // The field and the zoom button share one cell through this inner panel, with the button
        // anchored to the bottom.
        JPanel internalPanel = new JPanel();
        internalPanel.setLayout(new GridBagLayout());
        GridBagConstraints gcInternal = new GridBagConstraints();
        gcInternal.anchor = GridBagConstraints.SOUTH;
        internalPanel.add(mySessionCodeTextField);
        internalPanel.add(mySessionCodeZoomButton, gcInternal);
        panel.add(
            internalPanel,
            new GridBagConstraints(
                1, row, 3, 1, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
        // Set last; in edit mode this fires the document listener, so an over-long stored code is
        // cut to 13 characters in the field.
        mySessionCodeTextField.setText(myBaanModel.getProgramName());

    }

    /**
     * Opens SessionCodesList with the current program name; when it reports a selection, both the
     * model and the field get the chosen code. The list is then hidden and disposed, so each zoom
     * builds a new one.
     */
    private void buildSessionCodesList()
    {
        SessionCodesList sessionCodesList = new SessionCodesList(this, myBaanModel.getProgramName());
        sessionCodesList.setVisible(true);
        if (sessionCodesList.fieldSelected())
        {
            myBaanModel.setProgramName(sessionCodesList.getSelectedField());
            mySessionCodeTextField.setText(sessionCodesList.getSelectedField());
        }
        sessionCodesList.setVisible(false);
        sessionCodesList.dispose();
    }

    private void
        buildStartOptionPart
            (JPanel panel,
             int row)
    {


        JLabel label = new JLabel(Resources.get(RESOURCE_KEY + "LABEL_Start_Option"));
        myStartOptionBox = new JComboBox();

        if (myEditMode)
        {
            // Filled before the listener is attached, so the first fill writes nothing to the
            // model or the user option field.
            initializeStartOption(myBaanModel.getActivityAuthorizationTypeKey());
        	myStartOptionBox.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        JComboBox source = (JComboBox)e.getSource();
                        // The listener works with LocaleMap items and uses their key through the
                        // model, not the shown text.
                        LocaleMap selectedStartOption = (LocaleMap)source.getSelectedItem();

                        if (selectedStartOption != null)
                        {
                            // Events fired while initializeStartOption rebuilds the list carry the
                            // "initialize" command and are skipped here.
                            if (!"initialize".equals(e.getActionCommand()))
                            {
                                myBaanModel.setStartOption(selectedStartOption);
                                String listenerAuthorizationKey = myBaanModel.getActivityAuthorizationTypeKey();

                                //enable following user option field only if we have "Specific" option
                                if (isStartOptionSpecific(listenerAuthorizationKey))
                                {
                                    myUserOptionTextField.setEnabled(myEditMode);
                                    myUserOptionTextField.setEditable(myEditMode);
                                    myUserOptionTextField.setText(myBaanModel.getUserOption());
                                }
                                else
                                {
                                    // Any option other than specific clears the user option in
                                    // both field and model, so a stored user does not outlast a
                                    // switch away from specific.
                                    myUserOptionTextField.setEnabled(false);
                                    myUserOptionTextField.setEditable(false);
                                    myUserOptionTextField.setText("");
                                    myBaanModel.setUserOption("");
                                }
                            }/* end of not doing initialization */
                        }/* end of selection is not null */
                    }
                });
        }
        else
        {
        	// Read-only mode shows only the current start option for the stored authorization
        	// type.
        	myStartOptionBox.addItem(getLocalizedStartOption(myBaanModel.getActivityAuthorizationTypeKey()));
        	myStartOptionBox.setEnabled(false);
        }

        // Unlike the other labels this one has no right inset.
        panel.add(label, new GridBagConstraints(0, row, 1, 1, .1, .1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
        panel.add(myStartOptionBox, new GridBagConstraints(1, row, 1, 1, .1, .1, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 5, 0, 20), 0, 0));
    }

    /**
     * Refills the start option combo with the options allowed for a_authorizationKey and reselects
     * the model's current option for it; it runs at build time and whenever the authorization type
     * changes.
     */
    private void
        initializeStartOption(
            String a_authorizationKey)
    {
        //set action command to 'initialize' so the start option action listener
        //ignores the events fired while the options are rebuilt
        String saveActionCommand = myStartOptionBox.getActionCommand();
        myStartOptionBox.setActionCommand("initialize");

        //clear current start option selections
        myStartOptionBox.removeAllItems();

        // Lists only the options allowed for the given authorization key, already localized.
        Iterator iter = getLocalizedStartOptions(a_authorizationKey).iterator();
        while (iter.hasNext())
            myStartOptionBox.addItem(iter.next());

        //revert back to incoming action command
        myStartOptionBox.setActionCommand(saveActionCommand);

        //select the current start option
        LocaleMap startOption = getLocalizedStartOption(a_authorizationKey);
        // Runs with the restored command, so once the listener is attached this selection is
        // handled normally: stored in the model and used to set up the user option field.
        myStartOptionBox.setSelectedItem(startOption);
    }

    private void buildStartUpTypePart(JPanel panel,int row)
    {
        JLabel label = new JLabel(Resources.get(RESOURCE_KEY+"LABEL_Start_Up_Type"));
        JComboBox comboBox = new JComboBox();

        if (myEditMode)
        {
            Iterator iter = getLocalizedStartUpTypeOptions().iterator();
            while (iter.hasNext())
                comboBox.addItem(iter.next());

            // Preselected before the listener is attached, so the first selection does not write
            // back.
            comboBox.setSelectedItem(getLocalizedStartUpType());

            comboBox.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        JComboBox source = (JComboBox)e.getSource();
                        // Start-up type has no dependent fields; only the model is updated.
                        myBaanModel.setStartUpType((LocaleMap)source.getSelectedItem());
                    }
                });
        }
        else
        {
        	// Read-only mode shows only the current start-up type.
        	comboBox.addItem(getLocalizedStartUpType());
        	comboBox.setEnabled(false);
        }

        panel.add(label, new GridBagConstraints(0, row, 1, 1, .1, .1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
        panel.add(comboBox, new GridBagConstraints(1, row, 1, 1, .1, .1, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 5, 0, 20), 0, 0));
    }

    private void
        buildTextPart(JPanel panel)
    {
        // Always row 3 of the menu panel.
        JLabel label = new JLabel(Resources.get(RESOURCE_KEY + "LABEL_Text"));
        JCheckBox checkBox = new JCheckBox();
        if (myEditMode)
        {
            checkBox.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        JCheckBox source = (JCheckBox)e.getSource();
                        Object[] selected = null;
                        selected = source.getSelectedObjects();
                        // Stores the Text flag on each click.
                        myBaanModel.setText(selected != null ? true : false);
                    }
                });
        }
        else
            checkBox.setEnabled(false);
        // Loaded before the box is added to the panel; setSelected fires no action event, so
        // nothing is written back.
        checkBox.setSelected(myBaanModel.getText());

        panel.add(label, new GridBagConstraints(0, 3, 1, 1, .1, .1, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
        panel.add(checkBox, new GridBagConstraints(1, 3, 1, 1, .9, .1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 20), 0, 0));
    }

    /**
     * Build the standard layout for this panel.
     */
    private void
        buildUI()
    {
    	// Lays the two panels side by side, general on the left and menu on the right.
    	setLayout(new BoxLayout(this,BoxLayout.LINE_AXIS));

    	JPanel generalPanel = new JPanel();
        generalPanel.setBorder(BorderFactory.createTitledBorder(Resources.get(RESOURCE_KEY + "LABEL_GENERAL")));
    	generalPanel.setLayout(new GridBagLayout());
    	add(generalPanel);

    	// Rows 0 to 6 of the general panel. The start option combo must exist before the
    	// authorization listener can refill it, and the user option field before the start option
    	// listener uses it; both hold once this sequence has run.
    	buildWebUIServerUrlPart(generalPanel,0);
        buildSessionCodePart(generalPanel,1);
        buildCompanyNumberPart(generalPanel,2);
        buildAuthorizationPart(generalPanel,3);
        buildStartUpTypePart(generalPanel, 4);
        buildStartOptionPart(generalPanel, 5);
        buildUserOptionPart(generalPanel, 6);

        JLabel dummyGeneralPanelRightLabel = new JLabel("");
        // An empty label in column 2 with weightx 1 takes the spare width so the controls stay at
        // the left.
        generalPanel.add(dummyGeneralPanelRightLabel, new GridBagConstraints(2, 0, 1, 1, 1, 0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));

        JLabel dummyGeneralPanelBottomLabel = new JLabel("");
        // An empty label with weighty 1 takes the spare height, pushing the rows upwards.
        generalPanel.add(dummyGeneralPanelBottomLabel, new GridBagConstraints(0, 6, 1, 1, 0, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));

        JPanel menuPanel = new JPanel();
        menuPanel.setLayout(new GridBagLayout());
        menuPanel.setBorder(BorderFactory.createTitledBorder(Resources.get(RESOURCE_KEY + "LABEL_MENU")));
        add(menuPanel);

        // Browse Record must be built before Browse Group, which locks it when the group flag is
        // set.
        buildBrowseRecordPart(menuPanel);
        buildBrowseGroupPart(menuPanel);
        buildGetDefaultsPart(menuPanel);
        buildTextPart(menuPanel);
        buildQueryPart(menuPanel);
        buildChartPart(menuPanel);
        buildMakeJobPart(menuPanel);


        menuPanel.add(dummyGeneralPanelRightLabel, new GridBagConstraints(2, 0, 1, 1, 1, 0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));

        JLabel dummyMenuPanelBottomLabel = new JLabel("");
        // Filler in row 7 below the seven flag rows takes the spare height of the menu panel.
        menuPanel.add(dummyMenuPanelBottomLabel, new GridBagConstraints(0, 7, 1, 1, 0, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));

    }

    private void buildUserOptionPart(JPanel panel, int row)
    {
        // Created before the listeners and the enable rule below, so the start option listener
        // always finds it.
        myUserOptionTextField = new JTextField();
        if (myEditMode)
        {
        	myUserOptionTextField.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        JTextField source = (JTextField)e.getSource();
                        // Enter stores the text as typed.
                        myBaanModel.setUserOption(source.getText());
                    }
                });

        	myUserOptionTextField.addFocusListener(new FocusAdapter()
                {
                    public void focusLost(FocusEvent e)
                    {
                        JTextField source = (JTextField)e.getSource();
                        // Leaving the field stores the text as typed, untrimmed.
                        myBaanModel.setUserOption(source.getText());
                    }
                });

            //only enable the user option if the start option is 'Specific'
        	if(isStartOptionSpecific(myBaanModel.getActivityAuthorizationTypeKey()))
        	{
	        	myUserOptionTextField.setEnabled(true);
	        	myUserOptionTextField.setEditable(true);
	        	myUserOptionTextField.setText(myBaanModel.getUserOption());
        	}
        	else
        	{
	        	myUserOptionTextField.setEnabled(false);
	        	myUserOptionTextField.setEditable(false);
	        	myUserOptionTextField.setText("");
	        	myBaanModel.setUserOption("");
        	}
        }
        else
        {
        	// Read-only mode shows the stored value without checking the start option.
        	myUserOptionTextField.setEnabled(false);
        	myUserOptionTextField.setEditable(false);
        	myUserOptionTextField.setText(myBaanModel.getUserOption());
        }

        JLabel label = new JLabel(Resources.get(RESOURCE_KEY + "LABEL_User_Option"));
        panel.add(label, new GridBagConstraints(0, row, 1, 1, .1, .1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
        panel.add(myUserOptionTextField, new GridBagConstraints(1, row, 1, 1, .9, .1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 20), 0, 0));
    }

    /**
     * Returns a MaskFormatter for mask s; a ParseException prints a message and ends the JVM with
     * status -1.
     */
    private MaskFormatter createFormatter(String s)
    {
        MaskFormatter formatter = null;
        try
        {
            formatter = new MaskFormatter(s);
        }
        catch (ParseException exc)
        {
            System.err.println("formatter is bad: " + exc.getMessage());
            System.exit(-1);
        }
        return formatter;
    }

    // Error checking
    final String[] validateChanges()
    {
        // Returns null when the model accepts the start option, otherwise a one-element array
        // holding the localized MESSAGE_SPECIFIC_EMPTY_USER text.
        if (!myBaanModel.validateStartOption())
        {

            return new String[]{ Resources.get(RESOURCE_KEY + "MESSAGE_SPECIFIC_EMPTY_USER") };
        }
        return null;
    }

	private LocaleMap
        getLocalizedActivityAuthorizationType()
    {
       // Pairs the model's current authorization key with its localized text.
       return localize(myBaanModel.getActivityAuthorizationTypeKey());
    }


    private List
        getLocalizedActivityAuthorizationTypeOptions()
    {
        // All authorization type keys from the model, localized in the same order.
        return localizeList(myBaanModel.getActivityAuthorizationTypeKeys());
    }

    private LocaleMap
        getLocalizedStartOption(
            String a_authorizationKey)
    {
        // The model's current start option for the given authorization key, as a key and text
        // pair.
        return localize(myBaanModel.getActivityStartOptionKey(a_authorizationKey));
    }

    /**
     * True when the model's start option key for this authorization equals the model's specific
     * key; only keys are compared, never the localized text.
     */
    private boolean
        isStartOptionSpecific(
            String a_authorizationKey)
    {
        LocaleMap startOption = getLocalizedStartOption(a_authorizationKey);
        String startOptionKey = startOption.getKey();
        if (startOptionKey.equals(myBaanModel.getActivityStartOptionSpecific()))
            return true;
        return false;
    }


    private List
        getLocalizedStartOptions(
            String a_authorizationKey)
    {
        // Start option keys allowed for the given authorization key, localized in the same order.
        return localizeList(myBaanModel.getActivityStartOptionKeys(a_authorizationKey));
    }

    private LocaleMap
        getLocalizedStartUpType()
    {
        // The model's current start-up type, as a key and text pair.
        return localize(myBaanModel.getStartUpTypeKey());
    }

    private List
        getLocalizedStartUpTypeOptions()
    {
        // All start-up type keys from the model, localized in the same order.
        return localizeList(myBaanModel.getStartUpTypeOptionKeys());
    }

    /*
     * Here is where we will pre-pend everyone's keys with the prefix so they can be easily
     * read from resources when localizing.
     */
    private List
        localizeList(List a_keyList)
    {
        // Keeps the order of a_keyList; each key K becomes a LocaleMap of K and the resource text
        // for ActivityTab.K, and an empty key list gives an empty list.
        List localizedList = new ArrayList();
        Iterator iter = a_keyList.iterator();
        while (iter.hasNext())
        {
            String key = (String)iter.next();
            String value = Resources.get(RESOURCE_KEY + key);
            localizedList.add(new LocaleMap(key,value));
        }
        return localizedList;
    }

    private LocaleMap
        localize(String a_key)
    {
        // Same lookup as localizeList for a single key: the text comes from ActivityTab. plus
        // a_key, while the key itself is kept unchanged.
        String value = Resources.get(RESOURCE_KEY + a_key);
        LocaleMap localeMap = new LocaleMap(a_key, value);
        return localeMap;
    }

    /* Enforce session code of 13 characters or less */
    class SessionCodeCheck implements Runnable {
        /**
         * Removes the last character when the text is longer than 13, wherever the insert
         * happened. setText fires a new insert event, so a longer paste is cut one character per
         * queued pass until 13 remain, e.g. 15 characters take two passes.
         */
        public void run() {
        	String s = mySessionCodeTextField.getText();
        	
        	if (s.length() > 13)
        		mySessionCodeTextField.setText(s.substring(0, s.length()-1));
        }
    }

	public GenericBaanModel getMyBaanModel() {
		return myBaanModel;
	}

	/**
	 * Replaces the model that every listener uses from now on; the widgets are not reloaded here.
	 */
	public void setMyBaanModel(GenericBaanModel myBaanModel) {
		this.myBaanModel = myBaanModel;
	}
	
	/**
	 * Callback that login calls from its login button with the entered user, password and selected
	 * environment, after saving them to login.properties.
	 */
	public interface LoginHandler {
		
	    public void loginAndHandleResponse(
	        String a_user,
	        String a_password,
	        String a_env);
	}
}
