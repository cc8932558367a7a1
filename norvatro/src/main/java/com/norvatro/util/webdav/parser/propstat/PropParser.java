/*
 * Parses a stream whose root element is prop by handing the positioned parser to PropHandler.walk;
 * any other root element gives null.
 */
package com.norvatro.util.webdav.parser.propstat;

import com.norvatro.util.webdav.parser.XppHelper;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

public class PropParser {

    private static PropHandler propHandler = new PropHandler();

    public static PropData parseDocument(InputStream is) throws XmlPullParserException, IOException {

        XmlPullParser xpp = XppHelper.createParser();
        xpp.setInput(is, XppHelper.getDefaultEncoding());

        // Moves to the root start tag, skipping leading whitespace.
        xpp.nextTag();

        String name = xpp.getName();

        if (PropHandler.PROP_TAG_NAME.equals(name)) {

            return propHandler.walk(xpp);
        }

        return null;
    }
}
