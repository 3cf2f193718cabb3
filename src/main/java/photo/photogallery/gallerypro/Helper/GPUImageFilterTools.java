/*
 * The enum lists the filter kinds, and the factory switch turns a kind into a new GPUImage filter
 * object on each call. FilterList pairs a display name with each kind in two static lists filled
 * in a static block, and loadFilter hands out that pairing.
 */
package photo.photogallery.gallerypro.Helper;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

/**
 * The editor's filters: FilterList holds their names and types at the same positions, and
 * createFilterForType makes the GPUImage filter of a type.
 */
public class GPUImageFilterTools {

    public enum FilterType {
        NORMAL, GRAYSCALE, SEPIA, INVERT, CONTRAST, SKETCH, VIGNETTE
    }

    /**
     * Each call creates a new object, but its fields are static, so every instance sees the same
     * two lists.
     */
    public static FilterList loadFilter() {
        return new FilterList();
    }

    public static GPUImageFilter createFilterForType(Context context, FilterType type) {
        switch (type) {
            case GRAYSCALE:
                return new GPUImageGrayscaleFilter();
            case SEPIA:
                return new GPUImageSepiaFilter();
            case INVERT:
                return new GPUImageColorInvertFilter();
            case CONTRAST:
                // GPUImage's contrast leaves the image unchanged at 1.0, so 2.0 raises contrast.
                return new GPUImageContrastFilter(2.0f);
            case SKETCH:
                return new GPUImageSketchFilter();
            case VIGNETTE:
                return new GPUImageVignetteFilter();
            // NORMAL, and any kind without its own case, gets the base filter, which draws the
            // picture unchanged.
            default:
                return new GPUImageFilter();
        }
    }

    /**
     * Filled once, when the class is first used.
     */
    public static class FilterList {
        /**
         * The name at index i labels the type at index i. A new filter needs an enum constant, a
         * case in createFilterForType and one addFilter line.
         */
        public static List<String> names = new ArrayList<>();
        public static List<FilterType> filters = new ArrayList<>();

        static {
            addFilter("Normal", FilterType.NORMAL);
            addFilter("Grayscale", FilterType.GRAYSCALE);
            addFilter("Sepia", FilterType.SEPIA);
            addFilter("Invert", FilterType.INVERT);
            addFilter("Contrast", FilterType.CONTRAST);
            addFilter("Sketch", FilterType.SKETCH);
            addFilter("Vignette", FilterType.VIGNETTE);
        }

        /**
         * Both lists are appended in one call, so their indices stay aligned.
         */
        private static void addFilter(String name, FilterType filter) {
            names.add(name);
            filters.add(filter);
        }
    }
}
