/*
 * Runs a cache, an address list, hex coding, a MIME lookup and a zip round trip one after another,
 * each on input built here or taken from the arguments, and prints each result; the zip part
 * writes under a temporary folder that is deleted at the end.
 */
package com.norvatro.example;

import com.norvatro.services.cache.Cache;
import com.norvatro.services.cache.CacheFactory;
import com.norvatro.services.cache.StatisticCache;
import com.norvatro.util.ExtendedFile;
import com.norvatro.util.Unzip;
import com.norvatro.util.Zip;
import com.norvatro.util.hex.HexUtil;
import com.norvatro.util.mime.Mime;
import com.norvatro.util.net.IP;
import com.norvatro.util.net.IPList;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Uses the library on input it builds, or on the addresses and file names it is given, and prints
 * the results.
 */
public class LibraryExample {

    public static void main(String[] args) throws Exception {
        // The first two arguments replace the default addresses only when both are given.
        String[] addresses = args.length >= 2 ? new String[] { args[0], args[1] } : new String[] { "10.1.2.3", "192.168.9.9" };
        String fileName = args.length >= 3 ? args[2] : "report.odt";

        // The cache has room for two entries, so storing a third can evict one of the first two,
        // and the lookups below show which keys survived.
        Cache<String, String> cache = CacheFactory.createCache("example", 2);
        cache.store("a", "alpha");
        cache.store("b", "beta");
        cache.store("c", "gamma");
        for (String key : new String[] { "a", "b", "c", "c" }) {
            System.out.println("cache " + key + " -> " + cache.retrieve(key));
        }
        // The cast works because the factory's cache is also a StatisticCache; the ratio counts
        // hits over the four lookups above.
        System.out.println("hit ratio: " + ((StatisticCache<String, String>) cache).getHitRatio());

        IPList allowed = new IPList();
        allowed.add("10.*.*.*");
        allowed.add("192.168.1.0/24");
        for (String address : addresses) {
            System.out.println(address + (allowed.contains(new IP(address)) ? " allowed" : " refused"));
        }

        // The hex text decodes back to the same bytes, so the printed name matches the input.
        byte[] bytes = fileName.getBytes(StandardCharsets.UTF_8);
        String hex = HexUtil.encode(bytes);
        System.out.println("hex: " + hex + " -> " + new String(HexUtil.decode(hex), StandardCharsets.UTF_8));

        // With no dot, lastIndexOf gives -1 and the substring starts at 0, so a name such as
        // report is taken whole as the extension.
        String extension = fileName.substring(fileName.lastIndexOf('.') + 1);
        Mime mime = Mime.getByExtension(extension);
        // An unknown extension yields null and prints unknown; otherwise the first MIME type
        // listed is shown.
        System.out.println("mime of " + fileName + ": " + (mime == null ? "unknown" : mime.getMimes()[0]));

        File work = Files.createTempDirectory("norvatro-example").toFile();
        File folder = new File(work, "docs");
        new File(folder, "sub").mkdirs();
        Files.write(new File(folder, fileName).toPath(), bytes);
        Files.write(new File(folder, "sub/notes.txt").toPath(), "notes".getBytes(StandardCharsets.UTF_8));
        File archive = new File(work, "docs.zip");
        Zip zip = new Zip(archive);
        // The archive's entries start with the folder name, which is why the unzipped note is read
        // from docs/sub/notes.txt.
        zip.addFile(folder, "");
        zip.close();
        // The counters are read after close, once every entry has been written.
        System.out.println("zipped " + zip.files + " files, " + zip.directories + " folders, " + zip.bytes + " bytes");
        File unzipped = new File(work, "unzipped");
        unzipped.mkdirs();
        new Unzip(archive, unzipped).unzip();
        System.out.println("unzipped sub/notes.txt: "
                + new String(Files.readAllBytes(new File(unzipped, "docs/sub/notes.txt").toPath()), StandardCharsets.UTF_8));
        ExtendedFile.deleteRecursive(work);
    }
}
