package com.norvatro.util.prefs;

import java.util.HashMap;
import java.util.Map;
import java.util.prefs.AbstractPreferences;
import java.util.prefs.BackingStoreException;

/**
 * A preferences tree held in memory. Flushing a node hands it, with its subtree, to the store.
 */
public class StorablePreferences extends AbstractPreferences {
  private final PreferencesStore store;
  private final Map<String, String> values = new HashMap<String, String>();

  /**
   * Creates the root node of a tree kept by the given store.
   */
  public StorablePreferences (PreferencesStore store) {
    this(null, "", store);
  }

  private StorablePreferences (StorablePreferences parent, String name, PreferencesStore store) {
    super(parent, name);
    this.store = store;
  }

  /**
   * The store writes the whole subtree, so the node is handed over once, not once per descendant.
   */
  @Override
  public void flush () throws BackingStoreException {
    store.flush(this);
  }

  protected void putSpi (String key, String value) {
    values.put(key, value);
  }

  protected String getSpi (String key) {
    return values.get(key);
  }

  protected void removeSpi (String key) {
    values.remove(key);
  }

  protected void removeNodeSpi () {
  }

  protected String[] keysSpi () {
    return values.keySet().toArray(new String[values.size()]);
  }

  /**
   * Children live only in the parent's cache of child nodes, so there are none beyond those.
   */
  protected String[] childrenNamesSpi () {
    return new String[0];
  }

  protected AbstractPreferences childSpi (String name) {
    return new StorablePreferences(this, name, store);
  }

  protected void syncSpi () {
  }

  protected void flushSpi () {
  }
}
