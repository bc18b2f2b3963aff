/*
 * Plays video 105 in a LanvezoPlaybackView inside a Robolectric Activity, then checks the
 * analytics host's requests in the server's log and what remains in the Realm store. Each test
 * gets a fresh server from SdkTestBase and a cleared AnalyticsComposer.shared, so the first
 * playback always posts a visitor. The server hands out keys from one counter, which makes the ids
 * predictable: visitor-1, then load 2, then view-3 and view-4. awaitSent waits both for the
 * request count and for the store to drain, because a request reaches the server before the SDK
 * deletes the sent events.
 */
package com.lanvezo.Androidyard;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.google.gson.Gson;

import io.realm.Realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import okhttp3.HttpUrl;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Jobs 5 and 6: a playback's events reach the analytics host through the stored queue, and stored
 * loads are replayed.
 */
public class AnalyticsTest extends SdkTestBase {
    /**
     * Synchronized because the view's listener adds to it while await reads it from the test
     * thread.
     */
    private final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
    private ActivityController<Activity> activity;
    private LanvezoPlaybackView view;

    /**
     * Each test is a newly installed app: no visitor key kept yet.
     */
    @Before
    public void forgetVisitor() throws Exception {
        // The field is static, hence the null target; setting it to null makes the next playback
        // ask for a new visitor key, as every test here expects.
        Field shared = AnalyticsComposer.class.getDeclaredField("shared");
        shared.setAccessible(true);
        shared.set(null, null);
    }

    /**
     * A LanvezoPlaybackView in an Activity's layout, playing video 105 of the Desert Wind player.
     */
    private void play() {
        activity = Robolectric.buildActivity(Activity.class).setup();
        view = new LanvezoPlaybackView(activity.get());
        activity.get().setContentView(view);
        view.addEventListener(new LanvezoPlaybackView.EventListener() {
            public void onStart(int position) { heard.add("start " + position); }
            public void onPause(int position) { heard.add("pause " + position); }
            public void onResume(int position) { heard.add("resume " + position); }
            public void onBeforeSeek(int position) { heard.add("beforeSeek " + position); }
            public void onAfterSeek(int position) { heard.add("afterSeek " + position); }
            public void onStopPlayback(int position) { heard.add("stop " + position); }
            public void onClose(int position) { heard.add("close " + position); }
            public void onComplete(int position) { heard.add("complete " + position); }
        });
        // Video id, video URL, player uuid and organization id; these come back as the video_id,
        // player_id and organization_id parameters.
        view.setPlayerInfo(105, "https://play.lanvezo.com/videos/105/hd.mp4", "8c3f4d51-desert", 8);
        view.start();
    }

    /**
     * The analytics host's requests so far, as path and query.
     */
    private List<String> analytics() {
        List<String> calls = new ArrayList<>();
        for (String request : server.requests())
            if (request.startsWith("https://raw.lanvezo.com/v2/"))
                calls.add(request.substring("https://raw.lanvezo.com/v2/".length()));
        return calls;
    }

    private List<String> paths() {
        List<String> paths = new ArrayList<>();
        for (String call : analytics())
            paths.add(call.split("\\?")[0]);
        return paths;
    }

    private String param(int call, String name) {
        // The prefix is put back only so that HttpUrl can parse the string; call counts analytics
        // requests only.
        return HttpUrl.get("https://raw.lanvezo.com/" + analytics().get(call)).queryParameter(name);
    }

    private boolean storeEmpty() {
        return Androidyard.realm.where(PlayerLoad.class).findAll().isEmpty() && Androidyard.realm.where(ViewEvent.class).findAll().isEmpty();
    }

    /**
     * Waits until the analytics host got count requests and the store holds no load.
     */
    private void awaitSent(int count) throws InterruptedException {
        // For example, awaitSent(7) returns once seven analytics requests were logged and no
        // PlayerLoad or ViewEvent is left.
        await(() -> analytics().size() >= count && storeEmpty());
    }

    @Test
    public void playbackEventsReachTheAnalyticsHostInOrder() throws Exception {
        play();
        // Four calls go out before any seek: time, visitors/post, player_loads/post and
        // views/post.
        await(() -> analytics().size() == 4);
        view.seekTo(3000);
        view.pause();
        activity.destroy();
        // The seek closes the first view (a put with exit "seek") and opens a second one (a post
        // with start "seek"); the pause closes that one, for 7 calls in all.
        awaitSent(7);
        assertEquals(Arrays.asList("start 0", "beforeSeek 0", "afterSeek 3000", "pause 3000", "close 3000"), heard);
        assertEquals(Arrays.asList("time", "visitors/post", "player_loads/post", "views/post", "views/put", "views/post", "views/put"), paths());
        assertEquals("8c3f4d51-desert", param(2, "player_id"));
        assertEquals("8", param(2, "organization_id"));
        assertEquals("visitor-1", param(2, "cookie_uuid"));
        assertEquals("play", param(3, "start_event_type"));
        assertEquals("105", param(3, "video_id"));
        // 2 because the server's counter gave 1 to the visitor and then 2 to the load.
        assertEquals("2", param(3, "player_load_id"));
        assertEquals("view-3", param(4, "key"));
        assertEquals("seek", param(4, "exit_event_type"));
        assertEquals("seek", param(5, "start_event_type"));
        // The 3000 ms seek target is sent in seconds.
        assertEquals("3.0", param(5, "video_second_start"));
        assertEquals("view-4", param(6, "key"));
        assertEquals("pause", param(6, "exit_event_type"));
        // Waits, then counts again, to show that the close after the pause sent nothing further.
        Thread.sleep(300);
        assertEquals(7, analytics().size());
    }

