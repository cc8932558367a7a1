/*
 * Tests FieldUtils setting and copying fields by name through a class hierarchy, and
 * LegacyMethodExecutor trying method candidates in turn. Base and Child supply private fields on
 * two levels plus one static field; Greeter supplies the one method the candidates can reach.
 */
package com.norvatro.util.reflect;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class ReflectTest
{
  static class Base
  {
    /**
     * The test below passes a value for this static field and expects it unchanged, so setValues
     * leaves static fields alone.
     */
    static String shared = "static";
    private String name;
  }

  static class Child extends Base
  {
    private int count;
    private String note;
  }

  public static class Greeter
  {
    public String greet( String name )
    {
      return "hello " + name;
    }
  }

  @Test
  public void setsFieldsByNameUpTheHierarchy()
  {
    Child child = new Child();
    Map<String, Object> values = new HashMap<String, Object>();
    values.put( "name", "ann" );
    values.put( "count", 3 );
    values.put( "shared", "ignored" );
    FieldUtils.setValues( child, values );

    // The cast is needed because name is private in Base and not reachable through a Child
    // reference.
    assertEquals( "ann", ((Base) child).name );
    assertEquals( 3, child.count );
    assertEquals( "static", Base.shared );
  }

  @Test(expected = IllegalArgumentException.class)
  public void refusesUnknownFields()
  {
    // "missing" matches no field in Child or Base, so setValues throws IllegalArgumentException
    // rather than skipping it.
    FieldUtils.setValues( new Child(), Collections.<String, Object> singletonMap( "missing", 1 ) );
  }

  @Test
  public void copiesFieldsWithExclusions() throws Exception
  {
    Child source = new Child();
    ((Base) source).name = "ann";
    source.count = 3;
    source.note = "n";

    Child copy = new Child();
    FieldUtils.copyFields( source, copy );
    assertEquals( "ann", ((Base) copy).name );
    assertEquals( "n", copy.note );

    Child partial = new Child();
    // Only the excluded note stays null; count and the inherited name are still copied.
    FieldUtils.copyFieldsExcept( source, partial, Child.class.getDeclaredField( "note" ) );
    assertEquals( 3, partial.count );
    assertEquals( null, partial.note );

    Base base = new Base();
    FieldUtils.copyFields( source, base, Child.class );
    assertEquals( "ann", base.name );
  }

  @Test
  public void executesTheFirstMethodThatExists() throws Exception
  {
    // The first candidate names a class that does not exist and the second a method Greeter lacks.
    // Both are skipped, and execute returns the third's result, "hello bob".
    List<LegacyMethod> methods = Arrays.<LegacyMethod> asList(
        new LegacyMethodImpl( "greet", Arrays.asList( "com.example.Missing" ), Arrays.<Object> asList( "x" ) ),
        new LegacyMethodImpl( "salute", Arrays.asList( "java.lang.String" ), Arrays.<Object> asList( "x" ) ),
        new LegacyMethodImpl( "greet", Arrays.asList( "java.lang.String" ), Arrays.<Object> asList( "bob" ) ) );

    assertEquals( "hello bob", new LegacyMethodExecutor( new Greeter(), methods ).execute() );
  }

  @Test(expected = NoSuchMethodException.class)
  public void failsWhenNoMethodExists() throws Exception
  {
    // The only candidate asks for greet(Integer), which Greeter lacks, so execute throws
    // NoSuchMethodException.
    new LegacyMethodExecutor( new Greeter(), Collections.<LegacyMethod> singletonList(
        new LegacyMethodImpl( "greet", Arrays.asList( "java.lang.Integer" ), Arrays.<Object> asList( 1 ) ) ) ).execute();
  }
}
