/*
 * Presents a modal dialog for picking a session code: the user narrows sessions with package and
 * module combo boxes or with a description search, and the chosen row's first column becomes the
 * result. The constructor takes a package and module prefix from the given session id. initGUI
 * then builds the table, the input row and the buttons in that order, because filling the combos
 * already loads the table and repacks the dialog. Package changes drive loadModules, module
 * changes drive loadSessionCodesModel, and doSearch replaces the rows with search hits; all of
 * them share myPckg, myMod and mySessions. The dialog is modal, so the constructor returns only
 * after it closes, and getSelectedField and fieldSelected then report the outcome.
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

public class SessionCodesList extends JFrame
{
	private static final boolean debug = false;
	
	/**
	 * Result flag read through fieldSelected(); it ends true only when OK or a double click read a
	 * non-null id from column 0.
	 */
	private boolean fieldSelected = false;
	private JLabel lblDesc;
	private JTextField txtDesc;
	private JButton btnSearch;
	
	private JLabel lblPckgName;	
	private JComboBox cmbPckgName = null;
	private JLabel lblModName;
	private JComboBox cmbModName = null;
	
	private SessionCodesTableModel mySCTableModel;
	private JTable tableSessionCodes = null;	
	/**
	 * Current package and module filter passed to every BaanFieldsModel query; seeded from the
	 * session id and rewritten whenever a combo selection changes, while selectedField holds the
	 * id picked on close.
	 */
	private String myPckg = "", myMod = "", selectedField;	
	private ActivityTab activityTabInstance;
	/**
	 * Last session list returned by a query, shared by the description search and the
	 * package/module driven loads.
	 */
	private ArrayList mySessions = null;
	/**
	 * Widths of the package and module prefixes inside a session id.
	 */
	private static final int pckgLen = 2;
	private static final int modLen = 3;
	/**
	 * Static, so all instances share it and each constructor overwrites it with the default
	 * locale's language code.
	 */
	private static String language = "";
	private GenericBaanModel myModel = null;
	/**
	 * Kept so loadModules can detach the module listener before repopulating the module combo.
	 */
	private ActionListener modListener = null;
    
	
	public SessionCodesList(ActivityTab at, String sessionId)
	{			
	    activityTabInstance = at;
	    // load the generic model
	    myModel = at.getMyBaanModel();
		
		language = Locale.getDefault().getLanguage();
		if (language == null) language = "";
		// Only ids of 5 to 13 characters are split; for example "abcde12" gives package "ab" and
		// module "cde", while a null, shorter or longer id leaves both empty so loadPackages picks
		// the first package.
		if (sessionId != null && sessionId.length() <= 13 && sessionId.length() >= 5) {
		    myPckg = sessionId.substring(0,pckgLen);
		    myMod = sessionId.substring(pckgLen,pckgLen+modLen);
		}
				
		// initGUI blocks inside the modal dialog's show(), so this point is reached only after OK,
		// Cancel or a double click has closed it.
		initGUI();
		show();
	}
	
	static final String ZOOMFRAME_RESOURCE_KEY = "SESSIONCODEZOOMFRAME.";
    private JDialog myDialog;
    private Dimension preferredSize;
	public void initGUI()
	{		
		// Modal dialog owned by this frame; its show() call below blocks until the dialog is
		// disposed.
		myDialog = new JDialog(this, true);
		myDialog.setTitle(Resources.get(ZOOMFRAME_RESOURCE_KEY + "FRAME_Title"));
		myDialog.getContentPane().setLayout(new GridBagLayout());							
		mySCTableModel = new SessionCodesTableModel();				
		// The table must exist before loadInputFields, because loading packages and modules fills
		// this table model, repaints the table and repacks myDialog.
		tableSessionCodes = getSessionCodesTable(mySCTableModel);
		loadInputFields();				
		loadOkCancelButtons();			
		myDialog.setResizable(false);		
		myDialog.pack();	
		myDialog.setLocationRelativeTo(activityTabInstance);
		myDialog.show();	
		this.show();				
	}

    private void loadOkCancelButtons() 
    {        
        GridBagConstraints c = new GridBagConstraints();  
        preferredSize = new Dimension(120,20);
        JPanel j = new JPanel();
        j.setLayout(new FlowLayout());
        JButton buttonOk = new JButton(Resources.get(ZOOMFRAME_RESOURCE_KEY + "LABEL_Ok" ));  
        buttonOk.setPreferredSize(preferredSize);
        buttonOk.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                fieldSelected = true;
                myDialog.setVisible(false);                
                // With no row selected getSelectedRow() returns -1, the model answers null for
                // that index, and the next line turns fieldSelected back to false.
                selectedField = (String) mySCTableModel.getValueAt(tableSessionCodes.getSelectedRow(),0);
                fieldSelected = selectedField != null;                                
                myDialog.dispose();                        
            }        
        });
        JButton buttonCancel = new JButton(Resources.get(ZOOMFRAME_RESOURCE_KEY + "LABEL_Cancel" ));
        buttonCancel.setPreferredSize(preferredSize);
        buttonCancel.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                fieldSelected = false;                
                myDialog.setVisible(false);                
                myDialog.dispose();
            }        
        });        
        j.add(buttonOk);
        j.add(buttonCancel);       
        j.setOpaque(true);
        c.gridx = 0;
        c.gridy = 2;
        c.gridwidth = 1;
        c.ipady = 10;
        // Third grid row: the buttons sit below the table in row 1 and the input panel in row 0,
        // anchored to the lower right.
        c.anchor = GridBagConstraints.LAST_LINE_END;
        myDialog.getContentPane().add(j,c);
    }
    
    private void loadInputFields()
    {
        preferredSize = new Dimension(120,20);
		lblPckgName = new JLabel(Resources.get(ZOOMFRAME_RESOURCE_KEY + "LABEL_Package"));                
        cmbPckgName = new JComboBox();
        cmbPckgName.setPreferredSize(new Dimension(45,20));        

        lblModName = new JLabel(Resources.get(ZOOMFRAME_RESOURCE_KEY + "LABEL_Module"));        
        cmbModName = new JComboBox();
        cmbModName.setPreferredSize(new Dimension(55,20));
                
        lblDesc = new JLabel("  " + Resources.get(ZOOMFRAME_RESOURCE_KEY + "LABEL_Session_Descrption" ));
		txtDesc = new JTextField();
		txtDesc.setPreferredSize(preferredSize);
		// Pressing Enter searches with the trimmed text, while the Search button passes the raw
		// text, so only this path turns whitespace-only input into the empty-text error.
		txtDesc.addActionListener(
		    new ActionListener(){
		        public void actionPerformed(ActionEvent e) 
		        {
		            String st = ((JTextField)e.getSource()).getText();
		            st = st.trim();
		            doSearch(st);
		        }
            }
        );
		
		// Runs before the panel is assembled: it fills both combos, may already load the table,
		// and attaches the combo listeners.
		loadPackages();

		// load panel with GridBagLayout
		JPanel j = new JPanel();
		
		GridBagConstraints c = new GridBagConstraints();		
		loadSearchButton();
		j.setLayout(new GridBagLayout());
		
        // place the package and module labels and combos        
		c.gridx = 0;
		c.gridy = 0;
		c.ipady = 0;
		c.anchor = GridBagConstraints.LINE_START;	
		c.insets = new Insets(0,20,0,20);
		c.fill = GridBagConstraints.NONE;
        // place the labels and combos                        
		j.add(lblPckgName);						
		c.gridx = 1;
		j.add(cmbPckgName,c);				
		c.gridx = 2;
		j.add(lblModName,c);			
		c.gridx = 3;
		c.ipadx = 0;
		j.add(cmbModName,c);
		
        c.gridx = 4;
        j.add(lblDesc,c);           
        c.gridx = 5;
        j.add(txtDesc,c);            
        c.gridx = 6;
        j.add(btnSearch,c);        
				
		// add the panel		
		c.gridx = 0;
		c.gridy = 0;
		c.ipady = 10;
		c.anchor = GridBagConstraints.LINE_START;	
		c.insets = new Insets(0,20,0,20);
		myDialog.getContentPane().add(j,c);
    }
    
    private void loadSearchButton() {
        btnSearch = new JButton();        
        btnSearch.setText("Search");

        btnSearch.addActionListener(
            new ActionListener(){
                public void actionPerformed(ActionEvent e) {
                    String searchTxt = txtDesc.getText();
                    if (searchTxt == null) searchTxt = "";
                    doSearch(searchTxt);
                }
            }
        );
    }

    protected void doSearch(String searchTxt) {
        // Empty text never queries the model; it shows the no-search-text error instead.
        if (searchTxt != null && searchTxt.length() > 0) {
            try {
                mySessions = BaanFieldsModel.descSearch(searchTxt,myPckg,myMod,language,myModel);
            } catch (BaanModelException be) {
                // Here the exception message is used as a resource key for the error text, whereas
                // the other error paths show the message directly.
                this.showErrDlg(Resources.get(be.getMessage()));
                be.printStackTrace();
            }		
		// A non-empty result clears the table and then adds rows one at a time, each addRow firing
		// its own insert event.
		if (mySessions != null && !mySessions.isEmpty()) 
	    {
	        ArrayList rows = new ArrayList();
	        Iterator itr = mySessions.iterator();
	        mySCTableModel.clearTable();
	        while (itr.hasNext())
	        {	        	
	        	String[] newRow = new String[]{"", "",""};
	        	SESSION s = (SESSION) itr.next(); 
	        	newRow[0] = s.getID();
	        	newRow[1] = s.getDESC();
	        	newRow[2] = this. convertType(String.valueOf(s.getTYPE()));	          
	        	rows.add(newRow);
	        	mySCTableModel.addRow(newRow);
	        }
	    }
	    else 
	    {	        
	        // clearTable fires no table event, so the explicit repaint is what shows the emptied
	        // table.
	        mySCTableModel.clearTable();
	        tableSessionCodes.repaint();
	    }
        }
        else {
             showErrDlg(Resources.get(ZOOMFRAME_RESOURCE_KEY + "Error_NoSearchText_Msg"));   
        }        
    }

    private String convertType(String string) 
    {
        String type = "";        
        // The numeric type picks the resource key, e.g. type 3 looks up
        // SESSIONCODEZOOMFRAME.TableField_SessionType_3.
        type = Resources.get(ZOOMFRAME_RESOURCE_KEY + "TableField_SessionType_" + string);
        return type;
    }

    private void showErrDlg(String lblTxt) {
        // Modal and owned by the frame, so show() below blocks until its OK button disposes it.
        final JDialog errDialog = new JDialog(this,Resources.get(ZOOMFRAME_RESOURCE_KEY + "Error_Dialog_Title"),true);        
        errDialog.getContentPane().setLayout(new GridBagLayout());	
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        JLabel errLabel = new JLabel(lblTxt);
        errDialog.getContentPane().add(errLabel,c);
        JButton dlgButton = new JButton(Resources.get(ZOOMFRAME_RESOURCE_KEY + "Ok_Button_Label"));        
        c.gridx = 0;
        c.gridy = 1;        
        c.fill = GridBagConstraints.NONE;
        dlgButton.addActionListener(
            new ActionListener(){
                public void actionPerformed(ActionEvent e) {
                    errDialog.dispose();
                }
            }
        );
        errDialog.getContentPane().add(dlgButton,c);
        
        errDialog.pack();
        errDialog.setLocationRelativeTo(myDialog);
        errDialog.show();
    }

    private void loadSessionCodesModel()
	{	    
	    try {
            // Lists all sessions for the current package and module pair.
            mySessions = BaanFieldsModel.getSessions(myPckg,myMod,language,myModel);
        } catch (BaanModelException be) {
            showErrDlg(be.getMessage());
        }
	    
	    if (mySessions != null && !mySessions.isEmpty()) 
	    {
	        ArrayList rows = new ArrayList();
	        Iterator itr = mySessions.iterator();
	        while (itr.hasNext())
	        {	        	
	        	String[] newRow = new String[]{"", "",""};
	        	SESSION s = (SESSION) itr.next(); 
	        	newRow[0] = s.getID();
	        	newRow[1] = s.getDESC();
	        	newRow[2] = this. convertType(String.valueOf(s.getTYPE()));	          
	        	rows.add(newRow);
	        }
	        // addRows clears the model itself and fires one insert event for the whole batch.
	        mySCTableModel.addRows(rows);
	    }
	    else 
	    {
	        mySCTableModel.clearTable();
	    }
	}
	
	private JTable getSessionCodesTable(SessionCodesTableModel myTableModel) 
	{
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;
		c.gridx = 0;
		c.gridy = 1;
		c.gridwidth = 1;
		c.ipady = 10;
		c.anchor = GridBagConstraints.CENTER;
		
		final JTable myTable = new JTable(myTableModel);
		// Tooltips are switched off for both the table body and its header.
		ToolTipManager.sharedInstance().unregisterComponent(myTable);
		ToolTipManager.sharedInstance().unregisterComponent(myTable.getTableHeader());		
		final JScrollPane scrollPane = new JScrollPane(myTable);
		myTable.setPreferredScrollableViewportSize(new Dimension(600, 120));		
		myTable.addMouseListener(new MouseAdapter()
     	{
			public void mouseClicked(MouseEvent e)
			{
				if(e.getClickCount() == 2) //2 implies double clicked
				{
					Point p = e.getPoint(); //Obtain the mouse location
					// rowAtPoint returns -1 below the last row; getValueAt then yields null, so
					// the dialog still closes but fieldSelected ends false.
					int row = myTable.rowAtPoint(p); //Obtain the row
					selectedField = (String) mySCTableModel.getValueAt(row,0);					
					// check if we have data to return					
					fieldSelected = (selectedField != null); 					
					myDialog.dispose();					
					return;
				}
			}
		});
		myDialog.getContentPane().add(scrollPane,c);		
		return myTable;		
	}	

	public String getSelectedField() {
		return selectedField;
	}
	public boolean fieldSelected() {
		return fieldSelected;
	}
	
	public void loadPackages() 
	{		
		String pckgList = null;		
		try {
            pckgList = BaanFieldsModel.getPckgList(language,myModel);  
            // A non-empty list that does not contain myPckg as a substring of the raw
            // colon-separated text resets both filters; an empty myPckg matches at index 0 of any
            // string, so it never causes the reset.
            if (pckgList != null && pckgList.length() >= pckgLen && pckgList.indexOf(myPckg) < 0) {
                myPckg = "";
                myMod = "";
            }
        } catch (BaanModelException be) {
            showErrDlg(be.getMessage());
            be.printStackTrace();
        }				
		// A failed or null query tokenizes an empty string, giving no packages and the
		// missing-files error below.
		StringTokenizer st = new StringTokenizer(pckgList == null ? "" : pckgList, ":");
				
		/*
		 * Add an empty value to the package list.
		 */
		cmbPckgName.addItem("");
		
		// Sorted alphabetically; a package's combo index is its array index plus one because of
		// the empty first entry.
		String[] sortedPckgs = sort(st);
		if (sortedPckgs.length <= 0) showErrDlg(Resources.get(ZOOMFRAME_RESOURCE_KEY + "XMLFILESMISSING"));
		// load the sorted packages
		for (int pc = 0;pc < sortedPckgs.length; pc++) {			
			cmbPckgName.addItem(sortedPckgs[pc]);
		}
		
		// select the current package name between the packages 		
		if (myPckg.length() > 0) {
		    // Each non-matching package selects index 1 before the next check, so a match ends on
		    // its own index and no match leaves the first package selected; e.g. sorted
		    // {"aa","bb","cc"} with myPckg "bb": ic 0 sets 1, ic 1 matches and sets 2.
		    for (int ic = 0; ic < sortedPckgs.length; ic++) {
                String p = sortedPckgs[ic]; 
                if (p.equals(myPckg)) {
                    // offset by one for the empty entry at index 0
                    cmbPckgName.setSelectedIndex(ic+1);
                    break;
                }
                cmbPckgName.setSelectedIndex(1);                
            }				
		}
		else 
		{				    
		    // add the first found package
		    if (cmbPckgName.getItemCount() > 1) {
		        cmbPckgName.setSelectedIndex(1);
		    }
		    else {
		        cmbPckgName.setSelectedIndex(0);
		    }
		    // set the package with the package we selected
		    myPckg = (String) cmbPckgName.getSelectedItem();				
		}

		try {
            // The selections made above trigger no reload of their own because the package
            // listener is attached only afterwards.
            loadModules(myPckg);
        } catch (BaanModelException be) {
            showErrDlg(be.getMessage());
            be.printStackTrace();
        }
	
		// Attached last so the initial setSelectedIndex calls skip it; each later change reloads
		// the modules and repacks the dialog, and choosing the empty entry also clears the table.
		cmbPckgName.addActionListener(
		new ActionListener(){		
			public void actionPerformed(ActionEvent e) {
				JComboBox source = (JComboBox)e.getSource();
				String pckg = (String) source.getSelectedItem();
				
				myPckg = pckg;
				if (myPckg == null || myPckg.length() <= 0) mySCTableModel.clearTable();
				
				try {
                    loadModules(myPckg);
                } catch (BaanModelException be) {
                    showErrDlg(be.getMessage());
                    be.printStackTrace();
                }
                
                myDialog.pack();
                myDialog.repaint();				
			}
		});
	}
	protected void loadModules(String pckg) throws BaanModelException 
	{		
	    // Detaching first keeps removeAllItems, addItem and setSelectedIndex below from reloading
	    // sessions through the old listener.
	    if (modListener != null) cmbModName.removeActionListener(modListener);
	    cmbModName.removeAllItems();
		cmbModName.addItem("");
		
		String modListStr = BaanFieldsModel.getModules(pckg, true, language, myModel);
		StringTokenizer st = new StringTokenizer(modListStr, ":");
		
		// Same substring test as for packages: a non-empty list lacking myMod clears it, and an
		// empty myMod is never cleared.
		if (modListStr != null && modListStr.length() >= modLen && modListStr.indexOf(myMod) < 0) {		    
		    myMod = "";
		}
		if (st != null && st.countTokens() > 0) 
		{    		
    		String[] sortedModules= sort(st);				
			for (int mcount = 0;mcount < sortedModules.length; mcount++) {
				cmbModName.addItem(sortedModules[mcount]);			
			}
			// With a remembered module the table is loaded at once; otherwise the empty entry is
			// selected and the table is left as it was.
			if (myMod.length() > 0) {
	            // Matching ignores case; each miss selects the empty entry first, so a match ends
	            // on its own index plus one and no match leaves index 0.
	            for (int mc = 0; mc < sortedModules.length; mc++) {
	                String mod = sortedModules[mc];
	                if (mod.equalsIgnoreCase(myMod)) {	                    
	                    cmbModName.setSelectedIndex(mc+1);
	                    break;
	                }                
	                cmbModName.setSelectedIndex(0);
	            }						
			    loadSessionCodesModel();
			    tableSessionCodes.repaint();
			    myDialog.pack();
			    myDialog.repaint();
			}
			else {
				cmbModName.setSelectedIndex(0);
			}
		
			// Attached after the initial selection, so only later selections fire it; when the
			// module list has no tokens no listener is attached at all.
			cmbModName.addActionListener(modListener =
			    new ActionListener(){
				  public void actionPerformed(ActionEvent e) {
						JComboBox modSource = (JComboBox) e.getSource();
						String mod = (String) modSource.getSelectedItem();
						myMod = mod;
						loadSessionCodesModel();
						tableSessionCodes.repaint();
						myDialog.pack();
						myDialog.repaint();
					}
				}
			);
		}
		else {
		    cmbModName.setSelectedIndex(0);
		}
	}
		
	/**
	 * Drains the tokenizer into an array, so it needs an unread tokenizer; tokens are sorted in
	 * natural String order, and no tokens give an empty array.
	 */
	private String[] sort(StringTokenizer st) 
	{
		int len = st.countTokens();
		String[] sa = new String[len];
		for (int mc = 0; mc < len; mc++) sa[mc] = st.nextToken();		
		Arrays.sort(sa);					
		return sa;
	}
	
    public ActivityTab getActivityTab() {
        return activityTabInstance;
    }

    public void setActivityTab(ActivityTab at) {
        this.activityTabInstance = at;
    }
}
