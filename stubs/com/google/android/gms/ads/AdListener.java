/* Stand-in for Google Mobile Ads' AdListener (the library is not served here): callbacks that do nothing by default. */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
