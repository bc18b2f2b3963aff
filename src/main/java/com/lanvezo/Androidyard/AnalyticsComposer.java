/*
 * Turns playback events from a LanvezoPlaybackView into analytics HTTP calls. Listener callbacks
 * push DelayedCall entries naming a handler onto this composer's AnalyticsQueue, which runs on its
 * own thread, and call() maps those names back to the private handlers. Each handler either reuses
 * a stored JSON result or makes a blocking OkHttp GET. It then updates composer state (server
 * time, visitor id, player load id, view key) and reports back through eventComplete or timeout.
 * On first play, getServerTime, an optional sendDeviceInfo and getPlayerLoadId are pushed ahead of
 * the play event because the later requests send the values these produce. A static list of
 * unfinished composers is shared by all instances and lets syncAnalytics skip loads a live
 * composer still holds.
 */
package com.lanvezo.Androidyard;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

import com.facebook.stetho.okhttp3.StethoInterceptor;

import io.realm.RealmResults;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

class AnalyticsComposer {
    /**
     * Composers not yet passed to complete(). Every access in this class synchronizes on the list
     * itself. syncAnalytics reads it to avoid building a second queue for a load that a live
     * composer's queue already carries.
     */
    private static LinkedList<AnalyticsComposer> unfinishedComposers = new LinkedList<>();
    /**
     * Opened by the first constructor to run and then shared by all instances, so
     * Androidyard.appContext must be set before any composer is built.
     */
    private static SharedPreferences shared;
    /**
     * One client serves every request. The 5-second connect and read limits raise
     * SocketTimeoutException, which onRequestFailure sends to the queue's timeout() instead of
     * failing the event. The Stetho interceptor sees each network request.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(5, TimeUnit.SECONDS)
            .addNetworkInterceptor(new StethoInterceptor())
            .build();

    int organizationId;
    String playerUUID = "";
    /**
     * Set only by complete(); nothing in this class reads it.
     */
    Boolean complete = false;

    /**
     * -1 until the first play. timeSincePageLoad treats -1 as playback not yet started.
     */
    private long clientStartTime = -1;
    /**
     * Set to the local clock on first play, then replaced by the server timestamp once
     * getServerTime succeeds. It is the base of calculateServerTime and is also sent as
     * time_arrive.
     */
    private long timeArrive = -1;
    /**
     * -1 until setVideoId is called. It is sent only with start-type events, as videoId.
     */
    private int currentVideoId = -1;
    /**
     * Empty until a getPlayerLoadId response supplies it. Start events send it as player_load_id.
     */
    private String playerLoadId = "";
    /**
     * Read from preferences in the constructor. An empty value makes beginPlayerLoad queue
     * sendDeviceInfo, whose response fills and persists it.
     */
    private String lanvezoVisitorId = "";
    /**
     * Key returned by the latest start event. sendEndEvent sends it back so the server can update
     * that view record.
     */
    private String currentFridgeKey = "";
    private Boolean firstPlay = true;
    private AnalyticsQueue analyticsQueue = null;
    private Thread sendThread;

    /**
     * The thread is started last, so by the time the queue's thread runs, the visitor id is loaded
     * and the composer is listed as unfinished.
     */
    AnalyticsComposer(String uuid, int orgId) {
        organizationId = orgId;
        playerUUID = uuid;
        analyticsQueue = new AnalyticsQueue(this);
        sendThread = new Thread(analyticsQueue);

        if (shared == null) {
            shared = Androidyard.appContext.getSharedPreferences(
                AYConstantants.SHARED_PREF_KEY,
                Context.MODE_PRIVATE
            );
        }
        lanvezoVisitorId = shared.getString("lanvezoVisitorId", "");

        synchronized (unfinishedComposers) {
            AnalyticsComposer.unfinishedComposers.push(this);
        }
        sendThread.start();
    }