    @Test
    public void secondPlaybackKeepsTheVisitor() throws Exception {
        play();
        activity.destroy();
        // Five calls: time, visitor, load, the view's post, and the put that the destroy caused.
        awaitSent(5);
        play();
        activity.destroy();
        awaitSent(9);
        // The second playback asks for the time again but posts no visitor, because the kept
        // visitor key is reused.
        assertEquals(Arrays.asList("time", "visitors/post", "player_loads/post", "views/post", "views/put",
                "time", "player_loads/post", "views/post", "views/put"), paths());
        // Index 6 is the second player_loads/post.
        assertEquals("visitor-1", param(6, "cookie_uuid"));
        // Index 8 is the second view's put, ended by the Activity's destroy.
        assertEquals("close", param(8, "exit_event_type"));
    }

    @Test
    public void quickSeeksGiveOneSeekEndedByTheTimerWithTheLastTarget() throws Exception {
        play();
        // Three seeks in a row give only one beforeSeek and one afterSeek, carrying the last
        // target, as the assertion on heard shows.
        view.seekTo(1000);
        view.seekTo(2000);
        view.seekTo(3000);
        await(() -> heard.contains("afterSeek 3000"));
        view.pause();
        // A seek while paused sends no seek events, but it moves the position that onClose reports
        // to 5000.
        view.seekTo(5000);
        activity.destroy();
        awaitSent(7);
        assertEquals(Arrays.asList("start 0", "beforeSeek 0", "afterSeek 3000", "pause 3000", "close 5000"), heard);
        // Index 5 is the post of the view opened by the seek.
        assertEquals("3.0", param(5, "video_second_start"));
    }

    /**
     * The load's own composer still runs, so sync leaves the load to it until the app starts again.
     */
    @Test
    public void playbackWhileTheHostIsDownIsReplayedBySyncAfterARestart() throws Exception {
        // With no server running, every analytics call fails, so all events stay in the store.
        server.stop();
        play();
        activity.destroy();
        await(() -> Androidyard.realm.where(ViewEvent.class).findAll().size() == 5);
        // The sleeps give the load's composer and the sync time to act; the sync must leave the
        // load and its five events in place.
        Thread.sleep(1500);
        sdk.syncAnalytics();
        Thread.sleep(2000);
        assertEquals(1, Androidyard.realm.where(PlayerLoad.class).findAll().size());
        assertEquals(5, Androidyard.realm.where(ViewEvent.class).findAll().size());

        // Clearing the static list of unfinished composers acts like an app restart, after which
        // sync takes over the stored load.
        Field composers = AnalyticsComposer.class.getDeclaredField("unfinishedComposers");
        composers.setAccessible(true);
        ((List<?>) composers.get(null)).clear();
        // A new server restarts the key counter, so the replay gets visitor-1 and view-3 again.
        startServer();
        sdk.syncAnalytics();
        awaitSent(5);
        assertEquals(Arrays.asList("time", "visitors/post", "player_loads/post", "views/post", "views/put"), paths());
        assertEquals("view-3", param(4, "key"));
        assertEquals("close", param(4, "exit_event_type"));
    }

    /**
     * A stored time with no timestamp still lets its load go on.
     */
    @Test
    public void syncReplaysAStoredResponseWithoutARequest() throws Exception {
        // Serialized as the request of the stored getPlayerLoadId event.
        HashMap<String, String> params = new HashMap<>();
        params.put("uuid", "8c3f4d51-desert");
        Realm realm = Realm.getDefaultInstance();
        // Two loads: the first one's stored time answer carries a timestamp, the second one's does
        // not.
        for (String time : Arrays.asList("{\"timestamp\":1797384835123}", "{}")) {
            PlayerLoad load = new PlayerLoad("8c3f4d51-desert", 8);
            // The stored response means that sync reuses it and sends no time request, so only the
            // two player_loads/post calls appear.
            load.viewEvents.add(new ViewEvent("getServerTime", "null"));
            load.viewEvents.get(0).response = time;
            load.viewEvents.add(new ViewEvent("getPlayerLoadId", new Gson().toJson(params)));
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(load);
            realm.commitTransaction();
        }

        sdk.syncAnalytics();
        awaitSent(2);
        assertEquals(Arrays.asList("player_loads/post", "player_loads/post"), paths());
        // Compared as a set because the order of the two loads isn't fixed; a missing timestamp is
        // sent as -1.
        assertEquals(new HashSet<>(Arrays.asList("1797384835123", "-1")), new HashSet<>(Arrays.asList(param(0, "time_arrive"), param(1, "time_arrive"))));
    }

    @Test
    public void unreadableAnswersDoNotHoldTheQueue() throws Exception {
        // Overrides that stay in force for this server; "{}" has no player_load_id.
        server.answer("time", "not json");
        server.answer("visitors/post", "not json");
        server.answer("player_loads/post", "{}");
        server.answer("views/post", "not json");
        play();
        activity.destroy();
        // All five calls still go out even though no answer can be used.
        await(() -> analytics().size() >= 5);
        assertEquals(Arrays.asList("time", "visitors/post", "player_loads/post", "views/post", "views/put"), paths());
    }
}
