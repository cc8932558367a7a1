/*
 * Reads one response element into ResponseData, where the href text becomes the href. Each
 * propstat child is passed to PropStatHandler with the same ResponseData, so properties from
 * several successful propstat blocks accumulate in one PropData.
 */
package com.norvatro.util.webdav.parser.response;

import com.norvatro.util.webdav.parser.XppHelper;
import com.norvatro.util.webdav.parser.propstat.PropStatHandler;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

public class ResponseHandler {

    public static final String TAG_NAME = "response";
    public static final String HREF_TAG_NAME = "href";
    private static PropStatHandler propStatHandler = new PropStatHandler();

    public ResponseData walk(XmlPullParser xpp) throws XmlPullParserException, IOException {
        int eventType = xpp.nextTag();

        ResponseData response = new ResponseData();

        // Loops over the children until an event that is not a start tag; other children are only
        // closed and skipped.
        while (eventType == XmlPullParser.START_TAG) {

            String name = xpp.getName();

            if (HREF_TAG_NAME.equals(name)) {

                response.setHref(XppHelper.readText(xpp));
            } else if (PropStatHandler.PROPSTAT_TAG_NAME.equals(name)) {

                propStatHandler.walk(xpp, response);
            }

            XppHelper.closeTag(xpp, name);

            eventType = XppHelper.next(xpp);
        }

        return response;
    }
}
