package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads: callbacks with empty defaults, for the caller to override. */
public abstract class AdListener
{
    public void onAdClosed() {}

    public void onAdFailedToLoad(int errorCode) {}
}
