/*
 * Stand-in for Realm's io.realm.RealmObject (the Realm 2.x API is not served). An object is managed
 * while the in-memory store holds it; managed objects are the proxies that the mediator builds.
 */
package io.realm;

public abstract class RealmObject implements RealmModel {
    /**
     * Set from the object context while the mediator builds a proxy; null for an unmanaged object.
     */
    private final BaseRealm realm = BaseRealm.objectContext.get().realm;

    public boolean isManaged() {
        // A deleted object counts as unmanaged here; Realm keeps it managed but no longer valid.
        return realm != null && realm.configuration.store.get(getClass().getSuperclass()).containsValue(this);
    }

    /**
     * Removes this object from the store and from every list that holds it.
     */
    public void deleteFromRealm() {
        realm.configuration.store.get(getClass().getSuperclass()).values().remove(this);
        for (RealmList<?> list : realm.configuration.lists)
            list.removeIf(object -> object == this);
    }
}
