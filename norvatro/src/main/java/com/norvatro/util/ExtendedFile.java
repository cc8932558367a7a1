/*
 * Static file helpers for recursive delete and copy, byte-to-unit formatting, and a check of
 * whether a file's timestamp can be changed. Both copy methods use the same loop, which moves data
 * in chunks of SIZE_KB squared bytes. No method keeps state between calls.
 */
package com.norvatro.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Implements additional/utility functionality for {@link java.io.File} object,
 * which is missing in Java Standard API.
 */
public class ExtendedFile {
    public static final int SIZE_KB = 1024;

    public static final int SIZE_MB = 1026;

    public static final int SIZE_GB = 1027;

    public static final int SIZE_TB = 1028;

    public static void deleteRecursive(File targetFile) {
        // Children are deleted first because a directory must be empty before File.delete can
        // remove it. The results of delete are not checked.
        if (targetFile.isDirectory()) {
            File[] files = targetFile.listFiles();
            if (files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    deleteRecursive(files[i]);
                }
            }
        }
        targetFile.delete();
    }

    /**
     * Copies sourceFile into targetDir under its own name, rebuilding any directory tree beneath
     * it.
     */
    public static void copyRecursive(File sourceFile, File targetDir) throws IOException {
        if (sourceFile.isDirectory()) {
            File newFile = new File(targetDir, sourceFile.getName());
            newFile.mkdirs();
            File[] files = sourceFile.listFiles();
            for (int i = 0; i < files.length; i++) {
                copyRecursive(files[i], newFile);
            }
        }
        else {
            File newFile = new File(targetDir, sourceFile.getName());
            newFile.getParentFile().mkdirs();
            newFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(newFile);
            // SIZE_KB times SIZE_KB gives a 1048576-byte buffer.
            byte[] byteArray = new byte[SIZE_KB*SIZE_KB];
            int readed = 1;
            try {
                FileInputStream fis = new FileInputStream(sourceFile);
                try {
                    // read returns -1 at the end of the file, which ends the loop. Each chunk is
                    // flushed after it is written.
                    while ((readed = fis.read(byteArray)) > 0) {
                        fos.write(byteArray, 0, readed);
                        fos.flush();
                    }
                } finally {
                    // The nested finally blocks close the input before the output, even when
                    // copying fails.
                    fis.close();
                }
            } finally {
                fos.close();
            }
        }
    }

    /**
     * Unlike copyRecursive, targetFile is the exact destination path. An existing file there is
     * truncated and overwritten.
     */
    public static void copyFile(File sourceFile, File targetFile) throws IOException {
        targetFile.getParentFile().mkdirs();
        targetFile.createNewFile();
        FileOutputStream fos = new FileOutputStream(targetFile);

        byte[] byteArray = new byte[SIZE_KB*SIZE_KB];
        int readed = 1;
        try {
            FileInputStream fis = new FileInputStream(sourceFile);
            try {
                while ((readed = fis.read(byteArray)) > 0) {
                    fos.write(byteArray, 0, readed);
                    fos.flush();
                }
            } finally {
                fis.close();
            }
        } finally {
            fos.close();
        }
    }

    public static String ppSize(File file) {
        // thresholds as powers of 1024, held in long to avoid int overflow
        long mb = (long) SIZE_KB * SIZE_KB;
        long gb = mb * SIZE_KB;
        long tb = gb * SIZE_KB;
        // Each branch divides in long arithmetic, which truncates: 1536 bytes gives 1536/1024 = 1,
        // so "1KB", and 5000000 bytes gives "4MB".
        if (file.length() < SIZE_KB) {
            return file.length()+"B";
        }
        else if (file.length() < mb) {
            return Math.round(file.length()/SIZE_KB)+"KB";
        }
        else if (file.length() < gb) {
            return Math.round(file.length()/mb)+"MB";
        }
        else if (file.length() < tb) {
            return Math.round(file.length()/gb)+"GB";
        }
        return Math.round(file.length()/tb)+"TB";
    }

    public static boolean isFileTouchable(File file) {
        try {
            long old = file.lastModified();
            // Writability is judged by whether setting the time to now succeeds. The old time is
            // then restored and that result is ignored. A missing file fails the first set, and
            // any thrown error returns false.
            boolean writable = file.setLastModified(System.currentTimeMillis());
            file.setLastModified(old);
            return writable;
        }
        catch (Throwable t) {
            return false;
        }
    }
}
