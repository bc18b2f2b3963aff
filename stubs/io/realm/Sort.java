/*
 * Stand-in for Realm's io.realm.Sort (the Realm 2.x API is not served).
 */
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
