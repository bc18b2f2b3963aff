/*
 * Stand-in for the proxy class that Realm's annotation processor generates for LanvezoVideo (the Realm
 * 2.x API is not served). A managed LanvezoVideo is one of these, held by the in-memory store under
 * its primary key, id; it keeps its values in the model's own fields. Members that no job
 * reaches throw UnsupportedOperationException.
 */
package io.realm;

import android.util.JsonReader;

import com.lanvezo.Androidyard.LanvezoVideo;

import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LanvezoVideoRealmProxy extends LanvezoVideo implements RealmObjectProxy {
    /**
     * A managed object is returned as it is; otherwise the stored object with the same id, or a
     * new one, takes its values.
     */
    public static LanvezoVideo copyOrUpdate(Realm realm, LanvezoVideo object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // Any proxy is returned untouched, even one from another thread's Realm, which Realm
        // rejects with IllegalArgumentException.
        if (object instanceof RealmObjectProxy) return object;
        // The update flag and cache are ignored: an existing id is always overwritten, where Realm
        // with update false throws on a taken primary key, and nothing is looked up in or added to
        // the cache.
        LanvezoVideo managed = realm.managed(LanvezoVideo.class, object.realmGet$id());
        managed.realmSet$id(object.realmGet$id());
        managed.realmSet$name(object.realmGet$name());
        managed.realmSet$description(object.realmGet$description());
        managed.realmSet$position(object.realmGet$position());
        managed.realmSet$thumbnailId(object.realmGet$thumbnailId());
        managed.realmSet$status(object.realmGet$status());
        managed.realmSet$videoUrl(object.realmGet$videoUrl());
        managed.realmSet$thumbnailUrl(object.realmGet$thumbnailUrl());
        managed.realmSet$internalVideoPath(object.realmGet$internalVideoPath());
        managed.realmSet$internalThumbnailPath(object.realmGet$internalThumbnailPath());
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

    public static void insert(Realm realm, LanvezoVideo object, Map<RealmModel, Long> cache) {
        throw new UnsupportedOperationException();
    }

    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        throw new UnsupportedOperationException();
    }

    public static void insertOrUpdate(Realm realm, LanvezoVideo object, Map<RealmModel, Long> cache) {
        throw new UnsupportedOperationException();
    }

    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        throw new UnsupportedOperationException();
    }

    public static LanvezoVideo createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) {
        throw new UnsupportedOperationException();
    }

    public static LanvezoVideo createUsingJsonStream(Realm realm, JsonReader reader) {
        throw new UnsupportedOperationException();
    }

    public static LanvezoVideo createDetachedCopy(LanvezoVideo realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        throw new UnsupportedOperationException();
    }
}
