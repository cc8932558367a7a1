/*
 * Checks that propertiesEqual compares the getter values two objects have in common, including
 * objects of different classes.
 */
package com.norvatro.util.beans;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BeanPropertyUtilTest
{
  /**
   * A bean with two readable properties, name and age. Pet below shares only name with it.
   */
  public static class Person
  {
    private final String name;
    private final int age;

    Person(String name, int age)
    {
      this.name = name;
      this.age = age;
    }

    public String getName()
    {
      return name;
    }

    public int getAge()
    {
      return age;
    }
  }

  public static class Pet
  {
    private final String name;

    Pet(String name)
    {
      this.name = name;
    }

    public String getName()
    {
      return name;
    }
  }

  @Test
  public void comparesCommonReadableProperties() throws Exception
  {
    // age differing makes the beans unequal. Between Person and Pet only name counts: age, present
    // on just one side, and the differing classes are ignored. Two null names count as equal.
    assertTrue(BeanPropertyUtil.propertiesEqual(new Person("Ann", 30), new Person("Ann", 30)));
    assertFalse(BeanPropertyUtil.propertiesEqual(new Person("Ann", 30), new Person("Ann", 31)));
    assertTrue(BeanPropertyUtil.propertiesEqual(new Person(null, 30), new Pet(null)));
    assertFalse(BeanPropertyUtil.propertiesEqual(new Person(null, 30), new Pet("Rex")));
  }
}
