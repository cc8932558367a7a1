package com.norvatro.util.xml;

import java.io.File;
import java.io.InputStream;
import java.io.Reader;
import java.net.URI;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.DOMException;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.UserDataHandler;
import org.xml.sax.InputSource;

/**
 * Useful methods for manipulating XML.  Simplification of org.w3c.dom.Document, Element, Node
 * using recursive node traversal using simple XPath searches.
 *
 * E.g. /w3c/javaee/api
 */
@Deprecated
public class XmlHelper implements Node {

	/**
	 * The document builder.
	 */
	private DocumentBuilder builder;

	/**
	 * Selected node.
	 */
	private Node currentNode = null;

	/**
	 * Allow the search for document elements.
	 */
	private Document currentDocument = null;

	/**
	 * Builds an empty XML with the given rootName element.
	 * 
	 * @param rootName the root node element
	 * @throws ParserConfigurationException
	 */
	public XmlHelper(String rootName) throws ParserConfigurationException {
		// The helper ends up on the new document's root element, not on a Document node, so append
		// and attribute calls work on it directly.
		this(false, rootName);
	}

	/**
	 * Builds an empty XML with the given rootName element.
	 * 
	 * @param namespaceAware namespace aware
	 * @param rootName the root node element
	 * @throws ParserConfigurationException
	 */
	public XmlHelper(boolean namespaceAware, String rootName) throws ParserConfigurationException {
		// Nothing is parsed here. The builder is kept so that helpers derived from this one can
		// share it.
		init(namespaceAware, false);
		DOMImplementation domImplementation = builder.getDOMImplementation();
		// A doctype passed to createDocument becomes the document's first child and the root
		// element its last, so getLastChild yields the root element. currentDocument stays null,
		// so getOwnerDocument answers through the element.
		currentNode = domImplementation.createDocument("", rootName, domImplementation.createDocumentType("xml", "ted", "Ted")).getLastChild();
	}

	/**
	 * Constructs the xml helper from a file.
	 * 
	 * @param document the input file
	 * @throws Exception something went wrong parsing the document.
	 */
	public XmlHelper(File document) throws Exception {
		init(false, false);
		parse(document);
	}

	/**
	 * Constructs the xml helper from a file.
	 * 
	 * @param document the input file
	 * @throws Exception something went wrong parsing the document.
	 */
	public XmlHelper(File document, boolean ignoreWhitespace) throws Exception {
		init(false, ignoreWhitespace);
		parse(document);
	}

	/**
	 * Constructs the xml helper from a reader.
	 * 
	 * @param reader the input as a reader.
	 * @throws Exception something went wrong parsing the document.
	 */
	public XmlHelper(Reader reader) throws Exception {
		init(false, false);
		parse(reader);
	}

	/**
	 * Constructs the xml helper from a DOM tree.
	 * 
	 * @param document the document to use.
	 * @throws Exception something went wrong parsing the document.
	 */
	public XmlHelper(Document document) throws Exception {
		init(false, false);
		// The document is used as it is, not reparsed. currentDocument stays null here.
		currentNode = document;
	}

	/**
	 * Given a node and the owner's parser, make a new node.
	 * 
	 * @param node the node to process
	 * @param helper the owner document's parser
	 */
	public XmlHelper(Node node, XmlHelper helper) {
		// No init: the new helper shares the parent's builder, and its currentDocument stays null.
		// DocumentBuilder is not thread-safe, so helpers sharing one must not parse at the same
		// time.
		builder = helper.builder;
		currentNode = node;
	}

	/**
	 * Constructs the xml helper from a URI.
	 * 
	 * @param uri the uri as a reader.
	 * @throws Exception something went wrong parsing the document.
	 */
	public XmlHelper(URI uri) throws Exception {
		init(false, false);
		parse(uri);
	}

	/**
	 * Constructs the xml helper from an inputstream.
	 * 
	 * @param stream the input as a reader.
	 * @throws Exception something went wrong parsing the document.
	 */
	public XmlHelper(InputStream stream) throws Exception {
		init(false, false);
		parse(stream);
	}

