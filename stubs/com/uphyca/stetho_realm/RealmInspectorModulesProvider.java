/*
 * Stand-in for stetho_realm's RealmInspectorModulesProvider (not served by Maven Central): hands
 * Stetho its default inspector modules.
 */
package com.uphyca.stetho_realm;

import android.content.Context;

import com.facebook.stetho.InspectorModulesProvider;
import com.facebook.stetho.Stetho;

public class RealmInspectorModulesProvider {
    public static Builder builder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;

        Builder(Context context) {
            this.context = context;
        }

        public InspectorModulesProvider build() {
            // Unlike stetho_realm's real provider, no Realm database module joins Stetho's
            // defaults.
            return Stetho.defaultInspectorModulesProvider(context);
        }
    }
}