    /**
     * Same setup as the other constructor, but it adopts a queue built elsewhere instead of
     * creating one.
     */
    AnalyticsComposer(String uuid, int orgId, AnalyticsQueue queue) {
        analyticsQueue = queue;
        sendThread = new Thread(analyticsQueue);
        organizationId = orgId;
        playerUUID = uuid;

        if (shared == null) {
            shared = Androidyard.appContext.getSharedPreferences(
                AYConstantants.SHARED_PREF_KEY,
                Context.MODE_PRIVATE
            );
        }
        lanvezoVisitorId = shared.getString("lanvezoVisitorId", "");

        synchronized (unfinishedComposers) {
            AnalyticsComposer.unfinishedComposers.push(this);
        }
        // The queue's thread reads its composer at once, so it is set before the thread starts.
        queue.composer = this;
        sendThread.start();
    }

    /**
     * Builds an AnalyticsQueue for every PlayerLoad stored in Realm, from its uuid, player uuid
     * and organization id, unless an unfinished composer still handles that load.
     */
    static void syncAnalytics() {
        RealmResults<PlayerLoad> allPlayerLoads = Androidyard.realm.where(PlayerLoad.class).findAll();
        int length =  allPlayerLoads.size();
        // The label lets a uuid match in the inner scan jump straight to the next load, skipping
        // creation of a duplicate queue.
        loads:
        for (int i = 0; i < length; i++) {
            PlayerLoad load = allPlayerLoads.get(i);

            // Holding the lock for the whole scan keeps constructors and complete() from changing
            // the list while it is iterated.
            synchronized (unfinishedComposers) {
                for (AnalyticsComposer oldComposer : unfinishedComposers) {
                    if (load.getUuid().equals(oldComposer.analyticsQueue.playerLoadUuid)) {
                        continue loads;
                    }
                }
            }

            new AnalyticsQueue(load.getUuid(), load.realmGet$playerUuid(), load.realmGet$organizationId());
        }
    }

    void setVideoId(int videoId) {
        currentVideoId = videoId;
    }

    /**
     * Each callback turns one playback event into a DelayedCall. Start-type events (play, unpause,
     * seek landing) go to sendStartEvent, which opens a view. End-type events (pause, seek origin,
     * stop, close, completed) go to sendEndEvent, which updates the current view. All send profile
     * "hd" and file id "1", plus the player's position as text, which the send methods divide by
     * 1000.
     */
    void setEventListeners(LanvezoPlaybackView playbackView) {
        LanvezoPlaybackView.EventListener listener = new LanvezoPlaybackView.EventListener() {
            public void onStart(int seconds) {
                String eventType = "unpause";
                // Only the first start counts as "play". It stamps both clocks with local time and
                // pushes the player-load setup calls before this event, so getPlayerLoadId sits
                // ahead of the first sendStartEvent in the queue.
                if (firstPlay) {
                    clientStartTime = System.currentTimeMillis();
                    timeArrive = System.currentTimeMillis();
                    eventType = "play";
                    beginPlayerLoad(1, 1);
                    firstPlay = false;
                }

                HashMap<String, String> parameters = new HashMap<>();
                parameters.put("eventType", eventType);
                parameters.put("profile", "hd");
                parameters.put("time", Integer.toString(seconds));
                parameters.put("videoFileId", "1");
                parameters.put("videoId", Integer.toString(currentVideoId));

                analyticsQueue.push(new DelayedCall("sendStartEvent", parameters));
            }
            // End-type events omit videoId because sendEndEvent does not send it.
            public void onPause(int seconds) {
                HashMap<String, String> parameters = new HashMap<>();
                parameters.put("eventType", "pause");
                parameters.put("profile", "hd");
                parameters.put("time", Integer.toString(seconds));
                parameters.put("videoFileId", "1");

                analyticsQueue.push(new DelayedCall("sendEndEvent", parameters));
            }
            public void onResume(int seconds) {
                HashMap<String, String> parameters = new HashMap<>();
                parameters.put("eventType", "unpause");
                parameters.put("profile", "hd");
                parameters.put("time", Integer.toString(seconds));
                parameters.put("videoFileId", "1");
                parameters.put("videoId", Integer.toString(currentVideoId));

                analyticsQueue.push(new DelayedCall("sendStartEvent", parameters));
            }
            // A seek is split in two. Here the open view ends at the old position, and onAfterSeek
            // starts a new view at the landing position; both use eventType "seek".
            public void onBeforeSeek(int seconds) {
                HashMap<String, String> parameters = new HashMap<>();
                parameters.put("eventType", "seek");
                parameters.put("profile", "hd");
                parameters.put("time", Integer.toString(seconds));
                parameters.put("videoFileId", "1");

                analyticsQueue.push(new DelayedCall("sendEndEvent", parameters));
            }
            public void onAfterSeek(int seconds) {
                HashMap<String, String> parameters = new HashMap<>();
                parameters.put("eventType", "seek");
                parameters.put("profile", "hd");
                parameters.put("time", Integer.toString(seconds));
                parameters.put("videoFileId", "1");
                parameters.put("videoId", Integer.toString(currentVideoId));

                analyticsQueue.push(new DelayedCall("sendStartEvent", parameters));
            }
            public void onStopPlayback(int seconds) {
                HashMap<String, String> parameters = new HashMap<>();
                parameters.put("eventType", "stop");
                parameters.put("profile", "hd");
                parameters.put("time", Integer.toString(seconds));
                parameters.put("videoFileId", "1");

                analyticsQueue.push(new DelayedCall("sendEndEvent", parameters));
            }
            public void onClose(int seconds) {
                HashMap<String, String> parameters = new HashMap<>();
                parameters.put("eventType", "close");
                parameters.put("profile", "hd");
                parameters.put("time", Integer.toString(seconds));
                parameters.put("videoFileId", "1");

                DelayedCall loadEndMessage = new DelayedCall("sendEndEvent", parameters);
                // Of all these callbacks, only onClose marks the event record created by
                // DelayedCall as final.
                loadEndMessage.event.realmSet$isFinal(true);
                analyticsQueue.push(loadEndMessage);
            }
            public void onComplete(int seconds) {
                HashMap<String, String> parameters = new HashMap<>();
                parameters.put("eventType", "completed");
                parameters.put("profile", "hd");
                parameters.put("time", Integer.toString(seconds));
                parameters.put("videoFileId", "1");

                analyticsQueue.push(new DelayedCall("sendEndEvent", parameters));
            }
        };

        playbackView.addEventListener(listener);
    }

