/*
 * Stand-in for Realm's io.realm.RealmModel (the Realm 2.x API is not served): marks the model
 * classes of the in-memory store.
 */
package io.realm;

public interface RealmModel {
}
