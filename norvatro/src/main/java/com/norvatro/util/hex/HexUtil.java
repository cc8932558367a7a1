package com.norvatro.util.hex;

import com.norvatro.util.StringListBuilder;

/**
 * Contains utility methods for converting bytes to and from the Hex format.
 */
public class HexUtil {

  /**
   * encode joins with this and decode splits on it, so both must use the same separator.
   */
  private static final String ENCODING_SEPARATOR = " ";

  /**
   * Takes a byte[] and formats it as a human readable string that orders the bytes as you would expect. For example,
   * the byte array [1, 10, 100, 6] would be represented as "01 0A 64 06".
   * 
   * @param value
   *          The byte[] to format.
   * @return The formatted string.
   */
  public static String encode(byte[] value) {
    StringListBuilder hexBuilder = new StringListBuilder(ENCODING_SEPARATOR);
    for (byte k : value) {

      hexBuilder.append(addLeadingZero(k).toUpperCase());
    }

    return hexBuilder.toString();
  }

  /**
   * Takes the {@code encodedValue} and converts it into the byte[] representation. This does the opposite of
   * encode.
   * 
   * @param encodedValue
   *          The value to decode into a byte[].
   * @return The byte[] representation of the value.
   */
  public static byte[] decode(String encodedValue) {
    // Without this check, split would yield one empty part and parseInt would throw.
    if (encodedValue.length() == 0) {
      return new byte[0];
    }

    String[] hexParts = encodedValue.split(ENCODING_SEPARATOR);
    byte[] value = new byte[hexParts.length];

    for (int i = 0; i < hexParts.length; i++) {
      // Parts above 7F wrap to negative bytes; for example, "FF" becomes -1. A part that is not
      // hex throws NumberFormatException.
      value[i] = (byte) Integer.parseInt(hexParts[i], 16);
    }

    return value;
  }

  private static String addLeadingZero(byte b) {
    // Masking to 0..255 stops negative bytes from turning into eight digits. For example, -1 gives
    // ff, not ffffffff.
    int i = b & 0xFF;

    // Values 0 to 15 have one hex digit and are padded to two.
    return i <= 15? ("0" + Integer.toHexString(i)) : Integer.toHexString(i);
  }
}
