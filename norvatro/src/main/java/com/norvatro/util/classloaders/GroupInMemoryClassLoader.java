/*
 * Loads classes from named groups, given either as class bytes or as already loaded Class objects.
 * The loader looks in its own groups before delegating to the parent. Classes from byte groups are
 * defined on first request and cached per group, so each name is defined once. Resources are
 * looked up under an optional context URL before the default lookup is used.
 */
package com.norvatro.util.classloaders;

import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupInMemoryClassLoader extends ClassLoader
{
  /**
   * Class bytes by group id, then by binary class name. classBytesGroupsCache uses the same ids
   * and holds the classes defined from those bytes.
   */
  private Map<String, Map<String, byte[]>> classBytesGroups = new HashMap<String, Map<String, byte[]>>();
  private Map<String, Map<String, Class<?>>> classBytesGroupsCache
     = new HashMap<String, Map<String, Class<?>>>();

  private Map<String, List<Class<?>>> classGroups = new HashMap<String, List<Class<?>>>();

  private final URL context;

  public GroupInMemoryClassLoader(ClassLoader parent, URL context)
  {
    super(parent);
    this.context = context;
  }

  @Override
  protected URL findResource(String name)
  {
    if(context != null)
    {
      try
      {
        // The name is resolved relative to context, so a directory context needs a trailing slash
        // for the name to go inside it.
        URL url = new URL(context, name);
        // Opening the resource checks that it exists, and the stream is closed again. Any failure
        // falls through to the default lookup.
        url.openStream().close();
        return url;
      }
      catch(Throwable ex)
      {
        // not reachable under the context, fall back to the default lookup
      }
    }
    return super.findResource(name);
  }

  public void addClassGroup(String id, Map<String, byte[]> clazzes)
  {
    // A repeated id is ignored, so the first set of bytes for an id stays until removeClassGroup.
    if (!classBytesGroups.containsKey(id))
    {
      classBytesGroups.put(id, clazzes);
      classBytesGroupsCache.put(id, new HashMap<String, Class<?>>());
    }
  }

  public void addClassGroup(String id, List<Class<?>> clazzes)
  {
    if (!classGroups.containsKey(id))
    {
      classGroups.put(id, clazzes);
    }
  }

  public boolean hasClassGroup(String id)
  {
    return classGroups.containsKey(id) || classBytesGroups.containsKey(id);
  }

  public void removeClassGroup(String id)
  {
    classGroups.remove(id);
    classBytesGroups.remove(id);
    classBytesGroupsCache.remove(id);
  }

  @Override
  public Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException
  {
    // The search order is defined byte classes, then byte groups, then class lists, then the
    // parent. If several groups hold the same name, the group found first in HashMap order wins.
    Class<?> loaded = searchInBytes(name);

    if(loaded == null)
      loaded = searchInList(name);

    if(loaded == null)
      loaded = getParent().loadClass(name);

    if(loaded != null && resolve)
      resolveClass(loaded);
  
    return loaded;
  }
  private Class<?> searchInList(String name)
  {
    for(List<Class<?>> group : classGroups.values())
    {
      for(Class<?> clazz : group)
      {
        if(clazz.getName().equals(name))
          return clazz;
      }
    }
    return null;
  }
  private Class<?> searchInBytes(String name)
  {
    // Checking the cache first keeps defineClass from being called twice for one name, which would
    // fail.
    for(Map<String, Class<?>> group : classBytesGroupsCache.values())
    {
      Class<?> result = group.get(name);
      if(result != null)
        return result;
    }
    for(Map.Entry<String, Map<String, byte[]>> group : classBytesGroups.entrySet())
    {
      byte[] bytes = group.getValue().get(name);
      if(bytes != null)
      {
        Map<String, Class<?>> bytesCache = classBytesGroupsCache.get(group.getKey());
        Class<?> result = defineClass(name, bytes, 0, bytes.length);
        bytesCache.put(name, result);
        return result;
      }
    }
    return null;
  }

}
