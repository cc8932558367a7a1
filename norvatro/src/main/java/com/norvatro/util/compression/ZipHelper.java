package com.norvatro.util.compression;

import com.norvatro.util.CollectionsUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.io.IOUtils;

/**
 * Provides helper methods for working with .zip files.
 */
public class ZipHelper {

  /**
   * Extracts the contents of the Zip file to the folder specified by the {@code destination} parameter.
   * 
   * @param file
   *          the {@link File} that represents the file to be extracted.
   * @param destination
   *          the location where the contents will be placed.
   * @param overwrite
   *          if set to {@code true} then will overwrite files; otherwise, will only add in new files that don't
   *          already exist.
   * @throws IOException
   *           thrown if there is a problem extracting files or creating directories.
   */
  public static void extract(File file, File destination, boolean overwrite) throws IOException {
    // This overload opens the ZipFile itself, so it closes it even when extraction fails. The
    // other overload leaves closing to its caller.
    ZipFile zipFile = new ZipFile(file);
    try {
      extract(zipFile, destination, overwrite);
    } finally {
      zipFile.close();
    }
  }

  /**
   * Extracts the contents of the Zip file to the folder specified by the {@code destination} parameter.
   * 
   * @param zipFile
   *          the {@link ZipFile} that represents the file to be extracted.
   * @param destination
   *          the location where the contents will be placed.
   * @param overwrite
   *          if set to {@code true} then will overwrite files; otherwise, will only add in new files that don't
   *          already exist.
   * @throws IOException
   *           thrown if there is a problem extracting files or creating directories.
   */
  public static void extract(ZipFile zipFile, File destination, boolean overwrite) throws IOException {
    // The destination must already exist and is never created here.
    if (!destination.isDirectory()) {
      throw new IllegalArgumentException("Argument destination does not exist or is not a directory");
    }

    // The trailing separator makes the prefix test match whole directory names, so a sibling such
    // as /out2 is not taken to be inside /out.
    String destinationPath = destination.getCanonicalPath() + File.separator;

    Iterator<? extends ZipEntry> entries = CollectionsUtil.asIterator(zipFile.entries());
    while (entries.hasNext()) {
      ZipEntry entry = entries.next();

      // Entry names are resolved against the destination. Canonical paths resolve ".." segments
      // before the check below.
      File target = new File(destination, entry.getName());

      // Skip entries whose names would place them outside of the destination.
      if (!target.getCanonicalPath().startsWith(destinationPath)) {
        continue;
      }

      // Directory entries are created whatever overwrite says. It only applies to files.
      if (entry.isDirectory()) {
        ensureDirectoryExists(target);
      } else {
        if (target.exists() && !overwrite) {
          continue;
        }

        // A file that cannot be deleted stops the whole extraction with an IOException.
        ensureFileDeleted(target);

        unzipFile(zipFile, entry, target);
      }
    }
  }

  private static void unzipFile(ZipFile zipFile, ZipEntry entry, File target) throws FileNotFoundException, IOException {
    InputStream is = null;

    // Parent folders are created here because an archive need not list a directory entry before
    // its files.
    ensureDirectoryExists(target.getParentFile());

    // Both streams are closed quietly, so errors on close are not reported.
    FileOutputStream fos = new FileOutputStream(target);
    try {
      is = zipFile.getInputStream(entry);

      IOUtils.copy(is, fos);
    } finally {
      IOUtils.closeQuietly(is);
      IOUtils.closeQuietly(fos);
    }
  }

  private static void ensureFileDeleted(File file) throws IOException {
    // If the file exists, delete it before attempting to create it.
    if (file.exists()) {
      if (!file.delete()) {
        throw new IOException("Could not delete file " + file.getAbsolutePath());
      }
    }
  }

  private static void ensureDirectoryExists(File directory) throws IOException {
    // Passes when the path exists, even if it is a file rather than a directory.
    if (!directory.exists() && !directory.mkdirs()) {
      throw new IOException("Could not create directory " + directory.getAbsolutePath());
    }
  }

}
