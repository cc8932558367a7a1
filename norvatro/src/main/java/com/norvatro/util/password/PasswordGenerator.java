/*
 * Builds random passwords from letters, symbols and digits, drawing from one shared SecureRandom.
 */
package com.norvatro.util.password;

import java.security.SecureRandom;

public class PasswordGenerator {
  private static final SecureRandom RANDOM = new SecureRandom();
  private static String letters = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
  private static String symbols = "~!@$%^&*_";
  private static String digits = "1234567890";
  
  private PasswordGenerator() {
    
  }
  
  public static String generatePassword(int length) {
    StringBuffer sb = new StringBuffer();
    String choose = "";
    
    for (int x = 0; x < length; x++) {
      double f = RANDOM.nextDouble();
      // Each character first picks a class: below 0.33 letters, below 0.66 symbols, otherwise
      // digits, so about a third each.
      if (f < 0.33)
        choose = letters;
      else if (f < 0.66)
        choose = symbols;
      else
        choose = digits;
      
      // Rounding a value in [0, length-1] keeps the index inside the chosen string.
      sb.append(choose.charAt((int) Math.round(RANDOM.nextDouble() * (choose.length() - 1))));
    }
    
    return sb.toString();
  }
}
