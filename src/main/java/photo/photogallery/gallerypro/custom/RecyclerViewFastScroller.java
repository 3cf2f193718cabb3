/*
 * The handle and the list are kept in step both ways: the scroll listener moves the handle from
 * the list's offset, and touches move the handle and scroll the list to the matching row.
 * setViewsToUse must inflate the handle and bubble, and setRecyclerView must attach the list.
 * Until both have run, touches go to FrameLayout, and until the handle exists, scroll updates are
 * skipped. While the handle is selected, a drag is in progress and the listener stays quiet.
 */
package photo.photogallery.gallerypro.custom;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A handle beside a RecyclerView: it follows the list as it scrolls, and dragging it scrolls the
 * list, while the bubble shows the adapter's text for the row under the handle.
 */
public class RecyclerViewFastScroller extends FrameLayout {
    private TextView bubble;
    private View handle;
    private RecyclerView recyclerView;

    private final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (handle == null || handle.isSelected()) {
                return;
            }
            int scrollable = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();
            // With range 5000 and extent 1000, there are 4000 pixels to scroll. An offset of 1000
            // gives 0.25, so in an 800-tall view the handle centres at 200. Content that fits
            // gives 0.
            float proportion = scrollable <= 0 ? 0f : (float) recyclerView.computeVerticalScrollOffset() / scrollable;
            setHandlePosition(proportion * getHeight());
        }
    };

    public RecyclerViewFastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // This only adds a listener and never removes one.
        recyclerView.addOnScrollListener(onScrollListener);
    }

    public void setViewsToUse(@LayoutRes int layoutResId, @IdRes int bubbleResId, @IdRes int handleResId) {
        LayoutInflater.from(getContext()).inflate(layoutResId, this, true);
        bubble = (TextView) findViewById(bubbleResId);
        handle = findViewById(handleResId);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (handle == null || recyclerView == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The handle is selected before scrolling, so the onScrolled this causes returns
                // early and does not move the handle back.
                handle.setSelected(true);
                setHandlePosition(event.getY());
                scrollRecyclerViewTo(event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release the bubble hides, and the handle stays where the finger left it.
                handle.setSelected(false);
                bubble.setVisibility(INVISIBLE);
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void scrollRecyclerViewTo(float y) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        int itemCount = adapter == null ? 0 : adapter.getItemCount();
        // With no adapter or no rows, the list does not scroll and the bubble is not updated.
        if (itemCount == 0) {
            return;
        }
        // The clamp maps touches above or below the view to the first or last row. The cast below
        // requires a LinearLayoutManager.
        float proportion = clamp(y / getHeight(), 0f, 1f);
        // For an 800-tall view, y = 400 gives 0.5, and with 101 items round(0.5*100) picks row 50.
        int position = Math.round(proportion * (itemCount - 1));
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        // Adapters that do not implement BubbleTextGetter leave the bubble untouched and hidden.
        if (adapter instanceof BubbleTextGetter) {
            bubble.setText(((BubbleTextGetter) adapter).getTextToShowInBubble(position));
            bubble.setVisibility(VISIBLE);
        }
    }

    private void setHandlePosition(float y) {
        // The handle is centred on y but kept inside the view. With a height of 800 and a 40-pixel
        // handle, y = 10 gives 0, and y = 790 gives 760.
        float handleY = clamp(y - handle.getHeight() / 2f, 0f, getHeight() - handle.getHeight());
        handle.setY(handleY);
        // The bubble's top follows the handle's top, limited so that the bubble's bottom stays
        // inside the view.
        bubble.setY(clamp(handleY, 0f, getHeight() - bubble.getHeight()));
    }

    private static float clamp(float value, float min, float max) {
        // When max is below min, as in a view shorter than the handle, min is returned.
        return Math.max(min, Math.min(value, max));
    }

    /**
     * Supplies the bubble text for a row.
     */
    public interface BubbleTextGetter {
        String getTextToShowInBubble(int pos);
    }
}
