/*
 * Realm model of a player and its videos, filled from API JSON and saved for offline viewing. save
 * first downloads the player thumbnail into the app's thumbnails folder. It then saves every video
 * with a callback that records that video's bytes in per-index arrays and reports their sums as
 * one progress for the whole player. Last, it writes the player to the default Realm, replacing a
 * stored copy that has the same uuid. Getters go through the realmGet$ accessors, so they serve
 * managed and unmanaged objects alike.
 */
package com.lanvezo.Androidyard;

import android.support.annotation.Nullable;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.LanvezoPlayerRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LanvezoPlayer extends RealmObject implements LanvezoPlayerRealmProxyInterface {
    /**
     * Primary key; copyToRealmOrUpdate in save updates the stored player with this uuid instead of
     * adding a second one.
     */
    @PrimaryKey
    private String uuid;
    private int id;
    private String name;
    private int organizationId;
    private Date updatedAt;
    private String description;
    private String externalThumb, internalThumbnailPath;
    /**
     * Stored with the player, since copyToRealmOrUpdate also copies linked objects.
     */
    private RealmList<LanvezoVideo> videos;

    /**
     * Realm needs this no-argument constructor; the empty list keeps getVideos from returning null
     * on a new unmanaged player.
     */
    public LanvezoPlayer() {
        this.realmSet$videos(new RealmList<LanvezoVideo>());
    }

    /**
     * Builds a player from API JSON; a missing key throws JSONException. updated_at is read as
     * epoch milliseconds, and each chapters_attributes entry becomes a LanvezoVideo.
     */
    public LanvezoPlayer(JSONObject json) throws JSONException {
        this.realmSet$videos(new RealmList<LanvezoVideo>());

        this.realmSet$name(json.getString("name"));
        this.realmSet$uuid(json.getString("uuid"));
        this.realmSet$id(json.getInt("id"));
        this.realmSet$organizationId(json.getInt("organization_id"));
        // The external thumbnail address is built from the uuid, not read from the JSON.
        this.realmSet$externalThumb("https://play.lanvezo.com/" + this.realmGet$uuid() + ".jpg");
        this.realmSet$description(json.getString("description"));
        this.realmSet$updatedAt(new Date(json.getLong("updated_at")));

        JSONArray videoJSONArray = json.getJSONArray("chapters_attributes");
        // Videos keep the order of the JSON array, which sets the progress slot of each.
        for (int i = 0; i < videoJSONArray.length(); i++) {
            LanvezoVideo video = new LanvezoVideo(videoJSONArray.getJSONObject(i));
            this.realmGet$videos().add(video);
        }
    }

    /*
    Getters
     */
    public final String getSharingUrl() {
        return "https://secure.lanvezo.com/share/" + this.realmGet$uuid();
    }

    public void save(@Nullable DownloadProgress playerDownloadProgress) {
        // One slot per video, indexed like videos. Example: video 0 at 100 of 100 and video 1 at
        // 30 of 200 are reported as 130 of 300 for the player.
        long[] bytesReadPerVideo = new long[this.realmGet$videos().size()];
        long[] contentLengthPerVideo = new long[this.realmGet$videos().size()];
        int index = 0;

        try {
            // appContext must already be set by Androidyard.setContext; mkdir creates only this
            // one folder under the files directory.
            File mediaStorageDir = new File(Androidyard.appContext.getFilesDir(), "thumbnails");
            if (!mediaStorageDir.exists())  mediaStorageDir.mkdir();
            // Named by uuid, since a player's id may equal the id of a video, whose thumbnail is
            // named by id in the same folder.
            LanvezoAPI.downloadThumbnail(this.getExternalThumb(), "thumbnails/" + this.getUuid() + ".jpg");
            // Set only when the download returns without an IOException; on failure the path keeps
            // its earlier value, and the videos are still saved.
            this.realmSet$internalThumbnailPath(Androidyard.appContext.getFilesDir() + "/thumbnails/" + this.getUuid() + ".jpg");
        } catch (IOException e) {
            e.printStackTrace();
        }

        while (index < this.realmGet$videos().size()) {
            // Each callback keeps the slot of its own video
            final int videoIndex = index;
            this.realmGet$videos().get(videoIndex).save(new DownloadProgress() {
                @Override
                public void update(long bytesRead, long contentLength, boolean done) {
                    bytesReadPerVideo[videoIndex] = bytesRead;
                    contentLengthPerVideo[videoIndex] = contentLength;

                    long totalBytesRead = 0, totalContentLength = 0;
                    for (long read : bytesReadPerVideo)
                        totalBytesRead += read;
                    for (long length : contentLengthPerVideo)
                        totalContentLength += length;
                    // Done only with the last video, since videos not started yet count 0 of 0.
                    if (playerDownloadProgress != null)
                        playerDownloadProgress.update(totalBytesRead, totalContentLength, done && videoIndex == bytesReadPerVideo.length - 1);
                }
            });
            index++;
        }

        //Save self to Realm
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        try {
            realm.copyToRealmOrUpdate(this);
            realm.commitTransaction();
        } catch (RuntimeException e) {
            // Cancelling before close leaves no open transaction, and the error still reaches the
            // caller.
            realm.cancelTransaction();
            throw e;
        } finally {
            realm.close();
        }
    }

    public String getUuid() {
        return this.realmGet$uuid();
    }

    public int getId() {
        return this.realmGet$id();
    }

    public String getName() {
        return this.realmGet$name();
    }

    public int getOrganizationId() {
        return this.realmGet$organizationId();
    }

    public Date getUpdatedAt() {
        return this.realmGet$updatedAt();
    }

    public String getExternalThumb() {
        return this.realmGet$externalThumb();
    }

    public String getDescription() {
        return this.realmGet$description();
    }

    public Boolean isAvailableOffline() {
        boolean isAvailable = false;
        for (LanvezoVideo video : this.realmGet$videos()) {
            isAvailable = video.isAvailableOffline();
        }
        return isAvailable;
    }

    public String getInternalThumbnailPath() {
        return this.realmGet$internalThumbnailPath();
    }

    public RealmList<LanvezoVideo> getVideos() {
        return this.realmGet$videos();
    }

    /**
     * On a managed object, Realm's proxy subclass overrides these accessors to read and write the
     * database; here they use the plain fields.
     */
    @Override
    public String realmGet$uuid() {
        return uuid;
    }

    @Override
    public void realmSet$uuid(String uuid) {
        this.uuid = uuid;
    }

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
    public int realmGet$organizationId() {
        return organizationId;
    }

    @Override
    public void realmSet$organizationId(int organizationId) {
        this.organizationId = organizationId;
    }

    @Override
    public Date realmGet$updatedAt() {
        return updatedAt;
    }

    @Override
    public void realmSet$updatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public String realmGet$externalThumb() {
        return externalThumb;
    }

    @Override
    public void realmSet$externalThumb(String externalThumb) {
        this.externalThumb = externalThumb;
    }

    @Override
    public String realmGet$internalThumbnailPath() {
        return internalThumbnailPath;
    }

    @Override
    public void realmSet$internalThumbnailPath(String internalThumbnailPath) {
        this.internalThumbnailPath = internalThumbnailPath;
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
    public RealmList<LanvezoVideo> realmGet$videos() {
        return videos;
    }

    @Override
    public void realmSet$videos(RealmList videos) {
        this.videos = videos;
    }
}
