// Example of the iFlow server authenticating through the SSO authentication plug-in SSOAuthentication (in stubs/:
// it does the part of the iFlow server, which cannot be had). As the server does for a client, it logs the user
// in, opens the document store and directory sessions and logs out; the users and passwords are those of the
// iFlow stand-in's definition. An SSO token is set only by a password panel (SSOAuthentication.acceptOnce).
// Run: mvn -q compile exec:java -Dexec.mainClass=example.AuthenticationHostExample
//        -Diflow.server.definition=stubs/iflow/iflow-server.xml -Dexec.args="<user> <password>"
package example;

import com.calravio.workflow.SSOAuthentication;
import com.fujitsu.iflow.common.exceptions.DdfOperationFailed;
import com.fujitsu.iflow.ddframework.intf.FrameworkAdapterHost;

public class AuthenticationHostExample
{
    public static void main(String[] args) throws Exception
    {
        SSOAuthentication authentication = new SSOAuthentication(new FrameworkAdapterHost() {}, 0);
        authentication.setDebugLevel(1, "admin", "SSOAuthentication");
        long client;
        try
        {
            client = authentication.login(args[0], args[1]);
        }
        catch (DdfOperationFailed e)
        {
            System.out.println("Refused: " + e.getMessage());
            return;
        }
        System.out.println(args[0] + " logged in as client " + client);
        authentication.getDmsSession(client);
        authentication.getDirSession(client);
        System.out.println("Document store and directory sessions open");
        authentication.logout(client);
    }
}
