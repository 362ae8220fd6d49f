/*
 * Unit tests of MyWebViewClient's URL routing and SSL handling, calling shouldOverrideUrlLoading
 * directly with a hand-built request. open builds a fresh client on each call with the given
 * forceUseHttp flag. viewedUrl pops the next activity the test activity started and checks that it
 * was ACTION_VIEW. Together the tests pin three things: which links leave the WebView for another
 * app and which show an install prompt instead, when https is rewritten to http inside the
 * WebView, and that an SSL error cancels the load.
 */
package com.alritro.h5.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import java.util.Collections;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyWebViewClientTest {
  private Activity activity;
  private WebView webView;

  @Before
  public void setUp() {
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    webView = new WebView(activity);
  }

  private boolean open(boolean forceUseHttp, String url) {
    // The other methods return fixed values for a main-frame GET with a gesture, so only the URL
    // varies between calls.
    WebResourceRequest request = new WebResourceRequest() {
      @Override public Uri getUrl() { return Uri.parse(url); }
      @Override public boolean isForMainFrame() { return true; }
      @Override public boolean isRedirect() { return false; }
      @Override public boolean hasGesture() { return true; }
      @Override public String getMethod() { return "GET"; }
      @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
    };
    return new MyWebViewClient(activity, forceUseHttp).shouldOverrideUrlLoading(webView, request);
  }

  private String viewedUrl() {
    // Returns null when nothing was started, which is how the tests detect that a link did not
    // leave the app.
    Intent intent = shadowOf(activity).getNextStartedActivity();
    if (intent == null) {
      return null;
    }
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    return intent.getDataString();
  }

  @Test
  public void weixinOpensOnlyWhenWeChatInstalled() {
    // The call returns true even when nothing opens. Without the com.tencent.mm package installed,
    // only a toast asking for the client appears.
    assertTrue(open(false, "weixin://wap/pay?prepayid=1"));
    assertNull(viewedUrl());
    assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());

    PackageInfo weChat = new PackageInfo();
    weChat.packageName = "com.tencent.mm";
    // Installing the package by name is enough for the weixin link to be viewed; no ResolveInfo is
    // registered.
    shadowOf(activity.getPackageManager()).installPackage(weChat);
    assertTrue(open(false, "weixin://wap/pay?prepayid=1"));
    assertEquals("weixin://wap/pay?prepayid=1", viewedUrl());
  }

  @Test
  public void alipaysOpensOnlyWhenAlipayResolves() {
    assertTrue(open(false, "alipays://platformapi/startApp?appId=1"));
    assertNull(viewedUrl());
    assertEquals("请先安装支付宝客户端", ShadowToast.getTextOfLatestToast());

    ResolveInfo alipay = new ResolveInfo();
    alipay.activityInfo = new android.content.pm.ActivityInfo();
    alipay.activityInfo.packageName = "com.eg.android.AlipayGphone";
    alipay.activityInfo.name = "com.alipay.Entry";
    // Unlike weixin links, alipays links are gated on a VIEW intent resolving, so a ResolveInfo is
    // registered instead of a package.
    shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
        new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp")), alipay);
    assertTrue(open(false, "alipays://platformapi/startApp?appId=1"));
    assertEquals("alipays://platformapi/startApp?appId=1", viewedUrl());
  }

  @Test
  public void downloadPageAndOpenInBrowserGoOutside() {
    // An http download-page URL is handed to an outside app rather than loaded in the WebView.
    assertTrue(open(false, "http://downloads.example/api/download/page?page_id=33&r=14"));
    assertEquals("http://downloads.example/api/download/page?page_id=33&r=14", viewedUrl());
    assertTrue(open(false, "openinbrowser://game.example/help"));
    assertEquals("http://game.example/help", viewedUrl());

    // With no app to open it, the page's request is dropped instead of crashing the app.
    shadowOf(activity.getApplication()).checkActivities(true);
    // The URL is still reported as handled.
    assertTrue(open(false, "openinbrowser://game.example/help"));
  }

  @Test
  public void forceUseHttpRewritesHttpsElseWebViewLoads() {
    // With forceUseHttp set, an https URL is loaded again as http in the same WebView, and the
    // call returns true.
    assertTrue(open(true, "https://club.game.example/ps/home"));
    assertEquals("http://club.game.example/ps/home", shadowOf(webView).getLastLoadedUrl());

    // Without the flag, https is left to the WebView (false). With the flag, an http URL also
    // passes through untouched, so the last loaded URL stays the rewritten one.
    assertFalse(open(false, "https://club.game.example/ps/home"));
    assertFalse(open(true, "http://club.game.example/other"));
    assertEquals("http://club.game.example/ps/home", shadowOf(webView).getLastLoadedUrl());
    // None of these cases starts another app.
    assertNull(viewedUrl());
  }

  @Test
  public void sslErrorCancels() {
    boolean[] cancelled = {false};
    // proceed throws, so the test fails if the client ever goes ahead past the error.
    SslErrorHandler handler = new SslErrorHandler() {
      @Override public void cancel() { cancelled[0] = true; }
      @Override public void proceed() { throw new AssertionError("proceeded"); }
    };
    // A null certificate is enough to build the untrusted-certificate error passed to the client.
    SslError error = new SslError(SslError.SSL_UNTRUSTED, (SslCertificate) null, "https://club.game.example/");
    new MyWebViewClient(activity, false).onReceivedSslError(webView, handler, error);
    assertTrue(cancelled[0]);
  }
}
