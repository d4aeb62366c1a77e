// Stand-in for the iFlow client API (the Fujitsu Interstage iFlow API cannot be had): DOM helpers.
package com.fujitsu.iflow.common;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DOMUtils
{
    private DOMUtils()
    {
    }

    /** The elements of that name below the node. */
    public static NodeList findNodes(Node context, String name)
    {
        return context instanceof Document ? ((Document) context).getElementsByTagName(name)
            : ((Element) context).getElementsByTagName(name);
    }

    /** The text of the first element of that name below the node, or null. */
    public static String textValueOf(Node context, String childName, boolean trim)
    {
        NodeList nodes = findNodes(context, childName);
        return nodes.getLength() == 0 ? null : textValueOf(nodes.item(0), trim);
    }

    public static String textValueOf(Node context, boolean trim)
    {
        String text = context.getTextContent();
        return trim ? text.trim() : text;
    }
}
