/*
 * Stand-in for the proxy class that Realm's annotation processor generates for ViewEvent (the Realm
 * 2.x API is not served). A managed ViewEvent is one of these, held by the in-memory store under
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

public class ViewEventRealmProxy extends ViewEvent implements RealmObjectProxy {
    /**
     * A managed object is returned as it is; otherwise the stored object with the same uuid, or a
     * new one, takes its values.
     */
    public static ViewEvent copyOrUpdate(Realm realm, ViewEvent object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) return object;
        ViewEvent managed = realm.managed(ViewEvent.class, object.realmGet$uuid());
        managed.realmSet$uuid(object.realmGet$uuid());
        managed.realmSet$insertionTimestamp(object.realmGet$insertionTimestamp());
        managed.realmSet$requestToCall(object.realmGet$requestToCall());
        managed.realmSet$requestParams(object.realmGet$requestParams());
        managed.realmSet$response(object.realmGet$response());
        PlayerLoad playerLoad = object.realmGet$playerLoad();
        managed.realmSet$playerLoad(playerLoad == null ? null : PlayerLoadRealmProxy.copyOrUpdate(realm, playerLoad, update, cache));
        managed.realmSet$isFinal(object.realmGet$isFinal());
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

    public static void insert(Realm realm, ViewEvent object, Map<RealmModel, Long> cache) {
        throw new UnsupportedOperationException();
    }

    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        throw new UnsupportedOperationException();
    }

    public static void insertOrUpdate(Realm realm, ViewEvent object, Map<RealmModel, Long> cache) {
        throw new UnsupportedOperationException();
    }

    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        throw new UnsupportedOperationException();
    }

    public static ViewEvent createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) {
        throw new UnsupportedOperationException();
    }

    public static ViewEvent createUsingJsonStream(Realm realm, JsonReader reader) {
        throw new UnsupportedOperationException();
    }

    public static ViewEvent createDetachedCopy(ViewEvent realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        throw new UnsupportedOperationException();
    }
}
