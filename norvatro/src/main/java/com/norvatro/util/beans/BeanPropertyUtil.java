/*
 * Compares two beans by their readable JavaBean properties, matching each property of the first
 * bean to one in the second with the same name and type. Values are fetched through the getters
 * and compared with EqualsHelper. Properties with no match or no getter are ignored.
 */
package com.norvatro.util.beans;

import com.norvatro.util.EqualsHelper;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;

public class BeanPropertyUtil
{
  public static boolean propertiesEqual(Object object1, Object object2)
      throws IntrospectionException, IllegalAccessException, InvocationTargetException
  {
    // Using Object.class as the stop class leaves out getClass, so the runtime classes themselves
    // are not compared.
    BeanInfo info1 = Introspector.getBeanInfo(object1.getClass(), Object.class);
    PropertyDescriptor[] props1 = info1.getPropertyDescriptors();

    // When either bean exposes no properties, there is nothing to compare and the beans count as
    // equal.
    if (props1.length == 0)
    {
      return true;
    }

    BeanInfo info2 = Introspector.getBeanInfo(object2.getClass(), Object.class);
    PropertyDescriptor[] props2 = info2.getPropertyDescriptors();

    if (props2.length == 0)
    {
      return true;
    }

    PropertyDescriptorHelper props2Helper = new PropertyDescriptorHelper(props2);

    // For example, if both beans have "name" as a String but "age" is an int on one and a long on
    // the other, only "name" is compared.
    for (PropertyDescriptor prop1 : props1)
    {
      if (isReadable(prop1))
      {
        PropertyDescriptor prop2 = props2Helper.getDescriptor(prop1);
        if (prop2 != null && isReadable(prop2))
        {
          if (!EqualsHelper.equals(getValue(prop1, object1), getValue(prop2, object2)))
          {
            return false;
          }
        }
      }
    }
    
    return true;
  }

  public static Object getValue(PropertyDescriptor descriptor, Object object)
     throws IllegalAccessException, InvocationTargetException
  {
    // The null argument array calls the getter with no arguments.
    return descriptor.getReadMethod().invoke(object, (Object[])null);
  }

  public static boolean isReadable(PropertyDescriptor descriptor)
  {
    return descriptor.getReadMethod() != null;
  }
  
  private static class PropertyDescriptorHelper
  {
    private final PropertyDescriptor[] propDescriptors;
 
    PropertyDescriptorHelper(PropertyDescriptor[] propDescriptors)
    {
      this.propDescriptors = propDescriptors;
    }
    
    public PropertyDescriptor getDescriptor(PropertyDescriptor descriptor)
    {
      for (PropertyDescriptor current : propDescriptors)
      {
        if (nameEquals(current, descriptor) && typeEquals(current, descriptor))
        {
          return current;
        }
      }
      
      return null;
    }
    
    private boolean nameEquals(PropertyDescriptor prop1, PropertyDescriptor prop2)
    {
      return prop1.getName().equals(prop2.getName());
    }
    
    private boolean typeEquals(PropertyDescriptor prop1, PropertyDescriptor prop2)
    {
      return prop1.getPropertyType().equals(prop2.getPropertyType());
    }
  }
}
