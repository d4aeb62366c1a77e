/*
 * Drives the call-program designer node the way the designer does. It initializes the node against
 * an activity double holding one string data item, builds its UI, and loads an argument XML into
 * the parameter table. It then edits the table and the program field and checks the message
 * validateChanges reports after each change. Finally it checks that getArguments serializes the
 * edited table, that the generated HTML parses back to the same XML, and that the extra quick-form
 * files are written to a folder.
 */
package com.calravio.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calravio.workflow.engineintf.Variable;
import com.calravio.workflow.engineintf.VariableType;

import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

/** The call-program node in edit mode, as the designer drives it. */
public class CallProgramCustomNodeTest
{
    /**
     * The program name is padded with spaces and there are three arguments: a literal flag, a
     * data-item reference and an attachment reference, which give three table rows.
     */
    static final String XML = "<CallProgram><ProgramName> /usr/bin/report </ProgramName><Arguments>"
        + "<Argument>-v</Argument><Argument>{uda_Order}</Argument><Argument>{attch_Invoice}</Argument>"
        + "</Arguments></CallProgram>";

    @Test public void editsAndValidatesTheArguments() throws Exception {
        CallProgramCustomNode node = new CallProgramCustomNode();
        node.init(EngineDoubles.activity(null, new Variable[] {
            EngineDoubles.variable("Order", VariableType.STRING, "") }), true, "localization");
        node.getUI();
        node.setArguments(XML);
        JTable table = node.paramsTable;
        assertEquals(3, table.getRowCount());
        // Row 1 holds {uda_Order}, so column 1 shows the variable argument type; Order is the
        // activity's only variable.
        assertEquals(CallProgramCustomNode.VARIABLE_ARG_TYPE, table.getValueAt(1, 1));
        // Slot 0 of the validateChanges result holds the error message; null means the loaded
        // arguments pass.
        assertNull(node.validateChanges()[0]);

        // A blank added row makes validation fail; the message's {0} receives 4 for table row 3,
        // so the number counts rows from 1.
        node.performAdd();
        assertEquals(Resources.get("ERROR_EMPTY_PARAMETERS").replace("{0}", "4"), node.validateChanges()[0]);
        // The new row is filled, selected and moved up, so it swaps with the attachment row and
        // ends at index 2.
        table.setValueAt("--quiet", 3, 2);
        table.setRowSelectionInterval(3, 3);
        node.performUp();
        assertEquals("--quiet", table.getValueAt(2, 2));

        // The first JTextField in the node's component tree is used as the program-name field.
        JTextField programName = SwingDriver.find(node, JTextField.class, 0);
        // A name made of a single space counts as empty; the real name is set again before
        // serializing.
        programName.setText(" ");
        assertEquals(Resources.get("ERROR_EMPTY_PROGRAM"), node.validateChanges()[0]);
        programName.setText("/usr/bin/report");

        // The serialized arguments follow the table order, and the attachment reference
        // {attch_Invoice} comes back as the bare name Invoice.
        String arguments = node.getArguments();
        assertTrue(arguments, arguments.endsWith("<Argument>-v</Argument><Argument>{uda_Order}</Argument>"
            + "<Argument>--quiet</Argument><Argument>Invoice</Argument></Arguments></CallProgram>"));

        // The data item becomes a hidden control in the HTML, and parsing that HTML must give
        // exactly the same XML.
        String html = node.generateHtmlFromArguments(arguments);
        assertTrue(html.contains("{{control type=\"HIDDEN\" uda=\"Order\"}}"));
        assertEquals(arguments, node.generateArgumentsFromHtml(html));
    }

    @Test public void writesTheQuickFormsFiles() throws Exception {
        // The folder path passed in ends with a separator, and the test then looks for
        // CallProgram.jsp and ssacustom.jar directly inside that folder.
        java.io.File web = java.nio.file.Files.createTempDirectory("web").toFile();
        new CallProgramCustomNode().generateOtherFilesBesidesTheQuickForm(web.getPath() + java.io.File.separator);
        assertTrue(new String(java.nio.file.Files.readAllBytes(new java.io.File(web, "CallProgram.jsp").toPath()))
            .contains("ssacustom.jar"));
        assertTrue(new java.io.File(web, "ssacustom.jar").isFile());
    }
}
