/*
 * Sets up each test as an app that has created Androidyard with the server's key and the
 * Robolectric application as context, with a fresh server running; the server is stopped after
 * each test, so a test that stops it must start it again before it ends. await polls a condition
 * until a deadline, and getPlayers turns the SDK's callback into a blocking call that returns
 * whichever callback fired.
 */
package com.lanvezo.Androidyard;

import static org.junit.Assert.assertTrue;

import com.lanvezo.server.ServerReplacement;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An app that has called new Androidyard(KEY).setContext(app), with the server replacement up.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    static final String KEY = "test-api-key";
    ServerReplacement server;
    Androidyard sdk;

    @Before
    public void startApp() throws Exception {
        startServer();
        sdk = new Androidyard(KEY);
        sdk.setContext(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * A new server replacement, with no requests yet.
     */
    void startServer() throws Exception {
        // A new instance each time, so the request log and the key counter start over.
        server = new ServerReplacement(KEY, "stubs/catalogue.json");
        server.start();
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls every 50 ms and fails with "timed out" after 15 s.
        for (long end = System.currentTimeMillis() + 15000; !condition.getAsBoolean(); Thread.sleep(50))
            assertTrue("timed out", System.currentTimeMillis() < end);
    }

    static class Players implements LanvezoPlayersCallback {
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * Stays null when onFailure fires.
         */
        ArrayList<LanvezoPlayer> players;
        Response response;
        IOException error;

        public void onSuccess(ArrayList<LanvezoPlayer> players) {
            this.players = players;
            done.countDown();
        }

        public void onFailure(Response response, IOException e) {
            this.response = response;
            this.error = e;
            done.countDown();
        }
    }

    Players getPlayers(Androidyard sdk, SearchOption so) throws Exception {
        Players result = new Players();
        sdk.getPlayers(so, result);
        // Fails the test if neither callback fires within 15 s.
        assertTrue(result.done.await(15, TimeUnit.SECONDS));
        return result;
    }
}
