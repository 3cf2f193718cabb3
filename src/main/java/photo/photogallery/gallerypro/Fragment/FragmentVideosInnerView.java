/*
 * Shows the videos of one folder from the shared static FragmentVideos.alVideos list in a grid and
 * lets the user select and delete them. The folder index is read from a saved preference in
 * initView, and every later check, read and delete uses that same index. Within a folder, the
 * path, bitmap and checked lists are kept aligned by position. Ticking a video updates the checked
 * list and shows or hides the bottom delete bar. A delete removes the MediaStore row on a
 * background thread, then drops that entry from all three lists and rebuilds the adapter, or
 * leaves the screen once the folder is empty.
 */
package photo.photogallery.gallerypro.Fragment;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

import photo.photogallery.gallerypro.Activity.MainSecondActivity;
import photo.photogallery.gallerypro.Activity.ToastAdListener;
import photo.photogallery.gallerypro.Adapter.VideoGridViewAdapter;
import photo.photogallery.gallerypro.Advertize.LoadAds;
import photo.photogallery.gallerypro.R;
import photo.photogallery.gallerypro.constants.AppGlobal;

public class FragmentVideosInnerView extends Fragment implements VideoGridViewAdapter.OnLongVideoClick {
    View view;
    /**
     * Index into FragmentVideos.alVideos of the folder on screen. It is static and set in initView
     * from the "video_page_position" preference, and every list access in this class goes through
     * it.
     */
    public static int int_position_from;

    private GridView gridView;
    VideoGridViewAdapter adapterVideosFolder;
    ImageView btnDeleteInnerView;
    boolean boolean_folder = false;
    InterstitialAd interstitialAds;

