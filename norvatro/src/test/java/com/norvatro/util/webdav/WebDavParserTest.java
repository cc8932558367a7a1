/*
 * Feeds WebDAV multistatus XML through MultiStatusParser and checks the ResponseData list and the
 * typed PropData values it yields. Those values are strings, Booleans from resourcetype, Long
 * content lengths, epoch milliseconds from getlastmodified, and LockDiscoveryData from
 * lockdiscovery. The cases cover two propstat blocks with different statuses, an empty
 * lockdiscovery, a response without propstat, a length beyond int range, an Infinite timeout and a
 * trailing responsedescription.
 */
package com.norvatro.util.webdav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.norvatro.util.io.StringInputStream;
import com.norvatro.util.webdav.parser.multistatus.MultiStatusParser;
import com.norvatro.util.webdav.parser.propstat.PropData;
import com.norvatro.util.webdav.parser.propstat.PropData.Property;
import com.norvatro.util.webdav.parser.propstat.lock.LockDiscoveryData;
import com.norvatro.util.webdav.parser.response.ResponseData;

import java.util.List;

import org.junit.Test;

public class WebDavParserTest {

    /**
     * The first response has a 200 propstat with most properties, plus a 404 propstat holding only
     * writeable. The second response is a collection.
     */
    private static final String MULTISTATUS = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
            + "<D:multistatus xmlns:D=\"DAV:\">\n"
            + " <D:response>\n"
            + "  <D:href>/files/a.txt</D:href>\n"
            + "  <D:propstat>\n"
            + "   <D:prop>\n"
            + "    <D:displayname>a.txt</D:displayname>\n"
            + "    <D:resourcetype/>\n"
            + "    <D:getcontentlength>42</D:getcontentlength>\n"
            + "    <D:getlastmodified>Sat, 01 Jan 2022 10:00:00 GMT</D:getlastmodified>\n"
            + "    <D:lockdiscovery><D:activelock>\n"
            + "     <D:locktype><D:write/></D:locktype><D:lockscope><D:exclusive/></D:lockscope>\n"
            + "     <D:depth>0</D:depth><D:timeout>Second-3600</D:timeout>\n"
            + "     <D:locktoken><D:href>opaquelocktoken:abc</D:href></D:locktoken>\n"
            + "    </D:activelock></D:lockdiscovery>\n"
            + "   </D:prop>\n"
            + "   <D:status>HTTP/1.1 200 OK</D:status>\n"
            + "  </D:propstat>\n"
            + "  <D:propstat>\n"
            + "   <D:prop><D:writeable>true</D:writeable></D:prop>\n"
            + "   <D:status>HTTP/1.1 404 Not Found</D:status>\n"
            + "  </D:propstat>\n"
            + " </D:response>\n"
            + " <D:response>\n"
            + "  <D:href>/files/dir/</D:href>\n"
            + "  <D:propstat><D:prop><D:resourcetype><D:collection/></D:resourcetype></D:prop>"
            + "<D:status>HTTP/1.1 200 OK</D:status></D:propstat>\n"
            + " </D:response>\n"
            + "</D:multistatus>\n";

    @Test
    public void multistatusParsedIntoResponses() throws Exception {
        List<ResponseData> responses = MultiStatusParser.parseDocument(new StringInputStream(MULTISTATUS));

        assertEquals(2, responses.size());
        ResponseData file = responses.get(0);
        assertEquals("/files/a.txt", file.getHref());
        PropData props = file.getPropData();
        assertEquals("a.txt", props.getData(Property.DISPLAY_NAME));
        // An empty resourcetype gives COLLECTION false, while the second response's collection
        // child gives true.
        assertEquals(false, props.getData(Property.COLLECTION));
        // 42L because the value is a Long; an int literal would box to Integer and never equal it.
        assertEquals(42L, props.getData(Property.CONTENT_LENGTH));
        // 2022-01-01 00:00 GMT is 1640995200 s after the epoch; adding 10 h (36000 s) gives
        // 1641031200 s, which is 1641031200000 ms.
        assertEquals(1641031200000L, props.getData(Property.LAST_MODIFIED));
        LockDiscoveryData lock = (LockDiscoveryData) props.getData(Property.LOCK_DISCOVERY);
        assertEquals("opaquelocktoken:abc", lock.getLockToken());
        // "Second-3600" yields 3600 seconds.
        assertEquals(3600, lock.getTimeout());
        // writeable appears only in the 404 propstat, so properties from a non-200 propstat are
        // not recorded.
        assertFalse(props.hasData(Property.WRITABLE));

        assertEquals("/files/dir/", responses.get(1).getHref());
        assertEquals(true, responses.get(1).getPropData().getData(Property.COLLECTION));
    }

    @Test
    public void responseWithEmptyLockDiscoveryParsed() throws Exception {
        List<ResponseData> responses = MultiStatusParser.parseDocument(new StringInputStream(
                "<D:multistatus xmlns:D=\"DAV:\"><D:response><D:href>/free.txt</D:href><D:propstat><D:prop>"
                + "<D:displayname>free.txt</D:displayname><D:lockdiscovery/></D:prop>"
                + "<D:status>HTTP/1.1 200 OK</D:status></D:propstat></D:response>"
                + "<D:response><D:href>/other.txt</D:href></D:response></D:multistatus>"));

        assertEquals(2, responses.size());
        PropData props = responses.get(0).getPropData();
        assertEquals("free.txt", props.getData(Property.DISPLAY_NAME));
        // An empty lockdiscovery still gives a LockDiscoveryData, just with no token.
        assertNull(((LockDiscoveryData) props.getData(Property.LOCK_DISCOVERY)).getLockToken());
        // A response holding only an href still appears in the list.
        assertEquals("/other.txt", responses.get(1).getHref());
    }

    @Test
    public void largeFileInfiniteLockAndResponseDescriptionParsed() throws Exception {
        List<ResponseData> responses = MultiStatusParser.parseDocument(new StringInputStream(
                "<D:multistatus xmlns:D=\"DAV:\"><D:response><D:href>/big.iso</D:href><D:propstat><D:prop>"
                + "<D:getcontentlength>3000000000</D:getcontentlength><D:lockdiscovery><D:activelock>"
                + "<D:timeout>Infinite</D:timeout></D:activelock></D:lockdiscovery></D:prop>"
                + "<D:status>HTTP/1.1 200 OK</D:status></D:propstat></D:response>"
                + "<D:responsedescription>done</D:responsedescription></D:multistatus>"));

        // The responsedescription after the response adds no entry.
        assertEquals(1, responses.size());
        PropData props = responses.get(0).getPropData();
        // 3000000000 exceeds Integer.MAX_VALUE (2147483647), so the length has to be kept as a
        // long.
        assertEquals(3000000000L, props.getData(Property.CONTENT_LENGTH));
        // The "Infinite" timeout maps to Integer.MAX_VALUE.
        assertEquals(Integer.MAX_VALUE, ((LockDiscoveryData) props.getData(Property.LOCK_DISCOVERY)).getTimeout());
    }
}
