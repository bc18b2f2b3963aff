/*
 * Stand-in for Realm's io.realm.Realm (the Realm 2.x API is not served): an in-memory object store
 * behind the same calls. Objects are copied in through the configuration's schema mediator, the
 * first commit's DefaultRealmModuleMediator, and its proxy classes.
 */
package io.realm;

import android.content.Context;

import io.realm.internal.RealmObjectProxy;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Realm extends BaseRealm {
    private static RealmConfiguration defaultConfiguration;

    private Realm(RealmConfiguration configuration) {
        super(configuration);
    }

    /**
     * Nothing to load: the store lives in memory.
     */
    public static void init(Context context) {
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        return getInstance(defaultConfiguration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        // Each call gives a new instance, where Realm hands back its cached, reference-counted
        // instance for the thread.
        return new Realm(configuration);
    }

    public void beginTransaction() {
        // The lock is reentrant, so a nested beginTransaction on the same thread goes through,
        // where Realm throws IllegalStateException.
        configuration.writeLock.lock();
    }

    public void commitTransaction() {
        configuration.writeLock.unlock();
    }

    /**
     * Ends the write transaction. The in-memory store keeps no undo log, so what was written in it
     * stays.
     */
    public void cancelTransaction() {
        configuration.writeLock.unlock();
    }

    /**
     * Nothing to release: the store lives in memory.
     */
    public void close() {
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<E>(this, clazz);
    }

    /**
     * Inserts the object, or updates the stored one with its primary key, and returns the managed
     * object.
     */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        return configuration.mediator.copyOrUpdate(this, object, true, new HashMap<RealmModel, RealmObjectProxy>());
    }

    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        // A key already stored returns that object, where Realm throws
        // RealmPrimaryKeyConstraintException.
        E object = managed(clazz, primaryKeyValue);
        try {
            RealmQuery.field(clazz, null).set(object, primaryKeyValue);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return object;
    }

    public void deleteAll() {
        for (Map<Object, RealmModel> table : configuration.store.values())
            table.clear();
    }

    /**
     * The stored object of clazz under primaryKeyValue, or a new one that the mediator builds and
     * the store keeps under it.
     */
    <E extends RealmModel> E managed(Class<E> clazz, Object primaryKeyValue) {
        Map<Object, RealmModel> table = configuration.store.get(clazz);
        RealmModel object = table.get(primaryKeyValue);
        if (object == null) {
            object = configuration.mediator.newInstance(clazz, this, null, null, false, Collections.<String>emptyList());
            table.put(primaryKeyValue, object);
        }
        return clazz.cast(object);
    }
}
