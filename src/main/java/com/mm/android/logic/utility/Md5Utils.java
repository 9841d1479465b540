/*
 * Hashes a string with MD5 and returns the 16-byte digest as 32 hex characters. The two methods
 * run the same loop and differ only in the final upper or lower case change.
 */
package com.mm.android.logic.utility;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils
{
  public Md5Utils() {}
  
  public static String md5ToUpperHex(String content)
    throws NoSuchAlgorithmException
  {
    StringBuffer hexStringBuilder = new StringBuffer();
    MessageDigest instance = MessageDigest.getInstance("md5");
    // getBytes uses the platform default charset, and a null content throws NullPointerException.
    byte[] digest = instance.digest(content.getBytes());
    for (byte b1 : digest) {
      // Masking with 0xFF maps a signed byte to 0–255, so byte -1 becomes "ff". One-digit results
      // such as "a" are padded to "0a".
      String hexString = Integer.toHexString(b1 & 0xFF);
      if (hexString.length() == 1) {
        hexStringBuilder.append("0");
      }
      hexStringBuilder.append(hexString);
    }
    return hexStringBuilder.toString().toUpperCase();
  }
  
  public static String md5ToLowerHex(String content) throws NoSuchAlgorithmException { StringBuffer hexStringBuilder = new StringBuffer();
    MessageDigest instance = MessageDigest.getInstance("md5");
    byte[] digest = instance.digest(content.getBytes());
    for (byte b1 : digest) {
      String hexString = Integer.toHexString(b1 & 0xFF);
      if (hexString.length() == 1) {
        hexStringBuilder.append("0");
      }
      hexStringBuilder.append(hexString);
    }
    return hexStringBuilder.toString().toLowerCase();
  }
}
