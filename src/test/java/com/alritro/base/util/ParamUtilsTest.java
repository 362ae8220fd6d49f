/*
 * Reads the app's assets and manifest meta-data through ParamUtils, using non-ASCII text so that
 * UTF-8 decoding is pinned.
 */
package com.alritro.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ParamUtilsTest {
  private final Context context = RuntimeEnvironment.getApplication();

  @Test
  public void readsAssetsAsJsonAndUtf8Properties() throws Exception {
    assertEquals("测试", ParamUtils.readAssetAsJson(context, "config.json").getString("name"));
    assertEquals("测试", ParamUtils.readAssetAsProperties(context, "config.properties").getProperty("name"));
    // The raw string must match the asset exactly, apart from surrounding whitespace.
    assertEquals("{\"name\": \"测试\", \"level\": 3}", ParamUtils.readAssetAsString(context, "config.json").trim());
  }

  @Test
  public void metaDataAsTextOrMissing() throws Exception {
    assertEquals("YOUR_BR_APP_ID", ParamUtils.getMetaData(context, "BrAppId"));
    // A numeric meta-data value comes back as its text, "2002".
    assertEquals("2002", ParamUtils.getMetaData(context, "WANCMS_GAMEID"));
    // For an absent key, getMetaData throws NameNotFoundException, while getMetaDataSafety returns
    // an empty string instead.
    assertThrows(PackageManager.NameNotFoundException.class, () -> ParamUtils.getMetaData(context, "Missing"));
    assertEquals("", ParamUtils.getMetaDataSafety(context, "Missing"));
  }
}
