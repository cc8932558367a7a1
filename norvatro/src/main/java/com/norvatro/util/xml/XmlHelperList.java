package com.norvatro.util.xml;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A NodeList whose items are XmlHelpers around the wrapped list's nodes, sharing the helper the
 * list was made from.
 */
public class XmlHelperList implements NodeList
{
	private final NodeList nodeList;
	private final XmlHelper helper;

	public XmlHelperList(NodeList nodeList, XmlHelper helper)
	{
		this.nodeList = nodeList;
		this.helper = helper;
	}

	/**
	 * Null past the end of the list, like NodeList.item.
	 */
	public Node item(int index)
	{
		Node node = nodeList.item(index);
		return node == null ? null : new XmlHelper(node, helper);
	}

	public int getLength()
	{
		return nodeList.getLength();
	}
}
