/*
 * Starts the app the way the launcher would. The test asserts that the Application is a
 * ChannelApplication, resolves the launcher activity from the package manager and builds it with
 * the launch intent. The splash must show the portrait or landscape image that matches the
 * configuration, then start MainActivity and finish itself after 2 seconds. The main screen must
 * then load about:blank and open its sign-in dialog after a further 300 ms.
 */
package com.alritro.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;

import com.alritro.base.util.ResUtils;
import com.alritro.channelh5.ChannelApplication;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The app as Android starts it: the launcher's splash, then the main screen with its sign-in. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

  private static Activity launch() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    assertTrue(app instanceof ChannelApplication);
    Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    // Loads the class named by the launch intent, so the test follows whatever the launcher entry
    // points to instead of naming SplashActivity.
    Class<?> launcherClass = Class.forName(launcher.getComponent().getClassName());
    return (Activity) Robolectric.buildActivity(launcherClass.asSubclass(Activity.class), launcher).setup().get();
  }

  private static int splashImage(Activity splash) {
    ImageView iv = splash.findViewById(ResUtils.getId(splash, "iv"));
    // Compares resource ids rather than drawables, since the shadow records which id the drawable
    // was created from.
    return shadowOf(iv.getDrawable()).getCreatedFromResId();
  }

  @Test
  public void launcherShowsSplashThenMainScreenWithSignIn() throws Exception {
    Activity splash = launch();
    assertTrue(splash instanceof SplashActivity);
    assertEquals(ResUtils.getDrawableId(splash, "mly_splash_p"), splashImage(splash));

    // Advances the paused main looper by 2000 ms of virtual time so that the splash's delayed
    // start runs.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
    Intent next = shadowOf(splash).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    assertTrue(splash.isFinishing());

    // Builds MainActivity from the captured intent, because Robolectric records the start instead
    // of performing it.
    MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
    WebView webView = main.findViewById(ResUtils.getId(main, "wv"));
    assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
  }

  @Test
  @Config(qualifiers = "land")
  public void landscapeShowsLandscapeSplash() throws Exception {
    Activity splash = launch();
    assertEquals(ResUtils.getDrawableId(splash, "mly_splash_l"), splashImage(splash));
  }
}
