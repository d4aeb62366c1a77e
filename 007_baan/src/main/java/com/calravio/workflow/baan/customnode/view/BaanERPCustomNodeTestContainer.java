package com.calravio.workflow.baan.customnode.view;

import com.calravio.workflow.customnodeintf.CustomNode;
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

public class BaanERPCustomNodeTestContainer extends JPanel {

  JFrame myFrame;
  JButton myCreateXMLButton;
  JButton myLoadXMLButton;

  private final CustomNode myBaanVCustomNode;

  /**
   * Both constants name the same file, so a model written with one button can be loaded back with
   * the other.
   */
  private static final String WRITE_TEST_FILE_LOCATION = "c:\\testBaanIVCustomNodeModel.xml";
  private static final String LOAD_TEST_FILE_LOCATION = "c:\\testBaanIVCustomNodeModel.xml";

  public BaanERPCustomNodeTestContainer(JFrame frame) {
    myFrame = frame;
    myBaanVCustomNode = new BaanERPCustomNode();
    try {
      // An init failure is only printed; construction goes on and buildUI still runs.
      myBaanVCustomNode.init(null, true, "Resource_nl.properties"); //$NON-NLS-1$
    } catch (WFException e) {
      e.printStackTrace();
    }
    buildUI();
  }

  private boolean validateChanges() {
    // A null result means the changes pass; otherwise each message is printed and false is
    // returned, so nothing gets written.
    String[] messages = myBaanVCustomNode.validateChanges();

    if (messages == null) {
      return true;
    }

    for (int i = 0; i < messages.length; i++) {
      System.out.println(messages[i]);
    }

    return false;
  }

  private void buildUI() {
    Component component = null;
    try {
      component = myBaanVCustomNode.getUI();
    } catch (WFException e1) {
      e1.printStackTrace();
    }
    add(component);

    myCreateXMLButton = new JButton();
    myCreateXMLButton.setText("Write XML File");
    myCreateXMLButton.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        try {
          // The arguments are written and cleanUp is called only after validation passes; a
          // failure in either is only printed.
          if (validateChanges()) {
            writeTestArguments(myBaanVCustomNode.getArguments());
            myBaanVCustomNode.cleanUp();
          }
        } catch (Exception e1) {
          e1.printStackTrace();
        }

      }

    });
    add(myCreateXMLButton);

    myLoadXMLButton = new JButton();
    myLoadXMLButton.setText("Load XML File");
    myLoadXMLButton.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        try {
          // Replaces the node's arguments with the file's whole content, decoded as UTF-8.
          myBaanVCustomNode.setArguments(loadTestArguments());
        } catch (Exception e1) {
          e1.printStackTrace();
        }
      }

    });
    add(myLoadXMLButton);

    repaint();
  }

  /**
   * Temporary helper to write the model to the test file
   */
  private void writeTestArguments(String model) throws Exception {
    FileOutputStream fos = new FileOutputStream(WRITE_TEST_FILE_LOCATION);
    // UTF-8 here matches the decoding in loadTestArguments, so the same text is read back.
    OutputStreamWriter out = new OutputStreamWriter(fos, "UTF8");
    out.write(model);
    out.close();
  }

  /**
   * Temporary helper to load a file
   */
  private String loadTestArguments() throws Exception {
    File file = new File(LOAD_TEST_FILE_LOCATION);

    InputStream is = new FileInputStream(file);

    // Get the size of the file
    long length = file.length();

    // You cannot create an array using a long type.
    // It needs to be an int type.
    // Before converting to an int type, check
    // to ensure that file is not larger than Integer.MAX_VALUE.
    if (length > Integer.MAX_VALUE) {
      // File is too large
      throw new IOException("File is too large: " + file.getName());
    }

    // Create the byte array to hold the data
    byte[] bytes = new byte[(int) length];

    // Read in the bytes
    int offset = 0;
    int numRead = 0;
    // A read can return fewer bytes than requested, so the loop continues until the array is full
    // or read returns -1 at end of stream.
    while (offset < bytes.length && (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
      offset += numRead;
    }

    // Ensure all the bytes have been read in
    if (offset < bytes.length) {
      // This is reached when the stream ends before the length taken from file.length(), for
      // example when the file shrank in between.
      throw new IOException("Could not completely read file: " + file.getName());
    }

    // Close the input stream and return bytes
    is.close();

    String string = new String(bytes, "UTF8");
    return string;

  }

  private static void createAndShowGUI() {
    // Create and set up the window.
    JFrame.setDefaultLookAndFeelDecorated(true);
    JFrame frame = new JFrame("Baan Custom Node Test Container");
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

    BaanERPCustomNodeTestContainer newContentPane = null;
    newContentPane = new BaanERPCustomNodeTestContainer(frame);
    newContentPane.setOpaque(true); // content panes must be opaque
    frame.setContentPane(newContentPane);

    // Display the window.
    frame.pack();
    frame.setVisible(true);

  }

  public static void main(String[] args) {
    // Schedule a job for the event-dispatching thread:
    // creating and showing this application's GUI.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        createAndShowGUI();
      }
    });
  }
}
