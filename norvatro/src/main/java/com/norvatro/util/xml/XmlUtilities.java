package com.norvatro.util.xml;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Useful methods for manipulating XML. Replacement for
 * {@link org.w3c.dom.Document}, {@link org.w3c.dom.Element},
 * {@link org.w3c.dom.Node} classes. Simplifies using XPath for searching.
 * 
 * E.g. /w3c/javaee/api
 */
public class XmlUtilities {

	/**
	 * Get an attribute value.
	 * 
	 * @param node
	 *            the node to look at
	 * @param attrName
	 *            the attribute name
	 * @return the attribute value.
	 */
	public static String getAttribute(Node node, String attrName) {
		// Only elements have an attribute map. Other node types give null, just like a missing
		// attribute.
		NamedNodeMap attrs = node.getAttributes();
		if (attrs != null) {
			Node attr = attrs.getNamedItem(attrName);
			if (attr != null) {
				return attr.getNodeValue();
			}
		}
		return null;
	}

	/**
	 * Set an attribute value.
	 * 
	 * @param node
	 *            the node to process.
	 * @param attrName
	 *            the attribute name
	 * @param attrValue
	 *            the attribute value
	 */
	public static void setAttribute(Node node, String attrName, String attrValue) {
		// The node must be an element inside a document. setNamedItem replaces any attribute of
		// the same name, and a null value leaves the new attribute's value unset.
		Attr attr = node.getOwnerDocument().createAttribute(attrName);
		if (attrValue != null) {
			attr.setValue(attrValue);
		}
		node.getAttributes().setNamedItem(attr);
	}

	/**
	 * Adds the input char seq to the output buffer after processing the escape
	 * characters.
	 * 
	 * @param s
	 *            the input char sequence.
	 * @param sb
	 *            the output string buffer
	 * @pre s!= null, sb!= null
	 */
	public static void escapeXML(String s, StringBuffer sb, boolean replaceApos) {
		// s and sb must not be null. Output is appended, and whatever sb already holds is kept.
		int len = s.length();
		for (int i = 0; i < len; i++) {
			char ch = s.charAt(i);

			switch (ch) {
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '&':
				sb.append("&amp;");
				break;
			case '\'':
				// With replaceApos false, "a<b & 'c'" becomes "a&lt;b &amp; 'c'".
				sb.append(replaceApos ? "&apos;" : "'");
				break;
			case '"':
				sb.append("&quot;");
				break;
			// Carriage returns are dropped, so "a\r\nb" becomes "a\nb".
			case '\r':
				break;
			default:
				if (isSupportedChar(ch)) {
					sb.append(ch);
				} else if (Character.isHighSurrogate(ch) && i + 1 < len && Character.isLowSurrogate(s.charAt(i + 1))) {
					// A character beyond U+FFFF, such as an emoji, is kept as its surrogate pair.
					sb.append(ch).append(s.charAt(++i));
				} else {
					sb.append(' ');
				}
			}
		}
	}

	/**
	 * Whether the character is allowed in XML content.
	 * 
	 */
	public static boolean isSupportedChar(char c) {
		// Tab, newline and carriage return are the only accepted characters below the space
		// character.
		if (c == '\t' || c == '\n' || c == '\r' || (c >= ' ' && c <= '\ud7ff') || (c >= '\ue000' && c <= '\ufffd')
				|| (c >= 0x10000 && c <= 0x10ffff)) {
			return true;
		}
		return false;
	}

	/**
	 * Return a new string with XML escape characters substituted in.
	 * 
	 * @param s
	 *            the input string
	 * @param replaceApos
	 *            replace apos if true.
	 * 
	 * @return a new string with XML escape characters substituted in.
	 */
	public static String escapeXML(String s, boolean replaceApos) {
		StringBuffer sb = new StringBuffer();
		escapeXML(s, sb, replaceApos);
		return sb.toString();
	}

