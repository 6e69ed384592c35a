/*
 * Keeps one analytics Tracker for each TrackerName for the whole process. It makes each on the
 * first request and reuses it afterwards. getTracker is synchronized, so two threads asking at
 * once for the same name still share one instance.
 */
package com.dp.applocker.activity;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * The application: it holds the analytics trackers, made once for each name.
 */
public class AnalyticsApplication extends Application {

    /** The analytics property that the hits go to. */
    private static final String PROPERTY_ID = "UA-00000000-0";

    public enum TrackerName {
        APP_TRACKER
    }

    private final HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    public synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            // Runs only on the first request for a name; later calls return the stored Tracker.
            mTrackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(PROPERTY_ID));
        }
        return mTrackers.get(trackerId);
    }
}
