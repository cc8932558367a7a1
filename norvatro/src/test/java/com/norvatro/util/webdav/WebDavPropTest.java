/*
 * Tests PropParser on a bare prop document: known properties yield typed values, unknown elements
 * are skipped, and a root other than prop yields null.
 */
package com.norvatro.util.webdav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.norvatro.util.io.StringInputStream;
import com.norvatro.util.webdav.parser.propstat.lock.LockDiscoveryData;
import com.norvatro.util.webdav.parser.propstat.PropData;
import com.norvatro.util.webdav.parser.propstat.PropData.Property;
import com.norvatro.util.webdav.parser.propstat.PropParser;

import org.junit.Test;

public class WebDavPropTest {

    @Test
    public void propDocumentParsed() throws Exception {
        PropData props = PropParser.parseDocument(new StringInputStream("<D:prop xmlns:D=\"DAV:\">"
                + "<D:displayname>report.odt</D:displayname><D:writeable>TRUE</D:writeable><D:unknown>x</D:unknown>"
                + "<D:resourcetype/></D:prop>"));

        assertEquals("report.odt", props.getData(Property.DISPLAY_NAME));
        // "TRUE" parses to true, so the value is read without regard to case.
        assertEquals(true, props.getData(Property.WRITABLE));
        assertEquals(false, props.getData(Property.COLLECTION));
        // A document whose root is not prop gives null rather than an empty PropData.
        assertNull(PropParser.parseDocument(new StringInputStream("<D:other xmlns:D=\"DAV:\"/>")));
    }

    @Test
    public void emptyLockDiscoveryGivesEmptyLock() throws Exception {
        PropData props = PropParser.parseDocument(new StringInputStream("<D:prop xmlns:D=\"DAV:\">"
                + "<D:lockdiscovery/><D:displayname>x</D:displayname></D:prop>"));

        assertEquals("x", props.getData(Property.DISPLAY_NAME));
        LockDiscoveryData lock = (LockDiscoveryData) props.getData(Property.LOCK_DISCOVERY);
        // An empty lockdiscovery gives timeout 0 and a null token, and the displayname after it is
        // still read.
        assertEquals(0, lock.getTimeout());
        assertNull(lock.getLockToken());
    }
}
