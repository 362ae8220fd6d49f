/*
 * Sends GET and form POST requests asynchronously on one shared OkHttpClient and delivers each
 * outcome to a RespListener on the main thread. MyCallback turns each OkHttp result into exactly
 * one listener call, either success with the body text or failure with an IOException, posted
 * through sHandler.
 */
package com.alritro.base.util;

import android.os.Handler;
import android.os.Looper;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.Map;

public class OkHttpUtils {

  /**
   * Bound to the main looper, so listener methods run on the UI thread.
   */
  public static Handler sHandler = new Handler(Looper.getMainLooper());

  public static OkHttpClient getClient() {
    return Holder.INSTANCE;
  }

  public static void get(String url, Map<String, String> param, RespListener listener) {
    String paramStr = EncodingUtils.mapToString(param, "=", "&");
    Request request = new Request.Builder().url(url + "?" + paramStr).build();
    getClient().newCall(request).enqueue(new MyCallback(listener));
  }

  public static void postFormBody(String url, Map<String, String> param, RespListener listener) {
    FormBody.Builder formBuilder = new FormBody.Builder();
    // Pairs go into the form body in the map's iteration order.
    for (Map.Entry<String, String> entry : param.entrySet()) {
      formBuilder.add(entry.getKey(), entry.getValue());
    }
    Request request = new Request.Builder().url(url).post(formBuilder.build()).build();
    getClient().newCall(request).enqueue(new MyCallback(listener));
  }

  private static class MyCallback implements Callback {

    private final RespListener listener;

    public MyCallback(RespListener listener) {
      this.listener = listener;
    }

    @Override
    public void onFailure(Call call, IOException e) {
      sHandler.post(() -> listener.failure(e));
    }

    @Override
    public void onResponse(Call call, Response response) {
      // success receives the body text whatever the HTTP status code, so a 404 page arrives as
      // success too.
      ResponseBody responseBody = response.body();
      if (responseBody != null) {
        try {
          // The body is read here, on OkHttp's thread, before posting; string() also closes the body.
          String msg = responseBody.string();
          sHandler.post(() -> listener.success(msg));
        } catch (IOException e) {
          sHandler.post(() -> listener.failure(e));
        }
      } else {
        // A response with no body still counts as success, with an empty string.
        sHandler.post(() -> {
          listener.success("");
        });
      }
    }
  }

  public interface RespListener {
    void success(String json);
    void failure(IOException e);
  }


  /**
   * The client is built on the first getClient call; JVM class initialization makes that creation
   * happen once across threads.
   */
  private static class Holder {
    private static final OkHttpClient INSTANCE = new OkHttpClient();
  }
}
