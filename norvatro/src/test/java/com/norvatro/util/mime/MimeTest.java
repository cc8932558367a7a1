/*
 * Checks Mime lookups by extension and by MIME type, and how MimeGroups flatten into lists of Mime
 * values.
 */
package com.norvatro.util.mime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MimeTest {

    @Test
    public void looksUpByExtensionAndMime() {
        // Extension lookup is case-sensitive: "JPG" finds nothing. Unknown keys return null rather
        // than throwing.
        assertEquals(Mime.JPEG, Mime.getByExtension("jpg"));
        assertNull(Mime.getByExtension("JPG"));
        assertEquals(Mime.MS_WORD, Mime.getByMime("application/doc"));
        assertNull(Mime.getByMime("application/none"));
        // The first entry of getMimes is the ODF text type.
        assertEquals("application/vnd.oasis.opendocument.text", Mime.ODF_TEXT.getMimes()[0]);
    }

    @Test
    public void groupsFlattenWithoutDuplicates() {
        // ODF_OWN flattens to 14 entries. JAVA_ARCHIVE is counted to show it appears exactly once
        // in the flattened COMPRESSED list.
        assertEquals(14, MimeGroups.ODF_OWN.getMimes().size());
        assertTrue(MimeGroups.OFFICE_TEXT.getMimes().contains(Mime.MS_WORD_TEMPLATE));
        int jars = 0;
        for (Mime mime : MimeGroups.COMPRESSED.getMimes()) {
            jars += mime == Mime.JAVA_ARCHIVE ? 1 : 0;
        }
        assertEquals(1, jars);
    }
}
