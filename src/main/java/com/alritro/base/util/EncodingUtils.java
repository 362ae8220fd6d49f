package com.alritro.base.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.StringJoiner;

public class EncodingUtils {

  /**
   * Joins each entry as key + kvSeparator + value, entries by entrySeparator, in the map's own
   * order; a null or empty map gives "".
   */
  public static String mapToString(Map<String, String> map, String kvSeparator, String entrySeparator) {
    StringJoiner joiner = new StringJoiner(entrySeparator);
    if (map != null) {
      for (Map.Entry<String, String> entry : map.entrySet()) {
        joiner.add(entry.getKey() + kvSeparator + entry.getValue());
      }
    }
    return joiner.toString();
  }

  /**
   * The lowercase 32-digit hex MD5 of the text's UTF-8 bytes.
   */
  public static String md5(String text) {
    try {
      byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
      return String.format("%032x", new BigInteger(1, digest));
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }
}
