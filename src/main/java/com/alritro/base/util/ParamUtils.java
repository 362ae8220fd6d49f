package com.alritro.base.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Properties;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

public class ParamUtils {

  /**
   * 读取 assets 文件内容并返回
   *
   * @param fileName 带后缀的文件名
   */
  public static String readAssetAsString(Context context, String fileName) throws IOException {
    AssetManager assets = context.getAssets();
    InputStream inputStream = assets.open(fileName);

    Scanner scanner = new Scanner(inputStream, "UTF-8");
    // The "\\A" delimiter makes next() return the whole stream as one token; an empty asset throws
    // NoSuchElementException instead of returning "".
    String content = scanner.useDelimiter("\\A").next();
    scanner.close();
    return content;
  }

  /**
   * 读取 assets 文件内容，按照 JSON 构建并返回
   *
   * @param fileName 带后缀的文件名
   * @throws JSONException 解析失败抛出
   */
  public static JSONObject readAssetAsJson(Context context, String fileName) throws IOException, JSONException {
    String json = readAssetAsString(context, fileName);
    return new JSONObject(json);
  }

  /**
   * 读取 assets 中的 properties 文件，并转为 Properties 对象。
   * 尽可能在异步线程中执行
   *
   * @param fileName 带后缀的文件名
   */
  public static Properties readAssetAsProperties(Context context, String fileName) throws IOException {
    String json = readAssetAsString(context, fileName);
    Properties properties = new Properties();
    // Loading from a StringReader keeps the UTF-8 decoded text, unlike load(InputStream), which
    // reads ISO-8859-1.
    properties.load(new StringReader(json));
    return properties;
  }

  /**
   * 获取 manifest ApplicationInfo 的 meta-data 的单个值
   *
   * @param key meta-data 的 name
   */
  public static String getMetaData(Context context, String key) throws PackageManager.NameNotFoundException {
    ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
    // Both a missing meta-data bundle and a missing key throw NameNotFoundException. Non-string
    // values are converted with toString, e.g. integer 123 becomes "123".
    Object value = info.metaData == null ? null : info.metaData.get(key);
    if (value == null) {
      throw new PackageManager.NameNotFoundException("metadata not found: " + key);
    }
    return value.toString();
  }

  /**
   * 安全获取 manifest ApplicationInfo 的 meta-data 的值，
   * 获取不到返回空字符串，不抛异常
   *
   * @param key meta-data 的 name
   */
  public static String getMetaDataSafety(Context context, String key) {
    try {
      return getMetaData(context, key);
    } catch (PackageManager.NameNotFoundException e) {
      // Callers cannot tell a missing key from an empty value; both give "".
      return "";
    }
  }

}
