/*
 * A PreferencesStore that keeps nothing: flush discards its input and load returns null.
 */
package com.norvatro.util.prefs;

import java.util.prefs.Preferences;

public class NullPreferencesStore implements PreferencesStore {

  public void flush (Preferences prefs) {
    //ignore
  }

  public Preferences load () {
    return null;
  }

}
