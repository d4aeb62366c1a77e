/*
 * Shows a modal dialog listing the fields of the session named by the attributes tab's Baan model,
 * and records which field the user picks. showBaanFields builds the dialog in three grid rows
 * (session name, field table, OK/Cancel buttons), then loadSessionFieldsModel fills the table from
 * a per-session XML file. When that file does not exist, a login handler is passed to
 * ActivityTab.login that requests the session from the Web UI server and rewrites the reply's
 * SESSIONFIELDS and FIELD elements into the file. The attributes tab must be set before
 * showBaanFields runs, and callers read the outcome through getSelectedField and fieldSelected.
 */
package com.calravio.workflow.baan.customnode.view;

import Acme.Crypto.SE;

import com.fujitsu.iflow.gui.util.WindowUtil;
import com.calravio.workflow.baan.model.BaanFieldsModel;
import com.calravio.workflow.baan.model.BaanModelException;
import com.calravio.workflow.baan.model.GenericBaanModel;
import com.calravio.workflow.baan.model.xml.FIELD;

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
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ToolTipManager;
import javax.swing.table.TableModel;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This dialog window shows a session description and list of fields
 * attached to the service module used by the activity
 */
public class SessionFieldsList extends JFrame {

	/**
	 * Prefix joined with a suffix to look up every label of this dialog through Resources, for
	 * example "SessionFieldsList.LABEL_Title".
	 */
	private static final String RESOURCE_KEY = "SessionFieldsList.";

	/**
	 * Resource key prefix for messages.
	 */
	static final String ZOOMFRAME_RESOURCE_KEY = "SESSIONCODEZOOMFRAME.";

	/**
	 * the session and field dialog window.
	 */
	private JDialog myDialog;

	/**
	 * Shared size for the heading label, the session text field and both buttons;
	 * getSessionHeadings and getOkCancelButtons each reset it to 120 by 20.
	 */
	private Dimension preferredSize;
	/**
	 * ID of the picked field, taken from column 0 of the chosen row; Cancel leaves whatever an
	 * earlier pick stored.
	 */
	private String selectedField;
	/**
	 * True only after OK or a double-click yields a non-null column 0 value; Cancel resets it to
	 * false.
	 */
	private boolean fieldSelected = false;

	private JLabel lblSessionName;

	private JTextField txtSessionName;

	/**
	 * Created in showBaanFields before the table is built and filled; loadSessionFieldsModel does
	 * nothing while it is null.
	 */
	private SFTableModel mySFTableModel = null;

	private JTable tableSessionFields = null;

	/**
	 * Program name read from the Baan model at the start of showBaanFields; it is shown in the
	 * heading, names the session file and is sent in the download request.
	 */
	private String sessionName;

	/**
	 * Must be set through setTheAttribtuesTabInstance before showBaanFields, which reads the Baan
	 * model from it on its first line and later centres the dialogs on it.
	 */
	private AttributesTab theAttribtuesTabInstance;

	/**
	 * Returns the selectedField.
	 * 
	 * @return Returns the selectedField.
	 */
	public String getSelectedField() {
		return selectedField;
	}

	/**
	 * Returns the fieldSelected.
	 * 
	 * @return Returns the fieldSelected.
	 */
	public boolean fieldSelected() {
		return fieldSelected;
	}

	/**
	 * Builds and shows the modal dialog listing the fields of the session.
	 */
	public void showBaanFields() {
		// The name must be read before getSessionHeadings, which copies it into the read-only text
		// field.
		sessionName = getTheAttribtuesTabInstance().getBaanModel()
				.getProgramName();
		myDialog = new JDialog(this, true);
		myDialog.setTitle(Resources.get(RESOURCE_KEY + "LABEL_Title"));
		myDialog.getContentPane().setLayout(new GridBagLayout());
		getSessionHeadings();
		mySFTableModel = new SFTableModel();
		tableSessionFields = getSessionFieldsTable(mySFTableModel);
		loadSessionFieldsModel();
		getOkCancelButtons();
		myDialog.setResizable(false);
		myDialog.pack();
		myDialog.setLocationRelativeTo(theAttribtuesTabInstance);
		// The dialog is modal, so this call returns only after OK, Cancel or a double-click has
		// disposed it, by which point selectedField and fieldSelected hold the result.
		myDialog.show();
		show();
	}

