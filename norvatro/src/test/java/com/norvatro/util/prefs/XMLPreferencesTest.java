/*
 * Stores Preferences in an XML file through FileStore, which only writes and loads the DOM. The
 * checks confirm values survive a reload and that repeated flushes update existing node elements
 * instead of adding copies. NullPreferencesStore is checked to keep nothing.
 */
package com.norvatro.util.prefs;

import static org.junit.Assert.assertEquals;

import com.norvatro.util.prefs.xml.AbstractXMLPreferencesStore;
import com.norvatro.util.prefs.xml.XMLPreferencesConverter;
import com.norvatro.util.xml.XMLParser;
import com.norvatro.util.xml.XmlUtilities;

import java.io.File;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

public class XMLPreferencesTest {
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /** The caller's part: keeps the document in a file. */
  static class FileStore extends AbstractXMLPreferencesStore {
    /**
     * Target file; it may not exist until the first flush.
     */
    private final File file;

    /**
     * The converter handed to the base class maps between the preference tree and the DOM.
     */
    FileStore (File file) {
      super(new XMLPreferencesConverter());
      this.file = file;
    }

    /**
     * Wraps any failure in BackingStoreException, the checked exception Preferences.flush
     * declares.
     */
    protected void writeXml (Document document) throws BackingStoreException {
      try {
        XmlUtilities.xml2file(document, file);
      }
      catch (Exception e) {
        throw new BackingStoreException(e);
      }
    }

    /**
     * Returns null while the file does not exist yet. The first load then still yields a usable
     * root.
     */
    protected Document loadXml () throws BackingStoreException {
      try {
        return file.exists() ? XMLParser.parse(file) : null;
      }
      catch (Exception e) {
        throw new BackingStoreException(e);
      }
    }
  }

  @Test
  public void writtenAndReadBack () throws Exception {
    File file = new File(folder.getRoot(), "prefs.xml");
    Preferences root = new FileStore(file).load();
    root.put("colour", "blue");
    Preferences child = root.node("child");
    child.put("size", "12");
    // Root, then child, then root again are flushed. The searches below require that this left one
    // node element per child.
    root.flush();
    child.put("size", "14");
    child.flush();
    root.flush();

    Preferences loaded = new FileStore(file).load();
    assertEquals("blue", loaded.get("colour", null));
    assertEquals("14", loaded.node("child").get("size", null));
    Document document = XMLParser.parse(file);
    // Exactly one node element directly under preferences, and one named "child".
    assertEquals(1, XmlUtilities.search(document, "/preferences/node").getLength());
    assertEquals(1, XmlUtilities.search(document, "//node[@name='child']").getLength());
  }

  @Test
  public void quotedNamesFlushInPlace () throws Exception {
    File file = new File(folder.getRoot(), "quoted.xml");
    Preferences root = new FileStore(file).load();
    // The node name contains both an apostrophe and double quotes. Flushing the child alone must
    // update the node it already has.
    Preferences child = root.node("it's \"here\"");
    child.put("k", "1");
    root.flush();
    child.put("k", "2");
    child.flush();

    assertEquals("2", new FileStore(file).load().node("it's \"here\"").get("k", null));
    // Exactly one nested node element, so the child flush did not add a second copy.
    assertEquals(1, XmlUtilities.search(XMLParser.parse(file), "//node/node").getLength());
  }

  @Test
  public void nullStoreKeepsNothing () throws Exception {
    // flush keeps nothing, and load returns null.
    NullPreferencesStore store = new NullPreferencesStore();
    store.flush(new StorablePreferences(store));
    assertEquals(null, store.load());
  }
}
