/*
 * Runs a worker loop that sends analytics calls one at a time and keeps the calls it accepts in
 * the database as ViewEvents under one PlayerLoad, so unsent calls and their responses outlive the
 * process. Producers push calls into dirtyQueue from any thread. On each 100 ms pass,
 * processDirtyQueue stores them into cleanQueue and skips a call with the same name as the one
 * before it. The head of cleanQueue then becomes active and goes to the composer. eventComplete
 * saves the response and frees the slot, while timeout frees it without dropping the head. When
 * the load ends, isComplete deletes its records and empties both queues.
 */
package com.lanvezo.Androidyard;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.LinkedList;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Queues analytics requests and stores them, so that playback analytics survive a crash or
 * interruption and are recovered afterwards.
 */
class AnalyticsQueue implements Runnable {
    /**
     * Calls pushed by producers; only read and changed inside the synchronized push and
     * processDirtyQueue.
     */
    private LinkedList<DelayedCall> dirtyQueue = new LinkedList<DelayedCall>();
    /**
     * Calls already stored as ViewEvents, oldest first; the head is the one being sent or the next
     * to send.
     */
    private LinkedList<DelayedCall> cleanQueue = new LinkedList<DelayedCall>();
    /**
     * Call waiting for eventComplete or timeout; while it is set, the loop sends nothing else.
     */
    private DelayedCall active;
    AnalyticsComposer composer;
    private Realm realm;
    PlayerLoad playerLoad;
    /**
     * Name of the call in flight, or of the last one sent. While nothing is queued, new calls with
     * this name are dropped, and timeout() resets it to "".
     */
    private String lastCall = "";
    String playerLoadUuid;
    /**
     * Set by the replay constructor, so the load finishes when its last stored call completes.
     */
    private Boolean offlineSync = false;

    AnalyticsQueue(AnalyticsComposer composer) {
        this.composer = composer;
    }

    /**
     * Replays a stored load: createPlayerLoad finds it by this uuid and requeues its events, and
     * the composer is built around this queue.
     */
    AnalyticsQueue(String playerLoadUuid, String playerUuid, Integer organizationId) {
        this.playerLoadUuid = playerLoadUuid;
        this.offlineSync = true;
        this.composer = new AnalyticsComposer(playerUuid, organizationId, this);
    }

    /**
     * createPlayerLoad runs here first because a Realm instance is bound to the thread that opened
     * it.
     */
    public void run() {
        createPlayerLoad();

        try {
            while(!this.composer.complete) {
                Thread.sleep(100);
                processDirtyQueue();

                if (this.active == null && this.cleanQueue.size() > 0) {
                    // The head is read but not removed, so after a timeout the same call is sent
                    // again.
                    this.active = this.cleanQueue.get(0);
                    if (this.active == null) continue;
                    lastCall = this.active.toCall;
                    JSONObject respJSON = null;

                    // A response already stored for a replayed event is parsed and passed with the
                    // call; unparsable text is logged and null is passed.
                    if (this.active.response != null) {
                        try { respJSON = new JSONObject(this.active.response); }
                        catch (JSONException e) { e.printStackTrace(); }
                    }

                    if (AYConstantants.DEBUG_ANALYTICS) {
                        System.out.println("--- START: analytics call ---");
                        System.out.println("  toCall: " + this.active.toCall);
                        String paramsString = ((this.active.params == null) ? "null" : this.active.params.toString());
                        System.out.println("  params: " + paramsString);
                    }
                    this.composer.call(this.active.toCall, this.active.params, respJSON);
                }
            }
        }
        catch(InterruptedException e) {
            threadMessage("Thread Interrupted");
        }
        this.realm.close();
        this.composer = null;
    }

    synchronized void push(DelayedCall delayedCall) {
        this.dirtyQueue.addLast(delayedCall);
    }

    /**
     * The response is saved on the event before the head is dropped, and isComplete runs while the
     * finished call is still queued, so an offline replay sees a size of 1 on its last call.
     */
    void eventComplete(String response) {
        this.active.response = response;

        this.realm.beginTransaction();
        this.active.event.realmSet$response(response);
        this.realm.copyToRealmOrUpdate(this.active.event);
        this.realm.commitTransaction();
        this.isComplete(false);

        if (AYConstantants.DEBUG_ANALYTICS) {
            System.out.println("  resp: " + response);
            System.out.println("--- END: analytics call ---");
            System.out.println(" ");
        }

        // If isComplete has just replaced cleanQueue with an empty list, nothing is left to drop
        // and active stays set.
        if (this.cleanQueue.size() == 0)
            return;

        cleanQueue.remove(0);
        this.active = null;
    }

    /**
     * Leaves the head queued for resending, and clears lastCall so a call of the same name is not
     * dropped once the queue is empty.
     */
    void timeout() {
        this.lastCall = "";
        this.active = null;
    }

