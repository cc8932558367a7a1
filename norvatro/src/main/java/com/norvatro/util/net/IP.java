/*
 * Parses, stores and compares IPv4 addresses as a long address plus a long mask, so one object can
 * stand for a single host or a whole range. Text is read as dotted octets, where '*' octets set
 * the mask, or with a "/" suffix that gives a prefix length or a dotted mask. contains tests
 * another address against this object's masked network. The static helpers convert between dotted
 * strings, short arrays and the packed long.
 */
package com.norvatro.util.net;

public class IP {
  private final long addr;
  private final long mask;
  
  public IP (short[] ipShorts) throws IllegalArgumentException {
    // Each short is one octet, most significant first; the full 32-bit mask makes the object match
    // one host.
    if (ipShorts.length != 4) throw new IllegalArgumentException ("Short array must be of length 4 or 6");
    addr = shortsToLong(ipShorts);
    mask = 0xFFFFFFFFL;
  }
  
  public IP (long address, long mask) {
    this.addr = address;
    this.mask = mask;
  }
  
  public IP (String ip_str) throws IllegalArgumentException {
    int slash = ip_str.indexOf("/");
    if (slash == -1) {
      addr = stringToLong(ip_str);
      // With no slash the mask comes from the same text: literal octets give 255 and '*' octets
      // give 0.
      mask = createNetmaskFromWildChars (ip_str);
    } else if (ip_str.lastIndexOf("/") == slash) {
      addr = stringToLong(ip_str.substring(0, slash));
      mask = parseNetmask (ip_str.substring(slash + 1));
    } else {
      throw new IllegalArgumentException("Unable to parse IP: " + ip_str);
    }
  }
  
  private static long parseNetmask (String mask) throws IllegalArgumentException {
    if (mask.indexOf(".") == -1) {
      short k;
      long netmask = 0;
      try {
        k = Short.parseShort(mask);
        if (k > 32 || k < 0) throw new IllegalArgumentException (mask + ": bsd for mask must be x where: 0 < 32 < x");
        // Builds k one-bits, which the shift below moves to the top of 32 bits: "24" gives
        // 0xFFFFFF, shifted by 8 to 0xFFFFFF00, and "0" gives 0.
        for (int i = 0; i < k; i++) {
          netmask = netmask << 1;
          netmask = netmask + 1;
        }
      } catch (NumberFormatException e) {
        throw new IllegalArgumentException (mask + ": bsd must be numeric");
      }
      netmask = netmask << (32 - k);
      return netmask;
    } else {
      return stringToLong(mask);
    }
  }
  
  private static long createNetmaskFromWildChars (String s) throws IllegalArgumentException {
    long mask = 0L;
    // octet counter
    int numOctets = 0;
    int length = s.length();
    
    // i++ in the update skips the '.' separator
    for (int i = 0; i < length; i++, numOctets++) {
      short submask = 0;
      int j;
      for (j = 0; i < length; i++, j++) {
        char c = s.charAt(i);
        if (c != '.') {
          if (j > 2)
            throw new IllegalArgumentException(s + ": Octets can contain only 3 characters");
          
          if (c == '*' && j == 0) {
            // a wildcard octet contributes no mask bits
            submask = 0;
          } else if (c == '*' && j != 0) {
            // '*' must be the only char in an octet
            throw new IllegalArgumentException(s + ": Wildcards only at first position of octet");
          } else {
            // Any non-'*' character marks the octet as literal; stringToLong checks the
            // characters, and the constructor runs it first.
            submask = 255;
          }
        } else {
          if (j == 0)
            throw new IllegalArgumentException(s
                + ": Octets must contain at least one character");
          break;
        }
      }
      
      mask = (mask << 8) + submask;
    }
    // Missing trailing octets are padded with zero mask bytes, so "10.1" yields 0xFFFF0000 and
    // "10.*.*.*" yields 0xFF000000.
    for (; numOctets < 4; numOctets++) {
      mask <<= 8;
    }
    if (numOctets != 4 && numOctets != 6) {
      throw new IllegalArgumentException (s + ": IP must contain 4 or 6 octets");
    }
    return mask;
  }
  
