/*
 * Stand-in for Realm's io.realm.RealmResults (the Realm 2.x API is not served): the managed objects
 * that a query or a sort found, in order.
 */
package io.realm;

import java.util.ArrayList;

/**
 * A fixed list, not Realm's live, self-updating results.
 */
public class RealmResults<E extends RealmModel> extends ArrayList<E> {
}
