/*
 * RecyclerView adapter that shows one row per image folder: its name, a thumbnail of its first
 * image and its image count. Rows bind directly from the caller's list. The name is colored by the
 * theme flag, and taps are reported to the SetOnItemClick listener by position.
 */
package photo.photogallery.gallerypro.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

import photo.photogallery.gallerypro.Model.ModelImages;
import photo.photogallery.gallerypro.R;
import photo.photogallery.gallerypro.inter_face.SetOnItemClick;

public class AdapterPhotosFolder extends RecyclerView.Adapter<AdapterPhotosFolder.MyViewHolder> {
    /**
     * The constructor replaces this empty list with the caller's list itself, so later changes to
     * that list appear only after the adapter is notified.
     */
    ArrayList<ModelImages> al_folders = new ArrayList<>();
    Context context;
    boolean statusOfTheme;
    private SetOnItemClick listener;

    public AdapterPhotosFolder(Context context, ArrayList<ModelImages> al_folders, boolean statusOfTheme, SetOnItemClick listener) {
        this.al_folders = al_folders;
        this.context = context;
        this.statusOfTheme = statusOfTheme;
        this.listener = listener;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // create a new view
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_dashboard, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, final int position) {
        // true gives dark text (#1d1b20), false gives white.
        if (statusOfTheme) {
            viewHolder.tv_foldername.setTextColor(Color.parseColor("#1d1b20"));
        } else {
            viewHolder.tv_foldername.setTextColor(Color.parseColor("#ffffff"));
        }
        viewHolder.tv_foldername.setText(al_folders.get(position).getStr_folder());
        Glide.with(context)
                .load("file://" + al_folders.get(position).getAl_imagepath().get(0))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(viewHolder.iv_image);
        // A folder with 12 images reads "(12)".
        viewHolder.tv_foldersize.setText("(" + al_folders.get(position).getAl_imagepath().size() + ")");
        viewHolder.tv_foldersize.setVisibility(View.VISIBLE);
        viewHolder.lvMain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the position captured at bind time; with a null listener, taps do
                // nothing.
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return al_folders.size();
    }

    /**
     * Holds the row's name, count, thumbnail and clickable container, each looked up once per
     * inflated row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_foldername, tv_foldersize;
        ImageView iv_image;
        LinearLayout lvMain;

        public MyViewHolder(View convertView) {
            super(convertView);

            tv_foldername = (TextView) convertView.findViewById(R.id.tv_folder);
            tv_foldersize = (TextView) convertView.findViewById(R.id.tv_folder2);
            iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            lvMain = (LinearLayout) convertView.findViewById(R.id.linear_ItemPhotoMain_click);

        }
    }
}