	public static void printNode(Node node) {
		try {
			// Failures are printed and never thrown to the caller.
			System.out.println(xml2string(node));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String stringRepr(Node node) {
		return stringRepr(node, "");
	}

	/**
	 * Builds a readable string representation of a node and its children.
	 * 
	 * @param node
	 *            the top node of the document.
	 */
	private static String stringRepr(Node node, String indent) {
		// Indentation is only put before elements, and no newlines are added: <a
		// x="1"><b>t</b></a> renders as <a x="1">  <b>t</b></a>.
		String returnString = "";
		switch (node.getNodeType()) {
		case Node.ELEMENT_NODE:
		case Node.ATTRIBUTE_NODE:
		case Node.ENTITY_NODE:
		case Node.NOTATION_NODE:
			String name = node.getNodeName();
			returnString = indent + "<" + name;
			NamedNodeMap attributes = node.getAttributes();
			for (int i = 0; i < attributes.getLength(); i++) {
				Node current = attributes.item(i);
				// Attribute values are escaped, apostrophes included, and wrapped in double
				// quotes.
				returnString += " " + current.getNodeName() + "=\"" + escapeXML(current.getNodeValue(), true) + "\"";
			}
			returnString += ">";
			NodeList children = node.getChildNodes();
			if (children != null) {
				for (int i = 0; i < children.getLength(); i++) {
					returnString += stringRepr(children.item(i), indent + "  ");
				}
			}
			returnString += "</" + name + ">";
			break;
		case Node.TEXT_NODE:
			returnString = node.getNodeValue();
			break;
		case Node.CDATA_SECTION_NODE:
			// Do nothing.
			break;
		case Node.PROCESSING_INSTRUCTION_NODE:
			// Do nothing.
			break;
		case Node.COMMENT_NODE:
			// Do nothing.
			break;
		case Node.DOCUMENT_FRAGMENT_NODE:
			// Do nothing.
			break;
		case Node.DOCUMENT_TYPE_NODE:
			// Do nothing.
			break;
		case Node.ENTITY_REFERENCE_NODE:
			// Do nothing.
			break;
		case Node.DOCUMENT_NODE:
			// A Document yields a fixed declaration line, then its children at no indent. A
			// doctype child adds nothing.
			returnString = "<?xml version=\"1.0\"?>\n";
			NodeList nodes = node.getChildNodes();
			if (nodes != null) {
				for (int i = 0; i < nodes.getLength(); i++) {
					returnString += (stringRepr(nodes.item(i), ""));
				}
			}
			break;
		default:
			break;
		}
		return returnString;
	}

	public static String xml2string(Node input) throws TransformerFactoryConfigurationError, TransformerException {
		return xml2string(input, true);
	}

	public static String xml2string(Node input, boolean hasXmlDeclaration) throws TransformerFactoryConfigurationError,
			TransformerException {
		StringWriter sw = new StringWriter();
		xml2stream(input, new StreamResult(sw), hasXmlDeclaration);
		return sw.toString();
	}

	public static void xml2os(Node input, OutputStream output) throws TransformerFactoryConfigurationError,
			TransformerException {
		xml2stream(input, new StreamResult(output));
	}

	public static void xml2stream(Node input, StreamResult output) throws TransformerFactoryConfigurationError,
			TransformerException {
		xml2stream(input, output, true);
	}

	/**
	 * <p>
	 * A conversion from a <tt>Node</tt> to a {@link StreamResult}.
	 * </p>
	 * 
	 * @param input
	 *            The input data.
	 * @param output
	 *            The output data store.
	 * @throws TransformerFactoryConfigurationError
	 * @throws TransformerException
	 */
	public static void xml2stream(Node input, StreamResult output, boolean hasXmlDeclaration)
			throws TransformerFactoryConfigurationError, TransformerException {
		if (input instanceof XmlHelper) {
			// One helper is unwrapped so that DOMSource receives the DOM node it holds.
			input = ((XmlHelper) input).getCurrentNode();
		}
		Source source = new DOMSource(input);
		Transformer xformer = TransformerFactory.newInstance().newTransformer();
		// OMIT_XML_DECLARATION is the inverse of the flag, so true keeps the declaration.
		xformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, hasXmlDeclaration ? "no" : "yes");
		xformer.transform(source, output);
	}

	public static void xml2file(Node input, File output) throws TransformerFactoryConfigurationError,
			TransformerException, IOException {
		FileOutputStream fos = new FileOutputStream(output);
		try {
			xml2os(input, fos);
		} finally {
			fos.close();
		}
	}

	public static String prettyprint(Node input) throws TransformerException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		prettyprint(input, bos);
		// The transformer writes UTF-8, its default output encoding.
		return new String(bos.toByteArray(), StandardCharsets.UTF_8);
	}

	public static void prettyprint(Node input, File output) throws TransformerException, IOException {
		FileOutputStream fos = new FileOutputStream(output);
		try {
			prettyprint(input, fos);
		} finally {
			// A failure to close is swallowed so that it cannot replace an exception thrown by the
			// transform.
			try {
				fos.close();
			} catch (IOException e) {
			}
		}
	}

	public static void prettyprint(Node input, OutputStream os) throws TransformerException {
		TransformerFactory tfactory = TransformerFactory.newInstance();
		Transformer serializer = tfactory.newTransformer();
		
		// Setup indenting to "pretty print":
		serializer.setOutputProperty(OutputKeys.INDENT, "yes");
		// INDENT alone leaves the indent width to the implementation. This extension property of
		// the JDK's built-in transformer sets it to two spaces.
		serializer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
		serializer.transform(new DOMSource(input), new StreamResult(os));
	}

