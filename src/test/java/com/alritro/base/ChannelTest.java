/*
 * Robolectric tests of how a Channel reads its settings from the application's manifest meta-data.
 * Each test edits that meta-data in place through the shadow package manager. The tests pin three
 * things: a missing BrAppId gives null plus a toast naming the key, and is looked up again on the
 * next call. BrForceUseHttp counts only when it reads as true. Forcing HTTP makes the main screen
 * load the game URL over http.
 */
package com.alritro.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.alritro.base.util.ResUtils;
import com.alritro.channelh5.ChannelImpl;
import com.alritro.h5.MainActivity;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
  private Activity activity;
  private Bundle metaData;

  @Before
  public void setUp() {
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    // Takes the package's live meta-data Bundle, so the puts and removes below change what the
    // code under test reads without rebuilding the activity.
    metaData = shadowOf(activity.getPackageManager())
        .getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
  }

  @Test
  public void missingBrAppIdToastsAndIsLookedUpAgain() {
    Channel channel = new ChannelImpl(null);
    // Removing the key, rather than blanking it, sends the lookup down the not-found path.
    metaData.remove("BrAppId");
    assertNull(channel.getBrAppId(activity));
    assertTrue(ShadowToast.getTextOfLatestToast().contains("BrAppId"));
    // Adding the key to the same channel instance afterwards shows that the first null result was
    // not cached.
    metaData.putString("BrAppId", "app42");
    assertEquals("app42", channel.getBrAppId(activity));
  }

  @Test
  public void forceUseHttpOnlyForTrue() {
    assertFalse(new ChannelImpl(null).isForceUseHttp(activity));
    metaData.putString("BrForceUseHttp", "yes");
    // A non-boolean string such as "yes" is not taken as true.
    assertFalse(new ChannelImpl(null).isForceUseHttp(activity));
    metaData.putBoolean("BrForceUseHttp", true);
    assertTrue(new ChannelImpl(null).isForceUseHttp(activity));
  }

  @Test
  public void forceUseHttpGivesHttpGameUrl() {
    // Here the string "true" is enough to switch the game URL to http. Login is driven straight
    // through onLoginSuccess, with no dialog.
    metaData.putString("BrForceUseHttp", "true");
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    main.onLoginSuccess("alice", Collections.singletonMap("username", "alice"));
    WebView webView = main.findViewById(ResUtils.getId(main, "wv"));
    assertEquals("http://club.game.example/ps/home/mly_wd/brappid/YOUR_BR_APP_ID?username=alice",
        shadowOf(webView).getLastLoadedUrl());
  }
}
