/*
 * Walks the children of a WebDAV prop element with an XML pull parser and turns the ones it
 * recognises into typed PropData entries: a display name string, Boolean, Long, parsed date,
 * collection flag and lock details. It expects the parser on the prop start tag, reads each child,
 * then hands it to XppHelper.closeTag, and stops at the first event that is not a start tag.
 * PropParser and PropStatHandler both call walk.
 */
package com.norvatro.util.webdav.parser.propstat;

import org.apache.tomcat.util.http.FastHttpDateFormat;
import com.norvatro.util.webdav.parser.XppHelper;
import com.norvatro.util.webdav.parser.propstat.PropData.Property;
import com.norvatro.util.webdav.parser.propstat.lock.LockDiscoveryHandler;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

public class PropHandler {

    public static final String PROP_TAG_NAME = "prop";
    public static final String DISPLAY_NAME_TAG_NAME = "displayname";
    public static final String WRITABLE_TAG_NAME = "writeable";
    public static final String CONTENT_LENGTH_TAG_NAME = "getcontentlength";
    public static final String LAST_MODIFIED_TAG_NAME = "getlastmodified";
    public static final String RESOURCE_TYPE_TAG_NAME = "resourcetype";
    private static LockDiscoveryHandler lockDiscoveryHandler = new LockDiscoveryHandler();

    public PropData walk(XmlPullParser xpp) throws XmlPullParserException, IOException {
        int eventType = xpp.nextTag();

        PropData propData = new PropData();

        // The first nextTag moves from prop onto its first child; an empty prop gives an END_TAG
        // at once and an empty PropData.
        while (eventType == XmlPullParser.START_TAG) {

            String name = xpp.getName();

            if (DISPLAY_NAME_TAG_NAME.equals(name)) {

                String displayName = XppHelper.readText(xpp);
                propData.setData(Property.DISPLAY_NAME, displayName);
            } else if (WRITABLE_TAG_NAME.equals(name)) {

                String writable = XppHelper.readText(xpp);
                // parseBoolean returns true only for "true" in any letter case; other text and
                // null give false.
                propData.setData(Property.WRITABLE, Boolean.parseBoolean(writable));
            } else if (CONTENT_LENGTH_TAG_NAME.equals(name)) {

                String contentLength = XppHelper.readText(xpp);
                // A null text leaves CONTENT_LENGTH unset, so hasData reports false for it.
                if (contentLength != null) {
                    // Kept as a Long, so files beyond 2 GB fit. Text that is not a number throws.
                    propData.setData(Property.CONTENT_LENGTH, Long.parseLong(contentLength));
                }
            } else if (LAST_MODIFIED_TAG_NAME.equals(name)) {

                String lastModified = XppHelper.readText(xpp);
                if (lastModified != null) {
                    propData.setData(Property.LAST_MODIFIED, FastHttpDateFormat.parseDate(lastModified, null));
                }
            } else if (RESOURCE_TYPE_TAG_NAME.equals(name)) {

                // Any child element counts: "<resourcetype><collection/></resourcetype>" sets
                // true, while an empty resourcetype reaches its own end tag and sets false.
                int event = xpp.nextTag();
                if (event == XmlPullParser.START_TAG) {

                    propData.setData(Property.COLLECTION, true);
                } else {

                    propData.setData(Property.COLLECTION, false);
                }
            } else if (LockDiscoveryHandler.LOCK_DISCOVERY_TAG_NAME.equals(name)) {

                propData.setData(Property.LOCK_DISCOVERY, lockDiscoveryHandler.walk(xpp));
            }

            // Children not matched above get no entry; this call is the only handling they
            // receive.
            XppHelper.closeTag(xpp, name);

            eventType = XppHelper.next(xpp);
        }

        return propData;
    }
}
