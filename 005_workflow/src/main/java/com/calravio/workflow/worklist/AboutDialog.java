package com.calravio.workflow.worklist;

import com.calravio.workflow.BrowserLaunch;
import com.calravio.workflow.engineintf.ProductVersion;
import com.calravio.workflow.engineintf.WFConnection;
import com.calravio.workflow.engineintf.WFException;

import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

class AboutDialog extends EscapeDialog {
	private static final String BASE_HTML = "<HTML>" +
	                                          "<BODY style=\"font: 12px arial narrow\">" +
	                                             "<CENTER>" +
					                               "<B style=\"font: 14px\">{0}</B>" +	// Product name 
					                               "<BR>" +
                                                      "<TABLE CELLPADDING=\"2\">{1}</TABLE>" +  // Versions
					                               "</BR>" +
					                               "<BR>{2}</BR>" +  // Copyright
					                               "<BR></BR>" +
					                               "<BR></BR>" +
					                               "<A href=\"{3}\">{3}</A>" +	// URL
					                            "</CENTER>" +
					                         "</BODY>" +
					                       "</HTML>";

    private WorklistClient m_client;

    /**
     * Constructor
     */
    AboutDialog(Frame p_Frame, WFConnection connection, WorklistClient client) {
        super(p_Frame, true);
        
        Action okAction = new AbstractAction(Resources.get("OK")) {
            public void actionPerformed(ActionEvent e) {
		      dispose();
           }
	   };
       JButton okButton = new JButton(okAction);

       String aboutBoxImageName = "/com/calravio/workflow/worklist/images/Logo_200px.gif";
       Icon imIcon = client.getIconFromFile(aboutBoxImageName);	      

        Object[] args = new Object[] { Resources.get("BASE_PRODUCT_NAME"),  // Product name
                                       getVersions(connection),        // Versions
                                       Resources.get("COPYRIGHT"),  // Copyright
                                       Resources.get("URL")     // URL
                                     };
        // getVersions returns a StringBuffer, which MessageFormat inserts through toString(), so
        // the generated rows land inside the TABLE element.
        String aboutText = MessageFormat.format(BASE_HTML, args);
        JEditorPane text = new JTextPane();
        text.setContentType("text/html");
       	text.setEditable(false);
       	text.setText(aboutText);

        text.addHyperlinkListener(new HyperlinkListener() {
            public void hyperlinkUpdate(HyperlinkEvent e) {
                // Only ACTIVATED events open the browser; ENTERED and EXITED events from hovering
                // over the link are ignored.
                if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                    hyperlinkClicked(e.getURL());
                }
            }
        });
        
        JComponent pnlTop = new JPanel();
        pnlTop.setOpaque(false);
        pnlTop.add(new JLabel(imIcon));
        pnlTop.add(text);

        Container box = Box.createVerticalBox();
        box.add(pnlTop);
        box.add(okButton);

        getContentPane().setBackground(Color.WHITE);
        getContentPane().add(box);
        getRootPane().setDefaultButton(okButton);
        setTitle(Resources.get("BASE_PRODUCT_NAME"));
        setResizable(false);
        pack();
    }

    // Get versions string
    private Object getVersions(WFConnection connection) {
        Collection versions = new ArrayList();
        // Base version and extension versions
        try {
            // If getBaseVersion throws, the extension call is skipped and no rows are added. If
            // only getExtensionVersions throws, the table holds just the base version. Either way
            // the failure is swallowed and the dialog still opens.
            versions.add(connection.getBaseVersion());
            versions.addAll(Arrays.asList(connection.getExtensionVersions()));
        } catch (WFException e) {};  // ignored

        // Construct html
        StringBuffer versionHTML = new StringBuffer();
        int row = 0;
        for (Iterator i = versions.iterator(); i.hasNext(); row++) {
            ProductVersion version = (ProductVersion)i.next();
            versionHTML.append("<tr>");
            versionHTML.append("<td><b>").append(version.getProduct()).append("</b></td>");
            // Only row 0, which can only be the base version, shows a build number. For example,
            // version 5.1 with build 42 renders as "V5.1 Build 42", while later rows show just "V"
            // and the version.
            versionHTML.append("<td>V").append(version.getVersion()).append((row == 0 ? (" Build " + version.getBuild()) : "")).append("</td>");
            versionHTML.append("</tr>");
        }
        return versionHTML;
    }

    void hyperlinkClicked(URL url) {
        try {
            // Any failure, including one from the browser launcher, is only printed to standard
            // error, so a link that cannot open gives the user no message.
            BrowserLaunch.displayURL(url.toString());
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }   
}
