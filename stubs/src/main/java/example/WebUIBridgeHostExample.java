// Example host of WebUIBridgeApplet (in stubs/: it does the browser's part, which cannot be had here). It starts
// the applet as the Baan node's quick form does, gives it a task whose data item values the Web UI session left
// in ${java.io.tmpdir}/task<id>.properties, and has it start the Web UI, answering for the local Web UI
// launcher that watches ${java.io.tmpdir}/webui.properties. The page's JavaScript is not there, so the applet
// reports that it cannot put the values into the page.
// Run: mvn -q process-classes exec:java -Dexec.mainClass=example.WebUIBridgeHostExample
package example;

import com.calravio.workflow.baan.customnode.view.WebUIBridgeApplet;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class WebUIBridgeHostExample
{
    public static void main(String[] args) throws Exception
    {
        File tmp = new File(System.getProperty("java.io.tmpdir"));
        File task = new File(tmp, "task42.properties");
        Properties values = new Properties();
        values.setProperty("OrderNo", "SO-1001");
        FileOutputStream out = new FileOutputStream(task);
        values.store(out, "data items of task 42, left by the Web UI session");
        out.close();

        WebUIBridgeApplet applet = new WebUIBridgeApplet();
        applet.init();
        applet.start();
        applet.setTask("42");
        while (task.exists())
            Thread.sleep(100);
        System.out.println("The applet took the data items of task 42 from " + task);

        File webui = new File(tmp, "webui.properties");
        webui.delete();
        applet.startWebUI("http://localhost:8081/servlet/login?startupbackend=erp&startupform=workflow-session");
        String url = null;
        while (url == null)
        {
            Thread.sleep(100);
            Properties launcher = read(webui);
            if ("?".equals(launcher.getProperty("AreYouThere")))
            {
                launcher.setProperty("AreYouThere", "Yes");
                out = new FileOutputStream(webui);
                launcher.store(out, "the launcher is there");
                out.close();
            }
            url = launcher.getProperty("url");
        }
        System.out.println("The launcher starts the Web UI at " + url);
        applet.stop();
        System.exit(0);
    }

    private static Properties read(File file) throws Exception
    {
        Properties properties = new Properties();
        if (file.exists())
        {
            FileInputStream in = new FileInputStream(file);
            properties.load(in);
            in.close();
        }
        return properties;
    }
}
