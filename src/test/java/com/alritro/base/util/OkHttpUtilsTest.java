/*
 * Exercises OkHttpUtils' get and postFormBody against an in-process JDK HttpServer bound to a free
 * loopback port. One handler serves every path: it records method, raw query and body into
 * received, answers "reply <path>", returns 500 for /fail and holds the /slow body behind a latch.
 * Result stores the listener's callback and whether it ran on the main looper, and its await
 * method polls while idling that looper. The tests pin four behaviours: any HTTP status reaches
 * success, the body is read before the callback is queued, form params travel in the POST body,
 * and a refused connection reaches failure.
 */
package com.alritro.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OkHttpUtilsTest {
  private HttpServer server;
  /**
   * Set in setUp from the port the server actually bound.
   */
  private String base;
  /** What the server got last: method, query and body. */
  private volatile String received;
  /** Holds back the body of /slow until the test opens it. */
  private final CountDownLatch bodyGate = new CountDownLatch(1);

  /** Records what the listener got, and whether it ran on the main looper. */
  private static class Result implements OkHttpUtils.RespListener {
    volatile String body;
    volatile IOException error;
    volatile boolean onMain;

    @Override public void success(String json) {
      onMain = Looper.myLooper() == Looper.getMainLooper();
      body = json;
    }

    @Override public void failure(IOException e) {
      onMain = Looper.myLooper() == Looper.getMainLooper();
      error = e;
    }

    Result await() throws InterruptedException {
      // Polls up to 1000 rounds of 10 ms, about ten seconds. The main looper has to be idled each
      // round because the callback is posted there and only runs when the test idles it.
      for (int i = 0; i < 1000 && body == null && error == null; i++) {
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();
      }
      // Also fails when nothing arrived in time, since onMain then stays false.
      assertTrue(onMain);
      return this;
    }
  }

  @Before
  public void setUp() throws IOException {
    // Port 0 lets the OS choose a free port, and a backlog of 0 takes the system default.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
      // A GET with no body leaves a trailing space here. A POST with no query shows "null",
      // because getRawQuery returns null.
      received = exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " " + body;
      byte[] reply = ("reply " + exchange.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
      // The headers go out with the reply length before the /slow wait, so the client sees a
      // response whose body is still pending.
      exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/fail") ? 500 : 200, reply.length);
      if (exchange.getRequestURI().getPath().equals("/slow")) {
        try {
          bodyGate.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
          throw new IOException(e);
        }
      }
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(reply);
      }
    });
    server.start();
    base = "http://127.0.0.1:" + server.getAddress().getPort();
  }

  @After
  public void tearDown() {
    server.stop(0);
  }

  @Test
  public void getSendsQueryAndAnyStatusReachesSuccess() throws Exception {
    Map<String, String> params = new LinkedHashMap<>();
    params.put("a", "1");
    params.put("b", "2");
    Result ok = new Result();
    OkHttpUtils.get(base + "/ok", params, ok);
    assertEquals("reply /ok", ok.await().body);
    // The params become the query in map order, and the GET body is empty.
    assertEquals("GET a=1&b=2 ", received);

    Result fail = new Result();
    OkHttpUtils.get(base + "/fail", params, fail);
    // A 500 still lands in success with its body, so failure is not used for HTTP error statuses.
    assertEquals("reply /fail", fail.await().body);
    assertNull(fail.error);
  }

  @Test
  public void bodyIsReadBeforeReachingMainLooper() throws Exception {
    Result result = new Result();
    OkHttpUtils.get(base + "/slow", Collections.emptyMap(), result);
    // Half a second lets the headers arrive while the gate still holds back the body.
    Thread.sleep(500);
    // Headers are in but the body is held back: nothing may wait on the main looper yet.
    assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    bodyGate.countDown();
    assertEquals("reply /slow", result.await().body);
  }

  @Test
  public void postFormBodySendsForm() throws Exception {
    Map<String, String> params = new LinkedHashMap<>();
    params.put("name", "alice");
    params.put("level", "5");
    Result result = new Result();
    OkHttpUtils.postFormBody(base + "/pay", params, result);
    assertEquals("reply /pay", result.await().body);
    assertEquals("POST null name=alice&level=5", received);
  }

  @Test
  public void refusedConnectionReachesFailure() throws Exception {
    int port;
    // Binding and then closing a socket gives a port that most likely has no listener, so the
    // connection is refused.
    try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
      port = socket.getLocalPort();
    }
    Result result = new Result();
    OkHttpUtils.get("http://127.0.0.1:" + port + "/", Collections.emptyMap(), result);
    assertTrue(result.await().error != null);
    assertNull(result.body);
  }
}
