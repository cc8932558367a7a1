/*
 * Keeps a list of IP patterns without duplicates and answers whether any of them contains a given
 * address.
 */
package com.norvatro.util.net;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class IPList {
  private List ips = new LinkedList ();
  
  public void add (String ipStr) {
    IP ip;
    try {
      ip = new IP (ipStr);
    } catch (IllegalArgumentException e) {
      // Text that cannot be parsed is dropped silently.
      return;
    }
    add(ip);
  }
  
  public void add (IP ip) {
    if (!ips.contains(ip)) {
      ips.add (ip);
    }
  }
  
  public boolean contains (IP ip) {
    Iterator iter = ips.iterator();
    while (iter.hasNext()) {
      IP pattern = (IP)iter.next();
      if (pattern.contains(ip)) {
        return true;
      }
    }
    return false;
  }
}
