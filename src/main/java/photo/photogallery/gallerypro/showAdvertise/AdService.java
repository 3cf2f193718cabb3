/*
 * Requests a full-screen ad on a repeating main-thread timer until the static flag shouldContinue
 * is cleared, then stops itself. onStartCommand removes any pending run before scheduling a new
 * one, so repeated starts keep a single chain of callbacks. The runnable posts itself again after
 * each request.
 */
package photo.photogallery.gallerypro.showAdvertise;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import photo.photogallery.gallerypro.Advertize.LoadAds;

/**
 * Started by the dashboard: while shouldContinue stays true it requests a full-screen ad every
 * AD_INTERVAL ms; once it is false the service stops.
 */
public class AdService extends Service {
    public static boolean shouldContinue = true;
    /**
     * Five minutes in milliseconds: 5 × 60 × 1000 = 300000. The L suffix keeps the product in long
     * arithmetic.
     */
    private static final long AD_INTERVAL = 5 * 60 * 1000L;
    private final Handler handler = new Handler();
    private final Runnable requestAd = new Runnable() {
        @Override
        public void run() {
            if (!shouldContinue) {
                stopSelf();
                return;
            }
            new LoadAds(AdService.this).LoadFullScreenAdd();
            handler.postDelayed(this, AD_INTERVAL);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handler.removeCallbacks(requestAd);
        handler.postDelayed(requestAd, AD_INTERVAL);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(requestAd);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
