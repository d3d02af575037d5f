/*
 * Tests NetWorkUtil.volleyHttpGet against a JDK HttpServer on a loopback port, pointing the app at
 * it through the jsh.root.url system property. The handler decodes the query. It answers code -2
 * with a msg when OPT is fail, and otherwise code 1 echoing name. The tests check three outcomes:
 * a success reply reaches the listener with the name intact, a failure reply shows its msg as a
 * toast without calling the listener, and an unreachable server calls the error listener. tearDown
 * stops the server and clears the property.
 */
package com.renrerio.jsh.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class NetWorkUtilTest {

    private HttpServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // 回显 name 参数；OPT 为 "fail" 时回失败
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/app/services", exchange -> {
            Map<String, String> query = new HashMap<>();
            // getRawQuery is null when there is no query, which would throw here. split with limit
            // 2 keeps any further = inside the value, and both parts are decoded so the name
            // arrives as sent.
            for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
            JSONObject reply = new JSONObject();
            try {
                if ("fail".equals(query.get("OPT"))) {
                    reply.put("code", -2).put("msg", "余额不足");
                } else {
                    reply.put("code", 1).put("name", query.get("name"));
                }
            } catch (Exception e) {
                // JSONObject.put declares the checked JSONException, which the handler cannot
                // throw, so it is wrapped.
                throw new RuntimeException(e);
            }
            byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            // The exact byte length of the UTF-8 body is announced. try-with-resources closes the
            // body stream, which completes the exchange.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("jsh.root.url", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("jsh.root.url");
    }

    private static Map<String, String> params(String opt) {
        Map<String, String> params = new HashMap<>();
        params.put("OPT", opt);
        // The name holds a space, a non-ASCII character and &, so it comes back unchanged only if
        // the client encodes it and the server decodes it.
        params.put("name", "张 三&1");
        return params;
    }

    private interface Done {
        boolean done();
    }

    /**
     * Polls up to 200 times, running main-looper tasks and sleeping 20 ms each time, so about 4
     * seconds at most. On timeout it returns quietly and the asserts that follow fail.
     */
    private static void waitFor(Done done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.done(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void successReplyGoesToCallback() throws Exception {
        final AtomicReference<JSONObject> got = new AtomicReference<>();
        NetWorkUtil.volleyHttpGet(context, params("101"), got::set, null);
        waitFor(() -> got.get() != null);
        assertNotNull(got.get());
        assertEquals("张 三&1", got.get().optString("name"));
    }

    @Test
    public void failureReplyShowsMsgWithoutCallback() throws Exception {
        final AtomicReference<JSONObject> got = new AtomicReference<>();
        NetWorkUtil.volleyHttpGet(context, params("fail"), got::set, null);
        // A failure reply is seen only through its toast, so the test waits for that.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertNull(got.get());
    }

    @Test
    public void noAnswerCallsErrorListener() throws Exception {
        int port;
        // Binding a ServerSocket to port 0 and closing it at once yields a port that most likely
        // has no listener, so the request cannot connect.
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = free.getLocalPort();
        }
        // Replaces the address set in setUp; tearDown still clears it.
        System.setProperty("jsh.root.url", "http://127.0.0.1:" + port);
        final AtomicReference<String> error = new AtomicReference<>();
        final AtomicReference<JSONObject> got = new AtomicReference<>();
        NetWorkUtil.volleyHttpGet(context, params("101"), got::set, error::set);
        waitFor(() -> error.get() != null);
        assertNotNull(error.get());
        assertNull(got.get());
    }
}
