/*
 * Declares accessors for a PlayerLoad proxy: three scalar fields and a list of ViewEvent objects.
 */
package io.realm;

public interface PlayerLoadRealmProxyInterface {
    public String realmGet$uuid();
    public void realmSet$uuid(String value);
    public String realmGet$playerUuid();
    public void realmSet$playerUuid(String value);
    public int realmGet$organizationId();
    public void realmSet$organizationId(int value);
    /**
     * A to-many link holding ViewEvent objects in a RealmList.
     */
    public RealmList<com.lanvezo.Androidyard.ViewEvent> realmGet$viewEvents();
    public void realmSet$viewEvents(RealmList<com.lanvezo.Androidyard.ViewEvent> value);
}
