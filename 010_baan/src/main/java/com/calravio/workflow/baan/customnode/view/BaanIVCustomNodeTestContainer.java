package com.calravio.workflow.baan.customnode.view;

import com.calravio.workflow.engineintf.WFException;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * This class is a test container for the BaanIVCustomNodeClass
 */
public class BaanIVCustomNodeTestContainer extends JPanel {
  JFrame myFrame;
  JButton myCreateXMLButton, myLoadXMLButton;
  final BaanIVCustomNode myBaanIVCustomNode;
  /**
   * Both writing and loading use this one path, so a saved model can be reloaded straight away.
   */
  private String TEST_FILE_LOCATION = "c:\\testBaanIVCustomNodeModel.xml";

    private boolean validateChanges(){
    	String[] errors = myBaanIVCustomNode.validateChanges();
    	if (errors == null){
    		return true;
    	}
    	for (int count = 0; count < errors.length; count++){
    		System.out.println(errors[count]);
    	}
    	return false;
    }

    /**
     * builds the UI.
     */
    private void buildUI(){
    	Component customNode = null;
    	try {
			customNode = myBaanIVCustomNode.getUI();
		} catch (WFException e) {
			e.printStackTrace();
		}
    	add(customNode);
		myCreateXMLButton = new JButton();
		myCreateXMLButton.setText("Write XML File");
		myCreateXMLButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				try {
					// The XML is written only when both tabs return null from validateChanges.
					if (validateChanges()){
						writeTestArguments(myBaanIVCustomNode.getArguments());
						myBaanIVCustomNode.cleanUp();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		add(myCreateXMLButton);

		myLoadXMLButton = new JButton();
		myLoadXMLButton.setText("Load XML File");
		myLoadXMLButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				try{
					// setArguments replaces the model and rebuilds the tabs from the loaded XML.
					myBaanIVCustomNode.setArguments(loadTestArguments());
				}catch (Exception ex){
					ex.printStackTrace();
				}
			}
		});
		add(myLoadXMLButton);
		repaint();
    }

    private void writeTestArguments(String xml) throws Exception{
      FileOutputStream out = new FileOutputStream(TEST_FILE_LOCATION);
      OutputStreamWriter writer = new OutputStreamWriter(out, "UTF8");
      writer.write(xml);
      writer.close();
     }
  
  
  /**
	 * Method to retrieve the file we are using as the argument
	 * param.  This method is only for testing.  In reality
	 * the param will be given to this object issued by the engine.
	 * @return
	 * @throws Exception
	 */
	private String loadTestArguments() throws Exception{
		String propertiesXML = null;
		final File file = new File(TEST_FILE_LOCATION);
		final InputStream input = new FileInputStream( file );

		final long length = file.length();
		byte[] bytes;
		// Arrays are indexed by int, so files longer than Integer.MAX_VALUE bytes are rejected
		// before allocation.
		if( length > Integer.MAX_VALUE ) {
			throw new IOException( "File is too large: " + file.getName() );
		}
		bytes = new byte[( int )length];

		int offset;
		int read = 0;
		// read may return fewer bytes than requested. The loop stops only when the array is full
		// or read returns -1.
		for( offset = 0; offset < bytes.length && (read = input.read( bytes, offset, bytes.length - offset )) >= 0; offset += read );
		// This is reached when the stream ends before the number of bytes that length() reported.
		if( offset < bytes.length ) {
			throw new IOException( "Could not completely read file: " + file.getName() );
		}

		// Close the input stream and return bytes
		input.close();
		propertiesXML =  new String( bytes );
		return propertiesXML;
	}

  /**
   * init must run before buildUI, because getUI reads the activity and edit mode that init stores.
   */
  public BaanIVCustomNodeTestContainer(JFrame aJFrame){
  	myFrame = aJFrame;
	myBaanIVCustomNode = new BaanIVCustomNode();
	try {
		myBaanIVCustomNode.init(null,true,"Resource_nl.properties");
	} catch (WFException e) {
		e.printStackTrace();
	}
	buildUI();
  }

    /**
     * Create the GUI and show it.  For thread safety,
     * this method should be invoked from the
     * event-dispatching thread.
     */
    private static void createAndShowGUI() {
        //Make sure we have nice window decorations.
        JFrame.setDefaultLookAndFeelDecorated(true);

        //Create and set up the window.
        JFrame frame = new JFrame("Baan Custom Node Test Container");
        // Closing the test window exits the JVM.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        //Create and set up the content pane.
        BaanIVCustomNodeTestContainer newContentPane = new BaanIVCustomNodeTestContainer(frame);
        newContentPane.setOpaque(true); //content panes must be opaque
        frame.setContentPane(newContentPane);

        //Display the window.
        frame.pack();
        frame.setVisible(true);
    }

    public static void main(String[] args) {
    	System.out.println("testingsfsfsf");
        //Schedule a job for the event-dispatching thread:
        //creating and showing this application's GUI.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                createAndShowGUI();
            }
        });
    }

}
