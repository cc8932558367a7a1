/*
 * Reflection helpers for instance fields. setValues assigns map entries by field name, finding
 * each field with getField, which searches the class and then its superclasses. The copyFields
 * methods copy field values from objectA to objectB, handling superclass fields before subclass
 * fields. Static fields are skipped by both.
 */
package com.norvatro.util.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * <p>Provides utility methods for getting around the absence of Java reflection language support for
 * dealing with fields.</p>
 */
public class FieldUtils
{

  public static void setValues( Object object, Map<String, Object> values )
  {
    if ( values.isEmpty() )
    {
      return;
    }
    for ( Map.Entry<String, Object> entry : values.entrySet() )
    {
      // The field may be declared in any superclass.
      Field field = getField( entry.getKey().intern(), object.getClass() );
      if ( field == null )
      {
        // Entries already applied before an unknown name stay set, since nothing is rolled back.
        throw new IllegalArgumentException(
            "The field '" + entry.getKey() + "' does not exist in " + object.getClass() + " or " +
            "any of its super classes." );
      }
      int modifiers = field.getModifiers();
      if ( Modifier.isStatic( modifiers ) )
      {
        // A named static field is skipped silently, without error.
        continue;
      }

      try
      {
        // This lets private and protected fields be written.
        field.setAccessible( true );
        field.set( object, entry.getValue() );
      }
      catch ( IllegalAccessException e )
      {
        throw new RuntimeException( e.getMessage(), e );
      }
    }
  }

  public static Field getField( String name, Class<?> clazz )
  {
    // Interning lets getFieldInternal compare names with == against reflected field names.
    return getFieldInternal( name.intern(), clazz );
  }

  private static Field getFieldInternal( String internedName, Class<?> clazz )
  {
    for ( Field field : clazz.getDeclaredFields() )
    {
      // A subclass field hides a superclass field of the same name, because the subclass is
      // searched first.
      if ( internedName == field.getName() )
      {
        return field;
      }
    }

    if ( clazz != Object.class )
    {
      return getField( internedName, clazz.getSuperclass() );
    }

    return null;
  }

  public static void copyFields( Object objectA, Object objectB )
  {
    copyFields( objectA, objectB, objectA.getClass() );
  }

  public static void copyFields( Object objectA, Object objectB, Class<?> clazz )
  {
    copyFieldsExcept( objectA, objectB, clazz );
  }

  public static void copyFieldsExcept( Object objectA, Object objectB, Field... exclusions )
  {
    copyFieldsExcept( objectA, objectB, objectA.getClass(), exclusions );
  }

  public static void copyFieldsExcept(
      Object objectA, Object objectB, Class<?> clazz, Field... exclusions )
  {
    // The recursion runs first, so the topmost class's fields are copied first.
    if ( clazz.getSuperclass() != Object.class )
    {
      copyFieldsExcept( objectA, objectB, clazz.getSuperclass(), exclusions );
    }

    // For siblings A and B, A's own class level is skipped, but their common superclasses are
    // still copied.
    if ( !clazz.isAssignableFrom( objectA.getClass() ) ||
         !clazz.isAssignableFrom( objectB.getClass() ) )
    {
      return;
    }

    fieldLoop:
    for ( Field field : clazz.getDeclaredFields() )
    {
      int modifiers = field.getModifiers();
      if ( Modifier.isStatic( modifiers ) )
      {
        continue;
      }

      for ( Field exclusion : exclusions )
      {
        // Field.equals matches the declaring class, name and type, so an exclusion taken from a
        // subclass does not exclude a same-named superclass field.
        if ( exclusion.equals( field ) )
        {
          continue fieldLoop;
        }
      }

      try
      {
        field.setAccessible( true );
        // The copy is shallow: referenced objects are shared, not duplicated.
        field.set( objectB, field.get( objectA ) );
      }
      catch ( Exception e )
      {
        // Fields copied before the failure keep their new values.
        throw new RuntimeException( e.getMessage(), e );
      }
    }
  }
}
