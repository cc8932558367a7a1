package com.norvatro.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * <p>
 * Description: Extracts the contents of a .ZIP file into a directory.
 * </p>
 */
@Deprecated
public class Unzip
{
  ZipFile file;
  File location;
  /**
   * This one 1 MiB buffer is reused for every entry, so one instance should not unzip from two
   * threads at once.
   */
  byte[] byteArray = new byte[1024 * 1024];

  public Unzip(String zipFile, String location) throws ZipException, IOException
  {
    this(new File(zipFile), new File(location));
  }

  public Unzip(File zipFile, String location) throws ZipException, IOException
  {
    this(zipFile, new File(location));
  }

  public Unzip(String zipFile, File location) throws ZipException, IOException
  {
    this(new File(zipFile), location);
  }

  public Unzip(File zipFile, File location) throws ZipException, IOException
  {
    file = new ZipFile(zipFile);
    this.location = location;
  }

  /**
   * Reads the input file and writes the contents to the output directory, then closes the input
   * file.
   *
   * @throws IOException
   *           If input or output files cannot be read or written
   */
  public void unzip() throws IOException
  {
    try
    {
      Enumeration e = file.entries();

      while (e.hasMoreElements())
      {
        ZipEntry entry = (ZipEntry)e.nextElement();

        if (entry.isDirectory())
        {
          resolveEntry(entry).mkdirs();
        }
        else
        {
          // A file entry need not follow an entry for its directory, so the parent directories
          // are made here.
          File extractFile = resolveEntry(entry);

          extractFile.getParentFile().mkdirs();
          extractFile.createNewFile();

          FileOutputStream fos = new FileOutputStream(extractFile);

          try
          {
            InputStream is = file.getInputStream(entry);

            int readed = 0;

            // read returns -1 at the end of the entry, which ends the loop.
            while ((readed = is.read(byteArray)) > 0)
            {
              fos.write(byteArray, 0, readed);
            }

            is.close();
          }
          finally
          {
            fos.close();
          }
        }
      }
    }
    finally
    {
      // Closing the zip file also closes an entry stream left open by a failure.
      file.close();
    }
  }

  // rejects entries whose names would place them outside the target directory
  private File resolveEntry(ZipEntry entry) throws IOException
  {
    // Both paths are made canonical, so ".." segments and symbolic links are resolved before the
    // prefix test.
    File target = new File(location, entry.getName());

    String locationPath = location.getCanonicalPath();
    String targetPath = target.getCanonicalPath();
    // The trailing separator keeps a sibling from passing. For location /tmp/out, the target
    // /tmp/outer/a does not match the prefix "/tmp/out/".
    String prefix = locationPath.endsWith(File.separator) ? locationPath : locationPath + File.separator;

    // An entry that resolves to the location itself is accepted.
    if (!targetPath.equals(locationPath) && !targetPath.startsWith(prefix))
    {
      throw new IOException("Zip entry outside of target directory: " + entry.getName());
    }

    return target;
  }
}
