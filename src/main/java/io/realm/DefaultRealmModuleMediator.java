/*
 * Routes schema, object-creation, copy, insert and JSON-import requests for the four model classes
 * in MODEL_CLASSES to static methods of the matching generated proxy class. Each method compares a
 * class against the four model classes with equals, in the same fixed order, and throws the
 * exception built by getMissingProxyClassException when none matches. Methods that receive a Class
 * call the inherited checkClass before dispatching. Methods that receive an object work out the
 * class from the object itself, taking the superclass when the object is a RealmObjectProxy. The
 * collection inserts route every element by the class of the first one.
 */
package io.realm;

import android.util.JsonReader;

import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Marked as a Realm module; all real work is overriding RealmProxyMediator's dispatch methods with
 * fixed four-way branches.
 */
@io.realm.annotations.RealmModule
class DefaultRealmModuleMediator extends RealmProxyMediator {

    /**
     * Read-only view of the four supported model classes, built once when the class loads and
     * never changed afterwards.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // Filled as a mutable HashSet first; after wrapping, only the unmodifiable view is kept,
        // so nothing can add or remove classes later.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<Class<? extends RealmModel>>();
        modelClasses.add(com.lanvezo.Androidyard.LanvezoVideo.class);
        modelClasses.add(com.lanvezo.Androidyard.ViewEvent.class);
        modelClasses.add(com.lanvezo.Androidyard.LanvezoPlayer.class);
        modelClasses.add(com.lanvezo.Androidyard.PlayerLoad.class);
        // Collections.unmodifiableSet throws UnsupportedOperationException on any add or remove
        // through the returned set.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    @Override
    public Table createTable(Class<? extends RealmModel> clazz, SharedRealm sharedRealm) {
        // The inherited checkClass runs before any comparison, so its outcome comes first for
        // every input.
        checkClass(clazz);

        // Class.equals matches only the exact model class; a proxy class or any other class passed
        // here matches no branch and reaches the throw below.
        if (clazz.equals(com.lanvezo.Androidyard.LanvezoVideo.class)) {
            return io.realm.LanvezoVideoRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(com.lanvezo.Androidyard.ViewEvent.class)) {
            return io.realm.ViewEventRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(com.lanvezo.Androidyard.LanvezoPlayer.class)) {
            return io.realm.LanvezoPlayerRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(com.lanvezo.Androidyard.PlayerLoad.class)) {
            return io.realm.PlayerLoadRealmProxy.initTable(sharedRealm);
        } else {
            // Only classes outside the four reach this branch; the exception is built by the
            // inherited helper and thrown here.
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public RealmObjectSchema createRealmObjectSchema(Class<? extends RealmModel> clazz, RealmSchema realmSchema) {
        // Same dispatch shape as createTable, but each branch builds the class's schema entry
        // inside the given RealmSchema.
        checkClass(clazz);

        if (clazz.equals(com.lanvezo.Androidyard.LanvezoVideo.class)) {
            return io.realm.LanvezoVideoRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(com.lanvezo.Androidyard.ViewEvent.class)) {
            return io.realm.ViewEventRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(com.lanvezo.Androidyard.LanvezoPlayer.class)) {
            return io.realm.LanvezoPlayerRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(com.lanvezo.Androidyard.PlayerLoad.class)) {
            return io.realm.PlayerLoadRealmProxy.createRealmObjectSchema(realmSchema);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public ColumnInfo validateTable(Class<? extends RealmModel> clazz, SharedRealm sharedRealm, boolean allowExtraColumns) {
        // allowExtraColumns is passed through unchanged, and the ColumnInfo returned is the one
        // produced by the proxy's own validateTable.
        checkClass(clazz);

        if (clazz.equals(com.lanvezo.Androidyard.LanvezoVideo.class)) {
            return io.realm.LanvezoVideoRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(com.lanvezo.Androidyard.ViewEvent.class)) {
            return io.realm.ViewEventRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(com.lanvezo.Androidyard.LanvezoPlayer.class)) {
            return io.realm.LanvezoPlayerRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(com.lanvezo.Androidyard.PlayerLoad.class)) {
            return io.realm.PlayerLoadRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public List<String> getFieldNames(Class<? extends RealmModel> clazz) {
        // Returns whatever list the matching proxy supplies; no copy is made here.
        checkClass(clazz);

        if (clazz.equals(com.lanvezo.Androidyard.LanvezoVideo.class)) {
            return io.realm.LanvezoVideoRealmProxy.getFieldNames();
        } else if (clazz.equals(com.lanvezo.Androidyard.ViewEvent.class)) {
            return io.realm.ViewEventRealmProxy.getFieldNames();
        } else if (clazz.equals(com.lanvezo.Androidyard.LanvezoPlayer.class)) {
            return io.realm.LanvezoPlayerRealmProxy.getFieldNames();
        } else if (clazz.equals(com.lanvezo.Androidyard.PlayerLoad.class)) {
            return io.realm.PlayerLoadRealmProxy.getFieldNames();
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public String getTableName(Class<? extends RealmModel> clazz) {
        // The table name comes solely from the matching proxy's getTableName.
        checkClass(clazz);

        if (clazz.equals(com.lanvezo.Androidyard.LanvezoVideo.class)) {
            return io.realm.LanvezoVideoRealmProxy.getTableName();
        } else if (clazz.equals(com.lanvezo.Androidyard.ViewEvent.class)) {
            return io.realm.ViewEventRealmProxy.getTableName();
        } else if (clazz.equals(com.lanvezo.Androidyard.LanvezoPlayer.class)) {
            return io.realm.LanvezoPlayerRealmProxy.getTableName();
        } else if (clazz.equals(com.lanvezo.Androidyard.PlayerLoad.class)) {
            return io.realm.PlayerLoadRealmProxy.getTableName();
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // The context object is fetched once and then filled and emptied around the construction
        // below, so the realm, row, column info, default-value flag and excluded fields are
        // present while the no-argument proxy constructor runs.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // set sits inside the try, so clear in finally still runs if set, checkClass, the cast or
        // the constructor throws.
        try {
            // baseRealm arrives as Object and is cast to BaseRealm here; any other type throws
            // ClassCastException, and the finally block still clears the context.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            // Unlike the other methods, checkClass runs only after the context is filled; a
            // failure here still reaches the finally block.
            checkClass(clazz);

            if (clazz.equals(com.lanvezo.Androidyard.LanvezoVideo.class)) {
                // clazz.cast confirms at runtime that the new proxy is an instance of E before it
                // is returned.
                return clazz.cast(new io.realm.LanvezoVideoRealmProxy());
            } else if (clazz.equals(com.lanvezo.Androidyard.ViewEvent.class)) {
                return clazz.cast(new io.realm.ViewEventRealmProxy());
            } else if (clazz.equals(com.lanvezo.Androidyard.LanvezoPlayer.class)) {
                return clazz.cast(new io.realm.LanvezoPlayerRealmProxy());
            } else if (clazz.equals(com.lanvezo.Androidyard.PlayerLoad.class)) {
                return clazz.cast(new io.realm.PlayerLoadRealmProxy());
            } else {
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            // Runs on every exit, normal or exceptional, so values set for this row do not stay in
            // the context for a later use.
            objectContext.clear();
        }
    }

    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        // Returns the same unmodifiable instance on every call.
        return MODEL_CLASSES;
    }

    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        // No checkClass here; the class is derived from obj. Example: an instance whose class is
        // io.realm.ViewEventRealmProxy is a RealmObjectProxy, so its superclass is used, and if
        // that is ViewEvent the second branch runs; a plain new ViewEvent() is used as its own
        // class. The update flag and cache go to the proxy unchanged.
        if (clazz.equals(com.lanvezo.Androidyard.LanvezoVideo.class)) {
            return clazz.cast(io.realm.LanvezoVideoRealmProxy.copyOrUpdate(realm, (com.lanvezo.Androidyard.LanvezoVideo) obj, update, cache));
        } else if (clazz.equals(com.lanvezo.Androidyard.ViewEvent.class)) {
            return clazz.cast(io.realm.ViewEventRealmProxy.copyOrUpdate(realm, (com.lanvezo.Androidyard.ViewEvent) obj, update, cache));
        } else if (clazz.equals(com.lanvezo.Androidyard.LanvezoPlayer.class)) {
            return clazz.cast(io.realm.LanvezoPlayerRealmProxy.copyOrUpdate(realm, (com.lanvezo.Androidyard.LanvezoPlayer) obj, update, cache));
        } else if (clazz.equals(com.lanvezo.Androidyard.PlayerLoad.class)) {
            return clazz.cast(io.realm.PlayerLoadRealmProxy.copyOrUpdate(realm, (com.lanvezo.Androidyard.PlayerLoad) obj, update, cache));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public void insert(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // Same class derivation as copyOrUpdate; the caller's cache map is handed straight to the
        // proxy's insert.
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

        if (clazz.equals(com.lanvezo.Androidyard.LanvezoVideo.class)) {
            io.realm.LanvezoVideoRealmProxy.insert(realm, (com.lanvezo.Androidyard.LanvezoVideo) object, cache);
        } else if (clazz.equals(com.lanvezo.Androidyard.ViewEvent.class)) {
            io.realm.ViewEventRealmProxy.insert(realm, (com.lanvezo.Androidyard.ViewEvent) object, cache);
        } else if (clazz.equals(com.lanvezo.Androidyard.LanvezoPlayer.class)) {
            io.realm.LanvezoPlayerRealmProxy.insert(realm, (com.lanvezo.Androidyard.LanvezoPlayer) object, cache);
        } else if (clazz.equals(com.lanvezo.Androidyard.PlayerLoad.class)) {
            io.realm.PlayerLoadRealmProxy.insert(realm, (com.lanvezo.Androidyard.PlayerLoad) object, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public void insert(Realm realm, Collection<? extends RealmModel> objects) {
        // An empty collection makes hasNext false at once, so nothing is inserted and no exception
        // is thrown.
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // The map is sized to the element count and shared by both insert calls below, so entries
        // made for the first object are visible while the rest are inserted.
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        // Example with three LanvezoPlayer objects: the first is routed and inserted on its own,
        // then the iterator, now holding the other two, goes to LanvezoPlayerRealmProxy.insert;
        // with one object the second step is skipped.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

            if (clazz.equals(com.lanvezo.Androidyard.LanvezoVideo.class)) {
                io.realm.LanvezoVideoRealmProxy.insert(realm, (com.lanvezo.Androidyard.LanvezoVideo) object, cache);
            } else if (clazz.equals(com.lanvezo.Androidyard.ViewEvent.class)) {
                io.realm.ViewEventRealmProxy.insert(realm, (com.lanvezo.Androidyard.ViewEvent) object, cache);
            } else if (clazz.equals(com.lanvezo.Androidyard.LanvezoPlayer.class)) {
                io.realm.LanvezoPlayerRealmProxy.insert(realm, (com.lanvezo.Androidyard.LanvezoPlayer) object, cache);
            } else if (clazz.equals(com.lanvezo.Androidyard.PlayerLoad.class)) {
                io.realm.PlayerLoadRealmProxy.insert(realm, (com.lanvezo.Androidyard.PlayerLoad) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // The iterator has already advanced past the first element, so the proxy receives only
            // the remaining objects; all of them are sent to the proxy chosen by the first
            // element's class.
            if (iterator.hasNext()) {
                if (clazz.equals(com.lanvezo.Androidyard.LanvezoVideo.class)) {
                    io.realm.LanvezoVideoRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.lanvezo.Androidyard.ViewEvent.class)) {
                    io.realm.ViewEventRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.lanvezo.Androidyard.LanvezoPlayer.class)) {
                    io.realm.LanvezoPlayerRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.lanvezo.Androidyard.PlayerLoad.class)) {
                    io.realm.PlayerLoadRealmProxy.insert(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    @Override
    public void insertOrUpdate(Realm realm, RealmModel obj, Map<RealmModel, Long> cache) {
        // Same routing as the single-object insert, but each branch calls the proxy's
        // insertOrUpdate.
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        if (clazz.equals(com.lanvezo.Androidyard.LanvezoVideo.class)) {
            io.realm.LanvezoVideoRealmProxy.insertOrUpdate(realm, (com.lanvezo.Androidyard.LanvezoVideo) obj, cache);
        } else if (clazz.equals(com.lanvezo.Androidyard.ViewEvent.class)) {
            io.realm.ViewEventRealmProxy.insertOrUpdate(realm, (com.lanvezo.Androidyard.ViewEvent) obj, cache);
        } else if (clazz.equals(com.lanvezo.Androidyard.LanvezoPlayer.class)) {
            io.realm.LanvezoPlayerRealmProxy.insertOrUpdate(realm, (com.lanvezo.Androidyard.LanvezoPlayer) obj, cache);
        } else if (clazz.equals(com.lanvezo.Androidyard.PlayerLoad.class)) {
            io.realm.PlayerLoadRealmProxy.insertOrUpdate(realm, (com.lanvezo.Androidyard.PlayerLoad) obj, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // Mirrors the collection insert: one map sized to the collection is shared by both calls,
        // and an empty collection does nothing.
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

            if (clazz.equals(com.lanvezo.Androidyard.LanvezoVideo.class)) {
                io.realm.LanvezoVideoRealmProxy.insertOrUpdate(realm, (com.lanvezo.Androidyard.LanvezoVideo) object, cache);
            } else if (clazz.equals(com.lanvezo.Androidyard.ViewEvent.class)) {
                io.realm.ViewEventRealmProxy.insertOrUpdate(realm, (com.lanvezo.Androidyard.ViewEvent) object, cache);
            } else if (clazz.equals(com.lanvezo.Androidyard.LanvezoPlayer.class)) {
                io.realm.LanvezoPlayerRealmProxy.insertOrUpdate(realm, (com.lanvezo.Androidyard.LanvezoPlayer) object, cache);
            } else if (clazz.equals(com.lanvezo.Androidyard.PlayerLoad.class)) {
                io.realm.PlayerLoadRealmProxy.insertOrUpdate(realm, (com.lanvezo.Androidyard.PlayerLoad) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // Remaining objects go as one iterator to the proxy chosen by the first element,
            // whatever their own classes are.
            if (iterator.hasNext()) {
                if (clazz.equals(com.lanvezo.Androidyard.LanvezoVideo.class)) {
                    io.realm.LanvezoVideoRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.lanvezo.Androidyard.ViewEvent.class)) {
                    io.realm.ViewEventRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.lanvezo.Androidyard.LanvezoPlayer.class)) {
                    io.realm.LanvezoPlayerRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.lanvezo.Androidyard.PlayerLoad.class)) {
                    io.realm.PlayerLoadRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    @Override
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update)
            throws JSONException {
        // The update flag and the JSONObject pass straight through; a JSONException raised by the
        // proxy propagates to the caller.
        checkClass(clazz);

        if (clazz.equals(com.lanvezo.Androidyard.LanvezoVideo.class)) {
            return clazz.cast(io.realm.LanvezoVideoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.lanvezo.Androidyard.ViewEvent.class)) {
            return clazz.cast(io.realm.ViewEventRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.lanvezo.Androidyard.LanvezoPlayer.class)) {
            return clazz.cast(io.realm.LanvezoPlayerRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.lanvezo.Androidyard.PlayerLoad.class)) {
            return clazz.cast(io.realm.PlayerLoadRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader)
            throws IOException {
        // Reads from the given JsonReader through the proxy; an IOException raised while reading
        // propagates to the caller.
        checkClass(clazz);

        if (clazz.equals(com.lanvezo.Androidyard.LanvezoVideo.class)) {
            return clazz.cast(io.realm.LanvezoVideoRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.lanvezo.Androidyard.ViewEvent.class)) {
            return clazz.cast(io.realm.ViewEventRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.lanvezo.Androidyard.LanvezoPlayer.class)) {
            return clazz.cast(io.realm.LanvezoPlayerRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.lanvezo.Androidyard.PlayerLoad.class)) {
            return clazz.cast(io.realm.PlayerLoadRealmProxy.createUsingJsonStream(realm, reader));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Always takes the superclass without checking for RealmObjectProxy, so realmObject is
        // expected to be a proxy instance whose parent is one of the four model classes; any other
        // parent matches no branch and reaches the throw.
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        if (clazz.equals(com.lanvezo.Androidyard.LanvezoVideo.class)) {
            // The starting depth is passed as 0 for this root object, with maxDepth and the cache
            // passed through unchanged for the proxy's own copying.
            return clazz.cast(io.realm.LanvezoVideoRealmProxy.createDetachedCopy((com.lanvezo.Androidyard.LanvezoVideo) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.lanvezo.Androidyard.ViewEvent.class)) {
            return clazz.cast(io.realm.ViewEventRealmProxy.createDetachedCopy((com.lanvezo.Androidyard.ViewEvent) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.lanvezo.Androidyard.LanvezoPlayer.class)) {
            return clazz.cast(io.realm.LanvezoPlayerRealmProxy.createDetachedCopy((com.lanvezo.Androidyard.LanvezoPlayer) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.lanvezo.Androidyard.PlayerLoad.class)) {
            return clazz.cast(io.realm.PlayerLoadRealmProxy.createDetachedCopy((com.lanvezo.Androidyard.PlayerLoad) realmObject, 0, maxDepth, cache));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public boolean transformerApplied() {
        // A constant true; nothing is consulted.
        return true;
    }
}
