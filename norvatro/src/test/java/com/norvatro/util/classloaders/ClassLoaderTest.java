/*
 * Builds a jar holding Sample's bytecode plus a text entry, reads it into a name-to-bytes map with
 * JarClassReader, and loads classes through a GroupInMemoryClassLoader whose parent sees only
 * platform classes. Classes from bytes are defined by the loader itself and cached, while classes
 * registered as Class objects are handed back as they are. Removing a group stops it being served.
 */
package com.norvatro.util.classloaders;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Collections;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.IOUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ClassLoaderTest
{
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  public static class Sample
  {
  }

  public static class Shared
  {
  }

  /**
   * Reads Sample's compiled bytes through the test's own class loader. getName() of a nested class
   * contains "$", which matches the .class file name once dots become slashes.
   */
  private File jarWithSample() throws Exception
  {
    String path = Sample.class.getName().replace('.', '/') + ".class";
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    IOUtils.copy(getClass().getClassLoader().getResourceAsStream(path), bytes);

    File jar = folder.newFile("sample.jar");
    ZipOutputStream out = new ZipOutputStream(new FileOutputStream(jar));
    out.putNextEntry(new ZipEntry(path));
    out.write(bytes.toByteArray());
    // An entry that is not a class, to show such entries are kept under their full path.
    out.putNextEntry(new ZipEntry("META-INF/info.txt"));
    out.write("info".getBytes("UTF-8"));
    out.close();
    return jar;
  }

  @Test
  public void definesJarClassesAndSharesListedOnes() throws Exception
  {
    Map<String, byte[]> classes = JarClassReader.readClassesFromZip(jarWithSample());
    // Class entries are keyed by binary class name, other entries by their path.
    assertTrue(classes.containsKey(Sample.class.getName()));
    assertArrayEquals("info".getBytes("UTF-8"), classes.get("META-INF/info.txt"));

    // The parent sees only the platform's classes.
    GroupInMemoryClassLoader loader = new GroupInMemoryClassLoader(new URLClassLoader(new URL[0], null), null);
    // Groups are registered by name: one from the byte map, one from a list of existing Class
    // objects.
    loader.addClassGroup("jar", classes);
    loader.addClassGroup("shared", Collections.<Class<?>> singletonList(Shared.class));
    assertTrue(loader.hasClassGroup("jar"));
    assertTrue(loader.hasClassGroup("shared"));

    // The parent cannot see Sample, so the loader defines a new Class from the bytes. It differs
    // from the test's Sample, and a second load returns the same cached object.
    Class<?> sample = loader.loadClass(Sample.class.getName());
    assertSame(loader, sample.getClassLoader());
    assertNotSame(Sample.class, sample);
    assertSame(sample, loader.loadClass(Sample.class.getName()));
    // A Class-object group returns the very same Class rather than a redefinition.
    // java.lang.String still resolves through the parent.
    assertSame(Shared.class, loader.loadClass(Shared.class.getName()));
    assertEquals(String.class, loader.loadClass("java.lang.String"));

    // After the group is removed, Shared is not found, because the isolated parent cannot fall
    // back to the test's class path.
    loader.removeClassGroup("shared");
    assertFalse(loader.hasClassGroup("shared"));
    try
    {
      loader.loadClass(Shared.class.getName());
      throw new AssertionError("removed group still served");
    }
    catch (ClassNotFoundException expected)
    {
    }
  }
}
