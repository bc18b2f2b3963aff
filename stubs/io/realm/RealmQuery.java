/*
 * Stand-in for Realm's io.realm.RealmQuery (the Realm 2.x API is not served): finds the managed
 * objects of one model class in the in-memory store, reading their fields by name.
 */
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;

public class RealmQuery<E extends RealmModel> {
    private final Realm realm;
    private final Class<E> clazz;
    private String fieldName;
    private Object value;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        // A second equalTo replaces the first, where Realm joins the conditions with AND.
        this.fieldName = fieldName;
        this.value = value;
        return this;
    }

    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<E>();
        // Reads wait here while another thread holds a write transaction; Realm reads never wait
        // for writers.
        realm.configuration.writeLock.lock();
        try {
            for (RealmModel object : realm.configuration.store.get(clazz).values())
                if (fieldName == null || value.equals(value(object, fieldName)))
                    results.add(clazz.cast(object));
        } finally {
            realm.configuration.writeLock.unlock();
        }
        return results;
    }

    /**
     * The first match, or null when nothing matches.
     */
    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    static Object value(Object object, String fieldName) {
        try {
            return field(object.getClass(), fieldName).get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The field of that name, or the @PrimaryKey field when name is null, in clazz or a superclass.
     */
    static Field field(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass())
            for (Field field : c.getDeclaredFields())
                if (name == null ? field.isAnnotationPresent(PrimaryKey.class) : field.getName().equals(name)) {
                    field.setAccessible(true);
                    return field;
                }
        throw new IllegalArgumentException("No field " + name + " in " + clazz);
    }
}
