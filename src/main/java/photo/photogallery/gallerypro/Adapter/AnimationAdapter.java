package photo.photogallery.gallerypro.Adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * The choices of the settings pickers; row i shows item i.
 */
public class AnimationAdapter extends ArrayAdapter<String> {

    public AnimationAdapter(Context context, ArrayList<String> items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }
}
