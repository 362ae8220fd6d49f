/*
 * Checks two things about EncodingUtils: mapToString follows a LinkedHashMap's insertion order and
 * keeps empty values, and md5 gives lowercase hex of the UTF-8 bytes.
 */
package com.alritro.base.util;

import static org.junit.Assert.assertEquals;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class EncodingUtilsTest {

  @Test
  public void mapToStringJoinsInMapOrder() {
    Map<String, String> map = new LinkedHashMap<>();
    map.put("username", "alice");
    map.put("appid", "1001");
    // An empty value still yields a trailing "sign=" rather than being dropped.
    map.put("sign", "");
    assertEquals("username=alice&appid=1001&sign=", EncodingUtils.mapToString(map, "=", "&"));
    assertEquals("", EncodingUtils.mapToString(null, "=", "&"));
    assertEquals("", EncodingUtils.mapToString(Collections.emptyMap(), "=", "&"));
  }

  @Test
  public void md5IsLowercaseHexOfUtf8() {
    assertEquals("900150983cd24fb0d6963f7d28e17f72", EncodingUtils.md5("abc"));
    // Non-ASCII input pins the UTF-8 encoding, since any other charset would give a different
    // digest.
    assertEquals("db06c78d1e24cf708a14ce81c9b617ec", EncodingUtils.md5("测试"));
  }
}
