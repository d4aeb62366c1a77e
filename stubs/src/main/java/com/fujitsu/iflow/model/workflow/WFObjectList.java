// Stand-in for the iFlow client API (the Fujitsu Interstage iFlow API cannot be had): a query over the
// in-process server's plans (list types 8 active, 9 all) or else the session user's work items (7, 10-14),
// filtered and sorted on property ids, read in batches; while open with a listener it hears of the user's
// work items coming, going and changing. Property ids: 0 plan id, 1 plan active, 2 plan name, 7 initiator,
// 8 priority, 9 process created, 11 process name, 14 work item id, 16 state, 17 created, 19 name,
// 31 process owner, 34 due date.
package com.fujitsu.iflow.model.workflow;

import com.fujitsu.iflow.model.event.WFObjectListListener;
import com.fujitsu.iflow.model.util.ModelException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WFObjectList
{
    final WFSession session;
    private final List<Object[]> filters = new ArrayList<Object[]>();
    private final List<Object[]> sortOrders = new ArrayList<Object[]>();
    private int type = -1;
    private List<Object> objects;
    private int cursor;
    WFObjectListListener listener;

    WFObjectList(WFSession session)
    {
        this.session = session;
    }

    boolean isWorkItemList()
    {
        return type != 8 && type != 9;
    }

    public void addFilter(int property, String operator, String value)
    {
        filters.add(new Object[] {Integer.valueOf(property), operator, value});
    }

    public void addFilter(String udaName, String udaType, String operator, String value)
    {
        filters.add(new Object[] {udaName, operator, value});
    }

    public void addSortOrder(int property, boolean ascending)
    {
        sortOrders.add(new Object[] {Integer.valueOf(property), Boolean.valueOf(ascending)});
    }

    public void openBatchedList(int listType)
    {
        openBatchedListWithNotification(listType, null);
    }

    public void openListWithNotification(int listType, WFObjectListListener listener)
    {
        openBatchedListWithNotification(listType, listener);
    }

    public void openBatchedListWithNotification(int listType, WFObjectListListener listener)
    {
        StandInServer server = session.server;
        synchronized (server)
        {
            type = listType;
            List<Object> all = new ArrayList<Object>();
            if (isWorkItemList())
            {
                for (WorkItem item : server.workItems)
                    if (item.getAssignee().equals(session.user))
                        all.add(item);
            }
            else
                all.addAll(server.plans.values());
            objects = new ArrayList<Object>();
            for (Object o : all)
                if (matches(o))
                    objects.add(o);
            Collections.sort(objects, new Comparator<Object>() {
                public int compare(Object a, Object b)
                {
                    for (Object[] order : sortOrders)
                    {
                        int c = compareValues(value(a, order[0]), value(b, order[0]));
                        if (c != 0)
                            return ((Boolean) order[1]).booleanValue() ? c : -c;
                    }
                    return 0;
                }
            });
            cursor = 0;
            this.listener = listener;
            server.openLists.add(this);
        }
    }

    /** The next batch of at most count objects, null when all have been read. */
    public Object[] getNextBatch(int count)
    {
        if (objects == null)
            throw new ModelException(10210, "The list is not open");
        if (cursor >= objects.size())
            return null;
        int end = Math.min(objects.size(), cursor + count);
        Object[] batch = objects.subList(cursor, end).toArray();
        cursor = end;
        return batch;
    }

    public Object[] getAllObjects()
    {
        cursor = objects.size();
        return objects.toArray();
    }

    public void close(WFObjectListListener listener)
    {
        synchronized (session.server)
        {
            session.server.openLists.remove(this);
            this.listener = null;
            objects = null;
        }
    }

    public void closeListWithNotification(WFObjectListListener listener)
    {
        close(listener);
    }

    public void closeList()
    {
        close(null);
    }

    private boolean matches(Object o)
    {
        for (Object[] filter : filters)
            if (!matches(value(o, filter[0]), (String) filter[1], (String) filter[2]))
                return false;
        return true;
    }

    /** The value of a property id, or of a process data item named by a String. */
    private static Object value(Object o, Object property)
    {
        if (o instanceof Plan)
        {
            Plan plan = (Plan) o;
            switch (((Integer) property).intValue())
            {
                case 0: return Long.valueOf(plan.getId());
                case 1: return "1";
                case 2: return plan.getName();
                default: throw new ModelException(10211, "Plans have no property " + property);
            }
        }
        WorkItem item = (WorkItem) o;
        ProcessInstance process = item.getProcessInstance();
        if (property instanceof String)
            return process.item((String) property).getValue();
        switch (((Integer) property).intValue())
        {
            case 0: return Long.valueOf(process.getPlan().getId());
            case 2: return process.getPlan().getName();
            case 7: case 31: return process.getInitiator();
            case 8: return Integer.valueOf(process.getPriority());
            case 9: return Long.valueOf(process.getCreationTime());
            case 11: return process.getName();
            case 14: return Long.valueOf(item.getId());
            case 16: return Integer.valueOf(item.getState());
            case 17: return Long.valueOf(item.getCreationTime());
            case 19: return item.getName();
            case 34: return item.getDueDate() == null ? null : Long.valueOf(item.getDueDate().getTime());
            default: throw new ModelException(10211, "Work items have no property " + property);
        }
    }

    private static String unquote(String value)
    {
        value = value.trim();
        if (value.length() >= 2 && value.startsWith("'") && value.endsWith("'"))
            value = value.substring(1, value.length() - 1).replace("''", "'");
        return value;
    }

    private static boolean matches(Object actual, String operator, String value)
    {
        if (operator.endsWith("IN"))
        {
            String list = value.trim().replaceAll("^\\(|\\)$", "");
            List<String> items = new ArrayList<String>();
            for (String item : list.split(","))
                items.add(unquote(item));
            return items.contains(String.valueOf(actual));
        }
        String expected = unquote(value);
        if (operator.endsWith("LIKE"))
        {
            String regex = ("\\Q" + expected + "\\E").replace("%", "\\E.*\\Q").replace("_", "\\E.\\Q");
            return operator.startsWith("NOT") != String.valueOf(actual).matches(regex);
        }
        int c = compareValues(actual, expected);
        if (operator.equals("=")) return c == 0;
        if (operator.equals("!=")) return c != 0;
        if (operator.equals("<")) return c < 0;
        if (operator.equals("<=")) return c <= 0;
        if (operator.equals(">")) return c > 0;
        if (operator.equals(">=")) return c >= 0;
        throw new ModelException(10212, "Unknown operator " + operator);
    }

    /** Numbers compare as numbers, other values as text; a missing value comes first. */
    private static int compareValues(Object a, Object b)
    {
        if (a == null || b == null)
            return a == b ? 0 : a == null ? -1 : 1;
        try
        {
            return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString()));
        }
        catch (NumberFormatException notNumbers)
        {
            return a.toString().compareTo(b.toString());
        }
    }
}
