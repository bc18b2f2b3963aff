/*
 * Holds one video as a Realm record built from a JSON entry, with the remote video and thumbnail
 * URLs looked up through LanvezoAPI while the constructor runs. save() downloads both files into
 * the app's files directory, under videos/ and thumbnails/ and named by id, and then records their
 * local paths. getVideoUrl and getThumbnailUrl return the local path once it is non-empty and the
 * remote URL before that. Internal paths therefore start as empty strings and change only when a
 * save gets past both downloads.
 */
package com.lanvezo.Androidyard;

import android.support.annotation.Nullable;

import io.realm.RealmObject;
import io.realm.LanvezoVideoRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class LanvezoVideo extends RealmObject implements LanvezoVideoRealmProxyInterface {
    /**
     * Taken from video_attributes.id; it also names the downloaded files.
     */
    @PrimaryKey
    private int id;
    private String name;
    private String description;
    /**
     * Read from the outer video object, unlike the other fields, which come from video_attributes.
     */
    private int position;
    private int thumbnailId;
    private String status;
    private String videoUrl;
    private String thumbnailUrl;
    /**
     * An empty string means not downloaded; getVideoUrl and isAvailableOffline test for emptiness,
     * so this must not be left null.
     */
    private String internalVideoPath;
    private String internalThumbnailPath;

    /**
     * No-argument constructor that Realm uses to create instances.
     */
    public LanvezoVideo() {
    }

    /**
     * A missing position or video_attributes key throws JSONException before either LanvezoAPI
     * lookup runs; lookup failures after that are only printed, so construction still succeeds.
     */
    LanvezoVideo(JSONObject video) throws JSONException {
        JSONObject videoAttributes = video.getJSONObject("video_attributes");
        this.realmSet$description(videoAttributes.getString("description"));
        this.realmSet$position(video.getInt("position"));
        this.realmSet$thumbnailId(videoAttributes.getInt("current_thumbnail_id"));
        this.realmSet$status(videoAttributes.getString("status"));
        this.realmSet$name(videoAttributes.getString("name"));
        this.realmSet$id(videoAttributes.getInt("id"));
        // Empty rather than null so the isEmpty checks in the getters work before any save.
        this.realmSet$internalVideoPath("");
        this.realmSet$internalThumbnailPath("");

        try {
            // thumbnailId must already be set because it is read here; on IOException thumbnailUrl
            // keeps its default null.
            this.realmSet$thumbnailUrl(LanvezoAPI.getThumbnailUrl(this.realmGet$thumbnailId()));
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // Prefer hd, then sd, then stream_720, otherwise the first available rendition
            JSONObject urls = LanvezoAPI.getVideoUrl(this.realmGet$id());
            if (!urls.isNull("hd")) {
                this.realmSet$videoUrl(urls.getString("hd"));
            } else if (!urls.isNull("sd")) {
                this.realmSet$videoUrl(urls.getString("sd"));
            } else if (!urls.isNull("stream_720")) {
                this.realmSet$videoUrl(urls.getString("stream_720"));
            } else {
                // Reached when none of the three named renditions has a value; the first key the
                // iterator yields is used whatever its name.
                this.realmSet$videoUrl(urls.getString(urls.keys().next()));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocks until both downloads finish; the progress listener, which may be null, is passed only
     * to the video download.
     */
    protected void save(@Nullable DownloadProgress videoDownloadProgress) {
        try {
            // mkdir's result is ignored, so calling save again when the folders exist is harmless.
            new File(Androidyard.appContext.getFilesDir(), "videos").mkdir();
            new File(Androidyard.appContext.getFilesDir(), "thumbnails").mkdir();
            LanvezoAPI.downloadThumbnail("https:" + this.realmGet$thumbnailUrl(), "thumbnails/" + this.getId() + ".jpg");
            LanvezoAPI.downloadVideo(this.realmGet$videoUrl(), "videos/" + this.getId() + ".mp4", videoDownloadProgress);

            // Set only after both downloads return; an IOException from either skips these lines,
            // so the paths keep their old values. For id 42 this gives filesDir +
            // "/videos/42.mp4".
            this.realmSet$internalVideoPath(Androidyard.appContext.getFilesDir() + "/videos/" + this.getId() + ".mp4");
            this.realmSet$internalThumbnailPath(Androidyard.appContext.getFilesDir() + "/thumbnails/" + this.getId() + ".jpg");
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public int getId() {
        return this.realmGet$id();
    }

    public String getName() {
        return this.realmGet$name();
    }

    public String getDescription() {
        return this.realmGet$description();
    }

    public int getPosition() {
        return this.realmGet$position();
    }

    public String getStatus() {
        return this.realmGet$status();
    }

    public String getVideoUrl() {
        // Local file first: after a save for id 42 this returns filesDir/videos/42.mp4, otherwise
        // the chosen remote rendition URL.
        return (this.realmGet$internalVideoPath().isEmpty()) ? this.realmGet$videoUrl() : this.realmGet$internalVideoPath();
    }

    public String getThumbnailUrl() {
        return (this.realmGet$internalThumbnailPath().isEmpty()) ? this.realmGet$thumbnailUrl() : this.realmGet$internalThumbnailPath();
    }

    /**
     * True only once save has recorded the video path; the thumbnail path is not checked.
     */
    public Boolean isAvailableOffline() {
        return !this.realmGet$internalVideoPath().isEmpty();
    }

    // Realm field accessors

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public int realmGet$position() {
        return position;
    }

    @Override
    public void realmSet$position(int position) {
        this.position = position;
    }

    @Override
    public int realmGet$thumbnailId() {
        return thumbnailId;
    }

    @Override
    public void realmSet$thumbnailId(int thumbnailId) {
        this.thumbnailId = thumbnailId;
    }

    @Override
    public String realmGet$status() {
        return status;
    }

    @Override
    public void realmSet$status(String status) {
        this.status = status;
    }

    @Override
    public String realmGet$videoUrl() {
        return videoUrl;
    }

    @Override
    public void realmSet$videoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public String realmGet$thumbnailUrl() {
        return thumbnailUrl;
    }

    @Override
    public void realmSet$thumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    @Override
    public String realmGet$internalVideoPath() {
        return internalVideoPath;
    }

    @Override
    public void realmSet$internalVideoPath(String internalVideoPath) {
        this.internalVideoPath = internalVideoPath;
    }

    @Override
    public String realmGet$internalThumbnailPath() {
        return internalThumbnailPath;
    }

    @Override
    public void realmSet$internalThumbnailPath(String internalThumbnailPath) {
        this.internalThumbnailPath = internalThumbnailPath;
    }
}
