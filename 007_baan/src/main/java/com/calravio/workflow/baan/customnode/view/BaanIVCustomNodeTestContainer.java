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
 * Stand-alone Swing harness. It builds the node without an activity, in edit mode, and saves or
 * loads its arguments through one fixed local file.
 */
public class BaanIVCustomNodeTestContainer extends JPanel
{
	JFrame myFrame;
	
	JButton myCreateXMLButton;
	JButton myLoadXMLButton;
	
	final BaanIVCustomNode myBaanIVCustomNode;
	
	private String TEST_FILE_LOCATION = "c:\\testBaanIVCustomNodeModel.xml";
	
	private boolean validateChanges()
	{
		// Null means valid; otherwise the messages go to the console and nothing is written.
		String messages [] = this.myBaanIVCustomNode.validateChanges();
		if(messages == null)
			return true;
		else
		{
			for(int i=0; i < messages.length; i++)
				System.out.println(messages[i]);
			return false;
		}
		
	}
	
	private void buildUI()
	{
		Component component = null;
		try {
			component = myBaanIVCustomNode.getUI();
		} catch (WFException e1) {
			e1.printStackTrace();
		}
		this.add(component);
		
		myCreateXMLButton = new JButton();
		myCreateXMLButton.setText("Write XML File");
		myCreateXMLButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				try
				{
					if(validateChanges())
					{
						writeTestArguments(myBaanIVCustomNode.getArguments() );
						myBaanIVCustomNode.cleanUp();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		});
		add(myCreateXMLButton);
		
		myLoadXMLButton = new JButton();
		myLoadXMLButton.setText("Load XML File");
		myLoadXMLButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				try
				{
					myBaanIVCustomNode.setArguments(loadTestArguments() );
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		});
		add(myLoadXMLButton);

		repaint();
	}

	private void writeTestArguments(String model) throws Exception
	{
		FileOutputStream fos = new FileOutputStream( TEST_FILE_LOCATION );
		// UTF8 is used here and in loadTestArguments, so a saved model reads back unchanged.
		OutputStreamWriter out = new OutputStreamWriter(fos, "UTF8");
		out.write(model);
		out.close();
	}

	private String loadTestArguments() throws Exception
	{
		//File size is only an int!!
		File file = new File(TEST_FILE_LOCATION);
		InputStream is = new FileInputStream(file);

	    // Get the size of the file
	    long length = file.length();

	    // A Java array is indexed by int, so a longer file cannot be held in one.
	    if (length > Integer.MAX_VALUE) {
	        // File is too large
	    	throw new IOException("File is too large: " + file.getName());
	    }

	    // Create the byte array to hold the data
	    byte[] bytes = new byte[(int)length];

	    // Read in the bytes
	    int offset = 0;
	    int numRead = 0;
	    // read can return fewer bytes than asked for, so the loop runs until the array is full or
	    // read returns -1 at end of stream.
	    while (offset < bytes.length
	           && (numRead=is.read(bytes, offset, bytes.length-offset)) >= 0) {
	        offset += numRead;
	    }

	    // Ensure all the bytes have been read in
	    if (offset < bytes.length) {
	        throw new IOException("Could not completely read file: "+file.getName());
	    }

	    // Close the input stream and return bytes
	    is.close();
	    String string = new String(bytes, "UTF8");
	    return string;
	}

	public BaanIVCustomNodeTestContainer(JFrame frame)
	{
		this.myFrame = frame;
		
		this.myBaanIVCustomNode = new BaanIVCustomNode();
		try {
			// A null activity makes addActivityTab store placeholder server info and
			// getUserAttributes return null.
			this.myBaanIVCustomNode.init(null, true, "Resource_nl.properties");
		} catch (WFException e) {
			e.printStackTrace();
		}
			

		this.buildUI();
	}
	/**
	 * Create the GUI and show it. For thread safety,
	 * this method should be invoked from the
	 * event-dispatching thread.
	 */
	private static void createAndShowGUI()
	{
		//Make sure we have nice window decorations.
		JFrame.setDefaultLookAndFeelDecorated(true);

		//Create and set up the window.
		JFrame frame = new JFrame("Baan Custom Node Test Container");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		BaanIVCustomNodeTestContainer newContentPane = null;
		
		newContentPane = new BaanIVCustomNodeTestContainer(frame);
		
		newContentPane.setOpaque(true); //content panes must be opaque
		frame.setContentPane(newContentPane);

		//Display the window.
		frame.pack();
		frame.setVisible(true);
	}
	
	public static void main(String[] args)
	{
		System.out.println("testingsfsfsf");
		//Schedule a job for the event-dispatching thread:
		//creating and showing this application's GUI.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				createAndShowGUI();
			}
		});
	}
}
