package com.norvatro.util.base64;

/**
 * Exception class for invalid encoding
 */
public class Base64FormatException extends Exception
{
  /**
   * Constructs an exception with a custom message
   * @param message the custom message.
   */
  public Base64FormatException(String message)
  {
    // Carries only a message, with no cause attached.
    super(message);
  }
}