	/**
	 * Return a list containing all of the nodes that match the specified
	 * pattern.
	 * 
	 * @param search
	 *            the search path (XPath).
	 * @return a list of nodes.
	 */
	public static IterableNodeList search(Node node, String search) {
		try {
			// A new factory and XPath are made per call. XPath objects are not thread-safe, so
			// keeping them local lets concurrent callers share this method.
			XPathFactory xpathFactory = XPathFactory.newInstance();
			XPath xPath = xpathFactory.newXPath();
			XPathExpression pathExpression = xPath.compile(search);
			return new IterableNodeList((NodeList) pathExpression.evaluate(node, XPathConstants.NODESET));
		} catch (XPathExpressionException e) {
			// A malformed expression, or a result that is not a node-set, becomes an unchecked
			// exception. XmlHelper.search turns it into null.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Return the first first node in the list that match the specified
	 * criteria.
	 * 
	 * @param node
	 *            node to begin search from
	 * @param search
	 *            XPath search string
	 * @return the corresponding node (element). Null means not found.
	 */
	public static Node searchNode(Node node, String search) {
		try {
			XPathFactory xpathFactory = XPathFactory.newInstance();
			XPath xPath = xpathFactory.newXPath();
			XPathExpression pathExpression = xPath.compile(search);
			// NODE gives the first match in document order, or null when nothing matches.
			return (Node) pathExpression.evaluate(node, XPathConstants.NODE);
		} catch (XPathExpressionException e) {
			throw new RuntimeException(e);
		}
	}	

	/**
	 * Get the text value of an element.
	 * 
	 * @param node
	 *            the where we get the text value.
	 * @return the node text value.
	 */
	public static String getNodeTextValue(Node node) {
		// Do the search.
		for (Node childNode : new IterableNodeList(node.getChildNodes())) {
			// Only the first direct text child counts: <a>x<b/>y</a> gives "x", and an element
			// without text gives null.
			if (childNode.getNodeType() == Node.TEXT_NODE) {
				return childNode.getNodeValue();
			}
		}
		// Found nothing
		return null;
	}

	/**
	 * Set the text value of an element.
	 * 
	 * @param node
	 *            the source node.
	 * @param text
	 *            the text value.
	 */
	public static void setNodeTextValue(Node node, String text) {
		// Do the search.
		if (Node.TEXT_NODE == node.getNodeType()) {
			// It's a text node, so that's easy!
			node.setNodeValue(text);
		} else {
			// Look through children
			for (Node childNode : new IterableNodeList(node.getChildNodes())) {
				// If found, set the value.
				if (Node.TEXT_NODE == childNode.getNodeType()) {
					// Only the first text child changes: setting "z" on <a>x<b/>y</a> gives
					// <a>z<b/>y</a>.
					childNode.setNodeValue(text);
					return;
				}
			}
			// No children matching, append a new node.
			node.appendChild(node.getOwnerDocument().createTextNode(text));
		}
	}

	/**
	 * Set the text value of an element given a xpath expression.
	 * 
	 * @param parentNode
	 *            the source node.
	 * @param qualifiedName
	 *            XPath expression.
	 * @param value
	 *            the text value.
	 * @return the node which was changed or appended
	 */
	public static Node setNodeTextValue(Node parentNode, String qualifiedName, String value) {
		// qualifiedName serves both as the XPath and as the new element's name, so only a plain
		// name such as "title" works when the node has to be created.
		Node node = searchNode(parentNode, qualifiedName);
		if (node == null) {
			// Does not exist so create and append
			node = appendNewNode(parentNode, qualifiedName);
		}
		setNodeTextValue(node, value);
		return node;
	}

	/**
	 * Create a new node and append it.
	 * 
	 * @param node
	 * @param qualifiedName
	 * @return
	 */
	public static Node appendNewNode(Node node, String qualifiedName) {
		// node must belong to a document. A Document's own owner is null, so node must be an
		// element.
		return node.appendChild(node.getOwnerDocument().createElement(qualifiedName));
	}

	/**
	 * Append a new text node
	 * 
	 * @param node
	 * @param tagName
	 * @param data
	 * @return
	 */
	public static Element appendNewTextNode(Node node, String tagName, String data) {
		Document document = node.getOwnerDocument();
		Element element = document.createElement(tagName);
		element.appendChild(document.createTextNode(data));
		node.appendChild(element);
		// The new element is returned, not node, so nested content can be added to it.
		return element;
	}

	public static Document createDocument(String qualifiedName) {
		// Without a namespace the factory is not namespace-aware, and the doctype has no public or
		// system ID.
		return createDocument(qualifiedName, null, null, null);
	}

	public static Document createDocument(String qualifiedName, String publicId, String systemId, String namespaceUri) {

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

		// Namespace?
		factory.setNamespaceAware(namespaceUri != null);
		DocumentBuilder builder;
		try {
			builder = factory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			// A configuration failure becomes unchecked, so callers need no throws clause.
			throw new RuntimeException(e.getMessage(), e);
		}
		DOMImplementation dom = builder.getDOMImplementation();
		// The doctype takes the root element's name and ends up before the root element in the
		// document.
		DocumentType docType = dom.createDocumentType(qualifiedName, publicId, systemId);
		Document document = dom.createDocument(namespaceUri, qualifiedName, docType);
		// createDocument places the element in the namespace. This also adds the matching xmlns
		// attribute among the element's attributes.
		if (namespaceUri != null) {
			// Declare the default namespace on the root element
			document.getDocumentElement().setAttribute(XMLConstants.XMLNS_ATTRIBUTE, namespaceUri);
		}
		return document;
	}
}