    /**
     * Ends the load when forced, on the last call of an offline replay, or when the newest stored
     * event has a response and is marked final; one transaction deletes the events and the load.
     */
    private void isComplete(Boolean force) {
        Boolean finalOffline = this.offlineSync && this.cleanQueue.size() == 1;
        if (finalOffline || force || (this.playerLoad.realmGet$viewEvents().last().realmGet$response() != null &&
                this.playerLoad.realmGet$viewEvents().last().realmGet$isFinal())) {

            this.realm.beginTransaction();
            this.playerLoad.realmGet$viewEvents().load();
            // Deleting a managed event also removes it from the Realm list, so index 0 is read
            // until the list is empty.
            while(this.playerLoad.realmGet$viewEvents().size() > 0) {
                ViewEvent ve = this.playerLoad.realmGet$viewEvents().get(0);
                if (ve.isManaged()) ve.deleteFromRealm();
            }
            this.playerLoad.deleteFromRealm();

            this.composer.complete();
            this.realm.commitTransaction();

            this.dirtyQueue = new LinkedList<DelayedCall>();
            this.cleanQueue = new LinkedList<DelayedCall>();
            this.playerLoad = null;
        }
    }

    private void threadMessage(String message) {
        String threadName = Thread.currentThread().getName();
        System.out.format("%s: %s%n", threadName, message);
    }

    /**
     * Persists each new call as a ViewEvent of this load. A repeated "close" after sendEndEvent
     * finishes the load when no call is queued. Otherwise it marks the last queued event final.
     */
    private synchronized void processDirtyQueue() {
        // With nothing queued, the previous call is the last one sent.
        String lastToCall = this.lastCall;

        // Example: with cleanQueue holding start and pause, a pushed pause matches the tail and is
        // skipped, while a pushed play is stored.
        if (cleanQueue.size() > 0)
            lastToCall = cleanQueue.getLast().toCall;

        for(int i=0; i < dirtyQueue.size(); i++) {
            DelayedCall dc = dirtyQueue.get(0);
            dirtyQueue.remove(0);

            if (dc.toCall.equals(lastToCall)) {
                // A skipped call whose eventType is close, with sendEndEvent in flight or at the
                // tail, forces the load to finish if nothing is queued; otherwise it marks the
                // tail final so isComplete ends the load once that event has a response.
                Boolean isCloseEvent = dc.params != null && dc.params.get("eventType") != null && dc.params.get("eventType").equals("close");
                Boolean lastCloseEvent = this.lastCall.equals("sendEndEvent") || lastToCall.equals("sendEndEvent");
                if (isCloseEvent && lastCloseEvent) {
                    if (cleanQueue.size() == 0) {
                        isComplete(true);
                        return;
                    }
                    DelayedCall lastClose = cleanQueue.getLast();
                    this.realm.beginTransaction();
                    lastClose.event.realmSet$isFinal(true);
                    this.realm.copyToRealmOrUpdate(lastClose.event);
                    this.realm.commitTransaction();
                }
                continue;
            }
            lastToCall = dc.toCall;

            // The event is linked to the load and saved before it joins cleanQueue, so a call is
            // stored before it can be sent.
            this.realm.beginTransaction();
            this.playerLoad.realmGet$viewEvents().add(dc.event);
            dc.event.realmSet$playerLoad(this.playerLoad);
            this.realm.copyToRealmOrUpdate(dc.event);
            this.realm.commitTransaction();
            cleanQueue.addLast(dc);
        }
    }

    private void createPlayerLoad() {
        this.realm = Realm.getInstance(Androidyard.realm.getConfiguration());
        if (this.playerLoadUuid != null) {
            this.realm.beginTransaction();
            this.playerLoad = this.realm.where(PlayerLoad.class).equalTo("uuid", this.playerLoadUuid).findFirst();
            this.playerLoad.realmSet$playerUuid(this.composer.playerUUID);
            this.playerLoad.realmSet$organizationId(this.composer.organizationId);

            // Events are sorted by insertion time and pushed to the front from last to first:
            // times 1, 2, 3 are pushed as 3, 2, 1 and read back as 1, 2, 3.
            RealmResults<ViewEvent> events = this.playerLoad.realmGet$viewEvents().sort("insertionTimestamp", Sort.ASCENDING);
            for(int i = this.playerLoad.realmGet$viewEvents().size() - 1; i >= 0; i--) {
                ViewEvent v = events.get(i);
                cleanQueue.push(new DelayedCall(v));
            }
            this.realm.commitTransaction();
        }
        else {
            playerLoadUuid = UUID.randomUUID().toString();

            this.realm.beginTransaction();
            this.playerLoad = this.realm.createObject(PlayerLoad.class, playerLoadUuid);
            this.playerLoad.realmSet$playerUuid(this.composer.playerUUID);
            this.playerLoad.realmSet$organizationId(this.composer.organizationId);
            this.realm.commitTransaction();
        }
    }
}
