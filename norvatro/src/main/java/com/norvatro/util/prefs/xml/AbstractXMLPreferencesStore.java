/*
 * Persists a Preferences tree as an XML DOM, leaving the reading and writing of the document to
 * subclasses. load reads the document, or the converter's default when none is returned, shares it
 * with the converter and rebuilds a StorablePreferences tree from the nested node elements. flush
 * locates the parent element by xpath, removes the node's old element, appends a freshly converted
 * subtree and writes the whole document. The shared document means load must run before any
 * conversion.
 */
package com.norvatro.util.prefs.xml;

import com.norvatro.util.StringListBuilder;
import com.norvatro.util.prefs.PreferencesStore;
import com.norvatro.util.prefs.StorablePreferences;
import com.norvatro.util.xml.XmlHelper;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class AbstractXMLPreferencesStore implements PreferencesStore {
  private final XMLPreferencesConverter converter;
  private Document prefsDocument;

  public AbstractXMLPreferencesStore (XMLPreferencesConverter converter) {
    this.converter = converter;
  }

  public void flush (Preferences prefs) throws BackingStoreException {
    // Without this the converter would have no document to create elements in.
    if (prefsDocument == null) {
      load();
    }

    // Removing first makes a repeated flush replace the stored node instead of adding a second
    // copy; the new element goes last among the parent's children.
    Node parentNode = removeNodeAndGetParent(prefs);

    flush(prefs, parentNode);
    writeXml(prefsDocument);
  }

  public Preferences load () throws BackingStoreException {
    prefsDocument = loadXml();

    if (prefsDocument == null) {
      prefsDocument = converter.createDefaultDocument();
    }

    converter.setDocument(prefsDocument);

    StorablePreferences prefs = new StorablePreferences(this);

    Element element = (Element) prefsDocument
        .getDocumentElement().getFirstChild();

    load(element, prefs);

    return prefs;
  }

  private Node removeNodeAndGetParent (Preferences prefs)
      throws BackingStoreException {
    Node childNode = null;
    Node parentNode;

    // For the root, the old element is the document element's first child, which in the default
    // document is the unnamed node.
    if (prefs.parent() == null) {
      parentNode = prefsDocument.getDocumentElement();

      if (parentNode.hasChildNodes()) {
        childNode = parentNode.getFirstChild();
      }
    }
    else {
      XmlHelper rootHelper;

      try {
        rootHelper = (XmlHelper) new XmlHelper(prefsDocument)
            .getFirstChild();
      }
      catch (Exception e) {
        throw new BackingStoreException(e);
      }

      XmlHelper parentHelper = rootHelper.searchNode(createXPath(prefs
          .parent()));
      parentNode = parentHelper.getCurrentNode();

      XmlHelper childHelper = parentHelper
          .searchNode(createSingleXPath(prefs));

      // A null result means the node was never stored, so nothing is removed.
      if (childHelper != null) {
        childNode = childHelper.getCurrentNode();
      }
    }

    if (childNode != null) {
      parentNode.removeChild(childNode);
    }

    return parentNode;
  }

  /**
   * Depth first: each child's element is appended inside its parent's element, after the map the
   * converter writes.
   */
  void flush (Preferences prefs, Node parent)
      throws BackingStoreException {
    Element element = converter.convert(prefs);

    parent.appendChild(element);

    for (String name : prefs.childrenNames()) {
      Preferences child = prefs.node(name);

      flush(child, element);
    }
  }

  void load (Element element, StorablePreferences prefs) {
    StorablePreferences childPrefs = (StorablePreferences) converter
        .convert(element, prefs);
    NodeList childNodes = element.getChildNodes();

    // Only "node" children recurse; the map holding the entries is read by the converter.
    for (int i = 0; i < childNodes.getLength(); i++) {
      Node childNode = childNodes.item(i);

      if ("node".equals(childNode.getNodeName())) {
        load((Element) childNode, childPrefs);
      }
    }
  }

  protected abstract void writeXml (Document document)
      throws BackingStoreException;

  protected abstract Document loadXml () throws BackingStoreException;

  /**
   * Create xpath with one node[@name="..."] step per element of prefs.absolutePath(),
   * starting with the unnamed root node.
   */
  String createXPath (Preferences prefs) {
    String[] pathElements;

    if (prefs.parent() == null) {
      pathElements = new String[] { "" };
    }
    else {
      // "/a/b" splits into "", "a" and "b"; the leading empty name gives the step for the unnamed
      // root, as in the root case.
      pathElements = prefs.absolutePath().split("/");
    }

    StringListBuilder result = new StringListBuilder("/");

    for (String name : pathElements) {
      result.append(createSingleXPath(name));
    }

    return result.toString();
  }

  /**
   * Create xpath: example. If we would prefs.name() == a, we would create
   * node[@name="a"].
   * 
   */
  String createSingleXPath (Preferences prefs) {
    return createSingleXPath(prefs.name());
  }

  String createSingleXPath (String nodeName) {
    return "node[@name=" + xpathLiteral(nodeName) + "]";
  }

  /**
   * Quotes a value as an xpath string literal, using concat() when it holds both quote kinds.
   */
  private static String xpathLiteral (String value) {
    if (value.indexOf('"') == -1) {
      return "\"" + value + "\"";
    }
    if (value.indexOf('\'') == -1) {
      return "'" + value + "'";
    }
    // Splits the value at each double quote: a"b'c becomes concat("a", '"', "b'c").
    return "concat(\"" + value.replace("\"", "\", '\"', \"") + "\")";
  }
}
