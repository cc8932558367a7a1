package com.norvatro.util.webdav.parser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

public class SimpleStringHandler
{

  public String walk( XmlPullParser xpp ) throws XmlPullParserException, IOException
  {
    String tagName = xpp.getName();
    // nextTag lands on the first child element, whose text is read before the parser skips to this
    // element's end tag.
    xpp.nextTag();
    String result = XppHelper.readText( xpp );
    XppHelper.closeTag( xpp, tagName );
    return result;
  }
}
