/*
 * Stand-in for Realm's io.realm.internal.Row (the Realm 2.x API is not served): the in-memory
 * store keeps no native tables, so this type is only named.
 */
package io.realm.internal;

/**
 * Empty here, unlike Realm's, which declares accessors for a row's cells.
 */
public interface Row {
}
