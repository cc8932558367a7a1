/*
 * Joins strings into one text, putting the separator only between items and skipping null items.
 */
package com.norvatro.util;

public class StringListBuilder
{
  private StringBuilder stringBuilder;
  private final String separator;
  private int itemCount;

  public StringListBuilder(String separator)
  {
    this.separator = separator;
    stringBuilder = new StringBuilder();
  }

  public StringListBuilder()
  {
    this(", ");
  }

  /**
   * For example, append("a"), append(null), append("b") with the default separator give "a, b" and
   * size() 2, because a null item adds neither text nor a separator.
   */
  public StringListBuilder append(String string)
  {
    if (string == null)
    {
      return this;
    }

    if (itemCount > 0)
    {
      stringBuilder.append(separator);
    }

    stringBuilder.append(string);

    itemCount++;

    return this;
  }

  public StringListBuilder append(int item)
  {
    return append(Integer.toString(item));
  }

  public boolean isEmpty()
  {
    return itemCount == 0;
  }

  public int size()
  {
    return itemCount;
  }

  public String toString()
  {
    return stringBuilder.toString();
  }
}
