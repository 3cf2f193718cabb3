/*
 * An ArrayAdapter that shows thumbnails of the videos in one folder. A tap either opens the video
 * in an external player through a file Uri or, in delete mode, toggles its checked flag and
 * reports the change to FragmentVideosInnerView.doDeleteImages. A long press forwards the position
 * to OnLongVideoClick. The folder's ModelVideos lists are changed in place, so the owning fragment
 * sees the same checked flags. statusDelete is switched off inside the adapter once no video stays
 * checked.
 */
package photo.photogallery.gallerypro.Adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import photo.photogallery.gallerypro.Fragment.FragmentVideosInnerView;
import photo.photogallery.gallerypro.Model.ModelVideos;
import photo.photogallery.gallerypro.R;

/**
 * Shows the videos of one folder only, the al_folders entry at int_position. Its path, checked
 * and bitmap lists are indexed by the same position.
 */
public class VideoGridViewAdapter extends ArrayAdapter<ModelVideos> {
    ArrayList<ModelVideos> al_folders = new ArrayList<ModelVideos>();
    /**
     * Selects between play mode (false) and select-for-delete mode (true). It starts from the
     * constructor value, and the click handler sets it to false when the last checked video is
     * unchecked.
     */
    boolean statusDelete = false;
    boolean statusOfTheme;
    Context context;
    int int_position;
    FragmentVideosInnerView fragmentVideosInnerView;
    OnLongVideoClick listener;
    /**
     * Reassigned on every getView call; the click listeners never read it, they use the captured
     * position.
     */
    ViewHolder viewHolder;

    public VideoGridViewAdapter(Context context, ArrayList<ModelVideos> array_list_folder,
                                int int_pos, boolean statusOfTheme, FragmentVideosInnerView fragmentVideosInnerView, boolean statusDelete, OnLongVideoClick listener) {
        // The superclass gets the folder list, but the counts come from the overrides below, which
        // read the single folder at int_position.
        super(context, R.layout.list_video_inner_fragment, array_list_folder);

        al_folders = array_list_folder;
        this.statusOfTheme = statusOfTheme;
        this.context = context;
        int_position = int_pos;
        this.fragmentVideosInnerView = fragmentVideosInnerView;
        this.statusDelete = statusDelete;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Counts the videos in the selected folder, not the folders in al_folders passed to the
        // superclass.
        return al_folders.get(int_position).getAlVideoPath().size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so the recycler only hands back a view first made
        // for that same position. Example: with 5 videos the types are 0 to 4 and getViewTypeCount
        // returns 5.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // A list adapter needs at least one view type
        return al_folders.get(int_position).getAlVideoPath().size() > 0 ? al_folders.get(int_position).getAlVideoPath().size() : 1;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new view stores its child views in a ViewHolder kept in the tag, so a recycled view
        // skips the findViewById calls.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).
                    inflate(R.layout.list_video_inner_fragment, parent, false);
            viewHolder.tv_foldername = (TextView) convertView.findViewById(R.id.tv_folder);
            viewHolder.iv_image = (ImageView) convertView.findViewById(R.id.iv_video_view);
            viewHolder.ivCheckImage = (ImageView) convertView.findViewById(R.id.checked_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The folder label is always hidden in this grid.
        viewHolder.tv_foldername.setVisibility(View.GONE);


        // The checked list must be at least as long as the path list, or this throws for the later
        // positions.
        if (al_folders.get(int_position).getAlVideoChecked().get(position)) {
            viewHolder.ivCheckImage.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivCheckImage.setVisibility(View.GONE);
        }

        // Thumbnails come from the folder's precomputed bitmap list and are not decoded here.
        viewHolder.iv_image.setImageBitmap(al_folders.get(int_position).getAlVideoBitmap().get(position));
        viewHolder.iv_image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!statusDelete) {

                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            try {
                                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                                m.invoke(null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        String newVideoPath = al_folders.get(int_position).getAlVideoPath().get(position);
                        Log.e("newVideoPath", "" + newVideoPath);

                        Uri uri = Uri.fromFile(new File(newVideoPath));
                        Log.e("uriwithfile", "" + uri);

                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.setDataAndType(uri, "video/*");
                        // NEW_TASK is needed when the context is not an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                        Log.e("Exception", ":: " + e);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("SimpleException", ":: " + e);
                    }
                } else {
                    boolean checked;
                    // Unchecking rescans every flag. Example: flags [true,false,true] and tap at 0
                    // give [false,false,true]; the loop stops at index 2 with statusDelete true.
                    // If all flags are now false, the loop ends with false, which leaves delete
                    // mode so the next tap plays the video.
                    if (al_folders.get(int_position).getAlVideoChecked().get(position)) {
                        al_folders.get(int_position).getAlVideoChecked().set(position, false);
                        checked = false;

                        for (int i = 0; i < al_folders.get(int_position).getAlVideoPath().size(); i++) {
                            if (al_folders.get(int_position).getAlVideoChecked().get(i)) {
                                statusDelete = true;
                                break;
                            } else {
                                statusDelete = false;
                            }

                        }

                    } else {
                        // Checking a video leaves statusDelete true, since this branch runs only
                        // in delete mode.
                        checked = true;
                        al_folders.get(int_position).getAlVideoChecked().set(position, true);
                    }
                    // Redraws all cells so the check icon follows the new flag.
                    notifyDataSetChanged();
                    // checked is true when this position was just selected and false when it was
                    // just deselected.
                    fragmentVideosInnerView.doDeleteImages(checked, position, int_position);
                }
            }
        });

        viewHolder.iv_image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onLongClickVideo(position);
                }
                // Returning true consumes the long press, so the normal click handler does not
                // also fire.
                return true;
            }
        });

        return convertView;
    }

    private static class ViewHolder {
        TextView tv_foldername;
        ImageView iv_image;
        ImageView ivCheckImage;
    }

    public Bitmap createVideoThumbNail(String videoPath) {
        // MICRO_KIND asks for a small square thumbnail; ThumbnailUtils returns null when the video
        // cannot be decoded.
        return ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MICRO_KIND);
    }

    /**
     * Returns the duration in milliseconds. The cast to int keeps the value exact up to about 24.8
     * days.
     */
    public int getTimeOfVideo(String videoPath) {
        File file = new File(videoPath);
        Uri uri = Uri.fromFile(file);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(context, uri);
        // The duration is in milliseconds. If the key is missing, time is null and parseLong
        // throws; the retriever is released either way.
        try {
            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long timeInMillisec = Long.parseLong(time);
            return (int) (timeInMillisec);
        } finally {
            try {
                // release is declared to throw IOException, so it is caught here and only printed.
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Long Click Video View interface
     */
    public interface OnLongVideoClick {
        /**
         * selectedIndex is the position within the folder's video list, not a folder index.
         */
        public void onLongClickVideo(int selectedIndex);
    }
}
