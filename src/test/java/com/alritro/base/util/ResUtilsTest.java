/*
 * Checks that ResUtils resolves resources by name at run time. An unknown name gives 0 and an
 * unknown styleable gives an empty array, so callers must test for those results rather than catch
 * an exception.
 */
package com.alritro.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResUtilsTest {

  @Test
  public void looksUpByNameOrGivesZero() {
    Context context = RuntimeEnvironment.getApplication();
    assertNotEquals(0, ResUtils.getLayoutId(context, "activity_main"));
    assertNotEquals(0, ResUtils.getId(context, "wv"));
    assertEquals(0, ResUtils.getLayoutId(context, "no_such_layout"));
    assertEquals(0, ResUtils.getStyleableIdArray(context, "NoSuchStyleable").length);
  }
}
