/*
 * Checks the config lookup. A query naming an app must yield a successful ConfigResult. A query
 * with a null app name must reach onFailure with the server's missing-parameter message. Each call
 * builds a fresh ConfigSearch whose two callbacks fill one box read by await.
 */
package com.obrinor.service.api.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obrinor.service.api.ServiceTestBase;
import com.obrinor.service.api.config.model.ConfigQuery;
import com.obrinor.service.api.config.model.ConfigResult;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

public class ConfigSearchTest extends ServiceTestBase {

    private Object search(ConfigQuery query) throws Exception {
        AtomicReference<Object> got = new AtomicReference<>();
        ConfigSearch search = new ConfigSearch(context);
        search.setOnConfigSearchListener(new ConfigSearch.OnConfigSearchListener() {
            @Override
            public void onConfigSearch(ConfigResult result) {
                got.set(result);
            }

            @Override
            public void onFailure(Throwable throwable) {
                got.set(throwable);
            }
        });
        search.searchConfigAsync(query);
        return await(got);
    }

    @Test
    public void policyOfTheNamedApp() throws Exception {
        assertTrue(((ConfigResult) search(new ConfigQuery("yomapi"))).isSuccess());
        // Building the query with null does not throw; the error only comes back through the
        // failure callback.
        assertEquals("缺少参数appName", ((Throwable) search(new ConfigQuery(null))).getMessage());
    }
}
