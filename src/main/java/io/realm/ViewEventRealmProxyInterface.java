/*
 * Declares accessors for a ViewEvent proxy, including a single link to one PlayerLoad.
 */
package io.realm;

public interface ViewEventRealmProxyInterface {
    public String realmGet$uuid();
    public void realmSet$uuid(String value);
    /**
     * Primitive long, so the getter can never return null.
     */
    public long realmGet$insertionTimestamp();
    public void realmSet$insertionTimestamp(long value);
    public String realmGet$requestToCall();
    public void realmSet$requestToCall(String value);
    public String realmGet$requestParams();
    public void realmSet$requestParams(String value);
    public String realmGet$response();
    public void realmSet$response(String value);
    public com.lanvezo.Androidyard.PlayerLoad realmGet$playerLoad();
    public void realmSet$playerLoad(com.lanvezo.Androidyard.PlayerLoad value);
    /**
     * Boxed Boolean, unlike the primitive fields, so null is a possible third value besides true
     * and false.
     */
    public Boolean realmGet$isFinal();
    public void realmSet$isFinal(Boolean value);
}
