/*
 * Stand-in for Realm's io.realm.RealmList (the Realm 2.x API is not served). A managed object's list
 * is managed: it holds managed objects only, and add() copies an unmanaged object into the store.
 */
package io.realm;

import java.util.ArrayList;
import java.util.Comparator;

public class RealmList<E extends RealmModel> extends ArrayList<E> {
    private final Realm realm;

    public RealmList() {
        this.realm = null;
    }

    RealmList(BaseRealm realm) {
        this.realm = (Realm) realm;
        realm.configuration.lists.add(this);
    }

    @Override
    public boolean add(E object) {
        return super.add(realm == null ? object : realm.copyToRealmOrUpdate(object));
    }

    public E last() {
        return get(size() - 1);
    }

    /**
     * The in-memory list is always loaded.
     */
    public boolean load() {
        return true;
    }

    /**
     * A stable sort: objects with equal values keep their order in the list.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        // The results are a fixed copy that later list changes don't reach; Realm's sorted results
        // stay live, and an unmanaged list throws there.
        RealmResults<E> results = new RealmResults<E>();
        results.addAll(this);
        Comparator<E> order = Comparator.comparing(object -> (Comparable) RealmQuery.value(object, fieldName));
        results.sort(sortOrder == Sort.ASCENDING ? order : order.reversed());
        return results;
    }
}
