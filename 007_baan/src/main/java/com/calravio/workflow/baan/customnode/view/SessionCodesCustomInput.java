package com.calravio.workflow.baan.customnode.view;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;

public class SessionCodesCustomInput extends JPanel
{ 
   static final String ZOOM_RESOURCE_KEY = "SESSIONCODEZOOMPANEL.";
   static final String RESOURCE_KEY = "ActivityTab.";
   
   private JPanel p = new JPanel();

   private JTextField textFieldName = new JTextField();
   private JButton buttonSessionList;
	

   
   //Hold the instance of the activity tab which instantiated this,
   //so it can be passed to the zoom dialog
   private ActivityTab activityTabWhichInstantiatedThis;



    public SessionCodesCustomInput()
    {
        super();
             
        // The inner panel uses the default FlowLayout, so 13 columns sets the field's preferred
        // width.
        textFieldName.setColumns(13);
        
        buttonSessionList = new JButton();
        buttonSessionList.setText(Resources.get(RESOURCE_KEY+"BUTTON_LABEL_SESSIONCODE_ZOOM"));
        buttonSessionList.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e)
            {
                // The activity tab is read at click time, not at construction. It may therefore be
                // set after construction, and null is passed until it is.
                SessionCodesList sessionCodesList=new SessionCodesList(activityTabWhichInstantiatedThis,"");
                sessionCodesList.setActivityTab(activityTabWhichInstantiatedThis);
                sessionCodesList.loadPackages();
                // The text changes only when a field was chosen, so closing the list without
                // choosing keeps the current value.
                if(sessionCodesList.fieldSelected())
                {
                    textFieldName.setText(sessionCodesList.getSelectedField());
                }
                sessionCodesList.dispose();
            }
        });
                
        p.add(textFieldName);
        p.add(buttonSessionList);
        	        
        p.show();
        add(p);
    }
    /**
     * @return Returns the activityTabWhichInstantiatedThis.
     */
    public ActivityTab getActivityTabWhichInstantiatedThis()
    {
        return activityTabWhichInstantiatedThis;
    }
   /**
    * @param attributesTabWhichInstantiatedThis The activity tab which instantiated this.
    */
    public void setActivityTabWhichInstantiatedThis(
      ActivityTab attributesTabWhichInstantiatedThis)
    {
        this.activityTabWhichInstantiatedThis = 
        attributesTabWhichInstantiatedThis;
    }
    /**
     * 
     * @param enabled boolean
     */
    public void setEnabled(boolean enabled)
    {
      // Disabling a container does not disable its children, so the inner panel, field and button
      // are each switched explicitly.
      super.setEnabled(enabled);
      p.setEnabled(enabled);
      textFieldName.setEnabled(enabled);
      buttonSessionList.setEnabled(enabled);
    }
    /**
     * Builds a new panel holding a text field with the given value and
     * a button that opens the session code list.
     *
     * @return the component for editing
     * @param table JTable
     * @param value Object
     * @param isSelected boolean
     * @param rowIndex int
     * @param vColIndex int
     */
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int rowIndex, int vColIndex) 
	{
        // Each call replaces p, the field and the button. From then on setText, getText and
        // setEnabled act on the newest editor widgets, not on the panel added in the constructor.
        p = new JPanel(new BorderLayout());
        textFieldName = new JTextField();
        textFieldName.setSize(150, 20);
        // The value must be a String or null, or this cast throws ClassCastException.
        textFieldName.setText((String)value);
        
        buttonSessionList = new JButton();
        buttonSessionList.setText(Resources.get(RESOURCE_KEY+"BUTTON_LABEL_SESSIONCODE_ZOOM"));
        buttonSessionList.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e)
            {
                SessionCodesList sessionCodesList=new SessionCodesList(activityTabWhichInstantiatedThis,"");
                
                sessionCodesList.setActivityTab(activityTabWhichInstantiatedThis);

				sessionCodesList.loadPackages();

                if(sessionCodesList.fieldSelected())
                {
                    textFieldName.setText(sessionCodesList.getSelectedField());
                }

                sessionCodesList.dispose();
            }
        });

        p.add(textFieldName,BorderLayout.CENTER);
        // The field fills the remaining width and the button sits at the line end.
        p.add(buttonSessionList,BorderLayout.LINE_END);   
 		  
        p.setOpaque(true);
        p.setVisible(true);	
        return p;
      
	}
	
    /**
     * Sets the text value for the edit control.
     *
     * @param fieldText The String value to set the edit control to.
     */
    public void setText(String fieldText)
    {
       textFieldName.setText(fieldText);
    }
      
    /**
     * Returns the text value for the edit control
     *
     * @return The String value from the edit control.
     */
    public String getText()
    {
       // This returns the current field text, the same value as getCellEditorValue.
       return (String)getCellEditorValue();
    }
     
    /**
     * Returns the value contained in the editor.
     *  
     * @return an Object's value
     */
    public Object getCellEditorValue()
    {
       return textFieldName.getText();
    }
    
    /**
     * 
     * @param listener CellEditorListener
     */
    public void addCellEditorListener(CellEditorListener listener)
    {
    	
    }

    public void cancelCellEditing()
    {
        
    }
    
    /**
     * @param event EventObject
     * @return boolean
     */
    public boolean isCellEditable(EventObject event)
    {
    	return false;
    }
    /**
     * 
     * @param listener CellEditorListener
     */
    public void removeCellEditorListener(CellEditorListener listener)
    {
    	
    }
    /**
     * @param event EventObject
     * @return boolean
     */
    public boolean shouldSelectCell(EventObject event)
    {
        return false;
    }
    /**
     * @return boolean
     */
    public boolean stopCellEditing()
    {
        return false;
    }
     
}
