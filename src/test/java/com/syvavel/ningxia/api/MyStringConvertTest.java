/*
 * Checks that MyStringConvert passes the body back unchanged when rspCode is 100. For any other
 * code it must throw, with the entire body text as the exception message. The responses are built
 * by hand, so no network is involved.
 */
package com.syvavel.ningxia.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;

public class MyStringConvertTest {

    private static Response answer(String body) {
        // A 200 JSON response; the builder needs a request URL, but nothing is ever sent to it.
        return new Response.Builder()
                .request(new Request.Builder().url("http://127.0.0.1/").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), body))
                .build();
    }

    @Test
    public void rspCode100PassesAndAnyOtherCodeFailsWithTheBodyAsMessage() throws Throwable {
        String ok = "{\"rspCode\":100,\"rspMsg\":\"成功\"}";
        assertEquals(ok, new MyStringConvert().convertResponse(answer(ok)));

        // The second body contains "100" inside rspMsg, so the check must read rspCode's value and
        // not any 100 in the text.
        for (String refused : new String[]{"{\"rspCode\":501,\"rspMsg\":\"登录已失效\"}",
                "{\"rspCode\":503,\"rspMsg\":\"余额不足100元\"}"}) {
            try {
                new MyStringConvert().convertResponse(answer(refused));
                fail("an rspCode other than 100 must fail: " + refused);
            } catch (Exception e) {
                assertEquals(refused, e.getMessage());
            }
        }
    }
}
