/*
 * Abstract base for one distribution channel's integration: subclasses implement init, login, pay,
 * role upload and logout, and report outcomes through the IChannelCallback given to the
 * constructor. Two manifest meta-data values, BrAppId and BrForceUseHttp, are read on demand and
 * cached in fields. Lifecycle hooks default to doing nothing, except back press, which hands
 * control to the callback's exit dialog.
 */
package com.alritro.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alritro.base.util.ParamUtils;

/**
 * 渠道接口
 */
public abstract class Channel {
  private static final String TAG = "Channel";
  private final IChannelCallback mCallback;
  /**
   * Cached BrAppId; a failed lookup leaves it null, so the next call reads the manifest again.
   */
  private String mBrAppId;
  /**
   * Boxed so that null means not yet read; after the first call it holds true or false for the
   * object's lifetime.
   */
  private Boolean isForceUseHttp;

  public Channel(IChannelCallback callback) {
    this.mCallback = callback;
  }

  public abstract String getSymbol();

  public abstract void init(Activity activity);

  public abstract void login(Activity activity);

  public abstract void pay(Activity activity, DiwOrder order);

  public abstract void uploadRoleInfo(Activity activity, DiwRole role);

  public abstract void logout(Activity activity);

  public IChannelCallback getCallback() {
    return mCallback;
  }

  /**
   * 请在 module 的 AndroidManifest.xml 中添加 BrAppId meta-data
   *
   * <pre>
   * {@code
   *     <meta-data
   *         android:name="BrAppId"
   *         android:value="YOUR_BR_APP_ID" />
   * }
   * </pre>
   */
  public String getBrAppId(Activity context) {
    if (TextUtils.isEmpty(mBrAppId)) {
      try {
        mBrAppId = ParamUtils.getMetaData(context, "BrAppId");
      }
      catch (PackageManager.NameNotFoundException e) {
        // Reached when the key is absent; since nothing is cached, the toast and the log repeat on
        // every later call.
        Toast.makeText(context, "请在渠道 AndroidManifest.xml 中添加 meta-data BrAppId，或在渠道对接代码中重写 getBrAppId() 方法。", Toast.LENGTH_SHORT).show();
        Log.e(TAG, "getBrAppId: 请在渠道 AndroidManifest.xml 中添加 meta-data BrAppId，或在渠道对接代码中重写 getBrAppId() 方法。", e);
      }
    }
    return mBrAppId;
  }

  public boolean isForceUseHttp(Activity activity) {
    if (isForceUseHttp == null) {
      try {
        // Only a value whose text is exactly "true" enables it, so "TRUE" or "1" yields false.
        isForceUseHttp = "true".equals(ParamUtils.getMetaData(activity, "BrForceUseHttp"));
      }
      catch (PackageManager.NameNotFoundException e) {
        // A missing key is cached as false, unlike BrAppId, so the manifest is not read again.
        isForceUseHttp = false;
        e.printStackTrace();
      }
    }
    return isForceUseHttp;
  }

  public void onPause(Activity activity) { }
  public void onResume(Activity activity) { }
  public void onNewIntent(Activity activity, Intent intent) { }
  public void onStart(Activity activity) { }
  public void onStop(Activity activity) { }
  public void onRestart(Activity activity) { }
  public void onDestroy(Activity activity) { }
  public void onConfigurationChanged(Activity activity, Configuration newConfig) { }
  public void onCreate(Activity activity, Bundle savedInstanceState) { }
  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) { }
  public void onBackPressed(Activity activity) {
    mCallback.onExitWithGameDialog();
  }
  public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) { }

  @Deprecated
  public String getFixedUrl(Activity activity) {
    return null;
  }
}