  public long getAddr () {
    return addr;
  }
  
  public long getMask () {
    return mask;
  }
  
  public boolean contains (IP ip) {
    return (ip.addr & this.mask) == (this.addr & this.mask);
  }
  
  public boolean equals (Object other) {
    if (other instanceof IP) {
      IP ip = (IP)other;
      return this.addr == ip.addr && this.mask == ip.mask;
    }
    return false;
  }
  
  public int hashCode() {
    return (int)(addr ^ mask);
  }
  
  public static long shortsToLong (short[] ipShorts) {
    long result = 0;
    for (int i = 0; i < ipShorts.length; i++) {
      // Weights octets by powers of 256 from the left: {192,168,1,1} gives 192*2^24 + 168*2^16 +
      // 256 + 1 = 3232235777.
      result += (long) Math.pow (256, ipShorts.length - i - 1) * ipShorts[i];
    }
    return result;
  }
  
  public static long stringToLong(String ipStr) {
    return stringToLong(ipStr, 4);
  }
  
  public static long stringToLong(String ipStr, int ipVersion) throws IllegalArgumentException {
    long ip = 0L;
    // octet counter
    int numOctets = 0;
    int length = ipStr.length();
    
    // i++ in the update skips the '.' separator
    for (int i = 0; i < length; i++, numOctets++) {
      short octet = 0;
      int j;
      for (j = 0; i < length; i++, j++) {
        char c = ipStr.charAt(i);
        if (c != '.') {
          if (j > 2)
            throw new IllegalArgumentException(ipStr
                + ": Each octet can contain maximum 3 numeric characters");
          
          if (c == '*') {
            if (j != 0) {
              throw new IllegalArgumentException(ipStr
                  + ": Wildcard must be the only entry in an octet");
            }
          } else if (c < '0' || c > '9') {
            throw new IllegalArgumentException(ipStr
                + ": Octets can contain only numeric or wildcard characters");
          } else {
            // Accumulates decimal digits, checking after each one, so "256" fails once the third
            // digit makes 256.
            octet = (short) (octet * 10 + c - '0');
            if (octet > 255 || octet < 0) {
              throw new IllegalArgumentException(ipStr
                  + ": Octets can only contain numbers x where 0 < x < 255");
            }
          }
        } else {
          if (j == 0)
            throw new IllegalArgumentException(ipStr
                + ": octets must contain at least one character");
          break;
        }
      }
      ip = (ip << 8) + octet;
    }
    for (; numOctets < ipVersion; numOctets++) {
      ip <<= 8;
    }
    if (numOctets != ipVersion) {
      throw new IllegalArgumentException ("Error parsing IP address: " + ipStr);
    }
    return ip;
  }
  
  public static String longToString (long IPNumber) {
    return longToString(IPNumber, 4);
  }
  
  public static String longToString(long IPNumber, int ipVersion) {
    StringBuffer sb = new StringBuffer();
    short[] ipShorts = longToShorts(IPNumber, ipVersion);
    for (int i = 0; i < ipShorts.length; i++) {
      if (i != 0) sb.append(".");
      sb.append(ipShorts[i]);
    }
    return sb.toString();
  }
  
  public static short[] longToShorts (long IPNumber, int ipVersion) {
    short[] result = new short[ipVersion];
    long currentOctet = 255L;
    for (int i = 0; i < ipVersion; i++) {
      // Masks one byte per pass and shifts it down, filling from the end so index 0 holds the
      // highest byte: 0xC0A80101 gives {192,168,1,1}.
      result[ipVersion - i - 1] = (short)((IPNumber & currentOctet) >> i * 8);
      currentOctet <<= 8;
    }
    return result;
  }

}