	/**
	 * Init the document parser
	 * 
	 * @param namespaceAware namespace aware 
	 * @param ignoreWhitespace ignore whitespace
	 * @throws ParserConfigurationException
	 */
	private void init(boolean namespaceAware, boolean ignoreWhitespace) throws ParserConfigurationException {
		// Each init builds its own factory, so these settings never affect other parsers.
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(namespaceAware);
		factory.setIgnoringElementContentWhitespace(ignoreWhitespace);
		// Do not resolve external entities
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		// setFeature throws ParserConfigurationException when the parser lacks a feature, and that
		// propagates out of every constructor calling init.
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		// The builder takes the factory settings as they are at creation. A feature set after this
		// line would not apply to it.
		builder = factory.newDocumentBuilder();
	}

	/**
	 * Tries to parse the file formed from the URI
	 * params.
	 * 
	 * @param uri the input file
	 * @throws Exception something went wrong parsing the document.
	 */
	public void parse(URI uri) throws Exception {
		// The URI string is given to the parser as a system ID, so the parser opens it itself and
		// can resolve relative references against it.
		currentDocument = builder.parse(uri.toString());
		currentNode = currentDocument;
	}

	/**
	 * Tries to parse the File params.
	 * 
	 * @param file the input file
	 * @throws Exception something went wrong parsing the document.
	 */
	public void parse(File file) throws Exception {
		// Each parse replaces the tree this helper points to. Helpers already derived from it keep
		// nodes of the old document.
		currentDocument = builder.parse(file);
		currentNode = currentDocument;
	}

	/**
	 * Tries to parse the reader source params.
	 * 
	 * @param reader the input reader
	 * @throws Exception something went wrong parsing the document.
	 */
	public void parse(Reader reader) throws Exception {
		currentDocument = builder.parse(new InputSource(reader));
		currentNode = currentDocument;
	}

	/**
	 * Tries to parse the stream source
	 * 
	 * @param stream the input stream
	 * @throws Exception something went wrong parsing the document.
	 */
	public void parse(InputStream stream) throws Exception {
		// There is no system ID here, so relative references inside the document have no base to
		// resolve against.
		currentDocument = builder.parse(new InputSource(stream));
		currentNode = currentDocument;
	}

