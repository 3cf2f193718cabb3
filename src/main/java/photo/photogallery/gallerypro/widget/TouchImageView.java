/*
 * Pinch-zooms the image by scaling the whole view, clamped between 1x and 4x. Events with more
 * than one pointer, and events during a scale gesture, are consumed. Only single-finger events
 * reach ImageView's own handling, which fires the click listener.
 */
package photo.photogallery.gallerypro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that zooms between 1x and 4x with a pinch; single taps still reach its click
 * listener.
 */
public class TouchImageView extends ImageView {
    private final ScaleGestureDetector scaleDetector;
    private float scale = 1f;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor multiplies the current scale before the clamp. At 3.5 with factor 1.5
                // the product is 5.25, capped to 4. At 1.5 with factor 0.5 the product is 0.75,
                // raised to 1.
                scale = Math.max(1f, Math.min(scale * detector.getScaleFactor(), 4f));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (event.getPointerCount() > 1 || scaleDetector.isInProgress()) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}
