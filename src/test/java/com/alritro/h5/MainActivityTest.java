/*
 * Drives MainActivity end to end under Robolectric with the channel SDK present in this build,
 * which logs each of its calls under the WancmsSDK tag. signIn answers the dialog that init opens,
 * micro fetches the object the WebView exposes to JavaScript as "micro", and floatView finds the
 * SDK's floating Button in the content root. The tests call the page-facing methods directly and
 * check the loaded URL, toasts, dialogs and log lines. Each exact log string in the assertions is
 * therefore part of the contract with the SDK.
 */
package com.alritro.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.alritro.base.Channel;
import com.alritro.base.DiwOrder;
import com.alritro.base.DiwRole;
import com.alritro.base.util.EncodingUtils;
import com.alritro.base.util.ResUtils;
import com.alritro.h5.utils.MyWebViewClient;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The main screen with the channel SDK's stand-in: init, login, the page's calls, logout, exit. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  /**
   * ROLE leaves out serverName, so the upload test sees it filled from serverId. It includes
   * roleName, whose removal in another test makes the report fail.
   */
  private static final String ROLE = "{\"defaultDataJson\": {\"userId\": \"u1\", \"serverId\": \"s1\", "
      + "\"roleId\": \"r1\", \"roleName\": \"Hero\", \"roleLevel\": \"5\", \"roleVip\": \"1\", \"balance\": \"0\", "
      + "\"profession\": \"mage\", \"sex\": \"1\", \"uploadType\": \"1\"}}";
  /**
   * The description sits under productDec, the key the handler reads: the pay test expects
   * productDesc=60 gems from it. orderMoney 6 is the amount the SDK logs.
   */
  private static final String PAY = "{\"brOrderNum\": \"BR1\", \"orderMoney\": 6, \"orderMoneyFen\": 600, "
      + "\"defaultDataJson\": {\"productId\": \"p1\", \"productName\": \"Gems\", \"productDec\": \"60 gems\", "
      + "\"userId\": \"u1\", \"serverId\": \"s1\", \"roleId\": \"r1\", \"roleName\": \"Hero\", \"roleLevel\": \"5\"}}";

  private ActivityController<MainActivity> controller;
  private MainActivity activity;
  private WebView webView;

  @Before
  public void setUp() {
    controller = Robolectric.buildActivity(MainActivity.class).setup();
    activity = controller.get();
    webView = activity.findViewById(ResUtils.getId(activity, "wv"));
  }

  /**
   * Runs the main-looper tasks that fall due within the given virtual time; idle(0) runs only what
   * is already due.
   */
  private static void idle(long millis) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  /**
   * Keeps only the message text, so assertions can match whole log lines with contains.
   */
  private static List<String> logs(String tag) {
    List<String> messages = new ArrayList<>();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
      messages.add(item.msg);
    }
    return messages;
  }

  /** Types the name into the stand-in's sign-in dialog, which init opens 300 ms after start. */
  private void signIn(String name) {
    idle(300);
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    ((EditText) shadowOf(dialog).getView()).setText(name);
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Runs whatever the click queued on the main looper, such as loading the game URL, before the
    // caller checks any state.
    idle(0);
  }

  private H5EventHandler micro() {
    return (H5EventHandler) shadowOf(webView).getJavascriptInterface("micro");
  }

  /**
   * Returns the first Button directly under the content root, or null once the SDK has removed it.
   */
  private View floatView() {
    ViewGroup content = activity.findViewById(android.R.id.content);
    for (int i = 0; i < content.getChildCount(); i++) {
      if (content.getChildAt(i) instanceof Button) {
        return content.getChildAt(i);
      }
    }
    return null;
  }

  @Test
  public void startLoadsBlankPageAndStartsLogin() {
    assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
    assertTrue(webView.getSettings().getJavaScriptEnabled());
    assertTrue(webView.getSettings().getDomStorageEnabled());
    assertFalse(webView.getSettings().getAllowFileAccessFromFileURLs());
    assertFalse(webView.getSettings().getAllowUniversalAccessFromFileURLs());
    assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
    assertTrue(shadowOf(webView).getWebViewClient() instanceof MyWebViewClient);
    // The sign-in dialog shows only after the 300 ms delay, not during setUp.
    idle(300);
    assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
  }

  @Test
  public void loginLoadsGameUrlWithSignedExtras() {
    signIn("alice");
    // The URL is checked field by field because logintime changes from run to run.
    Uri url = Uri.parse(shadowOf(webView).getLastLoadedUrl());
    assertEquals("https", url.getScheme());
    assertEquals("club.game.example", url.getHost());
    assertEquals("/ps/home/mly_wd/brappid/YOUR_BR_APP_ID", url.getPath());
    assertEquals("alice", url.getQueryParameter("username"));
    assertEquals("1001", url.getQueryParameter("appid"));
    assertEquals("2002", url.getQueryParameter("gameid"));
    String time = url.getQueryParameter("logintime");
    // logintime is Unix seconds and is accepted within a minute of the test clock.
    assertTrue(Math.abs(Long.parseLong(time) - System.currentTimeMillis() / 1000) < 60);
    // The sign covers only username, appkey and logintime, in that order, joined with = and & as
    // mapToString would. appid and gameid are sent but are not part of the sign.
    assertEquals(EncodingUtils.md5("username=alice&appkey=YOUR_WANCMS_APPKEY&logintime=" + time),
        url.getQueryParameter("sign"));
    assertTrue(micro() != null);
    assertTrue(floatView().isShown());
  }

  @Test
  public void loginWithEmptyNameShowsError() {
    // A whitespace-only name counts as empty, so the page stays blank and a toast reports the
    // empty username.
    signIn("  ");
    assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
    assertTrue(ShadowToast.getTextOfLatestToast().contains("用户名为空"));
  }

  @Test
  public void pageUploadsRoleWithDefaults() {
    signIn("alice");
    // Calls the JavaScript bridge method directly, as the page would.
    micro().brPlatformUpdateRole(ROLE);
    idle(0);
    // serverName=s1 shows the missing serverName filled from serverId, and extra=null shows that
    // no extra data is passed.
    assertTrue(logs("WancmsSDK").contains(
        "setRoleDate: roleId=r1, roleName=Hero, roleLevel=5, serverId=s1, serverName=s1, extra=null"));
  }

  @Test
  public void pagePaysAndStandInAnswersUnpaid() {
    signIn("alice");
    micro().brPlatformPay(PAY);
    idle(0);
    // money comes from orderMoney, not orderMoneyFen, and orderId comes from brOrderNum.
    assertTrue(logs("WancmsSDK").contains("showPay: roleId=r1, money=6, serverId=s1, productName=Gems, "
        + "productDesc=60 gems, orderId=BR1"));
    // The SDK here reports the payment as failed, which ChannelImpl logs with an empty message.
    assertTrue(logs("ChannelImpl").contains("paymentError: "));
  }

  @Test
  public void badPageJsonShowsToastAndCallsNoChannel() {
    signIn("alice");
    // A report without defaultDataJson fails JSON reading and shows the role-report JSON error
    // toast.
    micro().brPlatformUpdateRole("{\"roleId\": \"r1\"}");
    assertEquals("角色上报失败：读取 JSON 错误", ShadowToast.getTextOfLatestToast());
    // Dropping only roleName also fails. The toast text is the same as before, so the count of
    // toasts is what shows a second one appeared.
    micro().brPlatformUpdateRole(ROLE.replace("\"roleName\": \"Hero\", ", ""));
    assertEquals(2, ShadowToast.shownToastCount());
    micro().brPlatformPay("not json");
    assertEquals("支付失败：读取 JSON 错误", ShadowToast.getTextOfLatestToast());
    // After idling, none of the bad inputs has reached the SDK as a role upload or a payment.
    idle(0);
    for (String log : logs("WancmsSDK")) {
      assertFalse(log, log.startsWith("setRoleDate") || log.startsWith("showPay"));
    }
  }

  @Test
  public void productDescFallsBackToProductName() {
    signIn("alice");
    // With productDec absent and productDesc empty, the description falls back to productName.
    micro().brPlatformPay(PAY.replace("\"productDec\": \"60 gems\"", "\"productDesc\": \"\""));
    idle(0);
    assertTrue(logs("WancmsSDK").contains("showPay: roleId=r1, money=6, serverId=s1, productName=Gems, "
        + "productDesc=Gems, orderId=BR1"));
  }

  @Test
  public void pageSwitchUserRecyclesSdk() {
    signIn("alice");
    // The page's switch-user call recycles the SDK, and the floating button is removed with it.
    micro().brPlatformSwitchUser("{}");
    idle(0);
    assertTrue(logs("WancmsSDK").contains("recycle"));
    assertNull(floatView());
  }

  @Test
  public void floatViewLogoutBlanksPageAndLogsInAgain() {
    signIn("alice");
    AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
    // Clicking the floating button logs out. The button disappears at once, and after 300 ms the
    // page is blank again and a new sign-in dialog opens.
    floatView().performClick();
    assertNull(floatView());
    idle(300);
    assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
    // Compares identity, proving that a new dialog was created rather than the first one reused.
    assertTrue(ShadowAlertDialog.getLatestAlertDialog() != first);
    assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
  }

  @Test
  public void backKeyShowsSdkExitDialogWhoseConfirmFinishes() {
    // The back key is consumed and shows the SDK's exit dialog instead of finishing directly.
    assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(dialog.isShowing());
    assertFalse(activity.isFinishing());
    // Only the positive button finishes the activity, and only after the main looper runs.
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle(0);
    assertTrue(activity.isFinishing());
  }

  @Test
  public void gameExitDialogFromBaseChannelFinishesOnConfirm() {
    // An anonymous Channel with no-op hooks isolates the base class's default onBackPressed, which
    // shows its own confirm dialog.
    Channel base = new Channel(activity) {
      @Override public String getSymbol() { return "base"; }
      @Override public void init(android.app.Activity a) { }
      @Override public void login(android.app.Activity a) { }
      @Override public void pay(android.app.Activity a, DiwOrder order) { }
      @Override public void uploadRoleInfo(android.app.Activity a, DiwRole role) { }
      @Override public void logout(android.app.Activity a) { }
    };
    base.onBackPressed(activity);
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("确定要退出吗？", shadowOf(dialog).getMessage().toString());
    // The negative button dismisses without finishing, so a second dialog is opened to test the
    // positive path.
    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    idle(0);
    assertFalse(activity.isFinishing());
    base.onBackPressed(activity);
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle(0);
    assertTrue(activity.isFinishing());
  }

  @Test
  public void onExitedFinishes() {
    // Calling onExited directly must finish the activity without showing any dialog.
    activity.onExited();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void lifecycleReachesChannel() {
    // setUp already resumed the activity, so the onResume log line and a visible floating button
    // exist before any lifecycle step here.
    assertTrue(logs("AppLog").contains("onResume: " + MainActivity.class.getName()));
    assertTrue(floatView().isShown());
    controller.pause().stop();
    assertTrue(logs("AppLog").contains("onPause: " + MainActivity.class.getName()));
    // Restarting after stop must reach the SDK's restart hook, which is logged as ReStartServer.
    controller.restart();
    assertTrue(logs("WancmsSDK").contains("ReStartServer"));
    // Destroying the activity must recycle the SDK.
    controller.resume().pause().stop().destroy();
    assertTrue(logs("WancmsSDK").contains("recycle"));
  }
}
