/*
 * A RecyclerView adapter that lists one row per entry in the static
 * GPUImageFilterTools.FilterList.names, and each row shows the same image (uri) rendered through
 * the filter type at the same index in FilterList.filters. Tapping a row builds a new filter of
 * that type and hands it to the SetFilter listener, so the screen that owns the listener decides
 * what to do with it. The names and filters lists must line up by index: the row count comes from
 * names, while binding reads filters.get(position).
 */
package photo.photogallery.gallerypro.Adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import photo.photogallery.gallerypro.Helper.GPUImageFilterTools;
import photo.photogallery.gallerypro.R;

/**
 * Adapter
 * <p/>
 * Shows a preview of the image for each filter in a RecyclerView
 */
public class FilterGalleryAdapter extends RecyclerView.Adapter<FilterGalleryAdapter.MyViewHolder> {

    private Context mContext;
    GPUImageFilterTools.FilterList filter;
    private Uri uri;

    /**
     * Receives a newly created filter on every row tap; it may be null, in which case taps are
     * ignored.
     */
    SetFilter listener;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tvFilterName;
        public GPUImageView imFilter;
        public LinearLayout lvMain;

        public MyViewHolder(View view) {
            super(view);
            tvFilterName = (TextView) view.findViewById(R.id.tv_ItemFilter_title);
            imFilter = (GPUImageView) view.findViewById(R.id.image_ItemFilter);
            lvMain = (LinearLayout) view.findViewById(R.id.linear_Main);

        }
    }

    public FilterGalleryAdapter(Context mContext, Uri uri, SetFilter listener) {
        this.mContext = mContext;
        this.uri = uri;
        this.listener = listener;
        filter = GPUImageFilterTools.loadFilter();
    }

    /**
     * Leaves uri, listener and filter unset. Rows still bind from the static lists, but clicks do
     * nothing because listener is null.
     */
    public FilterGalleryAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_gallery_filter, parent, false);
        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Concatenating with "" turns the entry into a String whatever its type, so a null entry
        // shows as the text "null".
        holder.tvFilterName.setText("" + GPUImageFilterTools.FilterList.names.get(position));

        holder.imFilter.setImage(uri);
        // Creates a new filter instance on every bind, so no two rows share one filter object.
        holder.imFilter.setFilter(GPUImageFilterTools.createFilterForType(mContext, GPUImageFilterTools.FilterList.filters.get(position)));
        holder.imFilter.requestRender();
        holder.imFilter.setDrawingCacheEnabled(true);

        holder.lvMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // position is the one captured when this row was last bound. The listener gets
                    // a separate instance from the one drawing the preview, so changing it does
                    // not alter the row.
                    listener.setFilter(GPUImageFilterTools.createFilterForType(mContext, GPUImageFilterTools.FilterList.filters.get(position)));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // filters needs at least this many entries, or binding the last rows throws
        // IndexOutOfBoundsException.
        return GPUImageFilterTools.FilterList.names.size();
    }

    public interface SetFilter {
        void setFilter(GPUImageFilter mFilter);
    }
}
