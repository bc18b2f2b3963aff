/*
 * Sends the SDK's calls to the dashboard API and downloads files from the file host, all over one
 * shared OkHttpClient that carries a Stetho network interceptor. apiUrl builds every API address
 * from constants plus the static apiKey, apiRequest adds the fixed headers, and fetchJSON runs a
 * request on the caller's thread and parses a JSON object from it. getPlayers is the only
 * asynchronous call; the thumbnail and video URL lookups and both downloads block the calling
 * thread. The key is static state, so each address is built with whatever key the latest
 * getInstance call left.
 */
package com.lanvezo.Androidyard;

import com.facebook.stetho.okhttp3.StethoInterceptor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests to the dashboard API and the file host. There is one instance, and every API request
 * carries the key given last to getInstance.
 */
class LanvezoAPI {
    private static LanvezoAPI instance;
    /**
     * Static, so a later getInstance call with another key changes the key for every caller and
     * for every request built afterwards.
     */
    private static String apiKey;
    /**
     * Because this is a network interceptor, it sees every request and response, file downloads
     * included.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .addNetworkInterceptor(new StethoInterceptor())
            .build();

    private LanvezoAPI() {
    }

    /**
     * Always gives back the one instance, but it overwrites the key on every call.
     */
    static LanvezoAPI getInstance(String apiKey) {
        if (instance == null)
            instance = new LanvezoAPI();
        LanvezoAPI.apiKey = apiKey;
        return instance;
    }

    /**
     * Runs off the caller's thread, where the players are built with their videos before
     * onSuccess. A non-2xx answer reaches onFailure with the response, an I/O failure with the
     * exception.
     */
    static void getPlayers(SearchOption so, final LanvezoPlayersCallback cb) {
        // page and perPage go out as they are, while order and direction go out as their enum
        // constant names, so Order.updated_at is sent as "updated_at".
        HttpUrl url = apiUrl("players").newBuilder()
                .addQueryParameter("page", so.page)
                .addQueryParameter("per_page", so.perPage)
                .addQueryParameter("order", so.order.name())
                .addQueryParameter("direction", so.direction.name())
                .addQueryParameter("query", so.query)
                .build();
        // enqueue returns at once; both callback methods below run on OkHttp's dispatcher thread,
        // not on the caller's thread.
        client.newCall(apiRequest(url)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // With no response at all, the callback gets a null response so that it can tell
                // this case from an HTTP error.
                cb.onFailure(null, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    cb.onFailure(response, null);
                    return;
                }
                ArrayList<LanvezoPlayer> players = new ArrayList<LanvezoPlayer>();
                try {
                    // The top level of the body must be an array, and a single object throws
                    // JSONException; a parse error on any element throws away the players built so
                    // far.
                    JSONArray json = new JSONArray(response.body().string());
                    for (int i = 0; i < json.length(); i++)
                        players.add(new LanvezoPlayer(json.getJSONObject(i)));
                } catch (JSONException e) {
                    // The parse error is wrapped so the callback sees one error type, and the
                    // response goes with it so that the callback can tell it apart from a network
                    // failure.
                    cb.onFailure(response, new IOException(e));
                    return;
                }
                // An empty array still ends here, with an empty list, so a page past the last one
                // counts as a success.
                cb.onSuccess(players);
            }
        });
    }

    /**
     * The thumbnail's address as the API gives it, with no scheme.
     */
    static String getThumbnailUrl(int thumbnailId) throws IOException {
        try {
            // A missing "url" key raises JSONException, which reaches the caller as an
            // IOException, unlike getVideoUrl, which lets JSONException through.
            return fetchJSON(apiUrl("thumbnails/" + thumbnailId)).getString("url");
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /**
     * One key for each rendition that the video has, each holding that rendition's URL.
     */
    static JSONObject getVideoUrl(int videoId) throws IOException, JSONException {
        return fetchJSON(apiUrl("videos/" + videoId + "/urls"));
    }

    /**
     * The same streamed download as a video's, with no progress to report.
     */
    static void downloadThumbnail(String url, String path) throws IOException {
        downloadVideo(url, path, null);
    }

    /**
     * Streams the file at url to path, relative to the app's files dir. progress, when given,
     * hears the bytes read after each chunk, and once more with done set at the end. A non-2xx
     * answer throws and writes no file.
     */
    static void downloadVideo(String url, String path, DownloadProgress progress) throws IOException {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful())
                throw new IOException("Unexpected code " + response);
            // OkHttp gives -1 when the length is unknown, so progress may then be told a total of
            // -1.
            long contentLength = response.body().contentLength();
            long bytesRead = 0;
            byte[] buffer = new byte[8192];
            // The file is opened only after the status check, and FileOutputStream replaces any
            // earlier file at path; a parent folder that does not exist makes this throw.
            try (InputStream in = response.body().byteStream();
                 OutputStream out = new FileOutputStream(new File(Androidyard.appContext.getFilesDir(), path))) {
                // Reads in chunks of up to 8192 bytes; a 42000-byte file gives at least six
                // updates, and the last of them reports 42000.
                for (int read; (read = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, read);
                    bytesRead += read;
                    if (progress != null)
                        progress.update(bytesRead, contentLength, false);
                }
            }
            // This call comes after both streams are closed, so the file is complete on disk when
            // done is true; an empty body gives only this call, with 0.
            if (progress != null)
                progress.update(bytesRead, contentLength, true);
        }
    }

    private static HttpUrl apiUrl(String path) {
        // API_PATH and path are joined with no separator between them, so API_PATH must end with a
        // slash; addPathSegments then splits "thumbnails/505" into two segments.
        return new HttpUrl.Builder().scheme(AYConstantants.SCHEME)
                .host(AYConstantants.DASHBOARD_HOST)
                .addPathSegments(AYConstantants.API_PATH + path)
                .addQueryParameter("api_key", apiKey)
                .build();
    }

    private static Request apiRequest(HttpUrl url) {
        // headers() replaces every header on the request with FETCH_API_HEADER instead of adding
        // to them.
        return new Request.Builder().url(url).headers(AYConstantants.FETCH_API_HEADER).build();
    }

    private static JSONObject fetchJSON(HttpUrl url) throws IOException, JSONException {
        // The response is closed before this returns, even when parsing throws.
        try (Response response = client.newCall(apiRequest(url)).execute()) {
            if (!response.isSuccessful())
                throw new IOException("Unexpected code " + response);
            return new JSONObject(response.body().string());
        }
    }
}
