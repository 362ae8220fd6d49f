/*
 * Holds splash settings: a duration defaulting to 2000, and portrait and landscape image names
 * defaulting to null. Each setter returns this, so calls can be chained.
 */
package com.alritro.base.splash;

public class DefaultSplashConfig {
  private long duration;
  private String portraitImgName;
  private String landscapeImgName;
  public DefaultSplashConfig() {
    this.duration = 2000;
    this.portraitImgName = null;
    this.landscapeImgName = null;
  }
  public long getDuration() {
    return this.duration;
  }
  /**
   * Any value is stored as given, including zero or negative durations.
   */
  public DefaultSplashConfig setDuration(long newValue) {
    this.duration = newValue;
    return this;
  }
  public String getPortraitImgName() {
    return this.portraitImgName;
  }
  public DefaultSplashConfig setPortraitImgName(String newValue) {
    this.portraitImgName = newValue;
    return this;
  }
  public String getLandscapeImgName() {
    return this.landscapeImgName;
  }
  public DefaultSplashConfig setLandscapeImgName(String newValue) {
    this.landscapeImgName = newValue;
    return this;
  }
}
