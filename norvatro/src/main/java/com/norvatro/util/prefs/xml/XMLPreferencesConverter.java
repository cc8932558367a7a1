/*
 * Maps one Preferences node to a "node" element holding a "map" of "entry" elements with key and
 * value attributes, and maps such an element back into a child Preferences. Elements are created
 * in the document given to setDocument, so it must be set before convert(Preferences) or
 * createEntry runs. Children are not handled here; the caller walks the tree.
 */
package com.norvatro.util.prefs.xml;

import com.norvatro.util.KeyValuePair;
import com.norvatro.util.xml.XmlHelper;

import java.io.StringReader;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * From java.util.prefs.Preferences to xml nodes and from xml nodes to
 * java.util.prefs.Preferences
 * 
 */
public class XMLPreferencesConverter {
  private Document document;

  public Document createDefaultDocument () throws BackingStoreException {
    // Default document: a preferences root holding one unnamed node with an empty map, the shape
    // load reads.
    String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
          + "<preferences><node name=\"\"><map/></node></preferences>";

    try {
      return new XmlHelper(new StringReader(xml)).getOwnerDocument();
    }
    catch (Exception e) {
      throw new BackingStoreException(e);
    }
  }

  public void setDocument (Document document) {
    this.document = document;
  }

  /**
   * Convert a java.util.prefs.Preferences to an xml node. Does not write any children.
   */
  public Element convert (Preferences prefs) throws BackingStoreException {
    Element node = document.createElement("node");
    node.setAttribute("name", prefs.name());

    Element values = document.createElement("map");

    for (String key : prefs.keys()) {
      values.appendChild(createEntry(key, prefs.get(key, null)));
    }

    node.appendChild(values);

    return node;
  }

  /**
   * Put the entries stored in the element into the child of prefs named by the
   * element's name attribute, and return that child.
   */
  public Preferences convert (Element element, Preferences prefs) {
    String name = element.getAttribute("name");
    Preferences childPrefs = prefs.node(name);

    // Expects the map as the element's first child, as convert(Preferences) writes it, with only
    // entry elements inside, which the casts require.
    Element map = (Element) element.getFirstChild();
    NodeList entries = map.getChildNodes();

    for (int i = 0; i < entries.getLength(); i++) {
      Element entryElem = (Element) entries.item(i);

      Entry entry = readEntry(entryElem);

      childPrefs.put(entry.getKey(), entry.getValue());
    }

    return childPrefs;
  }

  Element createEntry (String key, String value) {
    Element entry = document.createElement("entry");
    entry.setAttribute("key", key);
    entry.setAttribute("value", value);

    return entry;
  }

  public Entry readEntry (Element element) {
    String key = element.getAttribute("key");
    String value = element.getAttribute("value");

    return new Entry(key, value);
  }

  /**
   * A string key and value read from one entry element.
   */
  static class Entry extends KeyValuePair<String, String> {
    public Entry(String key, String value) {
      super(key, value);
    }
  }

}