	/**
	 * Return a list containing all of the nodes that
	 * match the specified pattern.
	 * 
	 * @param search the search path (XPath).
	 * @return a list of nodes.
	 */
	public XmlHelperList search(String search) {
		try {
			// A malformed expression surfaces from XmlUtilities.search as a RuntimeException. Here
			// its stack trace is printed and null is returned, so callers must check for null.
			return new XmlHelperList(XmlUtilities.search(currentNode, search), this);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Return the first node in the list that match the specified criteria.
	 * 
	 * @param search search criteria string
	 * @return the corresponding node (element).
	 */
	public XmlHelper searchNode(String search) {
		try {
			// Relative expressions start from the current node. Those starting with "/" start from
			// the root of its document.
			Node node = XmlUtilities.searchNode(currentNode, search);
			if (node == null) {
				return null;
			} else {
				return new XmlHelper(node, this);
			}
		} catch (Exception e) {
			// Any failure, including a malformed expression, is silent and looks the same as no
			// match.
			return null;
		}
	}

	/**
	 * Return the string value found by searching the
	 * specified criteria.
	 * 
	 * @param search XPath search string
	 * @return a string value
	 */
	public String searchString(String search) {
		Node s = searchNode(search);
		if (s == null) {
			return null;
		} else {
			// Attributes and text nodes carry their own value. Elements have none, so their first
			// child's value is used instead. On <a id="7">x</a>, "@id" gives "7" and "." gives
			// "x".
			if (s.getNodeValue() == null) {
				if (s.getFirstChild() != null) {
					if (s.getFirstChild().getNodeValue() != null) {
						return s.getFirstChild().getNodeValue();
					}
				}
			} else {
				return s.getNodeValue();
			}
		}
		return null;
	}

	/**
	 * Only the first child counts: for <a>x<b/>y</a> this is "x". When the first child is an
	 * element, its DOM value null is returned.
	 */
	public String getString() {
		if (currentNode.getFirstChild() != null) {
			return currentNode.getFirstChild().getNodeValue();
		}
		return null;
	}

	/**
	 * Return a string array list of all the nodes
	 * that match the specified search criteria.
	 * 
	 * @param search the search string in XPath format.
	 * @return an array of string values.
	 */
	public String[] searchStringList(String search) {
		// Get list
		XmlHelperList list = search(search);
		// A malformed expression gives null here, as it does from search.
		if (list == null) {
			return null;
		}
		// The array holds one entry per match.
		String[] returnList = new String[list.getLength()];
		// Return string list
		for (int i = 0; i < list.getLength(); i++) {
			// The cast requires the list to hand out XmlHelper items. An entry is null where a
			// match has no text as its first child.
			returnList[i] = ((XmlHelper) list.item(i)).getString();
		}
		return returnList;
	}

	/**
	 * Set an attribute
	 * 
	 * @param name
	 * @param value
	 */
	public void setAttribute(String name, String value) {
		// Only an element has both an attribute map and an owner document, so currentNode must be
		// an element.
		XmlUtilities.setAttribute(currentNode, name, value);
	}

	/**
	 * Get an attribute value
	 * 
	 * @param name
	 * @return
	 */
	public String getAttribute(String name) {
		return XmlUtilities.getAttribute(currentNode, name);
	}

	/**
	 * Append a new text node
	 * 
	 * @param nodeName
	 * @param data
	 * @return
	 */
	public XmlHelper appendNewTextNode(String nodeName, String data) {
		// The element is created through the current node's owner document. A Document's own owner
		// is null in DOM, so currentNode must be an element, as it is in a helper built from a
		// root name.
		Element element = currentNode.getOwnerDocument().createElement(nodeName);
		element.appendChild(currentNode.getOwnerDocument().createTextNode(data));
		// The returned helper points at the new element, so calls can be chained to build nested
		// content.
		return new XmlHelper(currentNode.appendChild(element), this);
	}

	/**
	 * Create a new node and append it.
	 * 
	 * @param nodeName
	 * @return
	 */
	public XmlHelper appendNewNode(String nodeName) {
		Element element = currentNode.getOwnerDocument().createElement(nodeName);
		return new XmlHelper(currentNode.appendChild(element), this);
	}

	/**
	 * Make the transformation using a Node
	 * 
	 * @param xslt the XSLT transformation to use
	 * @return a transformed node
	 * @throws TransformerException 
	 */
	public XmlHelper transform(Node xslt) throws TransformerException {
		return transform(currentNode, xslt);
	}

	/**
	 * Make the transformation using a File
	 * 
	 * @param xslt
	 *            the XSLT transformation to use
	 * @return a transformed node
	 * @throws TransformerException 
	 */
	public XmlHelper transform(File xslt) throws TransformerException {
		return transform(currentNode, xslt);
	}

	/**
	 * Do the transformation using a DOM tree.
	 * 
	 * @param node the node to transform
	 * @param xslt the transformation to apply.
	 * @return a node to process
	 * @throws TransformerException 
	 */
	public XmlHelper transform(Node node, Node xslt) throws TransformerException {
		// A DOMResult without a node makes the transformer create a fresh Document, so the output
		// shares no nodes with the input tree.
		DOMResult result = new DOMResult();
		transform(new DOMSource(node), new DOMSource(xslt), result);
		return new XmlHelper(result.getNode(), this);
	}

	/**
	 * Do the transformation using a DOM tree.
	 * 
	 * @param node
	 *            the node to transform
	 * @param xslFile
	 *            the File transformation to apply.
	 * @return a node to process
	 * @throws TransformerException 
	 */
	public XmlHelper transform(Node node, File xslFile) throws TransformerException {
		DOMResult domResult = new DOMResult();
		transform(new DOMSource(node), //
		        new StreamSource(xslFile), //
		        domResult);
		return new XmlHelper(domResult.getNode(), this);
	}

	/**
	 * Do the transformation using the stylesheet.
	 * 
	 * @param inputSource the source to transform
	 * @param xslSource the xsl transformation
	 * @param result the result of the transformation
	 * @throws TransformerException 
	 */
	private void transform(Source inputSource, Source xslSource, Result result) throws TransformerException {
		// Factory and stylesheet are rebuilt on every call. A broken stylesheet fails in
		// newTransformer, before any input is read.
		TransformerFactory tFactory = TransformerFactory.newInstance();
		Transformer transformer = tFactory.newTransformer(xslSource);
		transformer.transform(inputSource, result);
	}

	/**
	 * Output the XML in a human readable string representation.
	 */
	public void print() {
		// stringRepr gives a readable sketch, not exact XML. Comments, CDATA and processing
		// instructions are left out.
		System.out.println(XmlUtilities.stringRepr(currentNode));
	}

	/**
	 * Get a property value using an Xpath search string.
	 * 
	 * @param propertyName
	 * @return
	 */
	public String getProperty(String propertyName) {
		// The "./" prefix makes the lookup relative to the current node: getProperty("name") on
		// <item><name>x</name></item> returns "x". When no child matches, the result is "".
		Node propertyNode = searchNode("./" + propertyName);
		if (propertyNode == null) {
			return "";
		} else if (propertyNode.getFirstChild() != null) {
			propertyNode = propertyNode.getFirstChild();
			try {
				return propertyNode.getNodeValue();
			} catch (Exception e) {
				return "";
			}
		} else {
			return "";
		}
	}

	/**
	 * Get the text value of an element.
	 * 
	 * @param node the where we get the text value.
	 * @return the node text value.
	 */
	public String getNodeTextValue(Node node) {
		// Every direct text child is joined, while CDATA and nested elements are ignored:
		// <a>x<b>y</b>z</a> gives "xz", and no text gives "". XmlUtilities.getNodeTextValue
		// instead stops at the first text child.
		String result = "";

		NodeList nodeList = node.getChildNodes();

		for (int i = 0; i < nodeList.getLength(); i++) {
			Node n = nodeList.item(i);
			if (n.getNodeType() == Node.TEXT_NODE) {
				result = result + n.getNodeValue();
			}
		}
		return result;
	}

	/**
	 * Save to file format.
	 * @param file the output file
	 * @throws TransformerException 
	 */
	public void writeToFile(File file) throws TransformerException {
		// An identity transformer with default output properties writes an XML declaration and
		// adds no indentation.
		TransformerFactory tranFactory = TransformerFactory.newInstance();
		Transformer aTransformer = tranFactory.newTransformer();
		// Instantiate the transformation source and result trees
		// and perform the transformation
		Source src = new DOMSource(currentNode);
		Result dest = new StreamResult(file);
		aTransformer.transform(src, dest);
	}

	/**
	 * Get current node.
	 * 
	 * @return
	 */
	public Node getCurrentNode() {
		return currentNode;
	}

	public short getNodeType() {
		return currentNode.getNodeType();
	}

	public void normalize() {
		currentNode.normalize();
	}

	public boolean hasAttributes() {
		return currentNode.hasAttributes();
	}

	public boolean hasChildNodes() {
		return currentNode.hasChildNodes();
	}

	public String getLocalName() {
		if (currentNode == null)
			return null;
		return currentNode.getLocalName();
	}

	public String getNamespaceURI() {
		if (currentNode == null)
			return null;
		return currentNode.getNamespaceURI();
	}

	public String getNodeName() {
		if (currentNode == null)
			return null;
		return currentNode.getNodeName();
	}

	public String getNodeValue() throws DOMException {
		if (currentNode == null)
			return null;
		return currentNode.getNodeValue();
	}

	public String getPrefix() {
		if (currentNode == null)
			return null;
		return currentNode.getPrefix();
	}

	public void setNodeValue(String nodeValue) throws DOMException {
		currentNode.setNodeValue(nodeValue);
	}

	public void setPrefix(String prefix) throws DOMException {
		currentNode.setPrefix(prefix);
	}

	public Document getOwnerDocument() {
		if (currentNode == null) {
			return null;
		} else if (currentDocument != null) {
			// Helpers filled by parse return the parsed Document here, even when currentNode is
			// that Document, whose DOM owner is null.
			return currentDocument;
		}
		return currentNode.getOwnerDocument();
	}

	public NamedNodeMap getAttributes() {
		if (currentNode == null)
			return null;
		return currentNode.getAttributes();
	}

	public Node getFirstChild() {
		if (currentNode == null)
			return null;
		// At the edge of the tree this gives a helper around null rather than null itself, and the
		// name and value getters of that helper return null. The same holds for getLastChild, the
		// sibling getters and getParentNode.
		return new XmlHelper(currentNode.getFirstChild(), this);
	}

	/**
	 * @return the first element child of this element
	 */
	public Node getFirstElement() {
		Node tmp;
		if (currentNode == null)
			return null;
		tmp = currentNode.getFirstChild();
		// Only text and comment nodes are skipped. A CDATA section or processing instruction ends
		// the loop and is returned. With no element child, the result wraps null.
		while (tmp != null && (tmp.getNodeType() == Node.TEXT_NODE || tmp.getNodeType() == Node.COMMENT_NODE)) {
			// skipping text nodes and comments
			tmp = tmp.getNextSibling();
		}
		return new XmlHelper(tmp, this);
	}

	public Node getLastChild() {
		if (currentNode == null)
			return null;
		return new XmlHelper(currentNode.getLastChild(), this);
	}

	public Node getNextSibling() {
		if (currentNode == null)
			return null;
		return new XmlHelper(currentNode.getNextSibling(), this);
	}

	public Node getParentNode() {
		if (currentNode == null)
			return null;
		return new XmlHelper(currentNode.getParentNode(), this);
	}

	public Node getPreviousSibling() {
		if (currentNode == null)
			return null;
		return new XmlHelper(currentNode.getPreviousSibling(), this);
	}

	public Node cloneNode(boolean deep) {
		if (currentNode == null)
			return null;
		return new XmlHelper(currentNode.cloneNode(deep), this);
	}

	public NodeList getChildNodes() {
		if (currentNode == null)
			return null;
		return new XmlHelperList(currentNode.getChildNodes(), this);
	}

	public boolean isSupported(String feature, String version) {
		return currentNode.isSupported(feature, version);
	}

	public Node appendChild(XmlHelper newChild) throws DOMException {
		if (currentNode == null)
			return null;
		// The wrapped DOM node is inserted, not the helper itself.
		return new XmlHelper(currentNode.appendChild(newChild.getCurrentNode()), this);
	}

	public Node removeChild(XmlHelper oldChild) throws DOMException {
		if (currentNode == null)
			return null;
		return new XmlHelper(currentNode.removeChild(oldChild.getCurrentNode()), this);
	}

	public Node insertBefore(XmlHelper newChild, XmlHelper refChild) throws DOMException {
		if (currentNode == null)
			return null;
		return new XmlHelper(currentNode.insertBefore(newChild.getCurrentNode(), refChild.getCurrentNode()), this);
	}

	public Node replaceChild(XmlHelper newChild, XmlHelper oldChild) throws DOMException {
		if (currentNode == null)
			return null;
		return new XmlHelper(currentNode.replaceChild(newChild.getCurrentNode(), oldChild.getCurrentNode()), this);
	}

	/**
	 * Overloads are chosen by static type. An XmlHelper held in a Node variable arrives here and
	 * is passed to the DOM as it is.
	 */
	public Node appendChild(Node newChild) throws DOMException {
		if (currentNode == null)
			return null;
		return new XmlHelper(currentNode.appendChild(newChild), this);
	}

	public Node removeChild(Node oldChild) throws DOMException {
		if (currentNode == null)
			return null;
		return new XmlHelper(currentNode.removeChild(oldChild), this);
	}

	public Node insertBefore(Node newChild, Node refChild) throws DOMException {
		if (currentNode == null)
			return null;
		return new XmlHelper(currentNode.insertBefore(newChild, refChild), this);
	}

	public Node replaceChild(Node newChild, Node oldChild) throws DOMException {
		if (currentNode == null)
			return null;
		return new XmlHelper(currentNode.replaceChild(newChild, oldChild), this);
	}

	@Override
	public boolean equals(Object obj) {
		// Two helpers are equal when their wrapped nodes are equal, or both are null, whichever
		// helper or builder they came from.
		if (obj instanceof XmlHelper) {
			XmlHelper other = (XmlHelper) obj;
			if (currentNode == null) {
				return other.currentNode == null;
			} else {
				return currentNode.equals(other.currentNode);
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Matches equals: helpers wrapping the same node hash alike.
		return currentNode == null ? 0 : currentNode.hashCode();
	}

	@Override
	public String toString() {
		return XmlUtilities.stringRepr(this);
	}

	@Override
	public String getBaseURI() {
		return null;
	}

	@Override
	public short compareDocumentPosition(Node other) throws DOMException {
		return 0;
	}

	@Override
	public String getTextContent() throws DOMException {
		return null;
	}

	@Override
	public void setTextContent(String textContent) throws DOMException {
	}

	@Override
	public boolean isSameNode(Node other) {
		return false;
	}

	@Override
	public String lookupPrefix(String namespaceURI) {
		return null;
	}

	@Override
	public boolean isDefaultNamespace(String namespaceURI) {
		return false;
	}

	@Override
	public String lookupNamespaceURI(String prefix) {
		return null;
	}

	@Override
	public boolean isEqualNode(Node other) {
		return false;
	}

	@Override
	public Object getFeature(String feature, String version) {
		return null;
	}

	@Override
	public Object setUserData(String key, Object data, UserDataHandler handler) {
		return null;
	}

	@Override
	public Object getUserData(String key) {
		return null;
	}

}
