/*
 * Entry point of the library. setContext sets up the Realm database in static fields that other
 * classes read, and the debugging tools, so it runs before the other methods; the rest fetch
 * players, list stored ones, sync analytics or wipe stored data.
 */
package com.lanvezo.Androidyard;

import android.content.Context;

import com.facebook.stetho.Stetho;
import com.uphyca.stetho_realm.RealmInspectorModulesProvider;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.io.IOException;

public class Androidyard {
    static Context appContext;
    static Realm realm;
    private LanvezoAPI lanvezoAPI;

    public Androidyard(String apiKey) {
        this.lanvezoAPI = LanvezoAPI.getInstance(apiKey);
    }

    public void setContext(Context context) {
        this.appContext = context;
        Realm.init(context);
        // deleteRealmIfMigrationNeeded drops all stored data when the schema changes instead of
        // migrating it.
        RealmConfiguration config = new RealmConfiguration.Builder()
                .deleteRealmIfMigrationNeeded()
                .build();
        Realm.setDefaultConfiguration(config);
        this.realm = Realm.getDefaultInstance();

        // Stetho exposes the app and its Realm data to its inspector.
        Stetho.initialize(Stetho.newInitializerBuilder(context)
                .enableDumpapp(Stetho.defaultDumperPluginsProvider(context))
                .enableWebKitInspector(RealmInspectorModulesProvider.builder(context).build())
                .build());
    }

    public void getPlayers(SearchOption so, LanvezoPlayersCallback cb) throws IOException {
        LanvezoAPI.getPlayers(so, cb);
    }

    public LanvezoPlayer[] getOfflinePlayers() {
        // Returns all stored players as managed objects of the shared instance.
        RealmResults<LanvezoPlayer> results = this.realm.where(LanvezoPlayer.class).findAll();
        return results.toArray(new LanvezoPlayer[0]);
    }

    public void syncAnalytics() {
        AnalyticsComposer.syncAnalytics();
    }

    public void clearStoredData() {
        Androidyard.realm.beginTransaction();
        // Removes every object in the default Realm, offline players and stored analytics loads
        // alike.
        Androidyard.realm.deleteAll();
        Androidyard.realm.commitTransaction();
    }
}
