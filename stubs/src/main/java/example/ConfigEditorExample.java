// Example of the configuration tool that edits the XML configuration files through XMLDataIntf (in stubs/: that
// tool is not part of this code). It opens a file with the editor named on the command line, prints its
// description, column names, what may be changed and its rows; given a row, a column and a value, it changes that
// value, saves and prints the rows read back from the saved file.
// Run: mvn -q compile exec:java -Dexec.mainClass=example.ConfigEditorExample
//        -Dexec.args="<XMLDataSrcProperties|XMLTriggerEventProperties|XMLAgentProperties|XMLFileListenerProperties>
//                     <path the editor opens> [<row> <column> <value>]"
package example;

import com.calravio.workflow.XMLDataIntf;
import com.calravio.workflow.XMLFileListenerProperties;
import com.calravio.workflow.XMLProcessor;

import java.io.File;
import java.util.Vector;

public class ConfigEditorExample
{
    public static void main(String[] args) throws Exception
    {
        XMLDataIntf editor = open(args[0], args[1]);
        System.out.println(editor.getConfigDescription());
        System.out.println("Columns: " + editor.getXMLColNames());
        System.out.println("Add " + editor.isAddAllowed() + ", update " + editor.isUpdateAllowed() + ", delete "
            + editor.isDeleteAllowed());
        Vector rows = editor.getXMLValues(editor.getXMLDocument());
        print(rows);
        if (args.length < 5)
            return;
        ((Vector) rows.get(Integer.parseInt(args[2]))).set(Integer.parseInt(args[3]), args[4]);
        // the file listener's editor saves to the file it opened, the others into the folder of theirs
        boolean fileListener = editor instanceof XMLFileListenerProperties;
        File file = new File(fileListener ? args[1] : ((XMLProcessor) editor).filePath);
        editor.saveXMLValues(rows, fileListener ? file.getPath() : file.getParent());
        System.out.println("Saved " + file + ", read back:");
        XMLDataIntf reread = open(args[0], args[1]);
        print(reread.getXMLValues(reread.getXMLDocument()));
    }

    private static XMLDataIntf open(String editor, String path) throws Exception
    {
        return (XMLDataIntf) Class.forName("com.calravio.workflow." + editor).getConstructor(String.class)
            .newInstance(path);
    }

    private static void print(Vector rows)
    {
        for (int i = 0; i < rows.size(); i++)
            System.out.println(i + ": " + rows.get(i));
    }
}
