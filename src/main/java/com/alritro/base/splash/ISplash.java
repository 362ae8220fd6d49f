/*
 * Splash hooks whose defaults supply no config, report no default splash and ignore the finish
 * event.
 */
package com.alritro.base.splash;

public interface ISplash {
  /**
   * 设置默认开屏页配置
   * @return 配置信息
   */
  default DefaultSplashConfig getDefaultSplashConfig() {
    return null;
  }
  default boolean isDefaultSplash() {
    return false;
  }
  /**
   * 开屏页结束时的回调
   */
  default void onSplashFinished() { }
}
