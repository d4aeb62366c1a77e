/*
 * Exercises WFController, which answers in XML returned as byte arrays, against a test server
 * restarted for each test in a fresh temporary folder. The helpers parse those bytes with the
 * JDK's DOM and XPath and return the matched node values as strings, so assertions compare printed
 * lists such as "[A, B, C]". The controller keeps session work-list state (sort order, page size,
 * current page and filters), which setOrder, setPageSize, goToPage, setFilter and clearFilter
 * change and refreshWorklist reads back. Tests cover login, paging, sorting and filtering,
 * activity and form descriptions, state changes and reassignment, attachments, templates,
 * directory and server queries, and the listener called when a work item arrives.
 */
package com.calravio.workflow.wfcontroller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.calravio.workflow.TestServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/** WFController, the API of an embedding host, over the iFlow stand-in. */
public class WFControllerTest
{
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Before public void startServer() throws Exception {
        TestServer.start(tmp.newFolder("server"));
    }

    static WFController logIn(String user) throws Throwable {
        // Each controller is built from the default parameters getParms returns, and the password
        // equals the user name.
        WFController controller = new WFController(WFController.getParms());
        controller.logIn("localhost", user, user);
        return controller;
    }

    static Document xml(byte[] bytes) throws Exception {
        // Uses a default, non-namespace-aware builder, so XPath names in the tests match the plain
        // element names.
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(bytes));
    }

    static List<String> values(byte[] bytes, String xpath) throws Exception {
        // For attribute and text nodes getNodeValue gives the value; for element matches such as
        // "//ACTIVITY" it is null, so the tests only count those.
        NodeList nodes = (NodeList) XPathFactory.newInstance().newXPath().evaluate(xpath, xml(bytes), XPathConstants.NODESET);
        List<String> values = new ArrayList<String>();
        for (int i = 0; i < nodes.getLength(); i++) values.add(nodes.item(i).getNodeValue());
        return values;
    }

    /** The id of the first activity of the work list. */
    static long firstActivity(WFController controller) throws Exception {
        // The ID attribute of the first ACTIVITY element; on an empty work list get(0) throws
        // IndexOutOfBoundsException.
        return Long.parseLong(values(controller.getMyWFWorkListXML(false), "//ACTIVITY/@ID").get(0));
    }

    static void startOrders(WFController controller, String... names) throws Exception {
        for (String name : names)
            controller.createWFProcess(1, name, WFController.PRIORITY_MEDIUM, "order " + name);
    }

    @Test public void logsInAndOutAndReportsAWrongPassword() throws Throwable {
        logIn("alice").logOut();
        try {
            new WFController(WFController.getParms()).logIn("localhost", "alice", "wrong");
            fail("logged in");
        } catch (WFControllerException e) {
            // A wrong password surfaces as a WFControllerException carrying ERROR_LOGGING_IN_USER,
            // not as the engine's WFException.
            assertEquals(WFControllerException.ERROR_LOGGING_IN_USER, e.getErrorCode());
        }
    }

    @Test public void readsTheWorkListInPagesSortedAndFiltered() throws Throwable {
        WFController alice = logIn("alice");
        // Started in the order B, A, C; sorting ascending by process name then lists A, B, C
        // whatever the start order.
        startOrders(alice, "B", "A", "C");
        alice.setOrder("LISTFIELD_PROCESSINSTANCE_NAME", true);
        assertEquals(3, values(alice.getMyWFWorkListXML(false), "//ACTIVITY").size());
        assertEquals("[A, B, C]", values(alice.refreshWorklist(), "//PROCESS/@NAME").toString());

        // With three items and a page size of 2, page 1 holds A and B and page 2 holds only C.
        alice.setPageSize(2);
        alice.goToPage(2);
        assertEquals("[C]", values(alice.refreshWorklist(), "//PROCESS/@NAME").toString());

        alice.goToPage(1);
        // Filtering on process name B leaves one row, whose activity is of type FORM_ACTIVITY.
        alice.setFilter("LISTFIELD_PROCESSINSTANCE_NAME", "B");
        assertEquals("[B]", values(alice.refreshWorklist(), "//PROCESS/@NAME").toString());
        assertEquals("[FORM_ACTIVITY]", values(alice.refreshWorklist(), "//ACTIVITY/@TYPE").toString());
        // A second filter is added and then both are cleared; back on page 1 with size 2, the list
        // again shows A and B but not C.
        alice.setFilter("LISTFIELD_WORKITEM_NAME", "Enter order");
        alice.clearFilter("LISTFIELD_WORKITEM_NAME", false);
        alice.clearFilter("LISTFIELD_PROCESSINSTANCE_NAME", false);
        assertEquals("[A, B]", values(alice.refreshWorklist(), "//PROCESS/@NAME").toString());
    }

    @Test public void describesActivitiesTheirFormsAndCustomContents() throws Throwable {
        WFController alice = logIn("alice");
        startOrders(alice, "A");
        long id = firstActivity(alice);
        assertEquals("[Submit]", values(alice.getWFActivityXML(id, false), "//CHOICE/@NAME").toString());
        byte[] form = alice.getWFActivityFormXML(id, false);
        // Enter order's form has four fields in this order, and the Express field offers the radio
        // values true and false.
        assertEquals("[INPUT, TEXTAREA, INPUT, RADIOBUTTONS]", values(form, "//FIELD/@CONTROLTYPE").toString());
        assertEquals("[true, false]", values(form, "//FIELD[@NAME='Express']//CHOICE/@VALUE").toString());
        // A form activity has no custom contents, so null comes back rather than an empty
        // document.
        assertEquals(null, alice.getWFActivityCustomContentsXML(id));

        Properties orderNo = new Properties();
        orderNo.setProperty("OrderNo", "SO-9");
        // Template 3 is started and the list is filtered to it so that firstActivity finds its
        // activity, not A's.
        alice.createWFProcess(3, "Sales order", WFController.PRIORITY_LOW, "LN order");
        alice.setFilter("LISTFIELD_PROCESSINSTANCE_NAME", "Sales order");
        long baanActivity = firstActivity(alice);
        // Its activity type differs from FORM_ACTIVITY, and its custom contents carry the
        // attribute just set plus the activity's own ID.
        assertEquals("[SSA_ERP_LN_ACTIVITY]", values(alice.refreshWorklist(), "//ACTIVITY/@TYPE").toString());
        alice.setWFAttributeList(baanActivity, orderNo);
        byte[] baan = alice.getWFActivityCustomContentsXML(baanActivity);
        assertEquals("[SO-9]", values(baan, "//ATTRIBUTE/@VALUE").toString());
        assertEquals("[" + baanActivity + "]", values(baan, "//ACTIVITY/@ID").toString());

        WFController bob = logIn("bob");
        bob.createWFProcess(2, "Report", WFController.PRIORITY_LOW, "report");
        long report = firstActivity(bob);
        bob.setWFAttributeList(report, orderNo);
        // The Report activity's custom contents carry the same value as the text of an Argument
        // element instead of as an attribute.
        assertEquals("[SO-9]", values(bob.getWFActivityCustomContentsXML(report), "//Argument/text()").toString());
    }

    @Test public void acceptsDeclinesSetsDataChoosesAndReassigns() throws Throwable {
        WFController alice = logIn("alice");
        startOrders(alice, "A", "B");
        alice.setOrder("LISTFIELD_PROCESSINSTANCE_NAME", true);
        List<String> ids = values(alice.getMyWFWorkListXML(false), "//ACTIVITY/@ID");
        // With the list sorted ascending by process name, the first ID is A's and the second B's.
        long a = Long.parseLong(ids.get(0)), b = Long.parseLong(ids.get(1));
        alice.acceptWFActivity(a);
        alice.declineWFActivity(b);
        // Declining removes B from alice's list, leaving only the accepted A.
        assertEquals("[ACCEPTED]", values(alice.getMyWFWorkListXML(false), "//ACTIVITY/@STATE").toString());

        Properties data = new Properties();
        data.setProperty("Amount", "300");
        alice.setWFAttributeList(a, data);
        // Setting Amount and then choosing Submit moves the process to Approve, which bob sees
        // with Amount 300 in his work list.
        alice.makeWFActivityChoice(a, "Submit");
        WFController bob = logIn("bob");
        long approve = firstActivity(bob);
        assertEquals("[300]", values(bob.refreshWorklist(), "//ATTRIBUTE[@NAME='Amount']/@VALUE").toString());

        // Reassigning to carol removes the item from bob's list and gives carol the Approve
        // activity.
        bob.reassignWFActivity(approve, new String[] {"carol"});
        assertEquals(0, values(bob.getMyWFWorkListXML(false), "//ACTIVITY").size());
        assertEquals("[Approve]", values(logIn("carol").getMyWFWorkListXML(false), "//ACTIVITY/@NAME").toString());
    }

    @Test public void addsChecksOutChecksInAndDeletesAttachments() throws Throwable {
        WFController alice = logIn("alice");
        startOrders(alice, "A");
        long id = firstActivity(alice);
        File file = tmp.newFile("offer.txt");
        Files.write(file.toPath(), "offer".getBytes("UTF-8"));
        alice.addWFAttachmentFromFile(id, "Offer", file.getPath(), false);
        alice.addWFAttachmentFromContents(id, "Note", "note.txt", "note".getBytes("UTF-8"), false);
        assertEquals("[Offer, Note]", values(alice.getWFActivityXML(id, false), "//ATTACHMENT/@NAME").toString());
        // HASATTACHMENTS holds a count, here 2, not a boolean.
        assertEquals("[2]", values(alice.getMyWFWorkListXML(false), "//PROCESS/@HASATTACHMENTS").toString());
        try {
            // A second attachment named Offer with overwrite off is refused with its own error
            // code, even with different content and no file.
            alice.addWFAttachmentFromContents(id, "Offer", "offer.txt", new byte[0], false);
            fail("overwrote");
        } catch (WFControllerException e) {
            assertEquals(WFControllerException.ERROR_ADD_ATTACHMENT_FILE_AND_NAME_EXIST_NO_OVERWRITE, e.getErrorCode());
        }

        assertArrayEquals("offer".getBytes("UTF-8"), alice.checkOutWFAttachmentToContents(id, "Offer", true));
        // Checking in from contents replaces the stored bytes, which the following checkout to a
        // file reads back.
        alice.checkInWFAttachmentFromContents(id, "Offer", "offer 2".getBytes("UTF-8"));
        String local = alice.checkOutWFAttachmentToFile(id, "Offer", false);
        assertEquals("offer 2", new String(Files.readAllBytes(new File(local).toPath()), "UTF-8"));
        try {
            // The copy was checked out with false, and checking it back in is refused with
            // WARNING_CHECKIN_ATTACHMENT_READONLY.
            alice.checkInWFAttachmentFromFile(id, local, "Offer");
            fail("checked in a read-only copy");
        } catch (WFControllerException e) {
            assertEquals(WFControllerException.WARNING_CHECKIN_ATTACHMENT_READONLY, e.getErrorCode());
        }
        // The test deletes the local copy itself, since the refused check-in left it in place.
        new File(local).delete();

        alice.deleteWFAttachment(id, "Note");
        assertEquals("[Offer]", values(alice.getWFActivityXML(id, false), "//ATTACHMENT/@NAME").toString());
    }

    @Test public void createsProcessesFromTemplatesAndListsThem() throws Throwable {
        WFController carol = logIn("carol");
        // carol's own template list holds only Report, while the list of all templates names all
        // three, sorted by name.
        assertTrue(carol.getMyWFTemplateListIsPresent());
        assertEquals("[Report]", values(carol.getMyWFTemplateListXML(false), "//TEMPLATE/@NAME").toString());
        assertEquals("[Order, Report, Sales order]", values(carol.getAllWFTemplateListXML(), "//TEMPLATE/@NAME").toString());
        try {
            // Template 1 is Order, which carol may not start, so creation fails with
            // ERROR_CREATING_PROCESS_INSTANCE.
            carol.createWFProcess(1, "Not hers", WFController.PRIORITY_LOW, "");
            fail("started a plan of Sales");
        } catch (WFControllerException e) {
            assertEquals(WFControllerException.ERROR_CREATING_PROCESS_INSTANCE, e.getErrorCode());
        }
        WFController bob = logIn("bob");
        bob.createWFProcess(2, "Report 1", WFController.PRIORITY_HIGH, "");
        assertEquals("[Run report]", values(bob.getMyWFWorkListXML(false), "//ACTIVITY/@NAME").toString());
    }

    @Test public void answersGroupsUsersServerPropertiesAndTheProcessPicture() throws Throwable {
        WFController alice = logIn("alice");
        // alice belongs to Sales and Purchasing, and Sales has the members alice and bob.
        assertEquals("[Sales, Purchasing]", values(alice.getUserGroupListXML(false), "//GROUP/@NAME").toString());
        assertEquals("[alice, bob]", values(alice.getGroupUserListXML("Sales", false), "//USER/@NAME").toString());
        assertEquals("/opt/iflow", alice.getWFServerProperty("ServerRoot"));
        startOrders(alice, "A");
        // The process picture comes back as the bytes of an SVG document with an XML declaration
        // and the node names.
        String svg = new String(alice.getActivityProcessInstanceTemplate(firstActivity(alice)), "UTF-8");
        assertTrue(svg, svg.startsWith("<?xml") && svg.contains("<svg") && svg.contains("Enter order"));
    }

    @Test public void tellsTheHostWhenAWorkItemArrives() throws Throwable {
        // A one-element array lets the anonymous listener increment a count that the test method
        // can read afterwards.
        final int[] notifications = {0};
        WFController bob = new WFController(WFController.getParms(), new WFControllerWorkListListener() {
            public void invokeWFWorkListChangeNotification() { notifications[0]++; }
        });
        bob.logIn("localhost", "bob", "bob");
        // Reading one's own work list does not trigger a notification.
        bob.getMyWFWorkListXML(false);
        assertEquals(0, notifications[0]);

        WFController alice = logIn("alice");
        startOrders(alice, "A");
        alice.makeWFActivityChoice(firstActivity(alice), "Submit"); // Approve goes to Sales: alice and bob
        // The count is checked right after the choice with no waiting, and exactly one
        // notification has reached bob.
        assertEquals(1, notifications[0]);
        assertFalse(values(bob.getMyWFWorkListXML(false), "//ACTIVITY").isEmpty());
    }
}
