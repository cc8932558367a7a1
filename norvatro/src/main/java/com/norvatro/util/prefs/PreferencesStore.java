/*
 * Contract for saving a Preferences tree with flush and reading one back with load.
 */
package com.norvatro.util.prefs;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

public interface PreferencesStore {
  void flush (Preferences prefs) throws BackingStoreException;
  
  Preferences load () throws BackingStoreException;
}
