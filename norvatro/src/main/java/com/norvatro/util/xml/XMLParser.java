/*
 * Builds DOM Documents from files, streams and readers through one shared DocumentBuilderFactory
 * that a static block configures once. Each thread gets its own DocumentBuilder from a
 * ThreadLocal, created on first use, and the parse methods reuse it. newDocumentBuilder returns a
 * fresh builder instead.
 */
package com.norvatro.util.xml;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * <p>
 * Provides common access to XML parsing.
 * </p>
 *
 */
public class XMLParser {

  /**
   * Configured before any builder exists, so every builder made later carries these settings.
   */
  private static final DocumentBuilderFactory FACTORY = DocumentBuilderFactory.newInstance();

  static {
    FACTORY.setNamespaceAware(false);
    // keep external entities and DTDs from being resolved
    disableFeature("http://xml.org/sax/features/external-general-entities");
    disableFeature("http://xml.org/sax/features/external-parameter-entities");
    disableFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd");
    FACTORY.setXIncludeAware(false);
  }

  /**
   * Unsupported features are ignored, so one missing feature does not stop class initialisation or
   * the remaining settings.
   */
  private static void disableFeature(String feature) {
    try {
      FACTORY.setFeature(feature, false);
    } catch (ParserConfigurationException ex) {
      // feature not supported by this implementation
    }
  }

  private XMLParser() {
  }

  /**
   * A DocumentBuilder must not be used by two threads at once, so each thread keeps its own
   * without locking.
   */
  private static final ThreadLocal<DocumentBuilder> documentBuilders = new ThreadLocal<DocumentBuilder>() {

    @Override protected DocumentBuilder initialValue() {
      try {
        return FACTORY.newDocumentBuilder();
      } catch (ParserConfigurationException ex) {
        // A configuration failure surfaces as an unchecked RuntimeException from
        // getDocumentBuilder.
        throw new RuntimeException(ex);
      }
    }
  };

  /**
   * Provide DocumentBuilder specific to thread
   * @return A DocumentBuilder for this thread
   */
  public static DocumentBuilder getDocumentBuilder() {
    return documentBuilders.get();
  }

  /**
   * @return A new DocumentBuilder.
   */
  public static DocumentBuilder newDocumentBuilder() {
    try {
      return FACTORY.newDocumentBuilder();
    } catch (ParserConfigurationException ex) {
      throw new RuntimeException(ex);
    }
  }

  public static Document parse(File file) throws SAXException, IOException {
    return getDocumentBuilder().parse(file);
  }

  public static Document parse(InputStream is) throws SAXException, IOException {
    return getDocumentBuilder().parse(new InputSource(is));
  }

  public static Document parse(Reader reader) throws SAXException, IOException {
    return getDocumentBuilder().parse(new InputSource(reader));
  }
}
