/*
 * Property tab for a workflow plan node or process node instance. It loads the custom node
 * implementations listed in CustomNodesDef.xml, offers them in a combo box, shows the selected
 * one's UI and stores that node's identifier and arguments back as the node's single form. The
 * constructors prepare an activity carrying server info, then buildUI loads the custom nodes and
 * preselects the one matching any stored form. selectCustomNode rebuilds the whole panel and
 * restores stored arguments. applyChanges writes them back, compressing long values into a
 * "zip:"-prefixed Base64 deflate string that decompress reverses.
 */
package com.calravio.workflow.iflowcustom;

import com.fujitsu.iflow.common.DOMUtils;
import com.fujitsu.iflow.common.DataSourceConfParser;
import com.fujitsu.iflow.gui.api.WFApp;
import com.fujitsu.iflow.gui.planview.BasePropertyTabPane;
import com.fujitsu.iflow.gui.util.WindowUtil;
import com.fujitsu.iflow.model.util.ModelException;
import com.fujitsu.iflow.model.wfadapter.DocRepository;
import com.fujitsu.iflow.model.wfcore.FormRefImpl;
import com.fujitsu.iflow.model.workflow.FormRef;
import com.fujitsu.iflow.model.workflow.Node;
import com.fujitsu.iflow.model.workflow.NodeInstance;
import com.fujitsu.iflow.model.workflow.ProcessInstance;
import com.fujitsu.iflow.studio.preference.OperationMode;
import com.calravio.workflow.customnodeintf.CustomNode;
import com.calravio.workflow.engineintf.Activity;
import com.calravio.workflow.iflowcustom.engineimpl.ActivityImpl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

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
 * Property tab used to configure custom nodes.
 * The UI shown depends on the CustomNode selected in the combo box.
 */
public class SSAFormTab extends BasePropertyTabPane {
	
	  /**
	   * Source of the CustomNodesDef.xml configuration; also handed to ActivityImpl.
	   */
	  private DocRepository docRepository;
	
	  /**
	   * Passed to every custom node in init; carries the SERVERURL, SERVERBASE and PRODUCTTYPE
	   * server-info entries.
	   */
	  private Activity activity; 
	  private Node node;
	  /**
	   * TreeMap from display name to CustomNode, so the combo lists names in sorted order.
	   */
	  private Map customNodes;
	  /**
	   * Currently selected custom node; null until selectCustomNode runs, for example when no
	   * custom nodes are configured.
	   */
	  private CustomNode customNodeImpl;
	  
	  protected JComboBox nodeTypeCombo;
	  /**
	   * Gates combo enabling, applyChanges and validateChanges, and is passed to each custom node
	   * in init.
	   */
	  protected boolean editMode;
	  
	  /**
	   * Design-time constructor for a plan node; the activity is built without a process instance,
	   * and failures are only printed, so the tab may stay empty.
	   */
	  SSAFormTab(JFrame controller, WFApp app, Node itemNode) {
	    this.node = itemNode;
	    this.editMode = itemNode.getPlan().isInEditMode();
	    this.docRepository = app.getDocRepository();
	    // Created before buildUI because getCustomNodes hands this activity to every
	    // CustomNode.init.
	    this.activity = new ActivityImpl(itemNode, docRepository, null, null);
	    	try{
	    		String su = app.getWFSession().getServerOption("TWFServerBaseURL");
	    		String sr = app.getWFSession().getServerOption("ServerRoot");
	    		// The regex matches one backslash and the replacement emits two, so a root like
	    		// C:\iflow becomes C:\\iflow.
	    		sr = sr.replaceAll("\\\\","\\\\\\\\");
	    		// Keys match the Activity.SERVER_URL and Activity.SERVER_BASE constants.
	    		activity.setServerInfo("SERVERURL",su);
	    		activity.setServerInfo("SERVERBASE",sr);	    		
	    	}catch(ModelException mE){
	    		mE.printStackTrace();
	    	}
	    	try {
		      buildUI();
		    } catch (Throwable exc) {
		      exc.printStackTrace();
	    }
	  }


	  /**
	   * Runtime constructor for a process node instance; here errors are shown in a dialog instead
	   * of printed.
	   */
	  SSAFormTab(JFrame controller, WFApp app, NodeInstance itemNode) {
	   
	    this.node = itemNode;
	    // Stays false if getProcessInstance throws, so the tab is then read-only.
	    this.editMode = false;
	    
	    ProcessInstance process = null;
	    try {
	      process = itemNode.getProcessInstance();
	      this.editMode = process.isInStructuralEditMode();
	    	this.docRepository = app.getDocRepository();
	        this.activity = new ActivityImpl(itemNode,docRepository, process, null);
	        try{
	    		String su = app.getWFSession().getServerOption("TWFServerBaseURL");
	    		String sr = app.getWFSession().getServerOption("ServerRoot");
	    		 sr = sr.replaceAll("\\\\","\\\\\\\\");
	    		activity.setServerInfo("SERVERURL",su);
	    		activity.setServerInfo("SERVERBASE",sr);	    		
	    	}catch(ModelException mE){
	    		mE.printStackTrace();
	    	}
	      // Build the UI
	      buildUI();
	    } catch (Throwable exc) {
	      // Present the error
	      WindowUtil.errDlg(18812, exc);
	    }
	  }
	  
