/*
 * Each row is built from the ModelVideos at its position in al_folders. The list is kept by
 * reference, so changes made by its owner appear after the adapter is told its data changed. Row
 * views are recycled through convertView, and every shown value is set again on each call.
 */
package photo.photogallery.gallerypro.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import photo.photogallery.gallerypro.Model.ModelVideos;
import photo.photogallery.gallerypro.R;

/**
 * Grid of video folders showing the first thumbnail, the folder name and the video count. As in
 * AdapterPhotosFolder, true gives dark text and false gives white text.
 */
public class AdapterVideosFolder extends BaseAdapter {
    ArrayList<ModelVideos> al_folders;
    Context context;
    boolean statusOfTheme;

    public AdapterVideosFolder(Context context, ArrayList<ModelVideos> al_folders, boolean statusOfTheme) {
        this.context = context;
        this.al_folders = al_folders;
        this.statusOfTheme = statusOfTheme;
    }

    @Override
    public int getCount() {
        return al_folders.size();
    }

    @Override
    public Object getItem(int position) {
        return al_folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A layout is inflated only when there is no recycled row to reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_dashboard, parent, false);
        }
        TextView tvFolder = (TextView) convertView.findViewById(R.id.tv_folder);
        TextView tvCount = (TextView) convertView.findViewById(R.id.tv_folder2);
        ImageView ivImage = (ImageView) convertView.findViewById(R.id.iv_image);
        // Only the folder name is recoloured, and the count keeps its layout colour. The colour is
        // set on every call, so a recycled row never keeps the wrong colour.
        tvFolder.setTextColor(Color.parseColor(statusOfTheme ? "#1d1b20" : "#ffffff"));
        tvFolder.setText(al_folders.get(position).getStr_folder());
        // The count is the size of the path list: three paths show "(3)".
        tvCount.setText("(" + al_folders.get(position).getAlVideoPath().size() + ")");
        // Only thumbnail 0 is read, so each folder's bitmap list needs at least one entry.
        ivImage.setImageBitmap(al_folders.get(position).getAlVideoBitmap().get(0));
        return convertView;
    }
}
