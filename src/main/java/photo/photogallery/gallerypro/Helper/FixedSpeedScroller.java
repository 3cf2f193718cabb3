/*
 * Both startScroll overloads pass mDuration, so the duration the caller asks for is dropped, and
 * setmDuration changes every later scroll.
 */
package photo.photogallery.gallerypro.Helper;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A Scroller whose scrolls take mDuration ms, whatever duration the ViewPager asks for.
 */
public class FixedSpeedScroller extends Scroller {
    /**
     * The default is 500 ms until setmDuration is called.
     */
    private int mDuration = 500;

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setmDuration(int duration) {
        mDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }
}
