/*
 * Lazily creates one analytics Tracker for the fixed tracking ID and returns that same instance to
 * every later caller.
 */
package com.rendavio.bullshitbutton;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class BullshitByttonApp extends Application {

    private final static String TRACKING_ID = "UA-00000000-0"; // placeholder
    private Tracker _tracker;

    /**
     * Synchronized so that two threads calling at once cannot both see null and build two
     * trackers.
     */
    synchronized public Tracker getDefaultTracker() {
        if (_tracker == null) {
            _tracker = GoogleAnalytics.getInstance(this).newTracker(TRACKING_ID);
        }
        return _tracker;
    }
}
