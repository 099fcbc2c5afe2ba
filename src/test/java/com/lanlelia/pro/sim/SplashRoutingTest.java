/*
 * Checks which url SplashActivity hands to MoreGameActivity after asking the loopback ConfigServer
 * for its campaign. Each test starts the server, which reloads campaigns.tsv, so table changes
 * made by one test are gone in the next. opened polls until the splash starts an activity. Any
 * reply other than code 0 with side feature_B leads to DEFAULT. The last test drives
 * CampaignCallback by hand to reach replies the server never sends.
 */
package com.lanlelia.pro.sim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.splash.CampaignCallback;

import configserver.ConfigServer;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The splash asks the config server where to send the install and opens the game page once. */
@RunWith(RobolectricTestRunner.class)
public class SplashRoutingTest {
    /**
     * The url expected whenever the campaign reply is not used.
     */
    private static final String DEFAULT = "https://play.example?host=partner";

    @Before
    public void startServer() throws Exception {
        ConfigServer.start(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        ConfigServer.stop();
    }

    /**
     * Up to 200 rounds of 50 ms, about 10 seconds, each idling the main looper and taking the next
     * started activity. Each intent is taken only once, so a second call waits for a new start.
     */
    private static Intent opened(SplashActivity splash) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(splash).getNextStartedActivity();
            if (started != null) {
                assertEquals(MoreGameActivity.class.getName(), started.getComponent().getClassName());
                return started;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no activity started");
    }

    private static SplashActivity launch(Intent intent) {
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    @Test
    public void featureBOpensTheTablesUrlAndForwardsThePushPath() throws Exception {
        // With the table as loaded, the reply's side is feature_B, so its url is opened and the
        // push_path extra is carried over.
        Intent started = opened(launch(new Intent().putExtra("push_path", "/game")));
        assertEquals("https://play.example/lobby?from=official", started.getStringExtra("url"));
        assertEquals("/game", started.getStringExtra("push_path"));
    }

    @Test
    public void otherSideUnknownChannelAndServerDownOpenTheDefault() throws Exception {
        // Replacing the official row with side feature_A must not lead to its url; official is the
        // channel the splash asks about.
        ConfigServer.campaigns.put("official", new String[] {"feature_A", "https://play.example/a"});
        assertEquals(DEFAULT, opened(launch(null)).getStringExtra("url"));
        // An empty table makes the server answer code 404 for the unknown channel.
        ConfigServer.campaigns.clear();
        assertEquals(DEFAULT, opened(launch(null)).getStringExtra("url"));
        // With the server stopped the request fails, and the splash still opens DEFAULT.
        ConfigServer.stop();
        assertEquals(DEFAULT, opened(launch(null)).getStringExtra("url"));
    }

    @Test
    public void nonZeroCodeOpensTheDefaultAndMissingKeysThrow() throws Exception {
        // The first start is taken and launched is reset, so the callback below may start the game
        // page again.
        SplashActivity splash = launch(null);
        assertNotNull(opened(splash));
        splash.launched = false;
        CampaignCallback callback = new CampaignCallback(splash, 1);
        // Code 1 wins over a complete feature_B conf.
        callback.onSubscribeResult(
                "{\"code\":1,\"data\":{\"conf\":{\"side\":\"feature_B\",\"url\":\"https://play.example/b\"}}}");
        assertEquals(DEFAULT, opened(splash).getStringExtra("url"));
        // Code 0 with a conf that lacks url throws JSONException out of onSubscribeResult instead
        // of falling back.
        assertThrows(JSONException.class,
                () -> callback.onSubscribeResult("{\"code\":0,\"data\":{\"conf\":{\"side\":\"feature_B\"}}}"));
    }
}