	  /**
	   * Returns the file name of the help file.
	   * 
	   * @return helpFileName
	   */

		public String getHelpFileName() {
			// Null when no custom node is selected.
			String helpFileName = null;

			if (customNodeImpl != null) {
				helpFileName = customNodeImpl.getHelpFileName();
			} 
			return helpFileName;
		}

	  /**
	   * Stores the selected custom node's identifier and arguments as the node's form;
	   * long arguments are compressed.
	   */
	  public void applyChanges () {
		 
	      // Outside edit mode nothing is written.
	      if (editMode) {
	          try {
	        	  String name = customNodeImpl.getNodeIdentifier();
	        	  String args = customNodeImpl.getArguments();
	        	  // Arguments over 2048 characters are stored compressed; a 3000-character string
	        	  // becomes "zip:" followed by Base64 text, while shorter ones stay plain.
	        	  if(args.length()>2048){
		        		args = compress(args);  
		          }
	        	  FormRef[] forms = new FormRef[1];
	        	  // The form name is the identifier plus "0", so identifier "X" gives "X0", which
	        	  // canHandle later matches by prefix; any earlier forms are replaced by this
	        	  // single one.
	        	  forms[0] = new FormRefImpl(name + "0", args);
	        	  node.setForms(forms);
	          } catch (Exception exc) {
	              WindowUtil.errDlg(18055, exc);
	          }
	      }
	  }
	  
	  /**
	   * This method tells the framework what would be the title of the tab displayed. 
	   */ 
	   public String getTabTitle () {
	     
	      return Resources.get("TAB_TITLE");
	  }
	  
	  //Called to build the tab's UI
	  protected void buildUI() throws Throwable { 
	  
	    // Custom nodes must be loaded first because their display names fill the combo.
	    this.customNodes = getCustomNodes();
	    Object customNodeNames[] = customNodes.keySet().toArray();
	    
	    this.nodeTypeCombo	= new JComboBox(customNodeNames);
	    nodeTypeCombo.setEnabled(editMode);
	    nodeTypeCombo.setMaximumSize(nodeTypeCombo.getPreferredSize());

	    setToolTipText(Resources.get("TAB_TOOLTIP"));

	    setLayout(new BorderLayout());

	    // selectCustomNode calls setSelectedItem, which fires this listener when the selection
	    // changes and rebuilds the panel once more; the nested call selects the same item, so no
	    // further event follows.
	    nodeTypeCombo.addItemListener(new ItemListener()	{
	    		public void itemStateChanged(ItemEvent e)	{
	    				customNodeSelected(e);
	            }
	    });

	    //get the form ref
	    FormRef[] forms = node.getForms();

	    // A node that already has a form gets its matching custom node selected and the combo
	    // locked, so its type cannot be changed; if several match, the last in name order wins.
	    if (forms != null && forms.length > 0) {
	        String nodeIdentifier = forms[0].getName();
	        
	        for (int i = 0; i < customNodeNames.length; i++) {
	            String customNodeName = (String) customNodeNames[i];
	            CustomNode customNode = (CustomNode) customNodes.get(customNodeName);
	            if (canHandle(customNode,nodeIdentifier)) {
	                nodeTypeCombo.setEnabled(false);
	                selectCustomNode(customNode.getDisplayName());
	            }
	        }
	    } else if (customNodeNames.length != 0) {
	      // A node without forms starts with the alphabetically first custom node.
	      selectCustomNode(customNodeNames[0]);
	    }
	  }
	  
	  /**
	   * Every time a new CustomNode is selected from the combo, this is called
	   */
	  void customNodeSelected(ItemEvent e) {
	    // DESELECTED events for the previous item are ignored, so each change rebuilds the panel
	    // once.
	    if (e.getStateChange() == ItemEvent.SELECTED) {
	        String customNodeName = (String) e.getItem();
	        selectCustomNode(customNodeName);
	    }
	  }

