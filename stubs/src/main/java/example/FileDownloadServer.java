// Starts the download web app of FileDownloadServlet in Jetty on this machine (the servlet container; in stubs/
// with the other hosts): target/webapp, which the build makes from 006_workflow/src/main/webapp and fills with
// WEB-INF/resource/version.txt and iFlow.jar. Fetch http://localhost:<port>/download?method=getversion or
// ?method=getjar.
// Run: mvn -q process-classes exec:java -Dexec.mainClass=example.FileDownloadServer [-Dexec.args=<port>]
package example;

import java.net.InetSocketAddress;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;

public class FileDownloadServer
{
    public static void main(String[] args) throws Exception
    {
        Server server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8082);
        System.out.println("Serving " + server.getURI() + "download");
        server.join();
    }

    /** Starts Jetty on the port of localhost (0: a free one) with the web app. */
    public static Server start(int port) throws Exception
    {
        Server server = new Server(new InetSocketAddress("localhost", port));
        WebAppContext webApp = new WebAppContext("target/webapp", "/");
        webApp.setParentLoaderPriority(true);
        server.setHandler(webApp);
        server.start();
        return server;
    }
}
