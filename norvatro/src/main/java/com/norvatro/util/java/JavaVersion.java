package com.norvatro.util.java;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Determines java version
 * 
 */
public class JavaVersion implements Comparable<JavaVersion> {
  /**
   * Stores the current JVM version
   */
  public static final JavaVersion CURRENT_VERSION = new JavaVersion(System.getProperty("java.version"));
  private int major;
  private int minor;
  private int feature;
  private int update;
  private String versionString;

  /**
   * Creates a java version with a given string
   * 
   * @param versionString
   *          the version string to parse
   */
  public JavaVersion(String versionString) {
    this.versionString = versionString;
    parse(versionString);
  }

  /**
   * "1.6.0_31" gives 1, 6, 0, 31, "1.7.0u7" gives 1, 7, 0, 7 and "1.7.0" gives 1, 7, 0, 0.
   * "1.8.0-ea" gives update 0 because "ea" holds non-digits.
   */
  private void parse(String versionString) {
    // Releases from 9 on leave out zero parts at the end: "21" is read as "21.0.0" and "9.1-ea" as
    // "9.1.0-ea".
    for (int dots = versionString.replaceFirst("[_u-].*", "").replaceAll("[^.]", "").length(); dots < 2; dots++) {
      versionString = versionString.replaceFirst("^([\\d.]+)", "$1.0");
    }
    int dot1 = versionString.indexOf('.');
    int dot2 = versionString.indexOf('.', dot1 + 1);
    int underscore = versionString.indexOf('_');
    if (underscore == -1) {
      // '-' is looked for only when there is no '_', and 'u' only when there is neither.
      underscore = versionString.indexOf('-');
    }
    if (underscore == -1) {
      underscore = versionString.indexOf('u');
    }
    major = Integer.parseInt(versionString.substring(0, dot1));
    minor = Integer.parseInt(versionString.substring(dot1 + 1, dot2));
    // It is possible that there is no underscore: ex: 1.7.0u7 vs 1.6.0_31
    if (underscore != -1) {
      feature = Integer.parseInt(versionString.substring(dot2 + 1, underscore));
      // In some situations, we have weird strings like 1_6_0_b01 with an underscore here or there.
      // Thats just too much parsing for us here. Bail out on "update" for those.
      String updateStr = versionString.substring(underscore + 1);
      // Any non-digit sets update to 0. An empty update part has none, so parseInt then throws.
      Matcher matcher = Pattern.compile("\\D").matcher(updateStr);
      if (matcher.find()) {
        // There are non-digits in "update", for example: b01
        update = 0;
      } else {
        update = Integer.parseInt(versionString.substring(underscore + 1));
      }
    } else {
      feature = Integer.parseInt(versionString.substring(dot2 + 1));
      update = 0;
    }
  }

  /**
   * Compares major, minor, feature and update in turn, and the first difference decides. Strings
   * such as "1.8.0" and "1.8.0-ea" compare as 0, yet equals still says false.
   */
  public int compareTo(JavaVersion o) {
    int majorCompare = new Integer(major).compareTo(o.getMajor());
    if (majorCompare != 0) {
      return majorCompare;
    }
    int minorCompare = new Integer(minor).compareTo(o.getMinor());
    if (minorCompare != 0) {
      return minorCompare;
    }

    int featureCompare = new Integer(feature).compareTo(o.getFeature());
    if (featureCompare != 0) {
      return featureCompare;
    }

    int updateCompare = new Integer(update).compareTo(o.getUpdate());
    if (updateCompare != 0) {
      return updateCompare;
    }
    return 0;
  }

  /**
   * 
   * @return java Major version int
   */
  public int getMajor() {
    return major;
  }

  /**
   * 
   * @return java minor version int
   */
  public int getMinor() {
    return minor;
  }

  /**
   * 
   * @return java feature version int
   */
  public int getFeature() {
    return feature;
  }

  /**
   * 
   * @return java update version int
   */
  public int getUpdate() {
    return update;
  }

  /**
   * 
   * @return java version string
   */
  public String getVersionString() {
    return versionString;
  }

  @Override
  public String toString() {
    return getVersionString();
  }

  @Override
  public boolean equals(Object obj) {
    if (obj instanceof JavaVersion) {
      return versionString.equals(((JavaVersion) obj).versionString);
    }
    // A String equal to the version text also counts as equal.
    return versionString.equals(obj);
  }

  @Override
  public int hashCode() {
    // Hashes the raw string so that it matches equals.
    return versionString.hashCode();
  }

}