    /**
     * Removing the composer from the list means syncAnalytics no longer skips its load. Listener
     * callbacks and handlers all use analyticsQueue, so they must not run after it is cleared
     * here.
     */
    void complete() {
        complete = true;
        synchronized (unfinishedComposers) {
            unfinishedComposers.remove(this);
        }
        analyticsQueue = null;
    }

    /**
     * Dispatches a queued method name to its handler. A non-null resultFromDatabase is a stored
     * response that the handler applies instead of making a request; sendEndEvent instead just
     * completes with null. Unknown names are only printed, and no completion is reported for them.
     */
    void call(String functionName, HashMap<String, String> parameterList, JSONObject resultFromDatabase) {
        switch (functionName) {
            case "getServerTime" : getServerTime(parameterList, resultFromDatabase);
                break;
            case "sendDeviceInfo" : sendDeviceInfo(parameterList, resultFromDatabase);
                break;
            case "getPlayerLoadId" : getPlayerLoadId(parameterList, resultFromDatabase);
                break;
            case "sendStartEvent" : sendStartEvent(parameterList, resultFromDatabase);
                break;
            case "sendEndEvent" : sendEndEvent(parameterList, resultFromDatabase);
                break;
            default: {
                notifyError("Method does not exist in AnalyticsComposer: " + functionName);
            } break;
        }
    }

    // Fridge Library Functions

    private void getServerTime( HashMap<String, String> parameterList, JSONObject resultFromDatabase ) {
        // A stored result skips the network and reapplies its timestamp exactly as a fresh
        // response would.
        if (resultFromDatabase != null) {
            onGetServerTime(resultFromDatabase);
            return;
        } else {
            // URL Request
            HttpUrl url = new HttpUrl.Builder().scheme(AYConstantants.SCHEME)
                    .host(AYConstantants.FRIDGE_HOST)
                    .addPathSegments(AYConstantants.FRIDGE_BASE_PATH + "time")
                    .build();
            if (AYConstantants.DEBUG_ANALYTICS) System.out.println("  " + url.toString());

            Request request = new Request.Builder().url(url).build();
            try {
                Response response = client.newCall(request).execute();
                // A non-2xx status is closed and rethrown as an IOException, so it reaches the
                // same catch as network errors. Since it is neither a timeout nor an unknown host,
                // it ends as a printed message and a null completion.
                if (!response.isSuccessful()) {
                    response.close();
                    throw new IOException("Unexpected code " + response);
                } else {
                    try {
                        // string() reads the whole body and closes it. A body that is not valid
                        // JSON completes the event with null.
                        String body = response.body().string();
                        JSONObject result = new JSONObject(body);
                        onGetServerTime(result);
                    } catch (org.json.JSONException e) {
                        e.printStackTrace();
                        analyticsQueue.eventComplete(null);
                    }
                }
            } catch (IOException e) {
                onRequestFailure("sendStartEvent failed", e);
            }
        }
    }

