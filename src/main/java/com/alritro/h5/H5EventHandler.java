/*
 * Receives calls from the web page through JavascriptInterface methods, turns their JSON payloads
 * into DiwRole and DiwOrder objects, and passes them to the Channel on the UI thread. Each payload
 * is an outer object whose defaultDataJson child holds most fields; the pay call also reads the
 * order number and amounts from the outer object. Fields are read through getByMultiKeys, which
 * accepts alternative key names. Its three-argument form also returns a default for missing, empty
 * or "null" values. A parse failure stops the call before the Channel is reached and shows a
 * toast.
 */
package com.alritro.h5;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.alritro.base.Channel;
import com.alritro.base.DiwOrder;
import com.alritro.base.DiwRole;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JavaScript bridge that forwards role and payment events from the H5 game to the channel.
 */
public class H5EventHandler {
    private static final String TAG = "H5EventHandler";

    /**
     * Used both to dispatch work to the UI thread and as the Activity argument of every Channel
     * call.
     */
    private final Activity mActivity;
    private final Channel mChannel;

    public H5EventHandler(Activity activity, Channel channel) {
        this.mActivity = activity;
        this.mChannel = channel;
    }

    /**
     * Fields read without a default are required. If any of userId, serverId, roleId, roleName,
     * roleLevel, roleVip, balance, profession, sex or uploadType is absent, the JSONException
     * aborts the upload.
     */
    @JavascriptInterface
    public void brPlatformUpdateRole(String roleInfoJson) {
        try {
            JSONObject wrapped = new JSONObject(roleInfoJson);
            JSONObject json = wrapped.getJSONObject("defaultDataJson");
            
            DiwRole role = new DiwRole();
            role.setUserId(getByMultiKeys(json, "userId"));
            role.setServerId(getByMultiKeys(json, "serverId"));
            // serverName falls back to the serverId already read, so this line must stay after
            // setServerId.
            role.setServerName(getByMultiKeys(json, new String[]{"serverName"}, role.getServerId()));
            role.setRoleId(getByMultiKeys(json, "roleId"));
            role.setRoleName(getByMultiKeys(json, "roleName"));
            role.setRoleLevel(getByMultiKeys(json, "roleLevel"));
            role.setRoleVip(getByMultiKeys(json, "roleVip"));
            role.setFightingCapacity(getByMultiKeys(json, new String[]{"fightingCapacity"}, "0"));
            role.setBalance(getByMultiKeys(json, "balance"));
            // Optional fields get fixed defaults. For example, {"partyName": null} yields "无",
            // because getString returns the text null and the default overload replaces it.
            role.setPartyName(getByMultiKeys(json, new String[]{"partyName"}, "无"));
            role.setReincarnation(getByMultiKeys(json, new String[]{"reincarnation"}, "0"));
            role.setProfession(getByMultiKeys(json, "profession"));
            role.setSex(getByMultiKeys(json, "sex"));
            role.setUploadType(getByMultiKeys(json, "uploadType"));
            
            // JavascriptInterface methods are invoked on a WebView background thread, so the
            // channel call is posted to the UI thread; the role is fully built before posting.
            mActivity.runOnUiThread(() -> {
                Log.d(TAG, "brPlatformUpdateRole: type=" + role.getUploadType() + ", " + roleInfoJson);
                mChannel.uploadRoleInfo(mActivity, role);
            });
        } catch (Exception e) {
            Toast.makeText(mActivity, "角色上报失败：读取 JSON 错误", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void brPlatformPay(String info) {
        try {
            JSONObject wrapped = new JSONObject(info);
            JSONObject json = wrapped.getJSONObject("defaultDataJson");
            
            DiwOrder order = new DiwOrder();
            // The order number and both amounts come from the outer object, not from
            // defaultDataJson.
            order.setBrOrderNum(wrapped.getString("brOrderNum"));
            // get().toString() accepts a JSON number or a numeric string, so 6 and "6" both give
            // 6. A value of 6.5 fails in parseInt and lands in the catch.
            order.setOrderMoney(Integer.parseInt(wrapped.get("orderMoney").toString()));
            order.setOrderMoneyFen(Integer.parseInt(wrapped.get("orderMoneyFen").toString()));
            order.setProductId(getByMultiKeys(json, "productId"));
            order.setProductName(getByMultiKeys(json, "productName"));
            // productDec is tried before productDesc. If neither is usable, the product name is
            // used as the description.
            order.setProductDesc(getByMultiKeys(json, new String[]{"productDec", "productDesc"}, order.getProductName()));
            order.setUserId(getByMultiKeys(json, "userId"));
            order.setServerId(getByMultiKeys(json, "serverId"));
            order.setServerName(getByMultiKeys(json, new String[]{"serverName"}, "无"));
            order.setRoleId(getByMultiKeys(json, "roleId"));
            order.setRoleName(getByMultiKeys(json, "roleName"));
            // roleLevel must parse as an integer here, while the role upload keeps it as text.
            order.setRoleLevel(Integer.parseInt(getByMultiKeys(json, "roleLevel")));
            
            mActivity.runOnUiThread(() -> {
                Log.d(TAG, "brPlatformPay: " + info);
                mChannel.pay(mActivity, order);
            });
        } catch (Exception e) {
            Toast.makeText(mActivity, "支付失败：读取 JSON 错误", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Tries the keys in order and returns the first one present. getString converts numbers to
     * text, so {"serverId": 12} gives "12". Throws only when every key is missing, with the JSON
     * and the keys in the message.
     */
    private String getByMultiKeys(JSONObject json, String... keys) throws JSONException {
        for (String key: keys) {
            try {
                return json.getString(key);
            } catch (JSONException ignore) {
                // try the next key
            }
        }
        throw new JSONException("Failed to getString from json.\n" +
                "json: " + json.toString() + "\n" +
                "keys: " + Arrays.toString(keys));
    }

    /**
     * Turns a miss on all keys into def, and also treats an empty string or any case of "null" as
     * absent. For example, reincarnation set to "" returns "0".
     */
    private String getByMultiKeys(JSONObject json, String[] keys, String def) throws JSONException {
        String result;
        try {
            result = getByMultiKeys(json, keys);
        } catch (JSONException missing) {
            return def;
        }
        return TextUtils.isEmpty(result) || "null".equalsIgnoreCase(result) ? def : result;
    }

    @JavascriptInterface
    public void brPlatformSwitchUser(String info) {
        // The info argument is not read; a switch of user is handled as a channel logout.
        mChannel.logout(mActivity);
    }

}
