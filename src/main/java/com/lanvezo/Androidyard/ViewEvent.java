/*
 * Stores a request record in Realm: the name of the request to call, its parameters as a JSON
 * string, and later its response, optionally linked to a PlayerLoad. Every constructor assigns a
 * random UUID as the primary key, sets insertionTimestamp to -1 and sets isFinal to false.
 * complete() stores the response and upserts the whole object in one transaction, on either
 * Androidyard's shared Realm or a given one. The constructor that takes a response calls complete
 * at once, so building it also writes it to the database.
 */
package com.lanvezo.Androidyard;

import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.ViewEventRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

import java.util.HashMap;
import java.util.UUID;

public class ViewEvent extends RealmObject implements ViewEventRealmProxyInterface {
    @PrimaryKey
    public String uuid;
    /**
     * -1 is the value every constructor sets here; no code shown here changes it.
     */
    public long insertionTimestamp;

    public String requestToCall;
    /**
     * Expected to be a JSON object string, since getParamsHashMap parses it into a map.
     */
    public String requestParams;
    public String response;
    public PlayerLoad playerLoad;
    /**
     * Boxed Boolean, set to false by each constructor.
     */
    public Boolean isFinal;

    /**
     * Still assigns a fresh UUID, so objects Realm builds this way get a new key until their
     * stored values are loaded.
     */
    public ViewEvent() {
        this.realmSet$uuid(UUID.randomUUID().toString());
        this.realmSet$insertionTimestamp(-1L);
        this.realmSet$isFinal(false);
    }

    public ViewEvent(String requestToCall, String requestParams) {
        this.realmSet$uuid(UUID.randomUUID().toString());
        this.realmSet$insertionTimestamp(-1L);
        this.realmSet$isFinal(false);

        this.realmSet$requestToCall(requestToCall);
        this.realmSet$requestParams(requestParams);
    }

    public ViewEvent(String requestToCall, String requestParams, String response) {
        this.realmSet$uuid(UUID.randomUUID().toString());
        this.realmSet$insertionTimestamp(-1L);
        this.realmSet$isFinal(false);

        this.realmSet$requestToCall(requestToCall);
        this.realmSet$requestParams(requestParams);
        // Runs a write transaction on Androidyard.realm during construction, so that Realm must be
        // open and usable on the calling thread.
        this.complete(response);
    }

    public ViewEvent(String requestToCall, String requestParams, PlayerLoad playerLoad) {
        this.realmSet$uuid(UUID.randomUUID().toString());
        this.realmSet$insertionTimestamp(-1L);
        this.realmSet$isFinal(false);

        this.realmSet$requestToCall(requestToCall);
        this.realmSet$requestParams(requestParams);
        // Links the PlayerLoad without persisting anything; nothing is written until complete is
        // called.
        this.realmSet$playerLoad(playerLoad);
    }

    /**
     * Builds a new Gson and a new map on each call; a null requestParams makes fromJson return
     * null.
     */
    public HashMap<String, String> getParamsHashMap() {
        Gson gson = new Gson();
        return gson.fromJson(this.realmGet$requestParams(), new HashMap<String, String>().getClass());
    }

    public void complete(String response) {
        this.complete(response, Androidyard.realm);
    }

    /**
     * The response is set before copyToRealmOrUpdate so the upsert stores it; matching on uuid
     * means completing the same event twice overwrites one row instead of adding a second.
     */
    public void complete(String response, Realm realm) {
        realm.beginTransaction();
        this.realmSet$response(response);
        realm.copyToRealmOrUpdate(this);
        realm.commitTransaction();
    }

    // Realm field accessors

    @Override
    public String realmGet$uuid() {
        return uuid;
    }

    @Override
    public void realmSet$uuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public long realmGet$insertionTimestamp() {
        return insertionTimestamp;
    }

    @Override
    public void realmSet$insertionTimestamp(long insertionTimestamp) {
        this.insertionTimestamp = insertionTimestamp;
    }

    @Override
    public String realmGet$requestToCall() {
        return requestToCall;
    }

    @Override
    public void realmSet$requestToCall(String requestToCall) {
        this.requestToCall = requestToCall;
    }

    @Override
    public String realmGet$requestParams() {
        return requestParams;
    }

    @Override
    public void realmSet$requestParams(String requestParams) {
        this.requestParams = requestParams;
    }

    @Override
    public String realmGet$response() {
        return response;
    }

    @Override
    public void realmSet$response(String response) {
        this.response = response;
    }

    @Override
    public PlayerLoad realmGet$playerLoad() {
        return playerLoad;
    }

    @Override
    public void realmSet$playerLoad(PlayerLoad playerLoad) {
        this.playerLoad = playerLoad;
    }

    @Override
    public Boolean realmGet$isFinal() {
        return isFinal;
    }

    @Override
    public void realmSet$isFinal(Boolean isFinal) {
        this.isFinal = isFinal;
    }
}
