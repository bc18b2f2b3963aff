/*
 * Stand-in for Realm's io.realm.BaseRealm (the Realm 2.x API is not served): a Realm instance's
 * configuration, whose in-memory store it reads and writes, and the object context that the
 * mediator fills while it builds a managed object.
 */
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.Row;

import java.util.List;

public abstract class BaseRealm {
    static final ThreadLocal<RealmObjectContext> objectContext = ThreadLocal.withInitial(RealmObjectContext::new);

    final RealmConfiguration configuration;

    BaseRealm(RealmConfiguration configuration) {
        this.configuration = configuration;
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    /**
     * The Realm that a proxy built on this thread belongs to; null outside the mediator's
     * newInstance.
     */
    static final class RealmObjectContext {
        BaseRealm realm;

        /**
         * Keeps only the Realm; Realm itself also keeps the row, column info, default flag and
         * excluded fields.
         */
        void set(BaseRealm realm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
            this.realm = realm;
        }

        void clear() {
            this.realm = null;
        }
    }
}
