/*
 * Realm record of one player load: a player uuid, an organization id and the ViewEvents recorded
 * for it. AnalyticsQueue creates one for a new load or looks up a stored one by uuid, appends
 * events in call order, and deletes it with its events when the load ends.
 */
package com.lanvezo.Androidyard;

import io.realm.PlayerLoadRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.UUID;

public class PlayerLoad extends RealmObject implements PlayerLoadRealmProxyInterface {
    /**
     * Primary key that AnalyticsQueue looks up when it replays a stored load.
     */
    @PrimaryKey
    private String uuid;
    public String playerUuid;
    public int organizationId;
    public RealmList<ViewEvent> viewEvents;

    /**
     * Both constructors assign a random UUID and an empty list, so viewEvents is not null on an
     * unmanaged load.
     */
    public PlayerLoad() {
        this.realmSet$uuid(UUID.randomUUID().toString());
        this.realmSet$viewEvents(new RealmList<ViewEvent>());
    }

    public PlayerLoad(String playerUuid, int organizationId) {
        this.realmSet$uuid(UUID.randomUUID().toString());
        this.realmSet$playerUuid(playerUuid);
        this.realmSet$organizationId(organizationId);
        this.realmSet$viewEvents(new RealmList<ViewEvent>());
    }

    public String getUuid() {
        return this.realmGet$uuid();
    }

    @Override
    public String realmGet$uuid() {
        return uuid;
    }

    @Override
    public void realmSet$uuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String realmGet$playerUuid() {
        return playerUuid;
    }

    @Override
    public void realmSet$playerUuid(String playerUuid) {
        this.playerUuid = playerUuid;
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
    public RealmList<ViewEvent> realmGet$viewEvents() {
        return viewEvents;
    }

    @Override
    public void realmSet$viewEvents(RealmList viewEvents) {
        this.viewEvents = viewEvents;
    }
}
