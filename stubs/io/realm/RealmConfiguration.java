/*
 * Stand-in for Realm's io.realm.RealmConfiguration (the Realm 2.x API is not served). Each
 * configuration owns one in-memory store, shared by every Realm instance of it on every thread:
 * one table a model class of the schema mediator, each holding managed objects under their
 * primary key. Write transactions of different threads take turns on its lock.
 */
package io.realm;

import io.realm.internal.RealmProxyMediator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class RealmConfiguration {
    final RealmProxyMediator mediator = new DefaultRealmModuleMediator();
    final Map<Class<? extends RealmModel>, Map<Object, RealmModel>> store = new HashMap<>();
    /**
     * Every managed RealmList, so that a deleted object leaves each list that holds it.
     */
    final List<RealmList<?>> lists = new ArrayList<>();
    final ReentrantLock writeLock = new ReentrantLock();

    private RealmConfiguration() {
        for (Class<? extends RealmModel> clazz : mediator.getModelClasses())
            store.put(clazz, new LinkedHashMap<Object, RealmModel>());
    }

    public static class Builder {
        /**
         * A store that lives in memory has no older schema to migrate from.
         */
        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            // Every build gives a new, empty store, so two configurations never share objects,
            // unlike Realm, where configurations of the same file share data.
            return new RealmConfiguration();
        }
    }
}
