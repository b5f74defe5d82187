package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/** Stand-in for Google Analytics: each hit it is sent goes to the Android log. */
public class Tracker
{
    private final String trackingId;

    Tracker(String trackingId)
    {
        this.trackingId = trackingId;
    }

    public void send(Map<String, String> hit)
    {
        Log.i("Tracker", trackingId + " " + hit);
    }
}
