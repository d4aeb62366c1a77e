// Stand-in for the Fujitsu Interstage iFlow workflow server (it cannot be had): a plain in-process server.
// Its users, groups, server options and plans come from one definition file, named by the system property
// iflow.server.definition (a sample ships as stubs/iflow/iflow-server.xml); processes, work items, data
// items, attachments and profiles live in memory, documents in the folder the definition names.
package com.fujitsu.iflow.model.workflow;

import com.fujitsu.iflow.model.event.WFObjectListListener;
import com.fujitsu.iflow.model.util.ModelException;
import com.fujitsu.iflow.model.util.ModelInternalException;
import com.fujitsu.iflow.model.wfcore.FormRefImpl;

import java.awt.Point;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class StandInServer
{
    static final String DEFINITION_PROPERTY = "iflow.server.definition";
    private static final String[] NODE_TYPES = {"start", "exit", "activity"};

    private static StandInServer instance;

    final File definition;
    final File documents;
    private final Map<String, String> passwords = new LinkedHashMap<String, String>();
    final Map<String, List<String>> groups = new LinkedHashMap<String, List<String>>();
    private final Map<String, String> options = new HashMap<String, String>();
    final Map<String, Map<String, String[]>> profiles = new HashMap<String, Map<String, String[]>>();
    final Map<Long, Plan> plans = new LinkedHashMap<Long, Plan>();
    final List<WorkItem> workItems = new ArrayList<WorkItem>();
    final List<WFObjectList> openLists = new ArrayList<WFObjectList>();
    /** Ids go on from the clock, so that no run hands out an id that an earlier run's documents carry. */
    private long nextId = System.currentTimeMillis();

    /** The server of the definition file the system property names; a new one when the property changes. */
    public static synchronized StandInServer get()
    {
        String path = System.getProperty(DEFINITION_PROPERTY);
        if (path == null)
            throw new ModelInternalException("No iFlow server: set the system property " + DEFINITION_PROPERTY);
        File file = new File(path).getAbsoluteFile();
        if (instance == null || !instance.definition.equals(file))
            instance = new StandInServer(file);
        return instance;
    }

    private StandInServer(File definition)
    {
        this.definition = definition;
        try
        {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(definition).getDocumentElement();
            documents = new File(definition.getParentFile(), root.getAttribute("documents"));
            for (Element e : children(root, "option"))
                options.put(e.getAttribute("name"), e.getAttribute("value"));
            for (Element e : children(root, "user"))
            {
                passwords.put(e.getAttribute("name"), e.getAttribute("password"));
                Map<String, String[]> profile = new HashMap<String, String[]>();
                profile.put("iflownotification", new String[] {e.getAttribute("notification")});
                profile.put("email", new String[] {e.getAttribute("email")});
                profiles.put(e.getAttribute("name"), profile);
            }
            for (Element e : children(root, "group"))
            {
                List<String> members = new ArrayList<String>();
                for (Element m : children(e, "member"))
                    members.add(m.getTextContent().trim());
                groups.put(e.getAttribute("name"), members);
            }
            for (Element e : children(root, "plan"))
                readPlan(e);
        }
        catch (Exception e)
        {
            throw (ModelInternalException) new ModelInternalException("Cannot read the iFlow server definition "
                + definition + ": " + e).initCause(e);
        }
    }

    private void readPlan(Element e)
    {
        Plan plan = new Plan();
        plan.id = Long.parseLong(e.getAttribute("id"));
        plan.name = e.getAttribute("name");
        plan.version = e.getAttribute("version");
        plan.title = e.getAttribute("title");
        plan.desc = e.getAttribute("description");
        plan.owner = e.getAttribute("owner");
        plan.procOwnerRole = e.getAttribute("ownerRole");
        List<DataItemRef> items = new ArrayList<DataItemRef>();
        for (Element d : children(e, "dataItem"))
            items.add(new DataItemRef(d.getAttribute("name"), d.getAttribute("type"),
                Boolean.parseBoolean(d.getAttribute("worklist")), d.getAttribute("value")));
        plan.dataItemRefs = items.toArray(new DataItemRef[0]);
        List<Element> nodeElements = children(e, "node");
        plan.nodes = new Node[nodeElements.size()];
        for (int i = 0; i < plan.nodes.length; i++)
        {
            Element n = nodeElements.get(i);
            String type = n.getAttribute("type");
            List<FormRef> forms = new ArrayList<FormRef>();
            for (Element f : children(n, "form"))
                forms.add(new FormRefImpl(f.getAttribute("name"), f.getAttribute("path")));
            plan.nodes[i] = new Node(plan, "voting".equals(type) ? 10 : Arrays.asList(NODE_TYPES).indexOf(type),
                n.getAttribute("name"), n.hasAttribute("role") ? n.getAttribute("role") : null,
                n.getAttribute("description"), new Point(intOf(n, "x"), intOf(n, "y")), forms.toArray(new FormRef[0]));
            if (n.hasAttribute("ui"))
                plan.nodes[i].uiClassName = n.getAttribute("ui");
        }
        for (int i = 0; i < plan.nodes.length; i++)
            for (Element a : children(nodeElements.get(i), "arrow"))
                plan.nodes[i].arrows.add(new Arrow(plan.nodes[i], a.getAttribute("name"),
                    plan.node(a.getAttribute("target")), points(a.getAttribute("points"))));
        plans.put(plan.id, plan);
    }

    private static int intOf(Element e, String attribute)
    {
        return e.hasAttribute(attribute) ? Integer.parseInt(e.getAttribute(attribute)) : 0;
    }

    private static Point[] points(String list)
    {
        if (list.trim().length() == 0)
            return null;
        String[] pairs = list.trim().split("\\s+");
        Point[] points = new Point[pairs.length];
        for (int i = 0; i < pairs.length; i++)
        {
            String[] xy = pairs[i].split(",");
            points[i] = new Point(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
        }
        return points;
    }

    private static List<Element> children(Element parent, String name)
    {
        List<Element> list = new ArrayList<Element>();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++)
            if (nodes.item(i) instanceof Element && nodes.item(i).getNodeName().equals(name))
                list.add((Element) nodes.item(i));
        return list;
    }

    synchronized long nextId()
    {
        return nextId++;
    }

    boolean checkPassword(String user, String password)
    {
        return password != null && password.equals(passwords.get(user));
    }

    String option(String name)
    {
        return options.get(name);
    }

    Plan plan(long id)
    {
        Plan plan = plans.get(id);
        if (plan == null)
            throw new ModelException(10200, "No plan with id " + id);
        return plan;
    }

    public String[] groupNames()
    {
        return groups.keySet().toArray(new String[0]);
    }

    /** The users a role stands for: a group's members, or the user of that name. */
    public List<String> membersOf(String role)
    {
        if (groups.containsKey(role))
            return groups.get(role);
        return passwords.containsKey(role) ? Collections.singletonList(role) : Collections.<String>emptyList();
    }

    synchronized ProcessInstance start(ProcessInstantiator instantiator, String initiator)
    {
        ProcessInstance process = new ProcessInstance(nextId(), instantiator, initiator);
        NodeInstance start = null;
        for (NodeInstance node : process.getNodeInstances())
            if (node.getType() == 0 && start == null)
                start = node;
        if (start == null || start.arrows.isEmpty())
            throw new ModelException(10201, "Plan " + instantiator.getPlan().getName() + " has no start arrow");
        start.state = 5;
        activate(process, start.arrows.get(0).target);
        return process;
    }

    /** The process reaches a node: an exit completes it, an activity gets a work item per assignee. */
    void activate(ProcessInstance process, Node target)
    {
        NodeInstance node = process.getNodeInstance(target);
        if (node.getType() == 1)
        {
            node.state = 5;
            process.completed = true;
            return;
        }
        node.state = 3;
        for (String user : membersOf(node.getRole()))
            add(new WorkItem(nextId(), node, user));
    }

    synchronized void complete(WorkItem item, String choice)
    {
        Arrow chosen = null;
        for (Arrow arrow : item.getNodeInstance().arrows)
            if (arrow.getName().equals(choice))
                chosen = arrow;
        if (chosen == null)
            throw new ModelException(10202, "Work item " + item.getName() + " has no choice " + choice);
        removeSiblings(item, true);
        item.getNodeInstance().state = 5;
        activate(item.getProcessInstance(), chosen.target);
    }

    /** Removes the work items of the same node of the same process, this one too when asked. */
    synchronized void removeSiblings(WorkItem item, boolean withItself)
    {
        for (WorkItem other : new ArrayList<WorkItem>(workItems))
            if (other.getNodeInstance() == item.getNodeInstance() && (withItself || other != item))
                remove(other);
    }

    synchronized void add(WorkItem item)
    {
        workItems.add(item);
        notify(item, item.getAssignee(), 0);
    }

    synchronized void remove(WorkItem item)
    {
        workItems.remove(item);
        notify(item, item.getAssignee(), 1);
    }

    /** Tells the open work-item lists of the user: 0 added, 1 removed, 2 modified. */
    synchronized void notify(WorkItem item, String user, int event)
    {
        for (WFObjectList list : new ArrayList<WFObjectList>(openLists))
        {
            WFObjectListListener listener = list.listener;
            if (listener == null || !list.isWorkItemList() || !user.equals(list.session.user))
                continue;
            if (event == 0)
                listener.objectAdded(item);
            else if (event == 1)
                listener.objectRemoved(item);
            else
                listener.objectModified(item);
        }
    }
}
