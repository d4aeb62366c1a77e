package com.calravio.workflow;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static example.JavaActionHostExample.mappings;
import static example.JavaActionHostExample.position;

import com.calravio.workflow.iflowcustom.CustomDBActions;
import com.calravio.workflow.iflowcustom.SSAGNEmailCustomization;
import com.fujitsu.iflow.common.SystemEnvironment;
import com.fujitsu.iflow.common.exceptions.DdfOperationFailed;
import com.fujitsu.iflow.common.exceptions.ServerOperationFailed;
import com.fujitsu.iflow.ddframework.intf.FrameworkAdapterHost;
import com.fujitsu.iflow.server.customize.intf.GNContextException;
import com.fujitsu.iflow.server.customize.intf.IflowGNContextInterface;
import com.fujitsu.iflow.server.impl.LegacyIEC;
import com.fujitsu.iflow.server.intf.ServerEnactmentContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jetty.server.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import example.FileDownloadServer;

/** The plug-ins the iFlow server and the servlet container run. */
public class ServerPlugInsTest
{
    /**
     * The folder is new for each test, and the H2 URL is derived from the Config folder's path
     * hash, so each test has its own in-memory database.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** A process's data items, as the server's enactment context shows them to a Java action. */
    private final Map<String, String> udas = new HashMap<String, String>();
    /**
     * The context reads and writes the udas map directly, so values the action sets can be checked
     * there.
     */
    private final LegacyIEC context = new LegacyIEC(new ServerEnactmentContext() {
        public String getProcessAttribute(String name) { return udas.get(name); }
        public void setProcessAttribute(String name, String value) { udas.put(name, value); }
    });

    /** The server's document store, whose Config folder defines the data source EMP over an in-memory database. */
    private Connection database() throws Exception {
        // vDMSRoot begins with the path of the dms folder, which is the parent of the Config
        // folder holding the definition.
        File dms = tmp.newFolder("dms");
        String url = TestServer.defineDataSource(new File(dms, "Config"), "EMP");
        SystemEnvironment.vDMSRoot = dms.getPath() + File.separator + "FormsRepository,/attachments";
        // DB_CLOSE_DELAY=-1 in the URL keeps the in-memory database alive between connections, so
        // the action sees the table created here.
        Connection connection = DriverManager.getConnection(url, "sa", "");
        // Two rows whose typed columns cover int, decimal, date, boolean and real values.
        connection.createStatement().execute("create table EMP (empno int, ename varchar(20), deptno decimal(4,1), "
            + "hired date, active boolean, sal real); insert into EMP values (7902, 'FORD', 20.5, '1981-12-03', true, 3000); "
            + "insert into EMP values (7934, 'MILLER', 10, '1982-01-23', false, 1300)");
        return connection;
    }

    @Test public void javaActionSelectsTheFirstRowIntoTheOutputDataItems() throws Exception {
        database();
        // With From set to 7900, both rows match (7902 and 7934); ordered by empno, FORD is first,
        // and only that row fills the outputs.
        udas.put("From", "7900");
        // Input position 1 is bound from From as an integer, and result columns 1 to 6 go to the
        // named output items with their types; the call must return true here.
        assertTrue(new CustomDBActions().executeQuery(
            "select ename, deptno, hired, active, empno, sal from EMP where empno >= ? order by empno",
            mappings(position(1, "integer", "From"), position(1, "String", "Name") + position(2, "BigDecimal", "Dept")
                + position(3, "Date", "Hired") + position(4, "Boolean", "Active") + position(5, "Long", "No")
                + position(6, "Float", "Salary")), "EMP", context));
        // Outputs come back as text: the decimal keeps 20.5, the date is in yyyy-mm-dd form, and
        // the real value reads 3000.0.
        assertEquals("FORD 20.5 1981-12-03 true 7902 3000.0", udas.get("Name") + " " + udas.get("Dept") + " "
            + udas.get("Hired") + " " + udas.get("Active") + " " + udas.get("No") + " " + udas.get("Salary"));
    }

    @Test public void javaActionInsertsAndUpdatesWithTypedInputs() throws Exception {
        Connection connection = database();
        // Every input is a string in the data-item map; the type in the mapping decides how it is
        // bound, for example 30.5 as a BigDecimal into the decimal(4,1) column.
        udas.put("No", "7950");
        udas.put("Name", "KING");
        udas.put("Dept", "30.5");
        udas.put("Hired", "1990-06-01");
        udas.put("Active", "true");
        udas.put("Salary", "5000.5");
        CustomDBActions action = new CustomDBActions();
        // This overload takes an empty output mapping plus an operation name, insert here and
        // update next.
        action.executeQuery("insert into EMP (empno, ename, deptno, hired, active) values (?, ?, ?, ?, ?)",
            mappings(position(1, "Integer", "No") + position(2, "String", "Name") + position(3, "BigDecimal", "Dept")
                + position(4, "Date", "Hired") + position(5, "Boolean", "Active"), ""), "EMP", "insert", context);
        action.executeQuery("update EMP set sal = ? where empno = ?",
            mappings(position(1, "Float", "Salary") + position(2, "Long", "No"), ""), "EMP", "update", context);
        // The row is read back through the test's own connection, and 5000.5 in sal shows that the
        // update found the inserted row.
        ResultSet row = connection.createStatement().executeQuery("select * from EMP where empno = 7950");
        assertTrue(row.next());
        assertEquals("KING 30.5 1990-06-01 true 5000.5", row.getString("ename") + " " + row.getBigDecimal("deptno") + " "
            + row.getDate("hired") + " " + row.getBoolean("active") + " " + row.getFloat("sal"));
    }

