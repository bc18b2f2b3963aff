/*
 * Stand-in for Realm's io.realm.internal.RealmObjectProxy (the Realm 2.x API is not served): the
 * type of every managed object, a proxy class that extends its model class.
 */
package io.realm.internal;

import io.realm.RealmModel;

/**
 * Declares no methods, unlike Realm's, and CacheData here lacks Realm's minDepth and object
 * fields.
 */
public interface RealmObjectProxy {
    class CacheData<E extends RealmModel> {
    }
}