	/**
	 * Rather than fetching directly, hands a handler to ActivityTab.login, which supplies the
	 * user, password and environment used to build the request.
	 */
	private void retrieveSessionXmlFile(final File a_file,
			final GenericBaanModel a_model, final String a_session) {
		// to login
		ActivityTab.LoginHandler handler = new ActivityTab.LoginHandler() {
			public void loginAndHandleResponse(final String a_user,
					final String a_password, final String a_env) {
				try {
					// send request to RD Server Servlet
					String sessionUrl = a_model.getWebUIServerUrl()
							+ "/servlet/com.calravio.workflow.servlet.SessionsAndFieldsServlet?action=session"
							+ "&session=" + a_session + "&user=" + a_user
							+ "&pw="
							+ SE.getInstance().es(a_password)
							+ "&baanEnv=" + a_env;
					URL url = new URL(sessionUrl);
					URLConnection con = url.openConnection();
					InputStream is = con.getInputStream();

					// store received xml data into the session file
					SAXParserFactory factory = SAXParserFactory.newInstance();
					// These two standard SAX features stop the parser from loading external
					// general and parameter entities named in the server reply.
					factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
					factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					SAXParser parser = factory.newSAXParser();
					final InputSource source = new InputSource(is);
					// used only in the inner class definition
					final boolean[] error = { false };
					final String[] errormsg = { "" };

					final FileOutputStream stream = new FileOutputStream(a_file);
					final Writer writer = new OutputStreamWriter(stream);
					DefaultHandler handler = new DefaultHandler() {
						// Qualified names are matched with no namespace handling. Each ERROR or
						// WARNING appends one message line, so an ERROR with MESSAGE "x" followed
						// by a WARNING with MESSAGE "y" gives "Error: x\nWarning: y\n". FIELD
						// attributes DESC, INDEX, MANDATORY, DOMAIN and EDITABLE become CDATA
						// child elements, and any other element is skipped.
						public void startElement(String not_used_1,
								String not_used_2, String name,
								Attributes attributes) throws SAXException {
							try {
								// the server reports failures in an ERROR element
								if (name.equals("ERROR")) {
									error[0] = true;
									errormsg[0] = errormsg[0] + "Error: "
											+ attributes.getValue("MESSAGE")
											+ "\n";
									return;
								}
								if (name.equals("WARNING")) {
									error[0] = true;
									errormsg[0] = errormsg[0] + "Warning: "
											+ attributes.getValue("MESSAGE")
											+ "\n";
									return;
								}
								if (name.equals("SESSIONFIELDS")) {
									writer.write("<SESSIONFIELDS ID=\"");
									writer.write(attributes.getValue("ID"));
									writer.write("\">\n");
									return;
								}
								if (name.equals("FIELD")) {
									writer.write("<FIELD ID=\"");
									writer.write(attributes.getValue("ID"));
									writer.write("\">\n");
									writer.write("<DESC><![CDATA[");
									writer.write(attributes.getValue("DESC"));
									writer.write("]]></DESC>\n");
									writer.write("<INDEX><![CDATA[");
									writer.write(attributes.getValue("INDEX"));
									writer.write("]]></INDEX>\n");
									writer.write("<MANDATORY><![CDATA[");
									writer
											.write(attributes
													.getValue("MANDATORY"));
									writer.write("]]></MANDATORY>\n");
									writer.write("<DOMAIN><![CDATA[");
									writer.write(attributes.getValue("DOMAIN"));
									writer.write("]]></DOMAIN>\n");
									writer.write("<EDITABLE><![CDATA[");
									writer
											.write(attributes
													.getValue("EDITABLE"));
									writer.write("]]></EDITABLE>\n");
									return;
								}
							} catch (Exception e) {
								e.printStackTrace();
								// Rethrowing as SAXException stops the parse, and the outer catch
								// then deletes the partly written file.
								throw new SAXException(e.getMessage());
							}

						}

						public void endElement(String not_used_1,
								String not_used_2, String name)
								throws SAXException {
							try {
								if (name.equals("SESSIONFIELDS")) {
									writer.write("</SESSIONFIELDS>");
									return;
								}
								if (name.equals("FIELD")) {
									writer.write("</FIELD>");
									return;
								}
							} catch (Exception e) {
								e.printStackTrace();
								throw new SAXException(e.getMessage());
							}

						}

						// Text content is ignored because the server sends all field data as
						// attributes.
						public void characters(char[] chars, int start,
								int length) {
							// nothing to handle
						}

					};
					// The finally block closes both streams even when parsing fails, so the file
					// is released before either delete call below runs.
					try {
						parser.parse(source, handler);
						writer.flush();
					} finally {
						// must close streams explicitly
						writer.close();
						stream.close();
					}
					// A warning also counts as failure here, and the file is deleted. Because
					// loadSessionFieldsModel downloads only when the file is missing, this makes
					// the next load try the download again instead of reading a partial file.
					if (error[0]) {
						a_file.delete();
						WindowUtil.errDlg(errormsg[0]);
					} else {
						JOptionPane
								.showMessageDialog(
										ActivityTab
												.getFrame(getTheAttribtuesTabInstance()),
										"Session info successfully downloaded");
					}
				} catch (Exception e) {
					a_file.delete();
					e.printStackTrace();
					WindowUtil.errDlg("Cannot get the session info: "
							+ e.getMessage(), e);
				}
			}
		};

		ActivityTab.login(getTheAttribtuesTabInstance(),
				getTheAttribtuesTabInstance().getBaanModel()
						.getWebUIServerUrl(), handler,
				getTheAttribtuesTabInstance().getBaanModel());
	}

