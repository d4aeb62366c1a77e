package com.calravio.workflow.iflowcustom;

import com.fujitsu.iflow.common.DOMUtils;
import com.fujitsu.iflow.common.DataSourceConfParser;
import com.fujitsu.iflow.gui.api.WFApp;
import com.fujitsu.iflow.gui.planview.BasePropertyTabPane;
import com.fujitsu.iflow.gui.util.WindowUtil;
import com.fujitsu.iflow.model.wfadapter.DocRepository;
import com.fujitsu.iflow.model.wfcore.FormRefImpl;
import com.fujitsu.iflow.model.workflow.FormRef;
import com.fujitsu.iflow.model.workflow.Node;
import com.fujitsu.iflow.model.workflow.NodeInstance;
import com.fujitsu.iflow.model.workflow.ProcessInstance;
import com.calravio.workflow.customnodeintf.CustomNode;
import com.calravio.workflow.engineintf.Activity;
import com.calravio.workflow.iflowcustom.engineimpl.ActivityImpl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * The Form tab custom node pane class.
 * 
 * This pane is instantiated by SSAUIActivity.SSAActivityPropertiesDlg.getFormTabPanel() and
 * SSAUIActivity.SSAActivityInstancePropertiesDlg.getFormTabPanel().
 * 
 */
class SSAFormTab extends BasePropertyTabPane
{
  private DocRepository docRepository;
  private Activity activity;
  private Node node;
  private Map customNodes;
  private CustomNode customNodeImpl;
  protected JComboBox nodeTypeCombo;
  protected boolean editMode;

  /**
   * Builds the tab for a plan node. Any failure in buildUI is only printed, so the tab can end up
   * empty.
   */
  SSAFormTab(JFrame frame, WFApp wfApp, Node node)
  {
    this.node = node;
    editMode = node.getPlan().isInEditMode();
    // create the doc repository object
    docRepository = wfApp.getDocRepository();
    // The activity and editMode must be set before buildUI, because every custom node is
    // initialised with both.
    activity = new ActivityImpl(node, docRepository, null);

    try
    {
      buildUI();
    }
    catch (Throwable e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Constructor for node instance.
   * 
   * @param frame
   *          Calling frame.
   * @param wfApp
   *          Pertinent API.
   * @param node
   *          The node instance.
   */
  SSAFormTab(JFrame frame, WFApp wfApp, NodeInstance node)
  {
    this.node = node;
    // Starts read-only, so a failure before the edit state is read leaves the tab non-editable.
    editMode = false;
    ProcessInstance process = null;
    try
    {
      process = node.getProcessInstance();
      editMode = process.isInStructuralEditMode();
      // create the doc repository object
      docRepository = wfApp.getDocRepository();
      activity = new ActivityImpl(node, docRepository, process);

      buildUI();
    }
    catch (Throwable e)
    {
      WindowUtil.errDlg(18812, e);
    } 
  }

  /**
   * See description in base class.
   */
  public void applyChanges()
  {
    // Outside edit mode nothing is written back to the node.
    if (editMode)
    {
      try
      {
        String name = customNodeImpl.getNodeIdentifier();
        String args = customNodeImpl.getArguments();

        // set changes in form
        FormRef[] forms = new FormRef[1];
        // The stored form name is the identifier plus "0", and canHandle matches by prefix, so
        // "Mail" saved as "Mail0" is recognised again. The arguments go in the path field, which
        // selectCustomNode reads back with getPath.
        forms[0] = (FormRef) new FormRefImpl(name + "0", args);
        node.setForms(forms);
      }
      catch (Exception ex)
      {
        WindowUtil.errDlg(18055, ex);
      }
    }
  }

  /**
   * See description in base class.
   */
  public String getHelpFileName()
  {
    String helpFileName = null;

    if (customNodeImpl != null)
      helpFileName = customNodeImpl.getHelpFileName();

    return helpFileName;
  }

  /**
   * See description in base class.
   */
  public String getTabTitle()
  {
    return Resources.get("TAB_TITLE");
  }

  /**
   * Build the UI.
   */
  protected void buildUI() throws Throwable
  {
    // Load all of the registered custom actions
    customNodes = getCustomNodes();

    // populate the custom action Combo box with custom nodes
    Object[] customNodeNames = customNodes.keySet().toArray();
    // Names come from a TreeMap, so they are listed in sorted order.
    nodeTypeCombo = new JComboBox(customNodeNames);
    nodeTypeCombo.setEnabled(editMode);
    // Capping the maximum at the preferred size stops the horizontal box from stretching the
    // combo.
    nodeTypeCombo.setMaximumSize(nodeTypeCombo.getPreferredSize());
    setToolTipText(Resources.get("TAB_TOOLTIP"));

    // setup property page
    setLayout(new BorderLayout());

    // install the ItemListener
    nodeTypeCombo.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        customNodeSelected(e);
      }
    });

