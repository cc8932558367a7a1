/*
 * Reads a lockdiscovery element into LockDiscoveryData, taking the timeout and lock token from the
 * first activelock and storing nothing for lockscope, locktype and depth. PropHandler calls it on
 * the lockdiscovery start tag and itself passes lockdiscovery to closeTag afterwards.
 */
package com.norvatro.util.webdav.parser.propstat.lock;

import com.norvatro.util.webdav.parser.SimpleStringHandler;
import com.norvatro.util.webdav.parser.XppHelper;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

public class LockDiscoveryHandler {

    public static final String LOCK_DISCOVERY_TAG_NAME = "lockdiscovery";
    public static final String ACTIVE_LOCK_TAG_NAME = "activelock";
    public static final String LOCK_SCOPE_TAG_NAME = "lockscope";
    public static final String LOCK_TYPE_TAG_NAME = "locktype";
    public static final String DEPTH_TAG_NAME = "depth";
    public static final String TIMEOUT_TAG_NAME = "timeout";
    public static final String LOCK_TOKEN_NAME = "locktoken";
    public static final String LOCK_TOKEN_HREF_NAME = "href";
    private static SimpleStringHandler simpleStringHandler = new SimpleStringHandler();

    public LockDiscoveryData walk(XmlPullParser xpp) throws XmlPullParserException, IOException {
        xpp.nextTag();//skip lockdiscovery tag

        LockDiscoveryData lockData = new LockDiscoveryData();

        String name = xpp.getName();
        // When the first child is not activelock, as with an empty lockdiscovery whose next event
        // is its own end tag, the result keeps timeout 0 and a null token.
        if (ACTIVE_LOCK_TAG_NAME.equals(name)) {

            int eventType = xpp.nextTag();

            while (eventType == XmlPullParser.START_TAG) {

                name = xpp.getName();
                // These branches store nothing; like unknown children they are only passed to
                // closeTag.
                if (LOCK_SCOPE_TAG_NAME.equals(name)) {
                    // do nothing
                } else if (LOCK_TYPE_TAG_NAME.equals(name)) {
                    // do nothing
                } else if (DEPTH_TAG_NAME.equals(name)) {
                    // do nothing
                } else if (TIMEOUT_TAG_NAME.equals(name)) {
                    String timeoutString = XppHelper.readText(xpp);
                    // The first seven characters are dropped unchecked, so "Second-3600" gives
                    // 3600. "Infinite" gives Integer.MAX_VALUE. A remainder that is not an integer
                    // makes parseInt throw, and text shorter than seven characters makes substring
                    // throw.
                    int timeoutSeconds = "Infinite".equals(timeoutString) ? Integer.MAX_VALUE
                            : Integer.parseInt(timeoutString.substring("Second-".length()));
                    lockData.setTimeout(timeoutSeconds);
                } else if (LOCK_TOKEN_NAME.equals(name)) {
                    // The token is whatever SimpleStringHandler.walk returns for the locktoken
                    // element.
                    lockData.setLockToken(simpleStringHandler.walk(xpp));
                }

                XppHelper.closeTag(xpp, name);

                eventType = XppHelper.next(xpp);
            }
            // Only the first activelock is read; after it is closed, control returns to
            // PropHandler, which then closes lockdiscovery.
            XppHelper.closeTag(xpp, ACTIVE_LOCK_TAG_NAME);
        }
        return lockData;
    }
}
