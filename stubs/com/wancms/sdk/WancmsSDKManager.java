/*
 * Stand-in for the channel's sign-in and payment SDK (com.wancms.sdk), which no registry serves.
 * Sign-in is a plain name dialog, payment always answers unpaid, and the float view is one
 * "注销" button; every call is logged under the tag WancmsSDK.
 */
package com.wancms.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.wancms.sdk.domain.LoginErrorMsg;
import com.wancms.sdk.domain.LogincallBack;
import com.wancms.sdk.domain.LogoutcallBack;
import com.wancms.sdk.domain.OnLoginListener;
import com.wancms.sdk.domain.OnLogoutListener;
import com.wancms.sdk.domain.OnPaymentListener;
import com.wancms.sdk.domain.PaymentErrorMsg;

public class WancmsSDKManager {
    private static final String TAG = "WancmsSDK";
    private static WancmsSDKManager sInstance;

    private Activity mActivity;
    private Button mFloatView;

    public static void HumdataInit(Context context) {
        Log.d(TAG, "HumdataInit: " + context.getPackageName());
    }

    public static synchronized WancmsSDKManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new WancmsSDKManager();
        }
        if (context instanceof Activity) {
            sInstance.mActivity = (Activity) context;
        }
        return sInstance;
    }

    public void showLogin(Activity activity, boolean showQuickLogin, OnLoginListener listener) {
        Log.d(TAG, "showLogin: " + activity.getClass().getName());
        EditText name = new EditText(activity);
        name.setHint("用户名");
        new AlertDialog.Builder(activity)
                .setTitle("登录")
                .setView(name)
                .setCancelable(false)
                .setPositiveButton("登录", (dialog, which) -> {
                    String username = name.getText().toString().trim();
                    Log.d(TAG, "showLogin: username=" + username);
                    if (username.isEmpty()) {
                        LoginErrorMsg error = new LoginErrorMsg();
                        error.msg = "登录失败：用户名为空";
                        listener.loginError(error);
                    } else {
                        LogincallBack result = new LogincallBack();
                        result.username = username;
                        result.logintime = System.currentTimeMillis() / 1000;
                        listener.loginSuccess(result);
                    }
                })
                .show();
    }

    public void showFloatView(OnLogoutListener listener) {
        if (mFloatView != null && mFloatView.getContext() == mActivity) {
            return;
        }
        Log.d(TAG, "showFloatView: " + mActivity.getClass().getName());
        mFloatView = new Button(mActivity);
        mFloatView.setText("注销");
        mFloatView.setOnClickListener(v -> {
            Log.d(TAG, "float view: logout");
            removeFloatView();
            listener.logoutSuccess(new LogoutcallBack());
        });
        ViewGroup content = mActivity.findViewById(android.R.id.content);
        content.addView(mFloatView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
    }

    private void removeFloatView() {
        Button floatView = mFloatView;
        mFloatView = null;
        if (floatView != null && floatView.getParent() != null) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
        }
    }

    public void setRoleDate(Activity activity, String roleId, String roleName, String roleLevel,
                            String serverId, String serverName, String extra) {
        Log.d(TAG, "setRoleDate: roleId=" + roleId + ", roleName=" + roleName + ", roleLevel=" + roleLevel
                + ", serverId=" + serverId + ", serverName=" + serverName + ", extra=" + extra);
    }

    public void showPay(Activity activity, String roleId, String money, String serverId, String productName,
                        String productDesc, String orderId, OnPaymentListener listener) {
        Log.d(TAG, "showPay: roleId=" + roleId + ", money=" + money + ", serverId=" + serverId
                + ", productName=" + productName + ", productDesc=" + productDesc + ", orderId=" + orderId);
        // A billing stand-in never takes money: the order always ends unpaid.
        listener.paymentError(new PaymentErrorMsg());
    }

    public void recycle() {
        Log.d(TAG, "recycle");
        mActivity.runOnUiThread(this::removeFloatView);
    }

    public void showdialog() {
        Log.d(TAG, "showdialog");
        Activity activity = mActivity;
        new AlertDialog.Builder(activity)
                .setTitle("退出")
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", (dialog, which) -> activity.finish())
                .setNegativeButton("取消", null)
                .show();
    }

    public void ReStartServer() {
        Log.d(TAG, "ReStartServer");
    }
}
