// Stand-in for the Baan Web UI server (it cannot be had): on this machine it answers the session catalogue
// requests of the Baan nodes, /servlet/com.calravio.workflow.servlet.SessionsAndFieldsServlet, from a
// catalogue folder (by default the shipped stubs/studio/SessionInfo): action=environments lists the
// environments (its folders), action=sessions gives an environment's sessions.xml and action=session a
// session's fields, to a user of stubs/webui/users.properties whose password, encrypted with Acme.Crypto.SE,
// fits. Run: mvn -q compile exec:java -Dexec.mainClass=standin.BaanWebUIServer [-Dexec.args=<port>]
package standin;

import Acme.Crypto.SE;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class BaanWebUIServer
{
    private final HttpServer server;
    private final File catalogue;
    private final Properties users = new Properties();

    public BaanWebUIServer(int port, File catalogue, File usersFile) throws IOException
    {
        this.catalogue = catalogue;
        FileInputStream in = new FileInputStream(usersFile);
        users.load(in);
        in.close();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/servlet/com.calravio.workflow.servlet.SessionsAndFieldsServlet", this::handle);
        server.start();
    }

    /** The URL the Baan nodes take as their Web UI server. */
    public String getUrl()
    {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop()
    {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException
    {
        Map<String, String> query = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : (raw == null ? "" : raw).split("&"))
            if (pair.indexOf('=') > 0)
                query.put(pair.substring(0, pair.indexOf('=')), URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8"));
        String answer;
        try
        {
            answer = answer(query);
        }
        catch (Exception e)
        {
            answer = "<ERROR MESSAGE=\"" + e.getMessage() + "\"/>";
        }
        byte[] bytes = answer.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private String answer(Map<String, String> query) throws Exception
    {
        String action = query.get("action");
        if ("environments".equals(action))
        {
            StringBuilder envs = new StringBuilder("<ENVIRONMENTS>");
            for (File env : catalogue.listFiles())
                if (env.isDirectory())
                    envs.append("<ENV>").append(env.getName()).append("</ENV>");
            return envs.append("</ENVIRONMENTS>").toString();
        }
        String password = users.getProperty(String.valueOf(query.get("user")));
        if (password == null || !password.equals(SE.getInstance().ds(String.valueOf(query.get("pw")))))
            throw new IllegalArgumentException("Wrong user name or password");
        File data = new File(new File(catalogue, query.get("baanEnv")), "data");
        if ("sessions".equals(action))
            return new String(Files.readAllBytes(existing(new File(data, "sessions.xml")).toPath()), "UTF-8");
        if ("session".equals(action))
            return fieldsAsAttributes(existing(new File(data, query.get("session") + ".xml")));
        throw new IllegalArgumentException("Unknown action " + action);
    }

    private static File existing(File file)
    {
        if (!file.isFile())
            throw new IllegalArgumentException("No " + file.getName() + " in the catalogue");
        return file;
    }

    /** A session fields file, with each FIELD's child elements given as attributes, as the server answers. */
    private static String fieldsAsAttributes(File file) throws Exception
    {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
        StringBuilder xml = new StringBuilder("<SESSIONFIELDS ID=\"" + root.getAttribute("ID") + "\">");
        NodeList fields = root.getElementsByTagName("FIELD");
        for (int i = 0; i < fields.getLength(); i++)
        {
            Element field = (Element) fields.item(i);
            xml.append("<FIELD ID=\"").append(field.getAttribute("ID")).append('"');
            for (String name : new String[] {"DESC", "INDEX", "MANDATORY", "DOMAIN", "EDITABLE"})
                xml.append(' ').append(name).append("=\"")
                    .append(field.getElementsByTagName(name).item(0).getTextContent().replace("\"", "&quot;")).append('"');
            xml.append("/>");
        }
        return xml.append("</SESSIONFIELDS>").toString();
    }

    public static void main(String[] args) throws Exception
    {
        BaanWebUIServer server = new BaanWebUIServer(args.length > 0 ? Integer.parseInt(args[0]) : 8081,
            new File("stubs/studio/SessionInfo"), new File("stubs/webui/users.properties"));
        System.out.println("Baan Web UI server stand-in at " + server.getUrl() + " (user baan, password baan)");
    }
}
