package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads, which is not served: no ad is ever loaded, so callers take their
 * own path for a missing interstitial.
 */
public class InterstitialAd
{
    public InterstitialAd(Context context) {}

    public void setAdUnitId(String adUnitId) {}

    public void loadAd(AdRequest request) {}

    public boolean isLoaded()
    {
        return false;
    }

    public void show() {}

    public void setAdListener(AdListener adListener) {}
}