    @Test public void javaActionReportsBadSqlAndUnknownDataSources() throws Exception {
        database();
        // A mapping with no inputs and no outputs.
        String none = mappings("", "");
        // Bad SQL on a known data source, and valid SQL on the undefined data source HR, must both
        // throw ServerOperationFailed carrying the same error code.
        for (String[] call : new String[][] {{"select nothing from NOWHERE", "EMP", "18142"}, {"select 1", "HR", "18142"}})
            try {
                new CustomDBActions().executeQuery(call[0], none, call[1], context);
                fail(call[0]);
            } catch (ServerOperationFailed e) {
                // The assertion message names the SQL that failed.
                assertEquals(call[0], Integer.parseInt(call[2]), e.getErrorCode());
            }
    }

    @Test public void mailNamesTheWorkItemAndLinksToItsPage() {
        // A work item double that answers only its node and plan names.
        IflowGNContextInterface workItem = new IflowGNContextInterface() {
            public String getNodeName() { return "Approve"; }
            public String getPlanName() { return "Order"; }
        };
        SSAGNEmailCustomization customizer = new SSAGNEmailCustomization();
        assertEquals("Work item Approve of Order", customizer.getSubject(workItem, "default"));
        assertEquals("A work item waits for you: http://host/iflow/index.html",
            customizer.getMessageBody(workItem, "http://host/iflow/#workitem=7"));
        IflowGNContextInterface unreadable = new IflowGNContextInterface() {
            public String getNodeName() throws GNContextException { throw new GNContextException("gone"); }
            public String getPlanName() { return "Order"; }
        };
        // When reading the node name throws, both names come out empty, even the readable plan
        // name, and the exception does not escape the call.
        assertEquals("Work item  of ", customizer.getSubject(unreadable, "default"));
    }

    @Test public void ssoTokenLogsInOtherLoginsGoToTheServersUsers() throws Exception {
        TestServer.start(tmp.newFolder("server"));
        SSOAuthentication authentication = new SSOAuthentication(new FrameworkAdapterHost() {}, 0);
        System.setProperty("SSO_bob", "token-1"); // as acceptOnce does for a password panel
        assertEquals(1, authentication.login("bob", "token-1")); // and only once, see below
        // A plain login returns a session id, which the session lookups then accept.
        long alice = authentication.login("alice", "alice");
        authentication.getDmsSession(alice);
        authentication.getDirSession(alice);
        // A wrong password fails, and bob's token fails on the second attempt because it was
        // already used.
        for (String[] login : new String[][] {{"alice", "wrong"}, {"bob", "token-1"}})
            try {
                authentication.login(login[0], login[1]);
                fail(login[1]);
            } catch (DdfOperationFailed expected) {
            }
        try {
            // An id that login never handed out is refused.
            authentication.getDmsSession(alice + 1);
            fail("no such client");
        } catch (DdfOperationFailed expected) {
        }
        try {
            // acceptOnce refuses a call from the test with IllegalAccessError, and no SSO property
            // is left behind.
            SSOAuthentication.acceptOnce("carol", "token-2");
            fail("accepted from a test");
        } catch (IllegalAccessError expected) {
            assertNull(System.getProperty("SSO_carol"));
        }
    }

    /**
     * Reads the response one byte at a time until end of stream and closes it.
     */
    private static byte[] fetch(URL url) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = url.openStream()) {
            for (int b; (b = in.read()) != -1;) bytes.write(b);
        }
        return bytes.toByteArray();
    }

    @Test public void servletServesTheVersionAndTheJarInJetty() throws Exception {
        // Port 0 lets Jetty pick a free port, and getURI returns the address it chose.
        Server jetty = FileDownloadServer.start(0);
        try {
            URL servlet = new URL(jetty.getURI() + "download");
            // The expected version and jar come from the built webapp's resource folder, so that
            // build output must exist.
            File resource = new File("target/webapp/WEB-INF/resource");
            String version = new String(Files.readAllBytes(new File(resource, "version.txt").toPath()), "UTF-8").trim();
            assertTrue(new String(fetch(new URL(servlet + "?method=getversion")), "UTF-8")
                .startsWith("Version [" + version + "] located in ["));
            byte[] jar = Files.readAllBytes(new File(resource, "iFlow.jar").toPath());
            assertArrayEquals(jar, fetch(new URL(servlet + "?method=getjar")));
            // Any other method value gets a fixed text reply instead of a file.
            assertEquals("Unsupported. Use method=getversion or method=getjar.",
                new String(fetch(new URL(servlet + "?method=getzip")), "UTF-8"));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            jetty.stop();
        }
    }
}
