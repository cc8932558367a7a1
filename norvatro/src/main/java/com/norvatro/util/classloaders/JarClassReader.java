/*
 * Reads every entry of a ZIP or JAR stream into memory as a map from entry name to bytes, closing
 * the stream when finished. Class files are keyed by their binary class name.
 */
package com.norvatro.util.classloaders;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

public class JarClassReader
{
  private static final Logger logger = Logger.getLogger(JarClassReader.class);

  public static Map<String, byte[]> readClassesFromZip(ZipInputStream stream)
      throws ZipException, IOException
  {
    Map<String, byte[]> result = new HashMap<String, byte[]>();
    try
    {
      ZipEntry entry;
      while((entry = stream.getNextEntry()) != null)
      {
        String name = entry.getName();
        if(name.endsWith(".class"))
        {
          // For example, "com/x/A.class" becomes "com.x.A". Entries without the .class suffix keep
          // their raw name.
          name = name.substring(0, entry.getName().lastIndexOf('.'));
          name = name.replace('/', '.');
        }
        if(logger.isDebugEnabled())
          logger.debug("Reading class: " + name);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The copy stops at the end of the current entry, so each map value holds exactly one
        // entry's bytes.
        IOUtils.copy(stream, bytes);
        result.put(name, bytes.toByteArray());
        IOUtils.closeQuietly(bytes);
      }
    }
    finally
    {
      // The stream is closed here even when reading fails, so callers must not reuse it
      // afterwards.
      IOUtils.closeQuietly(stream);
    }
    return result;
  }

  public static Map<String, byte[]> readClassesFromZip(File file)
      throws ZipException, IOException
  {
    if(logger.isDebugEnabled())
      logger.debug("Reading jar: " + file);
    return readClassesFromZip(new ZipInputStream(new FileInputStream(file)));
  }

}
