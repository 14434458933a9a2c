/*
 * Runs NetInterceptor inside an OkHttp client against a local JDK HttpServer. The server always
 * answers with PLAIN encrypted by DesUtil and wrapped in quotes, the way the server sends a JSON
 * string. Only a request tagged with the string "img" must come back decrypted to PLAIN. Untagged
 * requests and requests with another tag must get the quoted ciphertext byte for byte.
 */
package com.syvavel.ningxia.api;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import com.syvavel.ningxia.utils.DesUtil;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class NetInterceptorTest {

    private static final String PLAIN = "{\"rspCode\":100,\"record\":[{\"itemName\":\"血常规\"}]}";

    private HttpServer server;

    @After
    public void tearDown() {
        // The server is created inside the test, so it may be null if the test failed before
        // creating it. stop(0) closes it without waiting for exchanges to finish.
        if (server != null) server.stop(0);
    }

    private String get(OkHttpClient client, String url, Object tag) throws Exception {
        Request.Builder builder = new Request.Builder().url(url);
        if (tag != null) builder.tag(tag);
        // try-with-resources closes the response, which releases the connection even if reading
        // the body throws.
        try (okhttp3.Response response = client.newCall(builder.build()).execute()) {
            return response.body().string();
        }
    }

    @Test
    public void imgTaggedAnswerIsDecryptedOthersPassAsTheyAre() throws Exception {
        // 服务端把密文当作 JSON 字符串返回（带引号）
        byte[] cipher = ("\"" + DesUtil.getInstance().encodeStr(PLAIN) + "\"").getBytes(StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // The exact byte length is sent in the header so the body goes out with a fixed length
            // rather than chunked.
            exchange.sendResponseHeaders(200, cipher.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(cipher);
            }
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/mz/searchReportInfoList";
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new NetInterceptor()).build();

        assertEquals(PLAIN, get(client, url, "img"));
        assertEquals(new String(cipher, StandardCharsets.UTF_8), get(client, url, null));
        assertEquals(new String(cipher, StandardCharsets.UTF_8), get(client, url, "other"));
    }
}
