/*
 * Wraps one analytics call, with its params and response, around a ViewEvent, so the queue can
 * store the call and replay it.
 */
package com.lanvezo.Androidyard;

import com.google.gson.Gson;

import java.util.HashMap;

/**
 * Holds an API call and its params until the queue sends it,
 * backed by a ViewEvent that stores the call and its response.
 */
class DelayedCall {
    String toCall, response, eventUuid;
    HashMap<String, String> params;
    ViewEvent event;

    DelayedCall(String toCall) {
        this.toCall = toCall;
        afterInit();
    }

    DelayedCall(String toCall, HashMap<String, String> params) {
        this.toCall = toCall;
        this.params = params;
        afterInit();
    }

    /**
     * Rebuilds a stored call, response included, so that a replayed load resends it as it was
     * saved.
     */
    DelayedCall(ViewEvent event) {
        this.event = event;
        this.toCall = event.realmGet$requestToCall();
        this.params = event.getParamsHashMap();
        this.response = event.realmGet$response();
        this.eventUuid = event.realmGet$uuid();
        afterInit();
    }

    /**
     * Only a new call gets a new event; its insertionTimestamp sets the replay order.
     */
    private void afterInit() {
        if (this.event == null) {
            this.event = new ViewEvent();
            this.event.realmSet$requestToCall(toCall);
            this.event.realmSet$requestParams(this.getParamsString());
            this.event.realmSet$insertionTimestamp(System.currentTimeMillis());
        }

        this.eventUuid = event.realmGet$uuid();
    }

    public String getParamsString() {
        Gson gson = new Gson();
        // Gson turns null params into the text null.
        return gson.toJson(this.params);
    }
}
