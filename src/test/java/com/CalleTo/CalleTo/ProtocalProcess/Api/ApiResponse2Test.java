/*
 * Parses the same JSON into ApiResponse2 with Gson and with fastjson and checks that both give the
 * same success flag, data, paging, code and message. Each parser gets the full generic type
 * through an anonymous subclass, without which the data list's element type would be lost. A third
 * case feeds fastjson the protocol shape, with the status in a result object and the payload in
 * responseData.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.util.List;

/** A REST answer reads the same through Gson (the Retrofit clients) and fastjson (the protocol requester). */
public class ApiResponse2Test {

    /**
     * Code 0 with an empty message counts as success; total and hasMore are the paging fields.
     */
    private static final String OK = "{\"code\":0,\"message\":\"\",\"data\":[\"a\",\"b\"],\"total\":7,\"hasMore\":true}";
    /**
     * A failing code with null data; success must be false and code and message read as sent.
     */
    private static final String FAILED = "{\"code\":1004,\"message\":\"login first\",\"data\":null}";

    private static ApiResponse2<List<String>> gson(String json) {
        return new Gson().fromJson(json, new TypeToken<ApiResponse2<List<String>>>() { }.getType());
    }

    private static ApiResponse2<List<String>> fastjson(String json) {
        return JSON.parseObject(json, new TypeReference<ApiResponse2<List<String>>>() { });
    }

    @Test
    public void aRestAnswerCarriesItsDataAndPaging() {
        // The same asserts run for both parsers, so a field only one of them reads fails the loop.
        for (ApiResponse2<List<String>> r : List.of(gson(OK), fastjson(OK))) {
            assertTrue(r.success());
            assertEquals(List.of("a", "b"), r.result());
            assertEquals(7, r.getTotal());
            assertTrue(r.isHasMore());
        }
    }

    @Test
    public void aFailedRestAnswerGivesItsCodeAndMessage() {
        for (ApiResponse2<List<String>> r : List.of(gson(FAILED), fastjson(FAILED))) {
            assertFalse(r.success());
            assertEquals(1004, r.code());
            assertEquals("login first", r.message());
        }
    }

    @Test
    public void aProtocolAnswerIsReadFromItsResultBlock() {
        // Only fastjson is given this shape; code 0 inside result still means success, and
        // responseData becomes result().
        ApiResponse2<List<String>> r = fastjson("{\"result\":{\"code\":0,\"tips\":\"\"},\"responseData\":[\"x\"]}");
        assertTrue(r.success());
        assertEquals(List.of("x"), r.result());
    }
}
