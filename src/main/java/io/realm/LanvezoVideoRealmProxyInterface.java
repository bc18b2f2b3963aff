/*
 * Declares the accessor pairs a LanvezoVideo proxy implements: ten fields, three of them int and
 * seven String.
 */
package io.realm;

/**
 * Each persisted field of LanvezoVideo has one realmGet$ and realmSet$ pair.
 */
public interface LanvezoVideoRealmProxyInterface {
    /**
     * Primitive int in both directions, so id can never be null, unlike the String fields.
     */
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
    /**
     * position and thumbnailId are also primitive int, so they cannot be null either.
     */
    public int realmGet$position();
    public void realmSet$position(int value);
    public int realmGet$thumbnailId();
    public void realmSet$thumbnailId(int value);
    public String realmGet$status();
    public void realmSet$status(String value);
    public String realmGet$videoUrl();
    public void realmSet$videoUrl(String value);
    public String realmGet$thumbnailUrl();
    public void realmSet$thumbnailUrl(String value);
    public String realmGet$internalVideoPath();
    public void realmSet$internalVideoPath(String value);
    public String realmGet$internalThumbnailPath();
    public void realmSet$internalThumbnailPath(String value);
}
