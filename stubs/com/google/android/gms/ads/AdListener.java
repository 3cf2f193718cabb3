// Stand-in for the Google Mobile Ads SDK (pre-20 API), which is not served: only the members the
// app calls. No ad network is reached; see InterstitialAd.
package com.google.android.gms.ads;

/**
 * Ad callbacks; each does nothing unless overridden.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
