package com.norvatro.util.io;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;

/**
 * An input stream that reads the bytes of a string in the platform's default encoding.
 */
public class StringInputStream extends FilterInputStream {
  /**
   * Encodes the whole string up front, so one character may become several bytes.
   */
  public StringInputStream(String s) {
    super(new ByteArrayInputStream(s.getBytes()));
  }
}
