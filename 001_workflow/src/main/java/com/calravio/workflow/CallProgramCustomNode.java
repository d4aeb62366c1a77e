package com.calravio.workflow;

import com.calravio.workflow.customnodeintf.CustomNode;
import com.calravio.workflow.engineintf.Activity;
import com.calravio.workflow.engineintf.Variable;
import com.calravio.workflow.engineintf.WFException;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class CallProgramCustomNode extends Box
                    implements CustomNode {

    private final static String CALL_PROG_FORM_NAME = "Client.callprogram.";

    protected final static String CONSTANT_ARG_TYPE = Resources.get("LABEL_CONSTANT");
    protected final static String VARIABLE_ARG_TYPE = Resources.get("LABEL_UDA");

    protected boolean editMode; // if a node is being edited, this is true

    protected Activity activity;   // activity object passed to us
    private JTextField programName;
    protected JTable paramsTable;
    protected JComboBox variableCombo;
    protected JComboBox argTypeCombo;


    public CallProgramCustomNode() {
        super(javax.swing.BoxLayout.Y_AXIS);
    }


    public void init(Activity activity, boolean editMode, String resourceBundlePkgName) {
        Resources.setResourceBundlePackageName(resourceBundlePkgName);
        this.activity = activity;
        this.editMode = editMode;
    }


    // nothing to clean up; required by the CustomNode interface
    public void cleanUp() {
    }


    public String getDisplayName(){
        return Resources.get("NODE_NAME");
    }

    public String getHelpFileName() {
        return "CallProgram/CallProgramCustomNodeHelp.html";
    }

    public String getNodeIdentifier() {
        return CALL_PROG_FORM_NAME;
    }



   public String getArguments() throws WFException {
        CallProgramXml xmlHelper = new CallProgramXml();
        xmlHelper.setProgramName(getProgramName());
        ArgsTableModel model = (ArgsTableModel)paramsTable.getModel();
        model.putArgsInXml(xmlHelper);
        try {
            return xmlHelper.serializeToXml();
        }
        catch (Throwable e) {
            throw new WFException(e);
        }
    }


    public void setArguments(String arguments) throws WFException {
        try{
            CallProgramXml xmlHelper = new CallProgramXml(arguments);
            programName.setText(xmlHelper.getProgramName());
            setTableModel(new ArgsTableModel(xmlHelper));
        }
        catch (Throwable e) {
            throw new WFException(e);
        }
    }


    public String generateHtmlFromArguments(String arguments) {
        StringBuffer sb = new StringBuffer();
        String args = arguments.replaceAll("\n","");
        args = args.replace("\\","\\\\");
        args = args.replace("'", "\\u0027");
        args = args.replace("\r", "\\r");
        args = args.replace("</", "<\\/");
        args = args.replace("<!--", "<\\!--");
        sb.append("<html>\n");


        /////////////////////////////////////////////////////////////////////////////////
        // Do not modify the following JavaScript block, otherwise the arguments
        // cannot be read back from the HTML by generateArgumentsFromHtml.
        /////////////////////////////////////////////////////////////////////////////////
        sb.append("<SCRIPT type=\"text/javascript\">\n");
        sb.append("// The xml defining the session to start up in workflow mode\n");
        sb.append("// Do not change this javascript block otherwise the modeller cannot read the arguments\n");
        sb.append("var args = '" + args + "';\n");
        sb.append("function urlencode(str)\n");
        sb.append("{\n");
        sb.append("    return escape(str).replace(/\\+/g,'%2B').replace(/%20/g, '+').replace(/\\*/g, '%2A').replace(/\\//g, '%2F').replace(/@/g, '%40');\n");
        sb.append("}\n");
        sb.append("function startProgram()\n");
        sb.append("{\n");

        // substitute the UDA names with 'document.getElementsByName(<uda name>)[0].value+'
        String args2 = args.replaceAll("\\{uda_","'+document.getElementsByName(\"uda_");
        args2 = args2.replaceAll("\\}<", "\")[0].value+'<");

        sb.append("    var args2 = '" + args2 + "';\n");
        sb.append("    args2 = urlencode(args2);\n");
        sb.append("    window.location.href = 'CallProgram.jsp?args='+args2;\n");
        sb.append("}\n");
        sb.append("</SCRIPT>\n");
        /////////////////////////////////////////////////////////////////////////////////
        // end JavaScript block
        /////////////////////////////////////////////////////////////////////////////////


        sb.append("<head>\n");
        sb.append("<title></title>\n");
        sb.append("{{control type=\"style\" name=\"default\"}}");
        sb.append("</head>\n");
        sb.append("<body class=\"bodyClass\" onload=\"resetWorkTimer()\" onunload=\"stopWorkTimer()\">\n");

        sb.append("{{WorkItemHeader}}\n");
        sb.append("<form name=\"wiForm\" method=\"post\" action=\"WorkItemAction.jsp\">\n");
        sb.append("{{ProcessPanel}}\n");

        // put UDA controls into the HTML as hidden fields
        String[] udas = arguments.split("\\{uda_");

        for (int i=1; i<udas.length; i++) // skip the first element, which is the text before the first UDA
        {
            String uda = udas[i].substring(0, udas[i].indexOf("}<"));
            sb.append("{{control type=\"HIDDEN\" uda=\"" + uda + "\"}}\n");
        }

        // put a start button into the html that launches the program
        sb.append("<table width=\"650\" class=\"tableClass\" border=\"0\" cellspacing=\"0\" align=\"center\">\n");
        sb.append("<tr class=\"oddrow\">\n");
        sb.append("<td colspan=\"2\">\n");
        sb.append("    <div class=\"leftButtonBar\">\n");
        sb.append("        <div class=\"btnWrapper\">\n");
        sb.append("            <div class=\"buttonLeft\"></div>\n");
        sb.append("            <div class=\"buttonMiddle1\" onClick=\"javascript:startProgram()\">\n");
        sb.append("               <span class=\"buttonText\">Start Program</span>\n");
        sb.append("            </div>\n");
        sb.append("            <div class=\"buttonRight\"></div>\n");
        sb.append("        </div>\n");
        sb.append("    </div>\n");
        sb.append("</td>\n");
        sb.append("</tr>\n");
        sb.append("</table>\n");

        // finish HTML generation
        sb.append("{{AttachmentPanel}}\n");
        sb.append("</form>\n");
        sb.append("</body>\n");
        sb.append("</html>\n");

        return sb.toString();
    }


    public String generateArgumentsFromHtml(String html) {
        int index1 = html.indexOf("'");
        int index2 = html.indexOf("';");

        return unescapeScriptString(html.substring(index1+1, index2)); // extract all between two quotes
    }

    private static String unescapeScriptString(String s) {
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length()) {
                char n = s.charAt(i + 1);
                if (n == '\\' || n == '/' || n == '!') {
                    sb.append(n);
                    i++;
                    continue;
                }
                if (n == 'r') {
                    sb.append('\r');
                    i++;
                    continue;
                }
                if (n == 'u' && i + 6 <= s.length()) {
                    String hex = s.substring(i + 2, i + 6);
                    boolean isHex = true;
                    for (int k = 0; k < hex.length(); k++) {
                        if (Character.digit(hex.charAt(k), 16) < 0) {
                            isHex = false;
                            break;
                        }
                    }
                    if (isHex) {
                        sb.append((char) Integer.parseInt(hex, 16));
                        i += 5;
                        continue;
                    }
                }
            }
            sb.append(c);
        }
        return sb.toString();
    }



    /**
     * Copies the additional non-HTML files the node needs to run into the specified directory.
     * @param a_webDir - the directory the files are copied to
     * @throws IOException
     */
    public void generateOtherFilesBesidesTheQuickForm(String a_webDir) throws IOException {
        copy("CallProgram.jsp",a_webDir);
        copy("ssacustom.jar", a_webDir);
    }

    public static void copy(String a_file, String a_webDir) throws IOException {
       FileOutputStream fos= new FileOutputStream(a_webDir + a_file);
       InputStream is = com.calravio.workflow.CallProgramCustomNode.class.getResourceAsStream("/"+a_file);
       int result = -1;
       byte[] b = new byte[1024*50];
       do {
          result = is.read(b);
          if (result > 0)
             fos.write(b,0,result);
          fos.flush();
       } while (result != -1);
       fos.close();
       is.close();
    }


    protected String getProgramName() {
        return programName.getText();
    }

    protected void initCombos() throws WFException {
        argTypeCombo = new JComboBox();
        argTypeCombo.addItem(CONSTANT_ARG_TYPE);
        argTypeCombo.addItem(VARIABLE_ARG_TYPE);

        com.calravio.workflow.engineintf.Process process = activity.getProcess();
        variableCombo = new JComboBox();
        Variable[] variables = null;
        if (process == null) {
            variables = activity.getPlan().getVariables();
        }
        else {
            variables = process.getVariables();
        }

        for (int i = 0; i < variables.length; i++) {
            variableCombo.addItem(variables[i].getName());
        }
    }


    private void setTableModel(TableModel tableModel) {
        paramsTable.setModel(tableModel); // this model is passed in from the caller
        TableColumnModel columnModel = new DefaultTableColumnModel();
        TableColumn column = new TableColumn(0, 35, new DefaultTableCellRenderer(), null);
        ((DefaultTableCellRenderer)column.getCellRenderer()).setHorizontalTextPosition(SwingConstants.CENTER);
        column.setHeaderValue(Resources.get("LABEL_NUMBER"));
        columnModel.addColumn(column);

        column = new TableColumn(1, 80, null, new DefaultCellEditor(argTypeCombo));
        column.setHeaderValue(Resources.get("LABEL_ARGUMENT_TYPE"));
        columnModel.addColumn(column);

        column = new TableColumn(2, 150, null, new SimpleCellEditor(paramsTable,variableCombo));
        column.setHeaderValue(Resources.get("LABEL_VALUE"));
        columnModel.addColumn(column);
        paramsTable.setColumnModel(columnModel);
    }


   /**
     * This method should return the User Interface component that is to be shown inside the dialog.
     * The layout of the component is up to the node implementor
     *
     * @return java.awt.Component that will be shown in the dialog.
     */
   public Component getUI()  throws WFException {
        initCombos();

        Container programNamePane = Box.createHorizontalBox ();

        programName = new JTextField(40);
        // We set the maximumSize of this component to preferred size because in Box layout
        // the maximum size is unlimited by default which leaves a huge chunk of empty space.
        programName.setMaximumSize(programName.getPreferredSize());

        programName.setEditable(editMode);

        programNamePane.add(Box.createHorizontalGlue());
        programNamePane.add(new JLabel(Resources.get("LABEL_PROGRAM_NAME")));
        programNamePane.add(Box.createHorizontalStrut(5));
        programNamePane.add(programName);
        programNamePane.add(Box.createHorizontalGlue());

        paramsTable = new JTable();
        setTableModel(new ArgsTableModel());
        paramsTable.setPreferredScrollableViewportSize(new Dimension(300, 200));

        paramsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        JButton upButton = new JButton(Resources.get("BUTTON_UP"));
        Dimension maximumSize = new Dimension(1000, upButton.getMaximumSize().height);
        upButton.setMaximumSize(maximumSize);

        upButton.setEnabled(editMode);

        upButton.addActionListener(new ActionListener()
        {  public void actionPerformed(ActionEvent e)
           {  performUp();
           }
        });

        JButton downButton = new JButton(Resources.get("BUTTON_DOWN"));
        downButton.setMaximumSize(maximumSize);

        downButton.setEnabled(editMode);

        downButton.addActionListener(new ActionListener()
        {  public void actionPerformed(ActionEvent e)
           {  performDown();
           }
        });

        JButton addButton = new JButton(Resources.get("BUTTON_ADD"));
        addButton.setMaximumSize(maximumSize);

        addButton.setEnabled(editMode);

        addButton.setActionCommand("Add");
        addButton.addActionListener(new ActionListener()
        {  public void actionPerformed(ActionEvent e)
           {  performAdd();
           }
        });

        JButton removeButton = new JButton(Resources.get("BUTTON_REMOVE"));
        removeButton.setMaximumSize(maximumSize);

        removeButton.setEnabled(editMode);

        removeButton.addActionListener(new ActionListener()
        {  public void actionPerformed(ActionEvent e)
           {  performRemove();
           }
        });

        Container leftButtonPane = Box.createVerticalBox();

        leftButtonPane.add(Box.createVerticalGlue());
        leftButtonPane.add(Box.createVerticalStrut(5));
        leftButtonPane.add(upButton);
        leftButtonPane.add(Box.createVerticalStrut(5));
        leftButtonPane.add(downButton);
        leftButtonPane.add(Box.createVerticalStrut(5));
        leftButtonPane.add(Box.createVerticalGlue());

        Container rightButtonPane = Box.createVerticalBox();
        rightButtonPane.add(Box.createVerticalGlue());
        rightButtonPane.add(Box.createVerticalStrut(5));
        rightButtonPane.add(addButton);
        rightButtonPane.add(Box.createVerticalStrut(5));
        rightButtonPane.add(removeButton);
        rightButtonPane.add(Box.createVerticalStrut(5));
        rightButtonPane.add(Box.createVerticalGlue());


        JComponent paramsTablePane = Box.createHorizontalBox ();
        paramsTablePane.setBorder(BorderFactory.createTitledBorder(Resources.get("LABEL_ARGUMENTS")));

        paramsTablePane.add(Box.createHorizontalGlue());
        paramsTablePane.add(leftButtonPane);
        paramsTablePane.add(Box.createHorizontalStrut(5));
        paramsTablePane.add(new JScrollPane(paramsTable));
        paramsTablePane.add(Box.createHorizontalStrut(5));
        paramsTablePane.add(rightButtonPane);
        paramsTablePane.add(Box.createHorizontalGlue());
        paramsTablePane.setMaximumSize(new Dimension(500,
               paramsTablePane.getMaximumSize().height));


        removeAll();

        add(Box.createVerticalGlue());
        add(programNamePane);
        add(Box.createVerticalGlue());
        add(paramsTablePane);
        add(Box.createVerticalGlue());


        //Commit the changes, by refreshing the container display.
        validate();

        return this;
    }

    protected void performUp()
    {  ArgsTableModel model = (ArgsTableModel)paramsTable.getModel();
       int row = paramsTable.getSelectedRow();
       if (row > 0)
       {  model.moveRow(row, row, row - 1);
          paramsTable.setRowSelectionInterval(row - 1, row - 1);
       }
    }



    protected void performDown()
    {  ArgsTableModel model = (ArgsTableModel)paramsTable.getModel();
       int row = paramsTable.getSelectedRow();
       if (row >= 0 && row < model.getRowCount() - 1)
       {  model.moveRow(row, row, row + 1);
          paramsTable.setRowSelectionInterval(row + 1, row + 1);
       }
    }

    protected void performAdd()
    {
        ArgsTableModel model = (ArgsTableModel)paramsTable.getModel();
        model.addNewRow();
     }

    protected void performRemove()
    {  ArgsTableModel model = (ArgsTableModel)paramsTable.getModel();
       int row = paramsTable.getSelectedRow();
       if (row != -1)
       {  model.removeRow(row);
          paramsTable.clearSelection();
       }
    }



    /**
     * Validates the changes made in the dialog.
     * @return String[] with a single element: the validation error message, or null if valid
     */
    public String[] validateChanges() {
        String errorMessage = null;

        if (programName.getText().trim().length() == 0) {
            errorMessage = Resources.get("ERROR_EMPTY_PROGRAM");
        }

        if (errorMessage == null) {
            errorMessage = ((ArgsTableModel)paramsTable.getModel()).validateChanges();
        }

        return new String[]{errorMessage};
    }


    ///////////////////////////////////////////////////////////////////////////////////////////////
    /// INNER CLASSES
    ///////////////////////////////////////////////////////////////////////////////////////////////
    protected class ArgsTableModel extends DefaultTableModel {
        private static final int COL_COUNT = 3;
        private static final int CONST_VARIABLE_COMBO_COL = 1;
        private static final int CONST_VARIABLE_VALUE_COL = 2;

        public ArgsTableModel() {
        }

        public ArgsTableModel(CallProgramXml formPathXml) {
            setModelFromXml(formPathXml);
        }

        public void addNewRow()
        {
            addRow(new Object[] { new Integer(getRowCount() + 1),
                              CONSTANT_ARG_TYPE, ""});
        }

        public void moveRow(int start, int end, int to)
        {
            super.moveRow(start, end, to);
            renumber();
        }

        public void removeRow(int row)
        {
            super.removeRow(row);
            renumber();
            fireTableRowsDeleted(row, row);
        }

        private void renumber()
        {
            for (int i = 0; i < getRowCount(); i++)
                setValueAt(new Integer(i + 1), i, 0);
        }

        public int getColumnCount()
        {  return COL_COUNT;
        }

        public boolean isCellEditable(int row, int column)
        {  return column != 0 && editMode;
        }

        public void setValueAt(Object newValue, int row, int col)
        {  if (col == CONST_VARIABLE_COMBO_COL)
           {  Object prevValue = super.getValueAt(row,col);
              if (prevValue != null && !prevValue.equals(newValue))
              {  super.setValueAt("", row, CONST_VARIABLE_VALUE_COL);
              }
           }
           super.setValueAt(newValue, row, col);
        }

        protected void setModelFromXml(CallProgramXml formPathXml) {

            Collection l = formPathXml.getArgs();
            Iterator i = l.iterator();
            while (i.hasNext()) {
                CallProgramXml.Argument a = (CallProgramXml.Argument)i.next();
                String type = CONSTANT_ARG_TYPE;

                if (a.isVariableName()) {
                    type = VARIABLE_ARG_TYPE;
                }
                addRow( new Object[] { new Integer(getRowCount() + 1), type, a.getValue() });
            }
        }

        protected void putArgsInXml(CallProgramXml helper) {
            for( int i = 0; i < getRowCount(); i++ ) {
                String argType = (String)getValueAt(i,1);
                String val = (String)getValueAt(i,2);
                if(VARIABLE_ARG_TYPE.equals(argType)) {
                    helper.addArgumentVariableName(val);
                }
                else {
                    helper.addArgument(val);
                }
            }
        }

        public String validateChanges()
        {  String errorMessage = null;

           Collection emptyParms = new ArrayList();

           for( int i = 0; i < paramsTable.getRowCount(); i++ )
           {  String s = (String)paramsTable.getValueAt(i,2);
              if (s == null || s.trim().length() == 0)
                 emptyParms.add(paramsTable.getValueAt(i,0));
           }
           if (emptyParms.size() > 0)
           {  Object[] args = emptyParms.toArray();
              errorMessage = MessageFormat.format(Resources.get("ERROR_EMPTY_PARAMETERS"), args);
           }

           return errorMessage;
        }
    }



    protected class SimpleCellEditor extends DefaultCellEditor {
        private JTextField constantTextField = new JTextField(20);
        private DefaultCellEditor textEditor;
        JTable table;


        public SimpleCellEditor(JTable _table, JComboBox variableCombo) {
            super(variableCombo);
            table = _table;

            // stop editing when the constant text field loses focus
            FocusAdapter focusAdapater = new FocusAdapter() {
            public void focusLost(FocusEvent e)
            {
                int row = table.getEditingRow();
                int column = table.getEditingColumn();
                if (row != -1 && column != -1)
                {
                   table.getCellEditor(row, column).stopCellEditing();
                }

            }
        };

            constantTextField.addFocusListener(focusAdapater);
            textEditor = new DefaultCellEditor(constantTextField);
            variableCombo.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    if( e.getStateChange() == ItemEvent.SELECTED ) {
                        int row = table.getEditingRow();
                        int column = table.getEditingColumn();
                        if (row != -1 && column != -1) {
                           table.getCellEditor(row, column).stopCellEditing();
                        }
                    }
                }
            });

        }

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            Component ret;

            if (((String)table.getValueAt(row,1)).equalsIgnoreCase(VARIABLE_ARG_TYPE)) {
                ret = super.getTableCellEditorComponent(table, value, isSelected, row, column);
            }
            else {
                ret = textEditor.getTableCellEditorComponent(table, value, isSelected, row, column);
            }

            return ret;
        }

        public Object getCellEditorValue() {
            int row = table.getSelectedRow();
            if (row < 0) {
                row = 0;
            }
            Object ret;
            if (((String)table.getValueAt(row,1)).equalsIgnoreCase(VARIABLE_ARG_TYPE)) {
                ret = super.getCellEditorValue();
            }
            else {
                ret = textEditor.getCellEditorValue();

            }
            return ret;
        }
    }

}