	/**
	 * Builds the file path with the trimmed session name and downloads it only if absent, then
	 * reads the fields through BaanFieldsModel. A BaanModelException is shown in an error dialog
	 * and leaves the table empty.
	 */
	private void loadSessionFieldsModel() {

		if (mySFTableModel != null) {
			ArrayList sessionFields = null;
			try {
				File file = new File(BaanFieldsModel.getSessionXmlFileName(
						getTheAttribtuesTabInstance().getBaanModel(),
						sessionName.trim()));
				if (!file.exists()) {
					retrieveSessionXmlFile(file, getTheAttribtuesTabInstance()
							.getBaanModel(), sessionName);
				}
				sessionFields = BaanFieldsModel.getSessionFields(sessionName,
						getTheAttribtuesTabInstance().getBaanModel());

			} catch (BaanModelException e) {
				showErrDlg(e.getMessage());
				e.printStackTrace();
			}
			// Each FIELD entry becomes one table row, in the order getSessionFields returns them.
			if (sessionFields != null) {
				Iterator iterator = sessionFields.iterator();
				while (iterator.hasNext()) {
					mySFTableModel
							.addRow(getSFRowValues((FIELD) iterator.next()));
				}
			}
		}
	}

	/**
	 * Populate the row values for the baan fields table
	 * 
	 * @param myData
	 * @return
	 */
	private Object[] getSFRowValues(FIELD myData) {
		// Builds the five columns in order: ID, DOMAIN and DESC as strings, with null turned into
		// "", then MANDATORY as a Boolean that is true only for 1, then EDITABLE as a label.
		Object value = null;
		Object returnString[] = new Object[5];// this has to 5 if adding another
												// column "Editable"

		returnString[0] = ((value = myData.getID()) == null) ? "" : value
				.toString();
		returnString[1] = ((value = myData.getDOMAIN()) == null) ? "" : value
				.toString();
		returnString[2] = ((value = myData.getDESC()) == null) ? "" : value
				.toString();
		returnString[3] = (myData.getMANDATORY() == 1) ? new Boolean(true)
				: new Boolean(false);
		// EDITABLE codes 1 to 4 map to the Display, Input, Display_Only and Input_Only labels, and
		// any other code leaves column 4 null.
		switch (myData.getEDITABLE()) {
		case 1:
			returnString[4] = Resources.get(RESOURCE_KEY
					+ "LABEL_Display");
			break;
		case 2:
			returnString[4] = Resources.get(RESOURCE_KEY
					+ "LABEL_Input");
			break;
		case 3:
			returnString[4] = Resources
					.get(RESOURCE_KEY + "LABEL_Display_Only");
			break;
		case 4:
			returnString[4] = Resources.get(RESOURCE_KEY
					+ "LABEL_Input_Only");
			break;
		}
		return returnString;
	}

