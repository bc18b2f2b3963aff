/*
 * Uses the SDK as an app would, in one Robolectric test: an asynchronous player search, saving the
 * first player with progress reporting, listing offline players, a short playback in a live view,
 * then an analytics sync and a clearing of stored data. It asserts nothing and only prints what
 * comes back. The steps must run in this order, because each later step uses the player found by
 * the search and the data that the earlier steps stored.
 */
package com.example.app;

import android.app.Activity;

import com.lanvezo.Androidyard.Androidyard;
import com.lanvezo.Androidyard.LanvezoPlaybackView;
import com.lanvezo.Androidyard.LanvezoPlayer;
import com.lanvezo.Androidyard.LanvezoPlayersCallback;
import com.lanvezo.Androidyard.LanvezoVideo;
import com.lanvezo.Androidyard.SearchOption;
import com.lanvezo.server.ServerReplacement;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The README's example: the SDK used as an app uses it, printing what comes back. Robolectric
 * plays the app, and the server replacement, started with stubs/catalogue.json, plays Lanvezo's
 * servers. Run it with: mvn -B test -Dtest=ReadmeExample
 */
@RunWith(RobolectricTestRunner.class)
public class ReadmeExample {
    @Test
    public void run() throws Exception {
        // The key must match the one given to Androidyard below; otherwise getPlayers gets a 401,
        // players stays empty, and players.get(0) throws.
        ServerReplacement server = new ServerReplacement("my-api-key", "stubs/catalogue.json");
        server.start();

        Androidyard androidyard = new Androidyard("my-api-key");
        androidyard.setContext(RuntimeEnvironment.getApplication());

        List<LanvezoPlayer> players = new ArrayList<>();
        // Both callback branches count this down, so the wait ends as soon as either one fires.
        CountDownLatch answered = new CountDownLatch(1);
        // Page 1 with two per page, sorted by name in descending order; the empty query matches
        // every player.
        androidyard.getPlayers(new SearchOption(1, 2, SearchOption.Order.name, SearchOption.Direction.desc, ""), new LanvezoPlayersCallback() {
            public void onSuccess(ArrayList<LanvezoPlayer> found) {
                players.addAll(found);
                answered.countDown();
            }

            public void onFailure(Response response, IOException e) {
                System.out.println("getPlayers failed: " + (response != null ? response.code() : e));
                answered.countDown();
            }
        });
        // The result of await is ignored, so on a timeout the loop below prints nothing and
        // players.get(0) fails.
        answered.await(15, TimeUnit.SECONDS);
        for (LanvezoPlayer player : players) {
            System.out.println("player " + player.getName() + " (" + player.getUuid() + ")");
            for (LanvezoVideo video : player.getVideos())
                System.out.println("  video " + video.getName() + ": " + video.getVideoUrl() + ", thumbnail " + video.getThumbnailUrl());
        }

        LanvezoPlayer player = players.get(0);
        long[] progress = new long[2];
        // save returns only after its downloads finish, so the array holds the values of the last
        // progress call; those are totals over all of the player's videos, and the done flag is
        // ignored here.
        player.save((bytesRead, contentLength, done) -> {
            progress[0] = bytesRead;
            progress[1] = contentLength;
        });
        System.out.println("saved " + player.getName() + ": " + progress[0] + " of " + progress[1] + " bytes");

        // Read back from the store; the saved player now reports local file paths in place of
        // URLs.
        for (LanvezoPlayer offline : androidyard.getOfflinePlayers())
            System.out.println("offline " + offline.getName() + ": available offline " + offline.isAvailableOffline()
                    + ", video at " + offline.getVideos().get(0).getVideoUrl());

        // setup() takes the Activity through create, start and resume, so the view is attached to
        // a live window before playback starts.
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        LanvezoPlaybackView view = new LanvezoPlaybackView(activity.get());
        activity.get().setContentView(view);
        LanvezoVideo video = player.getVideos().get(0);
        view.setPlayerInfo(video.getId(), video.getVideoUrl(), player.getUuid(), player.getOrganizationId());
        view.start();
        view.pause();
        // Destroying the Activity after the pause ends the playback, and its events then go out in
        // the background.
        activity.destroy();

        // The pause's end is the playback's last analytics call.
        for (int i = 0; i < 150 && !server.requests().toString().contains("/v2/views/put"); i++)
            Thread.sleep(100);
        // Keeps only the analytics host's requests from the server's log, which also holds the API
        // and file requests.
        for (String request : server.requests())
            if (request.startsWith("https://raw.lanvezo.com/"))
                System.out.println("analytics host got " + request);

        androidyard.syncAnalytics();
        // Called after syncAnalytics, so any queued analytics get a chance to be sent before the
        // store is emptied; the offline list then has length 0.
        androidyard.clearStoredData();
        System.out.println("offline players after clearStoredData: " + androidyard.getOfflinePlayers().length);
        server.stop();
    }
}
