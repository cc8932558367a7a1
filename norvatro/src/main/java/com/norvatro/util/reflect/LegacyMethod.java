package com.norvatro.util.reflect;

import java.util.List;

/**
 * <p>Describes a method which can be be used when an object does not
 * have a condidate method which can invoke extended functionality for
 * that class.</p>
 */
public interface LegacyMethod
{
  /**
   * Get the name of the method.
   */
  public String getName();

  /**
   * Get an ordered list of method argument types.
   */
  public List<String> getArgumentTypes();

  /**
   * Get an ordered list of method argument values.
   */
  public List<Object> getArgumentValues();
}
