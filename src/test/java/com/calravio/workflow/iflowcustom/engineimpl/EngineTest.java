/*
 * Exercises the engine interface through WFConnectionFactoryImpl against a test server that is
 * started before each test in a new subfolder of a temporary folder JUnit creates afresh for that
 * test. The helpers log in with the user name as password, find a startable plan by name, start an
 * Order process, and fetch one work-list page. The tests read grid cells with getValueAt only
 * after page has both fetched the page and handed it to setWorkItems. Tests cover login failures,
 * starting a process and its first assignment, data items and voting, attachments in the document
 * store, and a node's quick form.
 */
package com.calravio.workflow.iflowcustom.engineimpl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.calravio.workflow.TestServer;
import com.calravio.workflow.engineintf.Activity;
import com.calravio.workflow.engineintf.ActivityState;
import com.calravio.workflow.engineintf.Attachment;
import com.calravio.workflow.engineintf.Plan;
import com.calravio.workflow.engineintf.ProcessPriorityType;
import com.calravio.workflow.engineintf.Variable;
import com.calravio.workflow.engineintf.WFConnection;
import com.calravio.workflow.engineintf.WFException;
import com.calravio.workflow.engineintf.WFExceptionCode;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The engine layer over the iFlow stand-in, through the connection factory as the program uses it. */
public class EngineTest
{
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Before public void startServer() throws Exception {
        TestServer.start(tmp.newFolder("server"));
    }

    /**
     * Every test user's password equals the user name, so the name is passed twice; the host is
     * always localhost.
     */
    static WFConnection login(String user) throws WFException {
        WFConnection connection = new WFConnectionFactoryImpl().newConnection();
        connection.login("localhost", user, user);
        return connection;
    }

    /**
     * Searches only the plans the logged-in user may start, and throws an AssertionError rather
     * than returning null when no plan has the name.
     */
    static Plan plan(WFConnection connection, String name) throws WFException {
        for (Plan plan : connection.getStartablePlans())
            if (plan.getName().equals(name)) return plan;
        throw new AssertionError("no plan " + name);
    }

    /** Starts an Order process as alice; returns it started. */
    static com.calravio.workflow.engineintf.Process startOrder(WFConnection alice, String name, ProcessPriorityType priority)
        throws WFException {
        // The description is built from the name, so "Order 1" gets "desc Order 1", which a test
        // checks; the process must be started before its first work item appears.
        com.calravio.workflow.engineintf.Process process = plan(alice, "Order").createProcess(name, "desc " + name, priority);
        process.start();
        return process;
    }

    /**
     * Page numbers start at 1 as the tests use them; handing the fetched items to setWorkItems
     * makes them the rows getValueAt indexes.
     */
    static Activity[] page(WFConnection connection, int page, int size) throws WFException {
        Activity[] activities = connection.setPage(page, size);
        connection.setWorkItems(activities);
        return activities;
    }

    @Test public void logsInAndOutAndRefusesAWrongPassword() throws Exception {
        WFConnection connection = login("alice");
        assertTrue(connection.isConnected());
        connection.logout();
        assertFalse(connection.isConnected());

        // The two failures are told apart only by exception code: a wrong password on a reachable
        // host, and a host name under the reserved .invalid domain that cannot resolve.
        assertLoginFails("localhost", "wrong", WFExceptionCode.LOGIN_CREDENTIALS);
        assertLoginFails("no-such-host.invalid", "alice", WFExceptionCode.LOGIN_SERVER_NAME);
    }

    private static void assertLoginFails(String host, String password, WFExceptionCode code) {
        try {
            // A fresh connection is used for each attempt; the AssertionError thrown by fail is
            // not a WFException, so the catch below cannot swallow it.
            new WFConnectionFactoryImpl().newConnection().login(host, "alice", password);
            fail("logged in");
        } catch (WFException e) {
            assertSame(code, e.getExceptionCode());
        }
    }

    @Test public void startsAProcessAndTheFirstWorkItemReachesTheAssignee() throws Exception {
        WFConnection alice = login("alice");
        // Passing a user name asks for that user's startable plans rather than the caller's, so
        // alice's session reports three for herself and one for carol.
        assertEquals(3, alice.getStartablePlans("alice").length);
        assertEquals(1, alice.getStartablePlans("carol").length); // Order may only be started by Sales

        com.calravio.workflow.engineintf.Process process = startOrder(alice, "Order 1", ProcessPriorityType.PRIORITY_HIGH);
        assertEquals("desc Order 1", process.getDescription());
        assertSame(ProcessPriorityType.PRIORITY_HIGH, process.getPriority());
        assertEquals("alice", process.getInitiator());

        Activity[] items = page(alice, 1, 10);
        assertEquals(1, items.length);
        assertEquals("Enter order", items[0].getName());
        // Grid columns used by these tests: 0 is the state, 1 the attachment count, 3 the process
        // name and 10 the priority.
        assertEquals("Order 1", alice.getValueAt(0, 3));
        assertSame(ActivityState.ACTIVE, alice.getValueAt(0, 0));
        assertSame(ProcessPriorityType.PRIORITY_HIGH, alice.getValueAt(0, 10));
        // The first work item goes only to alice, so bob's first page is empty.
        assertEquals(0, page(login("bob"), 1, 10).length);
    }

