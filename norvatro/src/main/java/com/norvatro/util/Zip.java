/*
 * Writes files and directory trees into a ZIP file opened at construction. Each addFile call
 * appends entries under a relative path, recursing into directories when asked, and the optional
 * FileFilter is checked for every file and directory reached. Entries are written in the order
 * they are visited. close must be called to finish the archive. The public counters total the
 * files, directories and file bytes written so far.
 */
package com.norvatro.util;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Description: Writes files and directories into a .ZIP file.
 */
public class Zip
{
  private FileOutputStream zipFileOutputStream;
  private ZipOutputStream zipOutputStream;

  private byte[] copyArray = new byte[1024 * 1024];

  private FileFilter filter;

  /**
   * Running totals kept over all addFile calls. bytes counts uncompressed input bytes.
   */
  public long files = 0;
  public long directories = 0;
  public long bytes = 0;

  public Zip(File zipFile) throws FileNotFoundException
  {
    this(zipFile, Deflater.DEFAULT_COMPRESSION);
  }

  public Zip(File zipFile, int compression) throws FileNotFoundException
  {
    zipFileOutputStream = new FileOutputStream(zipFile);
    zipOutputStream = new ZipOutputStream(zipFileOutputStream);
    zipOutputStream.setLevel(compression);
  }

  public Zip(String zipFile) throws FileNotFoundException
  {
    this(new File(zipFile));
  }

  /**
   * The ZIP stream is closed first so that the archive is finished before the underlying file
   * stream is closed.
   */
  public void close() throws IOException
  {
    zipOutputStream.close();
    zipFileOutputStream.close();
  }

  public void addFile(File file, String relPath) throws IOException
  {
    addFile(file, relPath, true);
  }

  public void addFile(File file, String relPath, boolean recursive) throws IOException
  {
    addFilePrivate(file, relPath, recursive);
  }

  // recursively zip the files
  private void addFilePrivate(File file, String relPath, boolean recursive) throws IOException
  {
    // A directory the filter rejects is skipped along with everything under it.
    if (filter == null || getFilter().accept(file))
    {
      StringBuffer path = new StringBuffer();

      // An empty relPath places the entry at the archive root.
      if (!relPath.equals(""))
      {
        path.append(relPath);
        path.append("/");
      }

      path.append(file.getName());

      if (file.isDirectory())
      {
        directories++;

        // Children get the path without a trailing slash, while the directory's own entry gets the
        // slash that marks it as a directory. For example, directory "docs" under "" yields entry
        // "docs/", and its child "a.txt" yields "docs/a.txt".
        String newRelPath = path.toString();

        path.append("/");

        // Need to put the zip entry for the directory
        ZipEntry entry = new ZipEntry(path.toString());
        zipOutputStream.putNextEntry(entry);
        zipOutputStream.closeEntry();

        if (recursive)
        {
          File[] files = file.listFiles();

          for (int i = 0; i < files.length; i++)
          {
            addFilePrivate(files[i], newRelPath, true);
          }
        }
      }
      else
      {
        this.files++;

        // Need to put the zip entry for the file
        ZipEntry entry = new ZipEntry(path.toString());
        zipOutputStream.putNextEntry(entry);

        FileInputStream fis = new FileInputStream(file);

        // Read input and write output to zip
        int readedBytes = 0;

        try
        {
          while ((readedBytes = fis.read(copyArray)) > 0)
          {
            bytes += readedBytes;
            zipOutputStream.write(copyArray, 0, readedBytes);
          }
        }
        finally
        {
          fis.close();
        }

        zipOutputStream.closeEntry();
      }
    }
  }

  public FileFilter getFilter()
  {
    return filter;
  }

  public void setFilter(FileFilter filter)
  {
    this.filter = filter;
  }
}
