/*
 * Adapts the Wancms SDK to the base Channel contract. Each Channel hook forwards to the
 * WancmsSDKManager instance obtained from the current Activity, and SDK results go back to the
 * game through the IChannelCallback from getCallback(). init must run first, because it reads the
 * app id, app key and game id from manifest metadata, and the login callback later puts them into
 * the login extras and signature. After a successful login the float view is shown with a shared
 * logout listener, and that listener is registered again on every resume. Resume and pause are
 * also forwarded to AppLog.
 */
package com.alritro.channelh5;

import android.app.Activity;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.alritro.base.Channel;
import com.alritro.base.DiwOrder;
import com.alritro.base.DiwRole;
import com.alritro.base.IChannelCallback;
import com.alritro.base.util.EncodingUtils;
import com.alritro.base.util.ParamUtils;
import com.wancms.sdk.WancmsSDKManager;
import com.wancms.sdk.domain.LoginErrorMsg;
import com.wancms.sdk.domain.LogincallBack;
import com.wancms.sdk.domain.LogoutErrorMsg;
import com.wancms.sdk.domain.LogoutcallBack;
import com.wancms.sdk.domain.OnLoginListener;
import com.wancms.sdk.domain.OnLogoutListener;
import com.wancms.sdk.domain.OnPaymentListener;
import com.wancms.sdk.domain.PaymentCallbackInfo;
import com.wancms.sdk.domain.PaymentErrorMsg;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ChannelImpl extends Channel {
    private static final String TAG = "ChannelImpl";

    /**
     * Set only by init from manifest metadata and read inside the login callback, so they are
     * still null if login runs before init.
     */
    private String mGameId;
    private String mAppId;
    private String mAppKey;

    public ChannelImpl(IChannelCallback callback) {
        super(callback);
    }

    @Override
    public void init(Activity activity) {
        mAppId = ParamUtils.getMetaDataSafety(activity, "WANCMS_APPID");
        mAppKey = ParamUtils.getMetaDataSafety(activity, "WANCMS_APPKEY");
        mGameId = ParamUtils.getMetaDataSafety(activity, "WANCMS_GAMEID");
        //初始化方法 ，必须在Activity中初始化
        WancmsSDKManager.getInstance(activity);
        // Success is reported as soon as the SDK instance is obtained; no SDK result is awaited.
        getCallback().onInitSuccess();
    }

    @Override
    public void login(Activity activity) {
        // Results arrive asynchronously through this listener, and nothing reaches the game
        // callback until one of its two methods runs.
        WancmsSDKManager.getInstance(activity).showLogin(activity, true, new OnLoginListener() {

            @Override
            public void loginSuccess(LogincallBack loginData) {
                Log.d(TAG, "loginSuccess: ");
                // The extras let the game's server check the login: username, app id, game id,
                // login time, and an MD5 sign over the username, app key and login time.
                Map<String, String> extras = new HashMap<>();
                extras.put("username", loginData.username);
                extras.put("appid", mAppId);
                extras.put("gameid", mGameId);
                extras.put("logintime", String.valueOf(loginData.logintime));
                // For example, username u1 with logintime 1700 hashes the string
                // username=u1&appkey=<key>&logintime=1700; only the hash goes into extras, never
                // the key itself.
                extras.put("sign", EncodingUtils.md5(
                        String.format(Locale.CHINA, "username=%s&appkey=%s&logintime=%s",
                                loginData.username, mAppKey, loginData.logintime)
                ));
                getCallback().onLoginSuccess(loginData.username, extras);
                // The float view is attached only after onLoginSuccess, with the shared logout
                // listener, so a logout from the float view reaches the game.
                WancmsSDKManager.getInstance(activity).showFloatView(onlogoutlistener);
            }

            @Override
            public void loginError(LoginErrorMsg msg) {
                // The SDK's error text is passed through as the failure reason.
                getCallback().onLoginFailed(msg.msg);
            }
        });
    }

    @Override
    public void uploadRoleInfo(Activity activity, DiwRole roleInfo) {
        // Role fields are passed in the order this SDK method takes them (id, name, level, server
        // id, server name), and the last parameter is null.
        WancmsSDKManager.getInstance(activity)
                .setRoleDate(activity,
                        roleInfo.getRoleId(),
                        roleInfo.getRoleName(),
                        roleInfo.getRoleLevel(),
                        roleInfo.getServerId(),
                        roleInfo.getServerName(),
                        null);
    }

    /**
     * The integer orderMoney is turned into text with String.valueOf, so 6 becomes "6";
     * orderMoneyFen is not sent to the SDK.
     */
    @Override
    public void pay(Activity activity, DiwOrder orderInfo) {
        /**
         * 参数解析：
         * 1.需要传递角色id    getRoleId
         * 2.需要传递订单金额  getOrderMoney
         * 3.需要传递区服id    getServerId
         * 4.需要游戏传递支付展示的商品名称 getProductName
         * 5.需要游戏传递支付展示的商品描述 getProductDesc
         * 6.需要游戏传递cp自己产生的订单号 getBrOrderNum
         * */
        WancmsSDKManager.getInstance(activity).showPay(
                activity,
                orderInfo.getRoleId(),
                String.valueOf(orderInfo.getOrderMoney()),
                orderInfo.getServerId(),
                orderInfo.getProductName(),
                orderInfo.getProductDesc(),
                orderInfo.getBrOrderNum(),
                new OnPaymentListener() {
                    // Both payment results are only logged. Neither one calls getCallback(), so
                    // the game gets no channel callback for a payment.
                    @Override
                    public void paymentSuccess(PaymentCallbackInfo callbackInfo) {
                        Log.d(TAG, "paymentSuccess: ");
                    }

                    @Override
                    public void paymentError(PaymentErrorMsg errorMsg) {
                        Log.d(TAG, "paymentError: ");
                    }
                });
    }

    /**
     * Uses the same recycle call as onDestroy, and it does not call onLoggedOut itself.
     */
    @Override
    public void logout(Activity activity) {
        //从服务器切换账号或退登录时请调用此方法 进行状态回收
        WancmsSDKManager.getInstance(activity).recycle();
    }

    @Override
    public void onBackPressed(Activity activity) {
        // Back presses go to the SDK's own dialog, and this override does not call super.
        WancmsSDKManager.getInstance(activity).showdialog();
    }

    /**
     * The float view is shown again on every resume, even before any login, with the same listener
     * used after login. The AppLog resume and pause calls are paired across onResume and onPause.
     */
    @Override
    public void onResume(Activity activity) {
        //显示悬浮窗
        WancmsSDKManager.getInstance(activity).showFloatView(onlogoutlistener);

        AppLog.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        AppLog.onPause(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        WancmsSDKManager.getInstance(activity).ReStartServer();
    }

    @Override
    public void onDestroy(Activity activity) {
        //主动调用onDestroy ，退出SDK关闭所有
        WancmsSDKManager.getInstance(activity).recycle();
    }

    @Override
    public String getSymbol() {
        // Fixed identifier returned for this channel implementation.
        return "mly_wd";
    }

    //悬浮窗的注销监听
    private OnLogoutListener onlogoutlistener = new OnLogoutListener() {

        // The field initializer creates this listener during construction, so it already exists
        // when login and onResume pass it to showFloatView. A successful float-view logout is
        // reported to the game through onLoggedOut.
        @Override
        public void logoutSuccess(LogoutcallBack lcb) {
            Log.d(TAG, "logoutSuccess: ");
            getCallback().onLoggedOut();
        }

        // Logout errors produce no callback and no log.
        @Override
        public void logoutError(LogoutErrorMsg msg) {
        }

    };
}
