// Stand-in for a framework class of the device (Android 16) that the Robolectric host's wallpaper
// shadow names but the SDK 35 framework jar lacks; without it no WallpaperManager can be made here.
// The app never uses it.
package android.app.wallpaper;

import android.graphics.Rect;
import android.util.SparseArray;

public final class WallpaperDescription {
    private final SparseArray<Rect> cropHints = new SparseArray<>();

    public SparseArray<Rect> getCropHints() {
        return cropHints;
    }
}
