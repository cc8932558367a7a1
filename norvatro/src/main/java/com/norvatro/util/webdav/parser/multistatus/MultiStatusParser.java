package com.norvatro.util.webdav.parser.multistatus;

import com.norvatro.util.webdav.parser.XppHelper;
import com.norvatro.util.webdav.parser.response.ResponseData;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

/**
 * <p>Responsible for parsing a multistatus document into it's component
 * parts.  Unwraps the 'response' elements within the document into
 * a thinner class format.</p>
 */
public class MultiStatusParser
{
  /*
   *****************************************************
   * Members
   *****************************************************
   */

  private static MultiStatusHandler multiStatusHandler = new MultiStatusHandler();

  /*
   *****************************************************
   * Public Functions
   *****************************************************
   */

  /**
   * <p>Parse the XML from the response InputStream into individual
   * ResponseData instances.  </p>
   *
   * @return A List of the multistatus-response element children.
   */
  public static List<ResponseData> parseDocument( InputStream is )
      throws XmlPullParserException, IOException
  {
    //get a parser
    XmlPullParser xpp = XppHelper.createParser();
    //give the parser input from the response
    xpp.setInput( is, XppHelper.getDefaultEncoding() );

    //move to the first event
    xpp.next();

    // Only a multistatus root is parsed. Any other root gives an empty list rather than an error,
    // and that list cannot be modified.
    if ( MultiStatusHandler.MULTISTATUS_TAG_NAME.equals( xpp.getName() ) )
    {
      // walk expects the parser still to be on this start tag.
      return multiStatusHandler.walk( xpp );
    }

    //no multistatus element
    return Collections.emptyList();
  }


}