	  /* We create the complete UI as a box and then retrieve the parameters from the nodes
	   * argument
	   */
	  private void selectCustomNode(Object name) {
	  
	    nodeTypeCombo.setSelectedItem(name);
	
	    // The panel is built fresh on every selection and replaces the old contents at the end.
	    Container nodeTypePane = Box.createHorizontalBox();
	    
	    nodeTypePane.add(Box.createHorizontalGlue());
	    nodeTypePane.add(new JLabel(Resources.get("LABEL_ACTION_TYPE")));
	    nodeTypePane.add(Box.createHorizontalStrut(5));
	    nodeTypePane.add(this.nodeTypeCombo);
	    nodeTypePane.add(Box.createHorizontalGlue());
	
	    JComponent divider = new JPanel();
	    divider.setBorder(BorderFactory.createLineBorder(Color.BLACK));
	    divider.setPreferredSize(new Dimension(10,1));
	
	    Container mainPane = Box.createVerticalBox();
	    mainPane.add(Box.createVerticalStrut(5));
	    mainPane.add(nodeTypePane);
	    mainPane.add(Box.createVerticalStrut(5));
	    mainPane.add(divider);
	    mainPane.add(Box.createVerticalStrut(5));
	
	    try	{
	    	this.customNodeImpl = (CustomNode) customNodes.get(name);
	        // Keeps only the simple class name, e.g. "a.b.ERP_LNCustomNode" becomes
	        // "ERP_LNCustomNode"; unlisted classes get an empty product type.
	        String cnClassName = customNodeImpl.getClass().getName();
	        cnClassName = cnClassName.substring(cnClassName.lastIndexOf(".")+1, cnClassName.length());
	        String prodType = "";
	        if(cnClassName.equals("BaanIVCustomNode")){
	        	prodType = "Client.BAANIV.";
	        }else if(cnClassName.equals("BaanERPCustomNode")){
	        	prodType = "Client.BAANV.";
	        }else if(cnClassName.equals("ERP_LNCustomNode")){
	        	prodType = "Client.SSA_LN.";
	        } 
	        // Set on every selection, so it overwrites the value of the previously selected node.
	        activity.setServerInfo("PRODUCTTYPE",prodType);
	        mainPane.add(customNodeImpl.getUI());
	
	    //get the form ref
	    FormRef[] forms = node.getForms();
	    
	        if (forms != null && forms.length > 0) {
	            String nodeIdentifier = forms[0].getName();
	            // Stored arguments are restored only when the stored form belongs to this custom
	            // node; otherwise it keeps its state from init.
	            if (canHandle(customNodeImpl,nodeIdentifier)) {
	                String args = forms[0].getPath();
	                // Plain, uncompressed arguments pass through decompress unchanged.
	                args = decompress(args);
	                customNodeImpl.setArguments(args);
	            }   
	        }
	
	        } catch (Exception exc)   {
	            exc.printStackTrace();
	            WindowUtil.errDlg(10513, exc);
	        }
	
	    // Replaces the previous layout; validate lays out the new components.
	    removeAll();
	    add(mainPane, BorderLayout.CENTER);
	    validate();
	  }
	  
	  /**
	   * Does the customnode handle the given node identifier?
	   * @param customNode
	   * @param nodeIdentifier
	   * @return boolean
	   */
	  private boolean canHandle(CustomNode customNode, String nodeIdentifier)
			throws Exception {
		
		boolean ret = false;
		if (customNode != null) {
			// Case-insensitive prefix match, so "x0" matches identifier "X".
			ret = nodeIdentifier.toLowerCase().startsWith(customNode.getNodeIdentifier().toLowerCase());
		}
		
		return ret;
	  }
	  
	  public boolean validateChanges() {
	      String errorMessage = null;
	      
	      // Only the first error message returned by the custom node is shown.
	      if (editMode && customNodeImpl != null) {
	          String[] errorMessages = customNodeImpl.validateChanges();
	
	          if (errorMessages != null && errorMessages.length != 0)
	              errorMessage = errorMessages[0];
	      }

	      boolean ok;
	      // An empty message counts as valid, like no message.
	      if (errorMessage == null || errorMessage.length() == 0) {
	          ok = true;
	      } else {
	          JOptionPane.showMessageDialog(null, 
	              errorMessage, Resources.get("TITLE_ERROR"), JOptionPane.ERROR_MESSAGE); 
	          ok = false;
	      }
	      return ok;
	  }

