package photo.photogallery.gallerypro.Advertize;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import photo.photogallery.gallerypro.R;

/**
 * Requests a full-screen ad and shows it once it has loaded. Callable from any thread.
 */
public class LoadAds {
    Context context;
    InterstitialAd interstitialAd;

    public LoadAds(Context context) {
        this.context = context;
    }

    /**
     * Each call builds a new InterstitialAd and replaces the field, so the listener always refers
     * to the latest ad.
     */
    public void LoadFullScreenAdd() {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getResources().getString(R.string.intersial_id));
        interstitialAd.setAdListener(new ToastAdListener(context) {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The show call runs only after an isLoaded check confirms the ad is ready.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        });
        // Loading is asynchronous, so this returns at once, and the ad appears later from
        // onAdLoaded.
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