    /**
     * Static so other code can reach it; visible only while at least one video is checked, or
     * after a long click.
     */
    public static LinearLayout linearBottomBarInnerView1;
    LinearLayout videoInnerBackground;
    TextView noDataFound;
    String stCheck = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_video_inner_view, container, false);

        // The host activity's header views are static, so this screen swaps the logo for a back
        // button on them directly.
        MainSecondActivity.imLogo.setVisibility(View.GONE);
        MainSecondActivity.imBack.setVisibility(View.VISIBLE);

        // Without arguments, the title from the previous screen stays as it was.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String stTitle = bundle.getString("title");
            MainSecondActivity.tvTitle.setText(stTitle);
        }
        initView(view);

        return view;
    }

    public void initView(View view) {

        videoInnerBackground = (LinearLayout) view.findViewById(R.id.video_inner_background);

        // The preference must already hold the chosen folder's index before this fragment opens,
        // since the adapter and every delete depend on it.
        int_position_from = AppGlobal.getIntegerPreference(MainSecondActivity.mainActivityContext, "video_page_position");
        gridView = (GridView) view.findViewById(R.id.gv_video_folder);
        noDataFound = (TextView) view.findViewById(R.id.video_inner_no_data_found);

        ads();

        adapterVideosFolder = new VideoGridViewAdapter(getActivity().getApplicationContext(), FragmentVideos.alVideos, int_position_from, getThemeColor(), new FragmentVideosInnerView(), false, this);
        gridView.setAdapter(adapterVideosFolder);
        adapterVideosFolder.notifyDataSetChanged();

        // The grid is always shown on open; the no-data text is hidden here and not shown again
        // anywhere in this class.
        noDataFound.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);

        linearBottomBarInnerView1 = (LinearLayout) view.findViewById(R.id.linear_bottom_bar_inner_view);
        // Hidden until doDeleteImages or doDeleteImagesLongClick marks a video; bringToFront keeps
        // it drawn above the grid.
        linearBottomBarInnerView1.setVisibility(View.GONE);
        linearBottomBarInnerView1.bringToFront();

        btnDeleteInnerView = (ImageView) view.findViewById(R.id.btn_delete_inner_view);
        setClickEvent();
    }

    /**
     * Starts a full-screen ad load through LoadAds each time the view is built.
     */
    public void ads() {
        LoadAds loadAds = new LoadAds(getActivity());
        loadAds.LoadFullScreenAdd();
    }

    private void setClickEvent() {
        btnDeleteInnerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The confirm dialog appears only when at least one video in the folder is
                // checked; otherwise a toast asks for a selection.
                if (deleteImagesFromCheck()) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

                    alert.setTitle("Delete Video");
                    alert.setMessage("Are you sure to delete videos ?");
                    alert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // YES deletes every checked video in the current folder.
                            deleteImagesDelete();
                        }
                    });
                    alert.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alert.create();
                    alert.show();

                } else {
                    Toast.makeText(MainSecondActivity.mainActivityContext, "Please select Video", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onLongClickVideo(int position) {
        openDialogBeforeDelete(position);
    }

    /**
     * Confirms deleting a single video after a long click, using a custom dialog layout. The
     * delete card passes reScanMemoryCard as false, so on success the grid refreshes instead of
     * navigating back.
     */
    public void openDialogBeforeDelete(final int position) {

        View deleteDialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_delete_image, null);
        final android.app.AlertDialog deleteDialog = new android.app.AlertDialog.Builder(getActivity()).create();
        deleteDialog.setView(deleteDialogView);

        TextView tvTitle = (TextView) deleteDialogView.findViewById(R.id.tv_Dialog_Delete_Title);
        tvTitle.setText("Are you sure you want to delete this video?");

        deleteDialogView.findViewById(R.id.card_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the grid index inside the current folder's path list.
                deleteFile(FragmentVideos.alVideos.get(int_position_from).getAlVideoPath().get(position), position, false);
                deleteDialog.dismiss();

            }
        });
        deleteDialogView.findViewById(R.id.card_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });
        deleteDialog.show();

    }

    /**
     * Returns true only when "theme_position_done" is non-null and non-empty and "theme_position"
     * is 0; that case also paints the background white. Every other case paints it dark and
     * returns false. For example, theme_position 2 gives a dark background and false. The result
     * is passed to the adapter.
     */
    public boolean getThemeColor() {
        boolean check = false;
        if (AppGlobal.getStringPreference(MainSecondActivity.mainActivityContext, "theme_position_done") != null && !AppGlobal.getStringPreference(MainSecondActivity.mainActivityContext, "theme_position_done").equalsIgnoreCase("")) {
            int themePosition = AppGlobal.getIntegerPreference(MainSecondActivity.mainActivityContext, "theme_position");
            if (themePosition == 0) {
                videoInnerBackground.setBackgroundColor(Color.parseColor("#ffffff"));
                check = true;
            } else {
                videoInnerBackground.setBackgroundColor(Color.parseColor("#1d1b20"));
                check = false;
            }

        } else {
            videoInnerBackground.setBackgroundColor(Color.parseColor("#1d1b20"));
            check = false;
        }
        return check;
    }

    /**
     * Sets the checked flag for one video, then rescans so the bar matches the selection.
     * Unchecking the only checked video makes deleteImagesFromCheck false, which hides the bar.
     */
    public void doDeleteImages(boolean flagForDelete, int position, int int_position) {
        FragmentVideos.alVideos.get(int_position).getAlVideoChecked().set(position, flagForDelete);
        if (deleteImagesFromCheck()) {
            linearBottomBarInnerView1.setVisibility(View.VISIBLE);
        } else {
            linearBottomBarInnerView1.setVisibility(View.GONE);
        }

    }

    /**
     * Long-click variant: marks the video and shows the bar without rescanning.
     */
    public void doDeleteImagesLongClick(boolean flagForDelete, int position, int int_position) {
        FragmentVideos.alVideos.get(int_position).getAlVideoChecked().set(position, flagForDelete);
        linearBottomBarInnerView1.setVisibility(View.VISIBLE);
    }

    /**
     * Stops at the first checked entry and returns true. An empty folder returns false. The
     * checked list needs at least as many entries as the path list, or get(i) throws.
     */
    public boolean deleteImagesFromCheck() {
        boolean returnflag = false;
        if (FragmentVideos.alVideos.get(int_position_from).getAlVideoPath().size() > 0) {
            for (int i = 0; i < FragmentVideos.alVideos.get(int_position_from).getAlVideoPath().size(); i++) {
                if (FragmentVideos.alVideos.get(int_position_from).getAlVideoChecked().get(i)) {
                    returnflag = true;
                    break;
                } else {
                    returnflag = false;
                }
            }
            return returnflag;
        } else {
            return false;
        }
    }

    public void deleteImagesDelete() {

        if (FragmentVideos.alVideos.get(int_position_from).getAlVideoPath().size() > 0) {
            // Runs from the last index down. Each deleteFile later removes its own captured index
            // in onPostExecute, and execute() runs these tasks one after another. With videos 1
            // and 3 checked, 3 is removed before 1, so index 1 still points at the right entry; in
            // ascending order, removing 1 first would shift 3 to 2.
            for (int i = FragmentVideos.alVideos.get(int_position_from).getAlVideoPath().size() - 1; i >= 0; i--) {
                if (FragmentVideos.alVideos.get(int_position_from).getAlVideoChecked().get(i))
                    deleteFile(FragmentVideos.alVideos.get(int_position_from).getAlVideoPath().get(i), i, false);
            }
            // The bar hides at once, before the background deletes finish.
            linearBottomBarInnerView1.setVisibility(View.GONE);
        }
    }

    /**
     * Finds the MediaStore _ID whose DATA column equals the file's absolute path and deletes that
     * row by content URI. The result string then decides in onPostExecute whether to update the
     * lists, show a toast or go back.
     */
    public void deleteFile(final String path, final int position, final boolean reScanMemoryCard) {
        new AsyncTask<String, String, String>() {

            @Override
            protected String doInBackground(String... strings) {
                Log.e("string Path", ":" + path);
                // stCheck is written here in the background and handed to onPostExecute as the
                // result, so each task reads its own. "test" drops the video from the grid, "video"
                // shows a not-found toast, and anything else, including the empty default, leaves
                // the screen through onBackPressed.
                stCheck = "";
                File file = new File(path);
                String[] projection = new String[]{MediaStore.Video.VideoColumns._ID};
                // Match on the file path
                String selection = MediaStore.Video.VideoColumns.DATA + " = ?";
                String[] selectionArgs = new String[]{file.getAbsolutePath()};
                // Query for the ID of the media matching the file path

                Uri queryUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                ContentResolver contentResolver = MainSecondActivity.mainActivityContext.getContentResolver();
                Cursor c = contentResolver.query(queryUri, projection, selection, selectionArgs, null);
                if (c != null) {
                    if (c.moveToFirst()) {

                        // We found the ID. Deleting it.
                        if (FragmentVideos.alVideos.get(int_position_from).getAlVideoPath().size() > 0) {
                            // Only the first matching row is deleted.
                            long id = c.getLong(c.getColumnIndexOrThrow(MediaStore.Video.VideoColumns._ID));

                            Uri deleteUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
                            contentResolver.delete(deleteUri, null, null);

                            // The lists the grid reads change in onPostExecute, on the UI thread.
                            // When reScanMemoryCard is true, stCheck stays empty, so onPostExecute
                            // navigates back instead of refreshing the grid.
                            if (!reScanMemoryCard) {
                                stCheck = "test";
                            }
                        } else {
                            stCheck = "";
                        }
                    } else {
                        // File not found in media store DB
                        stCheck = "video";
                    }
                }
                // A null cursor is handled the same as a missing row: it yields "video" and shows
                // the not-found toast.
                if (c != null) {
                    c.close();
                } else {
                    stCheck = "video";
                }

                return stCheck;
            }

            @Override
            protected void onProgressUpdate(String... values) {
                super.onProgressUpdate(values);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Runs on the UI thread after the background work; position is the index captured
                // when deleteFile was called.
                if (s.equalsIgnoreCase("test")) {
                    // Removing the same index from all three lists keeps path, bitmap and checked
                    // entries aligned for the adapter.
                    FragmentVideos.alVideos.get(int_position_from).getAlVideoPath().remove(position);
                    FragmentVideos.alVideos.get(int_position_from).getAlVideoBitmap().remove(position);
                    FragmentVideos.alVideos.get(int_position_from).getAlVideoChecked().remove(position);
                    if (FragmentVideos.alVideos.get(int_position_from).getAlVideoPath().size() > 0) {
                        MainSecondActivity.mainActivityContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // A new adapter is built over the changed lists, with the same
                                // arguments as in initView.
                                adapterVideosFolder = new VideoGridViewAdapter(MainSecondActivity.mainActivityContext.getApplicationContext(), FragmentVideos.alVideos, int_position_from, getThemeColor(), new FragmentVideosInnerView(), false, FragmentVideosInnerView.this);
                                gridView.setAdapter(adapterVideosFolder);
                            }
                        });
                    } else {
                        // The folder's last video is gone: the folder leaves the list and the
                        // screen is left.
                        FragmentVideos.alVideos.remove(int_position_from);
                        // The back press returns to the folder list, which no longer holds this
                        // folder.
                        getActivity().onBackPressed();
                    }
                } else if (s.equalsIgnoreCase("video")) {
                    MainSecondActivity.mainActivityContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MainSecondActivity.mainActivityContext, "Video Not Found", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    // Reached on an empty result, for example when reScanMemoryCard is true or the
                    // folder's path list was already empty.
                    getActivity().onBackPressed();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
        }.execute();
    }

    /**
     * Builds an interstitial with the ad unit id from resources, starts loading it, and shows it
     * from onAdLoaded once isLoaded confirms it. The listener is attached after loadAd is called.
     */
    public void firsttimeloadad() {
        interstitialAds = new InterstitialAd(getActivity());
        interstitialAds.setAdUnitId(getResources().getString(R.string.intersial_id));
        interstitialAds.loadAd(new AdRequest.Builder().build());
        interstitialAds.setAdListener(new ToastAdListener(getActivity()) {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (interstitialAds.isLoaded()) {
                    interstitialAds.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }


        });
    }
}
