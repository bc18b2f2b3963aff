/*
 * Stand-in for Realm's io.realm.RealmSchema (the Realm 2.x API is not served): the in-memory store
 * has no schema, so this type is only named.
 */
package io.realm;

public class RealmSchema {
}
