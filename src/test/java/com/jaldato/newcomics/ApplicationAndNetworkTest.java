/*
 * Checks three pieces of app plumbing under Robolectric. The first is that MyApplication hands out
 * the runtime's application object. The second is that ApiClient.checkConnection calls back
 * success while a StubServer answers and failure once it is stopped. The third is that
 * JsonResponseParser's cache returns a saved object only under its own key.
 */
package com.jaldato.newcomics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.jaldato.newcomics.net.ApiClient;
import com.jaldato.newcomics.net.JsonResponseParser;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ApplicationAndNetworkTest {

    /**
     * Holds which callback ran last; value stays null until one fires, and that null is what each
     * wait condition polls on.
     */
    static class Result implements ApiClient.Callback {
        String value;

        @Override
        public void onSuccess() {
            value = "success";
        }

        @Override
        public void onFailure() {
            value = "failure";
        }
    }

    @Test
    public void hostStartsTheApplicationFromTheManifest() {
        assertSame(RuntimeEnvironment.getApplication(), MyApplication.getInstance());
    }

    @Test
    public void checkConnectionReportsWhetherTheServerAnswers() throws Exception {
        StubServer server = Backend.start();
        final Result result = new Result();
        ApiClient.checkConnection(result);
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return result.value != null;
            }
        });
        assertEquals("success", result.value);

        server.stop();
        // Cleared so the second wait blocks until the new callback arrives instead of passing at
        // once on the earlier success.
        result.value = null;
        ApiClient.checkConnection(result);
        Backend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return result.value != null;
            }
        });
        assertEquals("failure", result.value);
    }

    @Test
    public void cachedResponseReadsBackUnderItsKey() throws Exception {
        // The key must be absent first, so the read two lines down can only come from this test's
        // saveCache call.
        assertNull(JsonResponseParser.getResponse("getcomment7"));
        JsonResponseParser.saveCache("getcomment7", new JSONObject("{\"retcode\":0,\"total\":3}"));
        assertEquals(3, JsonResponseParser.getResponse("getcomment7").getInt("total"));
        // A different key still reads null, so lookups are per key, not the last object saved.
        assertNull(JsonResponseParser.getResponse("getcomment8"));
    }
}