    @Test public void setsDataItemsAndCompletesByVote() throws Exception {
        WFConnection alice = login("alice");
        startOrder(alice, "A", ProcessPriorityType.PRIORITY_LOW);
        Activity enter = page(alice, 1, 10)[0];
        Variable amount = enter.getVariable("Amount");
        // A new process's Amount data item starts as the string "0"; values are read and written
        // as strings.
        assertEquals("0", amount.getValue());
        amount.setValue("250");
        // setValue changes only the local Variable; setVariables writes it back, and the re-read
        // through a fresh page proves it reached the server.
        enter.setVariables(new Variable[] {amount});
        assertEquals("250", page(alice, 1, 10)[0].getVariable("Amount").getValue());
        assertArrayEquals(new String[] {"Submit"}, enter.getChoices());

        // Voting Submit completes Enter order and routes the process to Approve, which is offered
        // to both alice and bob.
        enter.vote("Submit");
        WFConnection bob = login("bob");
        Activity approveAlice = page(alice, 1, 10)[0];
        Activity approveBob = page(bob, 1, 10)[0];
        assertEquals("Approve", approveBob.getName());
        assertEquals("Approve", approveAlice.getName());
        assertArrayEquals(new String[] {"Approve", "Reject"}, approveBob.getChoices());

        approveBob.setState(ActivityState.ACCEPTED); // takes it from the other members of Sales
        // Once bob has accepted, alice's list is empty even though she is also in Sales.
        assertEquals(0, page(alice, 1, 10).length);
        // Reject sends the process back to Enter order for alice; Submit followed by Approve then
        // completes it, leaving no items for either user.
        approveBob.vote("Reject");
        assertEquals("Enter order", page(alice, 1, 10)[0].getName());
        page(alice, 1, 10)[0].vote("Submit");
        page(bob, 1, 10)[0].vote("Approve");
        assertEquals(0, page(alice, 1, 10).length + page(bob, 1, 10).length);
    }

    @Test public void keepsAttachmentsInTheDocumentStore() throws Exception {
        WFConnection alice = login("alice");
        startOrder(alice, "A", ProcessPriorityType.PRIORITY_LOW);
        Activity activity = page(alice, 1, 10)[0];
        assertFalse(activity.hasAttachments());
        File file = tmp.newFile("offer.txt");
        Files.write(file.toPath(), "offer".getBytes("UTF-8"));
        // One attachment comes from a file on disk and one from bytes with a file name; both pass
        // false for the flag a later test shows refuses overwrites.
        Attachment fromFile = alice.newAttachment("Offer", "offer-A", file, false);
        Attachment fromBytes = alice.newAttachment("Note", "note-A", "note.txt", "note".getBytes("UTF-8"), false);
        activity.setAttachments(new Attachment[] {fromFile, fromBytes});

        Activity reread = page(alice, 1, 10)[0];
        assertTrue(reread.hasAttachments());
        // Column 1 holds the attachment count as a Long, here 2 for the two attachments set above.
        assertEquals(Long.valueOf(2), alice.getValueAt(0, 1));
        Attachment[] attachments = reread.getAttachments();
        assertEquals("Offer", attachments[0].getName());
        // The stored path is backslash-separated under \attachments and formed from the second
        // argument plus the source file's extension: "offer-A" and ".txt" give offer-A.txt.
        assertEquals("\\attachments\\offer-A.txt", attachments[0].getPath());
        assertEquals("note", new String(attachments[1].getContent(), "UTF-8"));

        File local = new File(tmp.getRoot(), "edit.txt");
        attachments[0].checkOutAttachment(local, true);
        Files.write(local.toPath(), "offer 2".getBytes("UTF-8"));
        // After check-in the local copy is gone and the stored content is the edited text.
        attachments[0].checkInAttachment(local);
        assertFalse(local.exists());
        assertEquals("offer 2", new String(attachments[0].getContent(), "UTF-8"));

        try {
            // Creating an attachment with the same name "offer-A" again, with overwrite off, is
            // refused with CHECKIN_OVERWRITE.
            alice.newAttachment("Offer", "offer-A", file, false);
            fail("overwrote");
        } catch (WFException e) {
            assertSame(WFExceptionCode.CHECKIN_OVERWRITE, e.getExceptionCode());
        }
        // After deletion the handle still exists, but reading its content throws.
        alice.deleteAttachment(attachments[1]);
        try {
            attachments[1].getContent();
            fail("read a deleted attachment");
        } catch (WFException expected) {
        }
    }

    @Test public void readsANodesQuickForm() throws Exception {
        WFConnection alice = login("alice");
        startOrder(alice, "A", ProcessPriorityType.PRIORITY_LOW);
        // Reads the first form of the Enter order node; passing html as the assertion message
        // shows the whole page if the OrderNo placeholder is missing.
        String html = page(alice, 1, 10)[0].getForms()[0].getHTML();
        assertTrue(html, html.contains("Order number {{INPUT OrderNo}}"));
    }
}
