/*
 * Central constants for the SDK: the scheme, hosts and path prefixes that request URLs are built
 * from, a fixed JSON header set, a debug switch for logging request URLs, and the name of the
 * preferences file.
 */
package com.lanvezo.Androidyard;

import okhttp3.Headers;

final class AYConstantants {
    static final String SCHEME = "https";
    static final String DASHBOARD_HOST = "secure.lanvezo.com";
    static final String PLAYBACK_HOST = "play.lanvezo.com";
    static final String API_PATH = "api/v1/";
    static final Headers FETCH_API_HEADER = new Headers.Builder().add("User-Agent", "Androidyard Headers.java")
                                                                 .add("Accept", "application/json; q=0.5")
                                                                 .add("Content-Type", "application/json; charset=utf-8")
                                                                 .build();

    static final String FRIDGE_HOST = "raw.lanvezo.com";
    static final String FRIDGE_BASE_PATH = "v2/";
    /**
     * When true, AnalyticsComposer prints each request URL to standard output before sending it.
     */
    static final Boolean DEBUG_ANALYTICS = false;

    /**
     * Preferences file where AnalyticsComposer keeps lanvezoVisitorId across launches.
     */
    static final String SHARED_PREF_KEY = "com.androidyard_sdk.shared_preferences";
}
