package com.norvatro.util.xml;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A NodeList that can be walked with a for-each loop. It reads through to the list it wraps.
 */
public class IterableNodeList implements NodeList, Iterable<Node>
{
	private final NodeList nodeList;

	public IterableNodeList(NodeList nodeList)
	{
		this.nodeList = nodeList;
	}

	public Node item(int index)
	{
		return nodeList.item(index);
	}

	public int getLength()
	{
		return nodeList.getLength();
	}

	public Iterator<Node> iterator()
	{
		return new Iterator<Node>()
		{
			private int index = 0;

			public boolean hasNext()
			{
				return index < nodeList.getLength();
			}

			public Node next()
			{
				if (!hasNext())
				{
					throw new NoSuchElementException();
				}
				return nodeList.item(index++);
			}
		};
	}
}
