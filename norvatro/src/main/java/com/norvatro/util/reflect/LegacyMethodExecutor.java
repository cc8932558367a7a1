package com.norvatro.util.reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * <p>Executes the first of the given LegacyMethods whose argument types can be
 * loaded and which exists as a public method on the target object.  Methods are
 * tried in list order.</p>
 *
 * @see LegacyMethod
 */
public class LegacyMethodExecutor
{
  /*
   **********************************************
   * Consts
   **********************************************
   */

  private final static Logger logger = Logger.getLogger( LegacyMethodExecutor.class );

  /*
   **********************************************
   * Members
   **********************************************
   */

  private final Object object;
  private final List<LegacyMethod> methods;

  /*
   **********************************************
   * Public Methods
   **********************************************
   */

  public LegacyMethodExecutor( Object object, List<LegacyMethod> methods )
  {
    this.object = object;
    this.methods = methods;
  }

  /**
   * Returns the result of the first candidate that resolves. NoSuchMethodException is thrown only
   * when no candidate can be loaded and found.
   */
  public Object execute()
      throws IllegalArgumentException, IllegalAccessException,
      InvocationTargetException, NoSuchMethodException
  {
    Class<?> clazz = this.object.getClass();

    methodLoop:
    for ( LegacyMethod method : methods )
    {
      List<Class<?>> types = new ArrayList<Class<?>>();
      for ( String type : method.getArgumentTypes() )
      {
        try
        {
          // Types are loaded through the target object's class loader, so names must be fully
          // qualified and visible to it. Primitive names such as int do not load, and the
          // candidate is skipped.
          types.add( this.object.getClass().getClassLoader().loadClass( type ) );
        }
        catch ( ClassNotFoundException e )
        {
          //This is totally ok, we'll fall back to a different method.
          logger.debug( "Class " + type + " not found." );
          continue methodLoop;
        }
      }

      try
      {
        // getMethod finds only public methods, inherited ones included, with exactly these
        // parameter types.
        Method m = clazz.getMethod( method.getName(), types.toArray( new Class[types.size()] ) );
        // An exception thrown by the invoked method arrives as InvocationTargetException and ends
        // the search; later candidates are not tried.
        return m.invoke( this.object, method.getArgumentValues().toArray() );
      }
      catch ( NoSuchMethodException e )
      {
        //continue...
      }
    }

    throw new NoSuchMethodException( "No method found which matches." );
  }
}