    private void onGetServerTime( JSONObject json ) {
        try {
            // Replacing the local first-play clock with server time makes later time_start and
            // time_exit values server time plus elapsed local time.
            timeArrive = json.getLong("timestamp");
            analyticsQueue.eventComplete(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            analyticsQueue.eventComplete(null);
        }
    }


    /**
     * Registers the device with its screen size in pixels and fixed colour depth, OS and language
     * values. The response's key becomes the visitor id.
     */
    private void sendDeviceInfo( HashMap<String, String> parameterList, JSONObject resultFromDatabase ) {
        if (resultFromDatabase != null) {
            onSendDeviceInfo(resultFromDatabase);
            return;
        } else {
            // URL Request
            HttpUrl url = new HttpUrl.Builder().scheme(AYConstantants.SCHEME)
                    .host(AYConstantants.FRIDGE_HOST)
                    .addPathSegments(AYConstantants.FRIDGE_BASE_PATH + "visitors/post")
                    .addQueryParameter("resolution", screenResolution())
                    .addQueryParameter("colours", "32")
                    .addQueryParameter("os", "android")
                    .addQueryParameter("language", "en-US")
                    .build();
            if (AYConstantants.DEBUG_ANALYTICS) System.out.println("  " + url.toString());

            Request request = new Request.Builder().url(url).build();
            try {
                Response response = client.newCall(request).execute();
                if (!response.isSuccessful()) {
                    response.close();
                    throw new IOException("Unexpected code " + response);
                } else {
                    try {
                        String body = response.body().string();
                        JSONObject result = new JSONObject(body);
                        onSendDeviceInfo(result);
                    } catch (org.json.JSONException e) {
                        e.printStackTrace();
                        analyticsQueue.eventComplete(null);
                    }
                }
            } catch (IOException e) {
                onRequestFailure("sendStartEvent failed", e);
            }
        }
    }

    private void onSendDeviceInfo( JSONObject json ) {
        try {
            // Persisting the id lets later composers, even after a restart, skip sendDeviceInfo. A
            // response without key still completes with its JSON, while the other callbacks
            // complete with null on a parse failure.
            lanvezoVisitorId = json.getString("key");
            SharedPreferences.Editor editor = shared.edit();
            editor.putString("lanvezoVisitorId", lanvezoVisitorId);
            editor.apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        analyticsQueue.eventComplete(json.toString());
    }


    /**
     * Sends the visitor id and timeArrive, which is why beginPlayerLoad pushes getServerTime and
     * sendDeviceInfo before this call. The uuid and thumbnail ids come from the parameters
     * beginPlayerLoad builds.
     */
    private void getPlayerLoadId( HashMap<String, String> parameterList, JSONObject resultFromDatabase ) {
        if (resultFromDatabase != null) {
            onGetPlayerLoadId(resultFromDatabase);
            return;
        } else {
            // URL Request
            HttpUrl url = new HttpUrl.Builder().scheme(AYConstantants.SCHEME)
                    .host(AYConstantants.FRIDGE_HOST)
                    .addPathSegments(AYConstantants.FRIDGE_BASE_PATH + "player_loads/post")
                    .addQueryParameter("player_id", parameterList.get("uuid"))
                    .addQueryParameter("source_url", "android")
                    .addQueryParameter("cookie_uuid", lanvezoVisitorId)
                    .addQueryParameter("referring_url", "android")
                    .addQueryParameter("selected_thumbnail_id", parameterList.get("selectedThumbnailId"))
                    .addQueryParameter("thumbnail_id", parameterList.get("thumbnailId"))
                    .addQueryParameter("player_type", "android")
                    .addQueryParameter("embed_version", version())
                    .addQueryParameter("embed_type", "android")
                    .addQueryParameter("organization_id", Integer.toString(organizationId))
                    .addQueryParameter("time_arrive", Long.toString(timeArrive))
                    .build();
            if (AYConstantants.DEBUG_ANALYTICS) System.out.println("  " + url.toString());

            Request request = new Request.Builder().url(url).build();
            try {
                Response response = client.newCall(request).execute();
                if (!response.isSuccessful()) {
                    response.close();
                    throw new IOException("Unexpected code " + response);
                } else {
                    try {
                        String body = response.body().string();
                        JSONObject result = new JSONObject(body);
                        onGetPlayerLoadId(result);
                    } catch (org.json.JSONException e) {
                        e.printStackTrace();
                        analyticsQueue.eventComplete(null);
                    }
                }
            } catch (IOException e) {
                onRequestFailure("getPlayerLoadId failed", e);
            }
        }
    }

    /**
     * A missing player_load_id leaves the id unchanged and completes the event with null.
     */
    private void onGetPlayerLoadId( JSONObject json ) {
        try {
            playerLoadId = json.getString("player_load_id");
            analyticsQueue.eventComplete(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            analyticsQueue.eventComplete(null);
        }
    }

    /**
     * onStart passes 1 and 1, so both thumbnail parameters are sent as "1".
     */
    private void beginPlayerLoad( int thumbnailId, int selectedThumbnailId ) {
        analyticsQueue.push(new DelayedCall("getServerTime"));

        // Skipped when a visitor id was loaded from preferences or already set by an earlier
        // response.
        if (lanvezoVisitorId.equals("")) {
            analyticsQueue.push(new DelayedCall("sendDeviceInfo"));
        }

        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("uuid", playerUUID);
        parameters.put("thumbnailId", Integer.toString(thumbnailId));
        parameters.put("selectedThumbnailId", Integer.toString(selectedThumbnailId));
        analyticsQueue.push(new DelayedCall("getPlayerLoadId", parameters));
    }

    private void sendStartEvent( HashMap<String, String> parameterList, JSONObject resultFromDatabase ) {
        if (resultFromDatabase != null) {
            onSendStartEvent(resultFromDatabase);
            return;
        } else {
            // URL Request
            Double time = Double.parseDouble(parameterList.get("time")) / 1000.0;
            // Opens a view record. For a time of "2500", video_second_start is "2.5". time_start
            // is the estimated server time. The end fields are the literal "false"; sendEndEvent
            // later sends real values under the key returned here.
            HttpUrl url = new HttpUrl.Builder().scheme(AYConstantants.SCHEME)
                    .host(AYConstantants.FRIDGE_HOST)
                    .addPathSegments(AYConstantants.FRIDGE_BASE_PATH + "views/post")
                    .addQueryParameter("time_start", calculateServerTime())
                    .addQueryParameter("video_second_start", Double.toString(time))
                    .addQueryParameter("start_event_type", parameterList.get("eventType"))
                    .addQueryParameter("player_type", "android")
                    .addQueryParameter("time_arrive", Long.toString(timeArrive))
                    .addQueryParameter("cta_id", "1")
                    .addQueryParameter("player_id", playerUUID)
                    .addQueryParameter("source_url", "android")
                    .addQueryParameter("referring_url", "android")
                    .addQueryParameter("cookie_uuid", lanvezoVisitorId)
                    .addQueryParameter("video_id", parameterList.get("videoId"))
                    .addQueryParameter("profile_name", parameterList.get("profile"))
                    .addQueryParameter("video_file_id", parameterList.get("videoFileId"))
                    .addQueryParameter("player_load_id", playerLoadId)
                    .addQueryParameter("organization_id", Integer.toString(organizationId))
                    .addQueryParameter("video_second_end", "false")
                    .addQueryParameter("exit_event_type", "false")
                    .addQueryParameter("time_exit", "false")
                    .build();
            if (AYConstantants.DEBUG_ANALYTICS) System.out.println("  " + url.toString());

            Request request = new Request.Builder().url(url).build();
            try {
                Response response = client.newCall(request).execute();
                if (!response.isSuccessful()) {
                    response.close();
                    throw new IOException("Unexpected code " + response);
                } else {
                    try {
                        String body = response.body().string();
                        JSONObject result = new JSONObject(body);
                        onSendStartEvent(result);
                    } catch (org.json.JSONException e) {
                        e.printStackTrace();
                        analyticsQueue.eventComplete(null);
                    }
                }
            } catch (IOException e) {
                onRequestFailure("sendStartEvent failed", e);
            }
        }
    }

    /**
     * Timeouts and DNS failures go to the queue's timeout() and do not complete the event. Any
     * other IOException, including the one thrown for a bad status, prints debugString and
     * completes with null.
     */
    private void onRequestFailure( String debugString, IOException error ) {
        if (error instanceof SocketTimeoutException || error instanceof UnknownHostException) {
            analyticsQueue.timeout();
        }
        else {
            notifyError(debugString);
            analyticsQueue.eventComplete(null);
        }
    }

    private void onSendStartEvent( JSONObject json ) {
        try {
            // Later end events update the view identified by this key.
            currentFridgeKey = json.getString("key");
            analyticsQueue.eventComplete(json.toString());
        } catch (JSONException e) {
            analyticsQueue.eventComplete(null);
            e.printStackTrace();
        }
    }

    /**
     * With a stored result it only completes with null and replays nothing. Before any start event
     * has succeeded, currentFridgeKey is empty and is sent that way.
     */
    private void sendEndEvent( HashMap<String, String> parameterList, JSONObject resultFromDatabase ) {
        if (resultFromDatabase != null) {
            analyticsQueue.eventComplete(null);
            return;
        } else {
            // URL Request
            Double time = Double.parseDouble(parameterList.get("time")) / 1000.0;
            // For a time of "90000", video_second_end is "90.0". time_exit uses the same
            // server-time estimate as time_start.
            HttpUrl url = new HttpUrl.Builder().scheme(AYConstantants.SCHEME)
                    .host(AYConstantants.FRIDGE_HOST)
                    .addPathSegments(AYConstantants.FRIDGE_BASE_PATH + "views/put")
                    .addQueryParameter("key", currentFridgeKey)
                    .addQueryParameter("video_second_end", Double.toString(time))
                    .addQueryParameter("exit_event_type", parameterList.get("eventType"))
                    .addQueryParameter("time_exit", calculateServerTime())
                    .addQueryParameter("video_file_id", parameterList.get("videoFileId"))
                    .addQueryParameter("profile_name", parameterList.get("profile"))
                    .build();
            if (AYConstantants.DEBUG_ANALYTICS) System.out.println("  " + url.toString());

            Request request = new Request.Builder().url(url).build();
            try {
                Response response = client.newCall(request).execute();
                // The body is closed unread because only the status matters. On success the event
                // completes with "{}".
                response.close();
                if (!response.isSuccessful()) {
                    throw new IOException("Unexpected code " + response);
                } else {
                    // done
                    analyticsQueue.eventComplete("{}");
                }
            } catch (IOException e) {
                onRequestFailure("sendStartEvent failed", e);
            }
        }
    }


    // Convenience Functions

    private void notifyError( String error ) {
        System.out.println(error);
    }

    private String version() {
        String version = " 1.0";
        return version;
    }

    /**
     * Width by height in pixels, e.g. "1080x1920".
     */
    private String screenResolution() {
        DisplayMetrics metrics = Androidyard.appContext.getResources().getDisplayMetrics();
        return Integer.toString(metrics.widthPixels) + "x" + Integer.toString(metrics.heightPixels);
    }

    /**
     * Milliseconds since first play. Before the first play it returns 1, not an elapsed time.
     */
    private long timeSincePageLoad() {
        if (clientStartTime == -1) {
            return 1;
        }
        return System.currentTimeMillis() - clientStartTime;
    }

    /**
     * With timeArrive 1000000 and 2500 ms since first play, the result is "1002500". Before first
     * play, timeArrive -1 plus 1 gives "0".
     */
    private String calculateServerTime() {
        long serverTime = timeArrive + timeSincePageLoad();
        return Long.toString(serverTime);
    }
}
