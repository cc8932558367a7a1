package com.norvatro.util.xml;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;

import org.junit.Test;

public class XmlTest
{
	@Test
	public void searchWrapsMatchesInHelpers() throws Exception
	{
		XmlHelper helper = new XmlHelper(new StringReader("<a><b>x</b><c/><b>y</b></a>"));

		XmlHelperList list = helper.search("/a/b");
		assertEquals(2, list.getLength());
		assertTrue(list.item(1) instanceof XmlHelper);
		assertEquals("y", ((XmlHelper) list.item(1)).getString());
		assertArrayEquals(new String[] { "x", "y" }, helper.searchStringList("/a/b"));
	}
}
