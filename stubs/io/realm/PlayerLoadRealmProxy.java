/*
 * Stand-in for the proxy class that Realm's annotation processor generates for PlayerLoad (the Realm
 * 2.x API is not served). A managed PlayerLoad is one of these, held by the in-memory store under
 * its primary key, uuid; it keeps its values in the model's own fields. Members that no job
 * reaches throw UnsupportedOperationException.
 */
package io.realm;

import android.util.JsonReader;

import com.lanvezo.Androidyard.PlayerLoad;
import com.lanvezo.Androidyard.ViewEvent;

import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PlayerLoadRealmProxy extends PlayerLoad implements RealmObjectProxy {
    public PlayerLoadRealmProxy() {
        realmSet$viewEvents(new RealmList<ViewEvent>(BaseRealm.objectContext.get().realm));
    }

    /**
     * A managed object is returned as it is; otherwise the stored object with the same uuid, or a
     * new one, takes its values.
     */
    public static PlayerLoad copyOrUpdate(Realm realm, PlayerLoad object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // Any proxy is returned untouched, even one from another thread's Realm, which Realm
        // rejects with IllegalArgumentException.
        if (object instanceof RealmObjectProxy) return object;
        // The update flag and cache are ignored: an existing uuid is always overwritten, where
        // Realm with update false throws on a taken primary key, and nothing is recorded in the
        // cache.
        PlayerLoad managed = realm.managed(PlayerLoad.class, object.realmGet$uuid());
        managed.realmSet$uuid(object.realmGet$uuid());
        managed.realmSet$playerUuid(object.realmGet$playerUuid());
        managed.realmSet$organizationId(object.realmGet$organizationId());
        RealmList<ViewEvent> viewEvents = managed.realmGet$viewEvents();
        viewEvents.clear();
        for (ViewEvent item : object.realmGet$viewEvents())
            viewEvents.add(item);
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

    public static void insert(Realm realm, PlayerLoad object, Map<RealmModel, Long> cache) {
        throw new UnsupportedOperationException();
    }

    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        throw new UnsupportedOperationException();
    }

    public static void insertOrUpdate(Realm realm, PlayerLoad object, Map<RealmModel, Long> cache) {
        throw new UnsupportedOperationException();
    }

    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        throw new UnsupportedOperationException();
    }

    public static PlayerLoad createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) {
        throw new UnsupportedOperationException();
    }

    public static PlayerLoad createUsingJsonStream(Realm realm, JsonReader reader) {
        throw new UnsupportedOperationException();
    }

    public static PlayerLoad createDetachedCopy(PlayerLoad realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        throw new UnsupportedOperationException();
    }
}
