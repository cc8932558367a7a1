/*
 * Reads one propstat element for a response, collecting its status and prop children. The
 * properties are merged into the response's PropData only when the status text is exactly
 * "HTTP/1.1 200 OK". Properties under any other status line are dropped.
 */
package com.norvatro.util.webdav.parser.propstat;

import com.norvatro.util.webdav.parser.XppHelper;
import com.norvatro.util.webdav.parser.response.ResponseData;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

public class PropStatHandler {

    public static final String PROPSTAT_TAG_NAME = "propstat";
    public static final String STATUS_TAG_NAME = "status";
    public static final String STATUS_OK = "HTTP/1.1 200 OK";
    private static PropHandler propHandler = new PropHandler();

    public void walk(XmlPullParser xpp, ResponseData response) throws XmlPullParserException, IOException {
        int eventType = xpp.nextTag();

        boolean keep = false;
        PropData propData = null;

        while (eventType == XmlPullParser.START_TAG) {

            String name = xpp.getName();

            if (STATUS_TAG_NAME.equals(name)) {

                String status = XppHelper.readText(xpp);

                keep = (STATUS_OK.equals(status));
            } else if (PropHandler.PROP_TAG_NAME.equals(name)) {

                propData = propHandler.walk(xpp);
            }

            XppHelper.closeTag(xpp, name);

            eventType = XppHelper.next(xpp);
        }

        // The check runs after the loop, so status may come before or after prop; with repeats,
        // the last status and last prop win.
        if (keep && propData != null) {
            response.getPropData().addPropData(propData);
        }
    }
}
