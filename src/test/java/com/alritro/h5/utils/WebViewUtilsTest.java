/*
 * Robolectric test: fills the app cache directory with a nested WebView tree beside keep.txt, then
 * checks that cleanWebViewCache empties only WebView, and that clearCacheFolder on the cache
 * directory returns 3 and empties WebView again.
 */
package com.alritro.h5.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewUtilsTest {

  private static void fill(File dir) throws IOException {
    File deep = new File(dir, "WebView/Default/HTTP Cache");
    // mkdirs returns false when the path already exists, so the isDirectory check lets a second
    // call pass.
    assertTrue(deep.mkdirs() || deep.isDirectory());
    assertTrue(new File(dir, "WebView/index").createNewFile());
    assertTrue(new File(deep, "data_0").createNewFile());
    assertTrue(new File(deep, "data_1").createNewFile());
  }

  @Test
  public void cleanEmptiesWebViewCacheFolderOnly() throws IOException {
    Context context = RuntimeEnvironment.getApplication();
    File cacheDir = context.getCacheDir();
    File sibling = new File(cacheDir, "keep.txt");
    assertTrue(sibling.createNewFile());
    fill(cacheDir);

    WebViewUtils.INSTANCE.cleanWebViewCache(context);
    // list() would give null if WebView itself were deleted, so this asserts that the folder stays
    // but is empty.
    assertEquals(0, new File(cacheDir, "WebView").list().length);
    assertTrue(sibling.exists());

    // The createNewFile asserts in fill pass here only because the clean above removed the earlier
    // files.
    fill(cacheDir);
    assertEquals(3, WebViewUtils.INSTANCE.clearCacheFolder(cacheDir));
    assertEquals(0, new File(cacheDir, "WebView").list().length);
  }
}
