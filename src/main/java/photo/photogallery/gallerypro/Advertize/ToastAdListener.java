/*
 * An AdMob ad listener that stores a Context and overrides the loaded, failed, opened,
 * left-application and closed callbacks with empty bodies, so none of these ad events triggers any
 * action.
 */
package photo.photogallery.gallerypro.Advertize;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public class ToastAdListener extends AdListener {
    private Context mContext;

    public ToastAdListener(Context context) {
        mContext = context;
    }

    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onAdOpened() {

    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdClosed() {
    }
}
