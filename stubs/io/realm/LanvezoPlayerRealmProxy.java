/*
 * Stand-in for the proxy class that Realm's annotation processor generates for LanvezoPlayer (the Realm
 * 2.x API is not served). A managed LanvezoPlayer is one of these, held by the in-memory store under
 * its primary key, uuid; it keeps its values in the model's own fields. Members that no job
 * reaches throw UnsupportedOperationException.
 */
package io.realm;

import android.util.JsonReader;

import com.lanvezo.Androidyard.LanvezoPlayer;
import com.lanvezo.Androidyard.LanvezoVideo;

import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LanvezoPlayerRealmProxy extends LanvezoPlayer implements RealmObjectProxy {
    public LanvezoPlayerRealmProxy() {
        realmSet$videos(new RealmList<LanvezoVideo>(BaseRealm.objectContext.get().realm));
    }

    /**
     * A managed object is returned as it is; otherwise the stored object with the same uuid, or a
     * new one, takes its values.
     */
    public static LanvezoPlayer copyOrUpdate(Realm realm, LanvezoPlayer object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // Any proxy is returned untouched, even one from another thread's Realm, which Realm
        // rejects with IllegalArgumentException.
        if (object instanceof RealmObjectProxy) return object;
        // The update flag and cache are ignored: an existing uuid is always overwritten, where
        // Realm with update false throws on a taken primary key, and nothing is looked up in or
        // added to the cache.
        LanvezoPlayer managed = realm.managed(LanvezoPlayer.class, object.realmGet$uuid());
        managed.realmSet$uuid(object.realmGet$uuid());
        managed.realmSet$id(object.realmGet$id());
        managed.realmSet$name(object.realmGet$name());
        managed.realmSet$organizationId(object.realmGet$organizationId());
        managed.realmSet$updatedAt(object.realmGet$updatedAt());
        managed.realmSet$externalThumb(object.realmGet$externalThumb());
        managed.realmSet$internalThumbnailPath(object.realmGet$internalThumbnailPath());
        managed.realmSet$description(object.realmGet$description());
        RealmList<LanvezoVideo> videos = managed.realmGet$videos();
        videos.clear();
        for (LanvezoVideo item : object.realmGet$videos())
            videos.add(item);
        return managed;
    }

    public static Table initTable(SharedRealm sharedRealm) {
        throw new UnsupportedOperationException();
    }

    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        throw new UnsupportedOperationException();
    }

    public static ColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        throw new UnsupportedOperationException();
    }

    public static List<String> getFieldNames() {
        throw new UnsupportedOperationException();
    }

    public static String getTableName() {
        throw new UnsupportedOperationException();
    }

    public static void insert(Realm realm, LanvezoPlayer object, Map<RealmModel, Long> cache) {
        throw new UnsupportedOperationException();
    }

    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        throw new UnsupportedOperationException();
    }

    public static void insertOrUpdate(Realm realm, LanvezoPlayer object, Map<RealmModel, Long> cache) {
        throw new UnsupportedOperationException();
    }

    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        throw new UnsupportedOperationException();
    }

    public static LanvezoPlayer createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) {
        throw new UnsupportedOperationException();
    }

    public static LanvezoPlayer createUsingJsonStream(Realm realm, JsonReader reader) {
        throw new UnsupportedOperationException();
    }

    public static LanvezoPlayer createDetachedCopy(LanvezoPlayer realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        throw new UnsupportedOperationException();
    }
}
