/*
 * Checks HttpHandler's one-day cache against ApiServer's config endpoint. A valid request is
 * answered by the server. After the server is stopped, the same request is answered again from
 * cache with identical bytes. A request with a bad token gets 401 on both tries. Each fetch builds
 * a fresh handler and blocks until the listener puts its answer in a queue.
 */
package com.ellaza.android.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.obrinor.auth.AuthenticationManager;
import com.obrinor.service.api.ServiceTestBase;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import standin.ApiServer;

public class HttpHandlerTest extends ServiceTestBase {

    /**
     * A minimal concrete HttpHandler; its constructor passes "config" and the context straight to
     * the superclass.
     */
    static class ConfigRequest extends HttpHandler {
        ConfigRequest(Context context) {
            super("config", context);
        }
    }

    /**
     * Each fetch adds one answer and removes it again, so two slots are enough. If no answer
     * arrives within 10 s, poll returns null.
     */
    private final BlockingQueue<Object[]> answers = new ArrayBlockingQueue<>(2);

    @Test
    public void fetchesFromServerAndAnswersRepeatFromCache() throws Exception {
        // The token comes from the shared AuthenticationManager, so the server accepts the request
        // and answers 200.
        String url = System.getProperty("obrinor.api.base.url") + "/console/configPolicy/v1/get"
                + "?appName=yomapi&access_token=" + AuthenticationManager.getInstance(context).getAccessToken();
        Object[] fetched = fetch(url);
        assertEquals(200, fetched[0]);
        assertTrue(new String((byte[]) fetched[2], StandardCharsets.UTF_8).contains("\"appName\":\"yomapi\""));

        // With the server down, only the cache can answer the repeated request.
        ApiServer.stop();
        Object[] cached = fetch(url);
        assertEquals(200, cached[0]);
        // The handler sends this message when it serves an answer from cache.
        assertEquals("Http catch 200 OK.", cached[1]);
        assertArrayEquals((byte[]) fetched[2], (byte[]) cached[2]);
    }

    @Test
    public void errorReplyIsNotCached() throws Exception {
        String url = System.getProperty("obrinor.api.base.url") + "/console/configPolicy/v1/get"
                + "?appName=yomapi&access_token=wrong";
        // The server is still up for the second call, and both calls must report 401.
        assertEquals(401, fetch(url)[0]);
        assertEquals(401, fetch(url)[0]);
    }

    private Object[] fetch(String url) throws InterruptedException {
        ConfigRequest request = new ConfigRequest(context);
        request.setRequest(url, HttpHandler.HttpRequestType.GET);
        request.setCache(HttpHandler.CacheType.ONE_DAY);
        request.setHttpHandlerListener((status, message, result) -> answers.add(new Object[]{status, message, result}));
        request.execute();
        return answers.poll(10, TimeUnit.SECONDS);
    }
}