    // initialise from the saved properties
    FormRef[] forms = node.getForms();
    if (forms != null && forms.length > 0)
    {
      String nodeIdentifier = forms[0].getName();

      // The loop does not stop at a match, so if several identifiers are prefixes of the saved
      // name, the last in sorted order wins.
      for (int i = 0; i < customNodeNames.length; i++)
      {
        String customNodeName = (String) customNodeNames[i];
        CustomNode customNode = (CustomNode) customNodes.get(customNodeName);
        if (canHandle(customNode, nodeIdentifier))
        {
          // once selected disallow the user to change the action
          nodeTypeCombo.setEnabled(false);
          selectCustomNode(customNode.getDisplayName());
        }
      }
    }
    // let user edit the selected action
    else if (customNodeNames.length != 0)
    {
      // A node with no saved form defaults to the first sorted name. With no registered nodes the
      // tab stays empty.
      selectCustomNode(customNodeNames[0]);
    }
  }

  void customNodeSelected(ItemEvent e)
  {
    // react only to the newly selected item
    if (e.getStateChange() == ItemEvent.SELECTED)
    {
      String customNodeName = (String) e.getItem();
      selectCustomNode(customNodeName);
    }
  }

  private void selectCustomNode(Object name)
  {
    // If the name differs from the current selection, this fires the listener, which re-enters
    // this method once with the same name. The nested call fires nothing more, because the item is
    // then already selected.
    nodeTypeCombo.setSelectedItem(name);

    Container nodeTypePane = Box.createHorizontalBox();
    nodeTypePane.add(Box.createHorizontalGlue());
    nodeTypePane.add(new JLabel(Resources.get("LABEL_ACTION_TYPE")));
    nodeTypePane.add(Box.createHorizontalStrut(5));
    // The same combo is re-added on every selection. A component has only one parent, so this
    // moves it out of the previous box.
    nodeTypePane.add(nodeTypeCombo);
    nodeTypePane.add(Box.createHorizontalGlue());

    JComponent divider = new JPanel();
    divider.setBorder(BorderFactory.createLineBorder(Color.BLACK));
    divider.setPreferredSize(new Dimension(10, 1));

    Container mainPane = Box.createVerticalBox();
    mainPane.add(Box.createVerticalStrut(5));
    mainPane.add(nodeTypePane);
    mainPane.add(Box.createVerticalStrut(5));
    mainPane.add(divider);
    mainPane.add(Box.createVerticalStrut(5));
    try
    {
      customNodeImpl = (CustomNode) customNodes.get(name);

      mainPane.add(customNodeImpl.getUI());

      // initialise from the saved properties
      FormRef[] forms = node.getForms();
      // Saved arguments are applied only when they belong to the chosen node type, so switching
      // type starts from that node's own state.
      if (forms != null && forms.length > 0)
      {
        String nodeIdentifier = forms[0].getName();
        if (canHandle(customNodeImpl, nodeIdentifier))
        {
          String args = forms[0].getPath();
          customNodeImpl.setArguments(args);
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      WindowUtil.errDlg(10513, e);
    }
    // Clearing first replaces the previous pane instead of stacking panes. validate lays out the
    // new content.
    removeAll();
    add(mainPane, BorderLayout.CENTER);
    validate();
  }

  private boolean canHandle(CustomNode customNode, String nodeIdentifier) throws Exception
  {
    boolean ret = false;

    // A case-insensitive prefix test. For example, identifier "Mail" handles "mail0".
    if (customNode != null)
      ret = nodeIdentifier.toLowerCase().startsWith(customNode.getNodeIdentifier().toLowerCase());

    return ret;
  }

  /**
   * See description in base class.
   */
  public boolean validateChanges()
  {
    String errorMessage = null;
    boolean ok = true;

    // Only the first message is shown, and an empty message counts as valid.
    if (editMode && customNodeImpl != null)
    {
      String errorMessages[];
      errorMessages = customNodeImpl.validateChanges();

      if (errorMessages != null && errorMessages.length != 0)
      {
        errorMessage = errorMessages[0];
      }
    }

    if (errorMessage != null && errorMessage.length() != 0)
    {
      JOptionPane.showMessageDialog(null, errorMessage, Resources.get("TITLE_ERROR"),
          JOptionPane.ERROR_MESSAGE);
      ok = false;
    } // if

    return ok;
  }

  /**
   * Get the list of registered Custom Nodes
   * 
   * @return Map of registered custom Nodes
   * @exception Throwable
   *              if the configuration file cannot be read.
   */
  private Map getCustomNodes() throws Throwable
  {
    Map customNodes;
    // get the registered custom nodes
    customNodes = new TreeMap();

    // find our configuration file
    //
    Document doc = DataSourceConfParser.getXmlConfigFileDocument(docRepository,
        "CustomNodesDef.xml");

    // find our residing resource bundle location
    //

    String rsrcBndlPkg = System.getProperty("ResourceBundlePackage");
    // Falls back to the "localization" package when the system property is unset.
    if (rsrcBndlPkg == null)
      rsrcBndlPkg = "localization";

    // find all the registered custom node elements
    //
    NodeList customNodeElements = DOMUtils.findNodes(doc, "customNode");
    for (int i = 0; i < customNodeElements.getLength(); ++i)
    {
      org.w3c.dom.Node customNodeElement = customNodeElements.item(i);

      String uiClassName = DOMUtils.textValueOf(customNodeElement,
          "uiClassName", true);

      // for SSAAction
      if ((ssaUIActivityClass != null ? ssaUIActivityClass
          : (ssaUIActivityClass = classForName("com.calravio.workflow.iflowcustom.SSAUIActivity")))
          .getName().equals(uiClassName))
      {
        NodeList customActionClassNameElements = DOMUtils.findNodes(customNodeElement, "SSAAction");

        // for all actions belonging to this specific custom node
        //
        for (int j = 0; j < customActionClassNameElements.getLength(); ++j)
        {
          org.w3c.dom.Node customActionClassNameElement = customActionClassNameElements.item(j);

          // get the custom action class name
          //
          String customActionClassName = DOMUtils.textValueOf(customActionClassNameElement, true);
          try
          {

            // create the custom action object
            //
            CustomNode customNode = (CustomNode) Class.forName(customActionClassName)
                .newInstance();
            // initialise the custom action
            //
            customNode.init(activity, editMode, rsrcBndlPkg);
            // add (css node) to registered node list
            //
            customNodes.put(customNode.getDisplayName(), customNode);
          }
          catch (Throwable e)
          {
            // A class that cannot be loaded or initialised is skipped, and the remaining actions
            // still register.
            e.printStackTrace();
            // specified class could not be loaded or initialised
          }
        }
      }
    }

    return customNodes;
  }

  /**
   * Cached SSAUIActivity class, loaded lazily by name.
   */
  static Class ssaUIActivityClass;

  /**
   * Turns the checked ClassNotFoundException into an Error, so this can be called inline from an
   * expression.
   */
  static Class classForName(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
