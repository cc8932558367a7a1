/*
 * Static helpers around XmlPullParser. They build a namespace-aware MXParser, read a single text
 * event and skip forward to a named end tag.
 */
package com.norvatro.util.webdav.parser;

import org.xmlpull.mxp1.MXParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

public class XppHelper
{

  public static String readText( XmlPullParser xpp )
      throws XmlPullParserException, IOException
  {
    if ( xpp.next() == XmlPullParser.TEXT )
    {
      // The parser advances one event even when null is returned, for example at an empty
      // element's end tag.
      return xpp.getText();
    }
    else
    {
      return null;
    }
  }

  public static void closeTag( XmlPullParser xpp, String tagName )
      throws XmlPullParserException, IOException
  {
    while ( true )
    {
      // With namespace processing on, getName is the local name, so any prefix does not matter.
      if ( tagName.equals( xpp.getName() ) &&
           xpp.getEventType() == XmlPullParser.END_TAG )
      {
        return;
      }
      xpp.next();
    }
  }

  public static int next( XmlPullParser xpp )
      throws XmlPullParserException, IOException
  {
    // nextTag skips whitespace and otherwise expects a start or end tag.
    return xpp.nextTag();
  }

  public static XmlPullParser createParser() throws XmlPullParserException
  {
    XmlPullParser parser = new MXParser();
    parser.setFeature( "http://xmlpull.org/v1/doc/features.html#process-namespaces", true );
    return parser;
  }

  public static String getDefaultEncoding()
  {
    return "utf-8";
  }
}
