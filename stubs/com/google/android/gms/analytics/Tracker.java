// Stand-in for Google Analytics: a sent hit is written to the log.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {

    private String screenName;

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new TreeMap<>(params);
        hit.put("screen", screenName);
        Log.i("GoogleAnalytics", "hit sent " + hit);
    }
}
