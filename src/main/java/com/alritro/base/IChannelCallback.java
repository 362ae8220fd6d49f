/*
 * Events a Channel reports back to the game, covering init, login, payment, logout and exit;
 * Channel's default back press calls onExitWithGameDialog.
 */
package com.alritro.base;

import java.util.Map;

/**
 * <p> 在渠道中调用相关方法
 */
public interface IChannelCallback {
  void onInitSuccess();
  void onInitFailed(String msg);
  void onLoginSuccess(String userId, Map<String, String> rawData);
  void onLoginFailed(String msg);
  void onLoggedOut();
  void onExitWithGameDialog();
  void onPaySuccess();
  void onPayFailed(String msg);
  void onPayCanceled(String msg);
  void onExited();
}