	    private Map getCustomNodes() throws Throwable
	    {
	      // With equal display names, the later entry replaces the earlier one.
	      final Map customNodes = new TreeMap();  // use a TreeMap to sort custom nodes by name
	      
	      final Document doc = DataSourceConfParser.getXmlConfigFileDocument(docRepository, "CustomNodesDef.xml");

	      // The optional system property 'ResourceBundlePackage' tells which package holds the resources
	      String rsrcBndlPkg = System.getProperty("ResourceBundlePackage");
	      // Resources default to the "localization" package.
	      if (rsrcBndlPkg == null)
	      {
	        rsrcBndlPkg = "localization";
	      }

	      final NodeList customNodeElements = DOMUtils.findNodes( doc, "customNode" );
	      for ( int i=0; i<customNodeElements.getLength(); ++i )
	      {
	        final org.w3c.dom.Node customNodeElement = customNodeElements.item( i );

	        // The UI class name given by the "uiClassName" tag for this node
	        final String uiClassName = DOMUtils.textValueOf( customNodeElement, "uiClassName", true );

	        // Only customNode elements whose uiClassName equals SSAUIActivity's class name are
	        // used.
	        if ( SSAUIActivity.class.getName().equals( uiClassName ) )
	        {
	          // Collecting action classes associated with the "SSAAction" tag for this node
	          final NodeList customActionClassNameElements = DOMUtils.findNodes( customNodeElement, "SSAAction" );

	          for ( int j=0; j<customActionClassNameElements.getLength(); ++j )
	          {
	            final org.w3c.dom.Node customActionClassNameElement = customActionClassNameElements.item( j );

	            // Retrieving the name of the action class
	            final String customActionClassName = DOMUtils.textValueOf( customActionClassNameElement, true );
	            try
	            {
	                // Each SSAAction text names a class loaded reflectively with a no-argument
	                // constructor; a failure skips only that entry.
	                final CustomNode customNode = (CustomNode)(Class.forName( customActionClassName ).newInstance());
	                // Initialized with the shared activity and edit mode before being keyed by its
	                // display name.
	                customNode.init( activity, editMode, rsrcBndlPkg );
	                customNodes.put( customNode.getDisplayName(), customNode );
	            }
	            catch ( Throwable t )
	            {
	              t.printStackTrace();
	            }
	          }
	        }
	      }

	      return customNodes;
	    }

	    /**
	     * Returns the install directory of the designer.
	     */
	    public static String getInstallDir() {
	    	// Read from the designer's operation-mode properties.
	    	return OperationMode.getProperty("INSTALL_DIR");
	    }

	    /**
	     * Compress a given string
	     * 
	     * @return 	the compressed string
	     */
	    public static String compress(String str) {
	    	String compString = null;
	    	try {
		    	byte[] inData = str.getBytes("UTF-8");
	
		    	// Compress the bytes
		    	byte[] output = new byte[4096];
		    	Deflater compresser = new Deflater();
		    	compresser.setInput(inData);
		    	compresser.finish();
		    	ByteArrayOutputStream bos = new ByteArrayOutputStream();
		    	// Deflates in 4096-byte chunks until finished, so output larger than the buffer is
		    	// collected in full.
		    	while (!compresser.finished()) {
		    		int count = compresser.deflate(output);
		    		bos.write(output, 0, count);
		    	}
		    	byte[] compressed = bos.toByteArray();
	
		    	String base64Str = Base64.encodeBytes(compressed, 0, compressed.length);
		    	// The "zip:" prefix is what isCompressed checks when the value is read back.
		    	compString = "zip:"+base64Str;
	    	} catch (UnsupportedEncodingException uee) {
	    		//Flow should not reach here
	    	}
	    	// Null only if UTF-8 were unsupported.
	    	return compString;
	    }
	    
	    /**
	     * Decompress the given string.
	     * 
	     * @return 	the decompressed string
	     */
	    public static String decompress(String str) {
	    	
	    	boolean compressed = isCompressed(str);
	    	
	    	if (!compressed) return str;	    	
	    
	    	String uncompString = null;
	    	try {
	    		// Remove the prefix
	    		str = str.substring(4);
		    	byte[] inData = Base64.decode(str);
	
		    	// Decompress the bytes
		    	Inflater decompresser = new Inflater();
		    	decompresser.setInput(inData);
		    	byte[] result = new byte[32768];
		    	ByteArrayOutputStream bos = new ByteArrayOutputStream();
		    	while (!decompresser.finished()) {
		    		int count = decompresser.inflate(result);
		    		// Stops when the inflater produces nothing and needs more input or a
		    		// dictionary, e.g. on truncated data, keeping what was inflated so far.
		    		if (count == 0 && (decompresser.needsInput() || decompresser.needsDictionary())) break;
		    		bos.write(result, 0, count);
		    	}
		    	// Releases the inflater's native resources.
		    	decompresser.end();
	
		    	String outputString = new String(bos.toByteArray(), "UTF-8");
		    	uncompString = outputString;
	    	} catch (UnsupportedEncodingException uee) {
	    		//Flow should not reach here
	    		uncompString = str;
	    	} catch (DataFormatException dfe) {
	    		// the data after the prefix is not valid compressed data
	    		uncompString = str;
	    	}
	    	return uncompString;
	    }
	    
	    
	    /**
	     * Utility function to check if a given string is compressed or not
	     * 
	     * @return 	true if string is compressed
	     */
	    public static boolean isCompressed(String str) {
	    	// Case-sensitive check against the prefix written by compress.
	    	return (str.startsWith("zip:"));
	    }
}
