/*
 * Set the listener, call startWatch to register a receiver on the given context, and call
 * stopWatch once to unregister it.
 */
package photo.photogallery.gallerypro.Helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Reports the Home key ("homekey") and its long press ("recentapps") from the system's
 * close-system-dialogs broadcast.
 */
public class HomeWatcher {
    private final Context mContext;
    private OnHomePressedListener mListener;
    private BroadcastReceiver mReceiver;

    public HomeWatcher(Context context) {
        mContext = context;
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        mListener = listener;
    }

    public void startWatch() {
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String reason = intent.getStringExtra("reason");
                // The listener is read when each broadcast arrives, so it may be set before or
                // after startWatch. Broadcasts with no listener or no reason are ignored.
                if (mListener == null || reason == null) {
                    return;
                }
                if (reason.equals("homekey")) {
                    mListener.onHomePressed();
                } else if (reason.equals("recentapps")) {
                    mListener.onHomeLongPressed();
                }
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // The overload with an export flag exists from API 33, and earlier versions use the
        // two-argument call.
        if (Build.VERSION.SDK_INT >= 33) {
            mContext.registerReceiver(mReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            mContext.registerReceiver(mReceiver, filter);
        }
    }

    public void stopWatch() {
        // This unregisters the receiver created by the latest startWatch.
        mContext.unregisterReceiver(mReceiver);
    }

    public interface OnHomePressedListener {
        void onHomePressed();

        void onHomeLongPressed();
    }
}
