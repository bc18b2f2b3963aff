/*
 * Stand-in for Realm's @RealmModule (the Realm 2.x API is not served): marks the schema mediator.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Declares no elements, unlike Realm's, which takes library, allClasses and classes settings.
 */
@Target(ElementType.TYPE)
public @interface RealmModule {
}
