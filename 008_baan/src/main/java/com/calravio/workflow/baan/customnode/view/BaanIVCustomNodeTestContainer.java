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
 * Baan IV Custom Node Test Container
 */
public class BaanIVCustomNodeTestContainer extends JPanel
{
    JFrame myFrame;

    JButton myCreateXMLButton;

    JButton myLoadXMLButton;

    final BaanIVCustomNode myBaanIVCustomNode;

    private String TEST_FILE_LOCATION = "c:\\testBaanIVCustomNodeModel.xml";

    /**
     * Returns true only when the node reports no messages at all (null); an empty array still
     * counts as a failure. Any messages are printed to standard output.
     */
    private boolean validateChanges()
    {
        String[] messages = myBaanIVCustomNode.validateChanges();
        if (messages == null)
        { 
        	return true;
        }
        for (int i = 0; i < messages.length; i++)
        {
            System.out.println(messages[i]);
        }
        return false;
    }

    private void buildUI()
    {
        Component component = null;
        try
        {
            component = myBaanIVCustomNode.getUI();
        }
        catch (WFException e)
        {
            e.printStackTrace();
        }

        add(component);

        myCreateXMLButton = new JButton();
        myCreateXMLButton.setText("Write XML File");
        myCreateXMLButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    try
                    {
                    	// The file is written only after validation passes. cleanUp runs only
                    	// after a successful write, because an exception from writeTestArguments
                    	// skips straight to the catch.
                    	if (validateChanges())
                        {
                      		writeTestArguments(myBaanIVCustomNode
                                    .getArguments());
                    	 	myBaanIVCustomNode.cleanUp();
						} 
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
        add(myCreateXMLButton);
        myLoadXMLButton = new JButton();
        myLoadXMLButton.setText("Load XML File");
        myLoadXMLButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    try
                    {
                        // The file is read completely before setArguments is called, so a read
                        // failure leaves the node's arguments unchanged and only prints the stack
                        // trace.
                        myBaanIVCustomNode.setArguments(loadTestArguments());
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
        add(myLoadXMLButton);
        repaint();
    }

    /**
     * Replaces any existing file at the fixed location. The text is encoded as UTF-8 so that
     * loadTestArguments can decode it with the same charset.
     */
    private void writeTestArguments(String content) throws Exception
    {
        FileOutputStream out = new FileOutputStream(TEST_FILE_LOCATION);
        OutputStreamWriter outWriter = new OutputStreamWriter(out, "UTF8");
        outWriter.write(content);
        outWriter.close();
    }

    private String loadTestArguments() throws Exception
    {
        // Create a file instance for the file
        File file = new File(TEST_FILE_LOCATION);

        // Create a file stream for data transfer
        InputStream is = new FileInputStream(file);

        // Get the size of the file
        long length = file.length();

        // Check files size
        if (length > Integer.MAX_VALUE)
        {
            // File too large
            throw new IOException("File is too large: " + file.getName());
        }

        // Create the raw byte array with length of the file
        byte[] bytes = new byte[(int) length];

        // Read in the bytes
        int offset = 0;
        int numRead = 0;

        // A single read may return fewer bytes than requested, so the loop continues until the
        // array is full or read returns -1. For example, a 10-byte file read as 6 bytes and then 4
        // ends with offset 10.
        while ((offset < bytes.length)
                && ((numRead = is.read(bytes, offset, bytes.length - offset)) >= 0))
        {
            // Increment offset
            offset += numRead;
        }

        // Check to ensure all bytes have been read in
        if (offset < bytes.length)
        {
            // Could not completely read file
            throw new IOException("Could not completely read file: "
                    + file.getName());
        }

        is.close();

        // return the raw byte array as a string, decoded like it was written
        return new String(bytes, "UTF8");
    }

    /**
     * Constructor
     */
    public BaanIVCustomNodeTestContainer(JFrame frame)
    {
        super();

        this.myFrame = frame;

        this.myBaanIVCustomNode = new BaanIVCustomNode();

        try
		{
			// The node must be initialised before buildUI, which asks it for its UI. If init
			// fails, the stack trace is printed and the window is still built.
			myBaanIVCustomNode.init(null, true, "Resource_nl.properties");
		}
        catch (WFException e)
        {
        	e.printStackTrace();
        }

        // Called last because it uses myBaanIVCustomNode, which is assigned just above.
        this.buildUI();
    }

    /**
     * Create the GUI and show it. For thread safety, this method should be
     * invoked from the event-dispatching thread.
     */
    private static void createAndShowGUI()
    {
        // Make sure we have nice window decorations.
        JFrame.setDefaultLookAndFeelDecorated(true);

        // Create and set up the window.
        JFrame frame = new JFrame("Baan Custom Node Test Container");
        // Closing this window ends the whole JVM.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        BaanIVCustomNodeTestContainer container = null;

        // Create and set up the content pane.
        container = new BaanIVCustomNodeTestContainer(frame);

        container.setOpaque(true); //content panes must be opaque
        frame.setContentPane(container);

        // Display the window.
        frame.pack();
        frame.setVisible(true);
    }

    public static void main(String[] args)
    {
        // Schedule a job for the event-dispatching thread:
        // creating and showing this application's GUI.
        SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    createAndShowGUI();
                }
            });
    }
}
