package io.realm;

import java.util.Date;

/**
 * Each persisted field of LanvezoPlayer has one realmGet$ and realmSet$ pair.
 */
public interface LanvezoPlayerRealmProxyInterface {
    public String realmGet$uuid();
    public void realmSet$uuid(String value);
    /**
     * id and organizationId are primitive int, so they cannot hold null, unlike the String and
     * Date fields.
     */
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public int realmGet$organizationId();
    public void realmSet$organizationId(int value);
    public Date realmGet$updatedAt();
    public void realmSet$updatedAt(Date value);

    /**
     * These two getters are declared before their setters, unlike the paired order used elsewhere.
     * Declaration order has no effect on the contract.
     */
    public String realmGet$externalThumb();
    public String realmGet$internalThumbnailPath();
    public void realmSet$externalThumb(String value);
    public void realmSet$internalThumbnailPath(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
    /**
     * videos is a RealmList of LanvezoVideo, which links a player to its videos.
     */
    public RealmList<com.lanvezo.Androidyard.LanvezoVideo> realmGet$videos();
    public void realmSet$videos(RealmList<com.lanvezo.Androidyard.LanvezoVideo> value);
}
