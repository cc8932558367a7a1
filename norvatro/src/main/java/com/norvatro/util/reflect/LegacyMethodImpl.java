/*
 * Value holder for a LegacyMethod. It keeps the given name and lists exactly as passed and returns
 * the same list instances, so later changes to those lists are seen through the getters.
 */
package com.norvatro.util.reflect;

import java.util.List;

/**
 * <p>Instances of this class should be provided by implementors.</p>
 *
 * @see LegacyMethod
 */
public class LegacyMethodImpl implements LegacyMethod
{
  /*
   **********************************************
   * Members
   **********************************************
   */

  private List<String> argumentTypes;
  /**
   * Values must line up by index with argumentTypes, because the pair is matched positionally when
   * the method is invoked.
   */
  private List<Object> argumentValues;
  private String name;

  /*
   **********************************************
   * Public Methods
   **********************************************
   */

  public LegacyMethodImpl( String name, List<String> argumentTypes, List<Object> argumentValues )
  {
    this.name = name;
    this.argumentTypes = argumentTypes;
    this.argumentValues = argumentValues;
  }

  public List<String> getArgumentTypes()
  {
    return argumentTypes;
  }

  public List<Object> getArgumentValues()
  {
    return argumentValues;
  }

  public String getName()
  {
    return name;
  }
}
