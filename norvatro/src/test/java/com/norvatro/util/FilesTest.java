/*
 * Runs the file helpers inside a per-test TemporaryFolder: recursive copy and delete, size
 * formatting, the touchability check, a Zip/Unzip round trip, and ZipHelper.extract. tree() builds
 * a fixed three-file tree with known byte counts. zipWith builds archives with arbitrary entry
 * names, including ones that climb above the target with "..". Because the rule gives each test a
 * fresh root, fixed names such as "out" or "dest" never clash between tests.
 */
package com.norvatro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norvatro.util.compression.ZipHelper;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FilesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * FileUtils.writeStringToFile creates missing parent directories, which tree() needs for
     * sub/b.txt.
     */
    private static File write(File file, String text) throws IOException {
        FileUtils.writeStringToFile(file, text, "UTF-8");
        return file;
    }

    private static String read(File file) throws IOException {
        return FileUtils.readFileToString(file, "UTF-8");
    }

    /** A tree: tree/a.txt, tree/skip.log, tree/sub/b.txt. */
    private File tree() throws IOException {
        File tree = folder.newFolder("tree");
        write(new File(tree, "a.txt"), "abc");
        write(new File(tree, "skip.log"), "log");
        write(new File(tree, "sub/b.txt"), "defg");
        return tree;
    }

    /**
     * Entries alternate name and content: ("a.txt", "a") is one entry. An odd count fails at
     * entries[i + 1].
     */
    private File zipWith(String name, String... entries) throws IOException {
        File zip = folder.newFile(name);
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        for (int i = 0; i < entries.length; i += 2) {
            out.putNextEntry(new ZipEntry(entries[i]));
            out.write(entries[i + 1].getBytes("UTF-8"));
            out.closeEntry();
        }
        out.close();
        return zip;
    }

    @Test
    public void copiesAndDeletesTrees() throws IOException {
        File tree = tree();
        File target = folder.newFolder("target");
        // The source directory itself is copied into the target, so files end up under
        // target/tree.
        ExtendedFile.copyRecursive(tree, target);
        assertEquals("defg", read(new File(target, "tree/sub/b.txt")));

        File copy = new File(folder.getRoot(), "single/copy.txt");
        // The "single" directory does not exist yet, so copyFile has to create it.
        ExtendedFile.copyFile(new File(tree, "a.txt"), copy);
        assertEquals("abc", read(copy));

        ExtendedFile.deleteRecursive(tree);
        assertFalse(tree.exists());
    }

    @Test
    public void printsSizesAndChecksTouchable() throws IOException {
        File file = folder.newFile("sized");
        // An empty file prints "0B". 1536 bytes prints "1KB", so the 1.5 is truncated. 3*1024*1024
        // bytes prints "3MB".
        assertEquals("0B", ExtendedFile.ppSize(file));
        RandomAccessFile raf = new RandomAccessFile(file, "rw");
        raf.setLength(1536);
        assertEquals("1KB", ExtendedFile.ppSize(file));
        raf.setLength(3L * 1024 * 1024);
        assertEquals("3MB", ExtendedFile.ppSize(file));
        raf.close();

        // The check must leave the modification time unchanged, and it returns false for a missing
        // file.
        long modified = file.lastModified();
        assertTrue(ExtendedFile.isFileTouchable(file));
        assertEquals(modified, file.lastModified());
        assertFalse(ExtendedFile.isFileTouchable(new File(folder.getRoot(), "missing")));
    }

    @Test
    public void zipsAndUnzipsATree() throws IOException {
        File archive = new File(folder.getRoot(), "tree.zip");
        Zip zip = new Zip(archive);
        // Rejects .log files, so skip.log never enters the archive.
        zip.setFilter(new FileFilter() {
            public boolean accept(File file) {
                return !file.getName().endsWith(".log");
            }
        });
        zip.addFile(tree(), "");
        zip.close();
        // The counters follow from tree(): 2 files (a.txt, sub/b.txt), 2 directories (tree, sub),
        // and 7 bytes, from 3 for "abc" plus 4 for "defg".
        assertEquals(2, zip.files);
        assertEquals(2, zip.directories);
        assertEquals(7, zip.bytes);

        File out = folder.newFolder("out");
        new Unzip(archive, out).unzip();
        assertEquals("abc", read(new File(out, "tree/a.txt")));
        assertEquals("defg", read(new File(out, "tree/sub/b.txt")));
        assertFalse(new File(out, "tree/skip.log").exists());

        // The archive has no separate entry for "dir", so Unzip must create parent directories
        // itself.
        Unzip flat = new Unzip(zipWith("flat.zip", "dir/b.txt", "b"), out);
        flat.unzip();
        assertEquals("b", read(new File(out, "dir/b.txt")));
        // ZipFile.size() throws IllegalStateException once the file is closed, so reaching the
        // catch shows unzip closed its archive.
        try {
            flat.file.size();
            throw new AssertionError("zip file left open");
        } catch (IllegalStateException closed) {
        }
    }

    @Test
    public void unzipRefusesEntriesOutsideTheTarget() throws IOException {
        // An entry whose path leads above "out" must stop Unzip with an IOException before
        // anything is written outside it.
        File zip = zipWith("evil.zip", "../evil.txt", "x");
        File out = folder.newFolder("out");
        try {
            new Unzip(zip, out).unzip();
            throw new AssertionError("entry outside the target was written");
        } catch (IOException expected) {
            assertFalse(new File(folder.getRoot(), "evil.txt").exists());
        }
    }

    @Test
    public void extractOverwritesOrKeepsAndSkipsEscapingEntries() throws IOException {
        File zip = zipWith("helper.zip", "a.txt", "new", "dir/b.txt", "b", "../outside.txt", "x");
        File dest = folder.newFolder("dest");
        write(new File(dest, "a.txt"), "old");

        // With overwrite false, the existing a.txt keeps "old" while new files are still written.
        // The "../" entry is skipped without an exception, unlike Unzip. With overwrite true, the
        // second call replaces a.txt.
        ZipHelper.extract(zip, dest, false);
        assertEquals("old", read(new File(dest, "a.txt")));
        assertEquals("b", read(new File(dest, "dir/b.txt")));
        assertFalse(new File(folder.getRoot(), "outside.txt").exists());

        ZipHelper.extract(zip, dest, true);
        assertEquals("new", read(new File(dest, "a.txt")));
    }

    @Test(expected = IllegalArgumentException.class)
    public void extractNeedsAnExistingDestination() throws IOException {
        // A destination directory that does not exist is refused with IllegalArgumentException.
        ZipHelper.extract(zipWith("any.zip", "a.txt", "a"), new File(folder.getRoot(), "missing"), true);
    }
}
