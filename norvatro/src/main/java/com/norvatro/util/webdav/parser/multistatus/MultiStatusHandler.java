package com.norvatro.util.webdav.parser.multistatus;

import com.norvatro.util.webdav.parser.XppHelper;
import com.norvatro.util.webdav.parser.response.ResponseData;
import com.norvatro.util.webdav.parser.response.ResponseHandler;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MultiStatusHandler
{
  public static final String MULTISTATUS_TAG_NAME = "multistatus";

  private static ResponseHandler responseHandler = new ResponseHandler();

  /**
   * Called with the parser on the multistatus start tag; it adds one entry per response element.
   */
  public List<ResponseData> walk( XmlPullParser xpp ) throws XmlPullParserException, IOException
  {
    List<ResponseData> list = new ArrayList<ResponseData>();

    // nextTag skips whitespace, and the loop ends at the first event that is not a start tag,
    // normally the multistatus end tag.
    int eventType = xpp.nextTag();
    //loop through nodes
    while ( eventType == XmlPullParser.START_TAG )
    {
      //when we find a response node, we process it
      if ( ResponseHandler.TAG_NAME.equals( xpp.getName() ) )
      {
        list.add( responseHandler.walk( xpp ) );
      }

      //the current element's close tag must be next, so grab it
      XppHelper.closeTag( xpp, xpp.getName() );

      //move on
      eventType = XppHelper.next( xpp );
    }

    return list;
  }

}
