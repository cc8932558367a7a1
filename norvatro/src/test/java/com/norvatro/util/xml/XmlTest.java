package com.norvatro.util.xml;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.StringReader;
import java.util.concurrent.atomic.AtomicReference;

import javax.xml.transform.TransformerFactory;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XmlTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static final String STYLESHEET = "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">"
			+ "<xsl:template match=\"/\"><out><xsl:value-of select=\"count(//b)\"/></out></xsl:template></xsl:stylesheet>";

	@Test
	public void parserReadsEveryInputButNoExternalEntity() throws Exception
	{
		File secret = folder.newFile("secret.txt");
		FileUtils.writeStringToFile(secret, "secret", "UTF-8");
		File xml = folder.newFile("doc.xml");
		FileUtils.writeStringToFile(xml, "<!DOCTYPE a [<!ENTITY e SYSTEM \"" + secret.toURI() + "\">]><a>&e;</a>", "UTF-8");

		Document document = XMLParser.parse(xml);
		assertEquals("a", document.getDocumentElement().getNodeName());
		assertTrue(!document.getDocumentElement().getTextContent().contains("secret"));
		assertEquals("b", XMLParser.parse(new ByteArrayInputStream("<b/>".getBytes("UTF-8"))).getDocumentElement().getNodeName());
		assertEquals("c", XMLParser.parse(new StringReader("<c/>")).getDocumentElement().getNodeName());
		assertNotSame(XMLParser.newDocumentBuilder(), XMLParser.getDocumentBuilder());
	}

	@Test
	public void transformerFactoryIsKeptPerThread() throws Exception
	{
		TransformerFactory mine = XMLTransformer.getTransformerFactory();
		assertSame(mine, XMLTransformer.getTransformerFactory());
		final AtomicReference<TransformerFactory> other = new AtomicReference<TransformerFactory>();
		Thread thread = new Thread()
		{
			public void run()
			{
				other.set(XMLTransformer.getTransformerFactory());
			}
		};
		thread.start();
		thread.join(5000);
		assertNotSame(mine, other.get());
	}

	@Test
	public void searchWrapsMatchesInHelpers() throws Exception
	{
		XmlHelper helper = new XmlHelper(new StringReader("<a><b id=\"1\">x</b><c/><b>y</b></a>"));

		XmlHelperList list = helper.search("/a/b");
		assertEquals(2, list.getLength());
		assertTrue(list.item(1) instanceof XmlHelper);
		assertEquals("y", ((XmlHelper) list.item(1)).getString());
		assertArrayEquals(new String[] { "x", "y" }, helper.searchStringList("/a/b"));
		assertEquals("1", helper.searchString("/a/b/@id"));
		assertEquals("x", helper.searchNode("/a/b").getProperty("."));
		assertNull(helper.searchNode("/a/missing"));
		assertNull(helper.search("/a/["));
	}

	@Test
	public void helperBuildsTransformsAndWrites() throws Exception
	{
		XmlHelper root = new XmlHelper("root");
		root.setAttribute("version", "2");
		root.appendNewTextNode("b", "one");
		root.appendNewNode("b").appendNewTextNode("c", "two");
		assertEquals("2", root.getAttribute("version"));
		assertEquals(2, root.search("b").getLength());

		File stylesheet = folder.newFile("count.xsl");
		FileUtils.writeStringToFile(stylesheet, STYLESHEET, "UTF-8");
		XmlHelper result = root.transform(stylesheet);
		assertEquals("2", result.searchString("/out"));

		File out = new File(folder.getRoot(), "root.xml");
		root.writeToFile(out);
		XmlHelper reread = new XmlHelper(out);
		assertEquals("two", reread.searchString("/root/b/c"));
	}

	@Test
	public void utilitiesHandleAttributesTextAndEscaping() throws Exception
	{
		Document document = XmlUtilities.createDocument("root");
		Element root = document.getDocumentElement();
		XmlUtilities.setAttribute(root, "name", "value");
		assertEquals("value", XmlUtilities.getAttribute(root, "name"));
		assertNull(XmlUtilities.getAttribute(root, "missing"));

		XmlUtilities.appendNewTextNode(root, "title", "first");
		XmlUtilities.setNodeTextValue(root, "title", "changed");
		Node added = XmlUtilities.setNodeTextValue(root, "author", "ann");
		assertEquals("changed", XmlUtilities.getNodeTextValue(XmlUtilities.searchNode(root, "title")));
		assertEquals("ann", XmlUtilities.getNodeTextValue(added));
		assertEquals(2, XmlUtilities.search(document, "/root/*").getLength());

		assertEquals("a&lt;b &amp; 'c' &quot;\n ", XmlUtilities.escapeXML("a<b & 'c' \"\r\n\u0001", false));
		assertEquals("&apos;", XmlUtilities.escapeXML("'", true));
		assertEquals("smile \uD83D\uDE00  ", XmlUtilities.escapeXML("smile \uD83D\uDE00 \uD83D", false));
	}

	@Test
	public void utilitiesSerialiseAndPrettyPrint() throws Exception
	{
		Document document = XMLParser.parse(new StringReader("<a x=\"1\"><b>t</b></a>"));
		assertEquals("<a x=\"1\"><b>t</b></a>", XmlUtilities.xml2string(document, false));
		assertTrue(XmlUtilities.xml2string(document).startsWith("<?xml"));
		assertEquals("<a x=\"1\">  <b>t</b></a>", XmlUtilities.stringRepr(document.getDocumentElement()));
		assertTrue(XmlUtilities.prettyprint(document).contains("\n  <b>t</b>"));

		Document namespaced = XmlUtilities.createDocument("r", null, null, "urn:test");
		assertEquals("urn:test", namespaced.getDocumentElement().getNamespaceURI());
	}
}