	/**
	 * Create the table that will contain the field information and insert it
	 * into the dialog window
	 * 
	 * @param myTableModel
	 * @return
	 */
	private JTable getSessionFieldsTable(TableModel myTableModel) {

		// Row 1 of the dialog grid, between the session heading (row 0) and the button panel (row
		// 2).
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;
		c.gridx = 0;
		c.gridy = 1;
		c.gridwidth = 1;
		c.ipady = 10;
		c.anchor = GridBagConstraints.CENTER;

		final JTable myTable = new JTable(myTableModel);
		// Added these two lines to stop any tooltip tool tips being displayed in
		// the table.
		ToolTipManager.sharedInstance().unregisterComponent(myTable);
		ToolTipManager.sharedInstance().unregisterComponent(
				myTable.getTableHeader());

		JScrollPane scrollPane = new JScrollPane(myTable);
		// Visible table area is 600 by 120 pixels, and more rows scroll inside the JScrollPane.
		myTable.setPreferredScrollableViewportSize(new Dimension(600, 120));
		myTable.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// Only a double-click picks a field, and single clicks just change the table
				// selection.
				if (e.getClickCount() != 2) {
					return;
				}
				Point p = e.getPoint();
				int row = myTable.rowAtPoint(p);
				// Column 0 holds the field ID set by getSFRowValues.
				selectedField = (String) mySFTableModel.getValueAt(row, 0);
				fieldSelected = (selectedField != null) ? true : false;
				myDialog.dispose();
			}
		});
		myDialog.getContentPane().add(scrollPane, c);
		return myTable;
	}

	/**
	 * Get the Ok and Cancel buttons and insert them into the dialog window
	 */
	private void getOkCancelButtons() {

		GridBagConstraints c = new GridBagConstraints();
		preferredSize = new Dimension(120, 20);

		JPanel j = new JPanel();
		j.setLayout(new FlowLayout());

		// Create the Ok button and add it to the panel
		JButton buttonOk = new javax.swing.JButton(Resources.get(RESOURCE_KEY
				+ "LABEL_Ok"));
		buttonOk.setPreferredSize(preferredSize);
		buttonOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The value set here is overwritten two lines below by the null check on the value
				// from the selected row.
				fieldSelected = true;
				myDialog.setVisible(false);
				selectedField = (String) mySFTableModel.getValueAt(
						tableSessionFields.getSelectedRow(), 0);
				fieldSelected = (selectedField != null) ? true : false;
				myDialog.dispose();
			}
		});
		// Create the Cancel button and add to the panel
		JButton buttonCancel = new JButton(Resources.get(RESOURCE_KEY
				+ "LABEL_Cancel"));
		buttonCancel.setPreferredSize(preferredSize);
		buttonCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Only the flag is cleared, and selectedField keeps any earlier value, so callers
				// should check fieldSelected first.
				fieldSelected = false;
				myDialog.setVisible(false);
				myDialog.dispose();
			}
		});
		j.add(buttonOk);
		j.add(buttonCancel);

		// Set the button panel to opaque and add it to this frame
		j.setOpaque(true);
		c.gridx = 0;
		c.gridy = 2;
		c.gridwidth = 1;
		c.ipady = 10;
		// Row 2 of the dialog grid, with the button panel anchored at the bottom-right corner of
		// its cell.
		c.anchor = GridBagConstraints.LAST_LINE_END;
		myDialog.getContentPane().add(j, c);
	}

	/**
	 * Get the session name and description
	 * 
	 */
	private void getSessionHeadings() {

		GridBagConstraints c = new GridBagConstraints();
		preferredSize = new Dimension(120, 20);
		JPanel j = new JPanel();
		j.setLayout(new FlowLayout());
		c.gridx = 0;
		c.gridy = 0;
		c.ipady = 10;
		c.anchor = GridBagConstraints.LINE_START;
		c.insets = new Insets(0, 20, 0, 20);
		// Zero is GridBagConstraints.NONE, so the heading panel keeps its preferred size and does
		// not stretch.
		c.fill = 0;

		lblSessionName = new JLabel(Resources.get(RESOURCE_KEY
				+ "LABEL_Session_Name"));
		lblSessionName.setPreferredSize(preferredSize);
		txtSessionName = new JTextField();
		txtSessionName.setText(sessionName);
		// Disabled, so the session name is shown but cannot be edited.
		txtSessionName.setEnabled(false);
		txtSessionName.setPreferredSize(preferredSize);
		j.add(lblSessionName);
		j.add(txtSessionName);
		myDialog.getContentPane().add(j, c);

	}

	/**
	 * This return the AttribtuesTabInstance for this model.
	 * 
	 * @return Returns the theAttribtuesTabInstance.
	 */
	public AttributesTab getTheAttribtuesTabInstance() {
		return theAttribtuesTabInstance;
	}

	/**
	 * Instantiate this object passing in an AttributesTab
	 * 
	 * @param theAttribtuesTabInstance
	 *            The theAttribtuesTabInstance to set.
	 */
	public void setTheAttribtuesTabInstance(
			AttributesTab theAttribtuesTabInstance) {
		this.theAttribtuesTabInstance = theAttribtuesTabInstance;
	}

	/**
	 * Display error message
	 * 
	 * @param lblTxt
	 *            The message.
	 */
	private void showErrDlg(String lblTxt) {
		// Modal, so the call that shows it blocks until the OK button disposes it. Its title and
		// button text use the ZOOMFRAME_RESOURCE_KEY prefix rather than RESOURCE_KEY.
		final JDialog errDialog = new JDialog(
				this,
				Resources.get(ZOOMFRAME_RESOURCE_KEY + "Error_Dialog_Title"),
				true);
		errDialog.getContentPane().setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();

		c.gridx = 0;
		c.gridy = 0;
		// The message label fills the width of row 0, and the button in row 1 keeps its natural
		// size.
		c.fill = GridBagConstraints.HORIZONTAL;
		JLabel errLabel = new JLabel(lblTxt);
		errDialog.getContentPane().add(errLabel, c);

		JButton dlgButton = new JButton(Resources.get(ZOOMFRAME_RESOURCE_KEY
				+ "Ok_Button_Label"));
		c.gridx = 0;
		c.gridy = 1;
		c.fill = GridBagConstraints.NONE;
		dlgButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				errDialog.dispose();
			}
		});
		errDialog.getContentPane().add(dlgButton, c);
		errDialog.pack();
		errDialog.setLocationRelativeTo(theAttribtuesTabInstance);
		errDialog.show();
	}

}
