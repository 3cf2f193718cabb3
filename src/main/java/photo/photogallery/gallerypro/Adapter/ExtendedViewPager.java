/*
 * The class adds only the inflation constructor, so the pager can be declared in layout XML.
 */
package photo.photogallery.gallerypro.Adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The viewer's pager of TouchImageView pages.
 */
public class ExtendedViewPager extends ViewPager {

    public ExtendedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
