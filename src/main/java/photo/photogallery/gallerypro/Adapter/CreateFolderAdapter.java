/*
 * The rows come from ArrayAdapter's one-line default, with its text replaced by the folder name.
 */
package photo.photogallery.gallerypro.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import photo.photogallery.gallerypro.Model.CreateFolderModel;

/**
 * The folder list of the add-to-album dialog; row i shows the name of folder i.
 */
public class CreateFolderAdapter extends ArrayAdapter<CreateFolderModel> {

    public CreateFolderAdapter(Context context, ArrayList<CreateFolderModel> folderList) {
        super(context, android.R.layout.simple_list_item_1, folderList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The superclass inflates or reuses simple_list_item_1, whose root is a TextView, and
        // fills it with the item's toString.
        TextView textView = (TextView) super.getView(position, convertView, parent);
        // This overwrites that toString text with the folder name.
        textView.setText(getItem(position).getFoldername());
        return textView;
    }
}
