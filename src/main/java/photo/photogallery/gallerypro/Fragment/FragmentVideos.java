/*
 * Shows the device's videos grouped by folder in a grid, each video paired with a thumbnail that
 * is cached on disk as a JPEG. onCreateView sets up the shared header and creates the Yureka task,
 * and initView wires the grid, applies the theme and starts the task after a short delay. The task
 * shows a progress dialog, builds the folder list off the UI thread through fnVideosPath, then
 * either fills the grid or shows the empty message. The folder list is a static field, so a list
 * built once is handed back as is to later instances instead of being scanned again. Back or
 * leaving the view cancels the task.
 */
package photo.photogallery.gallerypro.Fragment;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Queue;

import photo.photogallery.gallerypro.Activity.MainSecondActivity;
import photo.photogallery.gallerypro.Adapter.AdapterVideosFolder;
import photo.photogallery.gallerypro.Model.ModelVideos;
import photo.photogallery.gallerypro.R;
import photo.photogallery.gallerypro.constants.AppGlobal;

public class FragmentVideos extends Fragment {

    View view;
    GridView videoFolder;
    TextView noDataFound;
    AdapterVideosFolder adapterVideosFolder;
    LinearLayout videosBackground;
    Yureka yureka;
    /**
     * Set for each cursor row by the folder search in fnVideosPath, and only its value for the
     * current row is read.
     */
    boolean boolean_folder = false;
    /**
     * Static, so it outlives this fragment: doInBackground scans only while it is empty, and the
     * grid click handler reads folder names from it by grid position.
     */
    public static ArrayList<ModelVideos> alVideos = new ArrayList<ModelVideos>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_videos,container, false);

        // The header views are static fields of MainSecondActivity, so each new view of this
        // fragment resets them.
        MainSecondActivity.tvTitle.setText("Video");
        MainSecondActivity.imLogo.setVisibility(View.GONE);
        MainSecondActivity.imBack.setVisibility(View.VISIBLE);

        initView(view);
        yureka = new Yureka();
        // The view must be focusable and focused, or the key listener below never receives Back.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event) {
                if( event.getAction() == KeyEvent.ACTION_DOWN ) {
                    if( keyCode == KeyEvent.KEYCODE_BACK ) {
                        Log.e("asynctask"," :: cancelled");
                        if (yureka != null){
                            yureka.cancel(true);
                        }
                    }
                }
                // Returning false leaves Back unhandled, so the activity still carries out its
                // normal Back step after the cancel.
                return false;
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Leaving the screen by any way cancels the scan as Back does, so a scan that has not
        // started yet is not started; onCreateView makes a new one when the view comes back.
        yureka.cancel(true);
    }

    public void initView(View view){
        videosBackground = (LinearLayout) view.findViewById(R.id.videos_background);
        videoFolder = (GridView) view.findViewById(R.id.video_folder);
        noDataFound = (TextView) view.findViewById(R.id.videosf_no_data_found);
        videoFolder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Bundle b = new Bundle();
                // The position is valid as an index into alVideos because the adapter is built
                // from that same list. It is passed both as "value" and through the
                // "video_page_position" preference.
                b.putInt("value", i);
                b.putString("title", alVideos.get(i).getStr_folder());
                AppGlobal.setIntegerPreference(getActivity(), i, "video_page_position");
                Fragment fragment = new FragmentVideosInnerView();
                fragment.setArguments(b);
                 ((MainSecondActivity) getActivity()).callFragment(fragment);
            }
        });
        getThemeColor();
        // Starts the scan 250 ms after the views are set up. The task is created once per view,
        // and an AsyncTask can be executed only once, so one cancelled by leaving is not started.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!yureka.isCancelled()) {
                    yureka.execute();
                }
            }
        }, 250);
    }

    /**
     * Rebuilds alVideos with one ModelVideos per distinct folder name, in the order the folder is
     * first met. Rows come newest first by DATE_TAKEN, so folders are ordered by their newest
     * video and paths within a folder run newest first. For example, rows a/x, b/y, a/z give
     * folder a with [x, z], then folder b with [y].
     */
    public ArrayList<ModelVideos> fnVideosPath() {
        String absolutePathOfVideo = null;
        String currentName = null;
        String innerFilePath;
        String fileName;
        String fileNameOne;
        String flagImage;
        Uri uri;
        Cursor cursor;
        int column_index_data, column_index_folder_name;
        int int_position = 0;

        alVideos.clear();
        alVideos = new ArrayList<ModelVideos>();
        uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

        String[] projection = { MediaStore.MediaColumns.DATA,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME };

        // No selection, so every video on external storage is read, with only its path and folder
        // name.
        cursor = getActivity().getApplicationContext().getContentResolver()
                .query(uri, projection, null, null,
                        MediaStore.Video.Media.DATE_TAKEN + " DESC");
        if (cursor != null) {
            column_index_data = cursor
                    .getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
            column_index_folder_name = cursor
                    .getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
            ArrayList<File> existsFiles = new ArrayList<>();
            // Lists the cache once before the loop, but each row still compares its name against
            // every cached file.
            File file = new File(AppGlobal.getThumbnailPath(getActivity()));
            if (file.exists()) {
                existsFiles = getListFiles(file);
            }
            while (cursor.moveToNext()) {
                absolutePathOfVideo = cursor.getString(column_index_data);
                // The name after the last '/', used both to match a cached thumbnail and to name a
                // new one.
                currentName = absolutePathOfVideo.substring(absolutePathOfVideo.lastIndexOf('/') + 1);

                flagImage = "";
                if (existsFiles.size() > 0) {
                    for (int i = 0; i < existsFiles.size(); i++) {
                        innerFilePath = existsFiles.get(i).getPath();
                        fileName = innerFilePath.substring(innerFilePath.lastIndexOf('/') + 1);

                        // The video's file name, without the ".jpeg" that every cache file ends in.
                        fileNameOne = fileName.substring(0, fileName.length() - ".jpeg".length());
                        // The loop does not break, so the last matching cache file wins. The match
                        // ignores case and folder, so videos with the same name in different
                        // folders share one thumbnail.
                        if (currentName.equalsIgnoreCase(fileNameOne)) {
                            flagImage = i + "";
                        }

                    }
                }
                Bitmap absoluteBitmapOfImage;
                // flagImage holds the index of the matching cache file as text, and an empty
                // string means no cached thumbnail was found.
                if (!(flagImage.equalsIgnoreCase(""))) {
                    BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                    absoluteBitmapOfImage = BitmapFactory.decodeFile(existsFiles.get(Integer.parseInt(flagImage)).getAbsolutePath(), bmOptions);
                } else {
                    // Saved under the full file name, so "clip.mp4" becomes "clip.mp4.jpeg", which
                    // matches on later scans.
                    storeImage(createVideoThumbNail(absolutePathOfVideo), currentName);
                    // For an uncached video the frame is extracted twice: once for the file and
                    // once for the list. ThumbnailUtils returns null for a video it cannot read,
                    // and that null is what goes into the list.
                    absoluteBitmapOfImage = createVideoThumbNail(absolutePathOfVideo);
                }

                if (alVideos.size() > 0) {
                    // A linear search by folder name. TextUtils.equals treats two null names as
                    // equal. int_position keeps an old value when nothing matches, but it is read
                    // only when boolean_folder is true.
                    for (int i = 0; i < alVideos.size(); i++) {
                        if (TextUtils.equals(alVideos.get(i).getStr_folder(), cursor.getString(column_index_folder_name))) {
                            boolean_folder = true;
                            int_position = i;
                            break;
                        } else {
                            boolean_folder = false;
                        }
                    }
                } else {
                    boolean_folder = false;
                }

                if (boolean_folder) {
                    ArrayList<String> al_path = new ArrayList<>();
                    // Copies the folder's current lists, appends the new entry and sets the copies
                    // back, so the model's lists are replaced rather than appended to in place.
                    ArrayList<Bitmap> al_bitmap = new ArrayList<>();
                    al_bitmap.addAll(alVideos.get(int_position).getAlVideoBitmap());
                    al_bitmap.add(absoluteBitmapOfImage);

                    al_path.addAll(alVideos.get(int_position).getAlVideoPath());
                    al_path.add(absolutePathOfVideo);

                    alVideos.get(int_position).setAlVideoPath(al_path);
                    alVideos.get(int_position).setAlVideoBitmap(al_bitmap);

                    // The checked flags are rebuilt as all false, one per path plus one more, so a
                    // folder that has just received its second video holds three flags.
                    ArrayList<Boolean> al_path_boolean = new ArrayList<>();

                    for(int ipos =0 ; ipos<alVideos.get(int_position).getAlVideoPath().size();ipos++){
                        al_path_boolean.add(false);
                    }
                    al_path_boolean.add(false);
                    alVideos.get(int_position).setAlVideoChecked(al_path_boolean);

                } else {
                    // First video of a new folder: one path, one bitmap and one unchecked flag.
                    ArrayList<String> al_path = new ArrayList<>();
                    al_path.add(absolutePathOfVideo);

                    ArrayList<Bitmap> al_bitmap = new ArrayList<>();
                    al_bitmap.add(absoluteBitmapOfImage);

                    ModelVideos obj_model = new ModelVideos();
                    obj_model.setStr_folder(cursor.getString(column_index_folder_name));
                    obj_model.setAlVideoPath(al_path);
                    obj_model.setAlVideoBitmap(al_bitmap);

                    ArrayList<Boolean> al_path_boolean = new ArrayList<>();
                    al_path_boolean.add(false);
                    obj_model.setAlVideoChecked(al_path_boolean);
                    alVideos.add(obj_model);
                }
            }
            cursor.close();
        }
        return alVideos;
    }

    /**
     * Walks the directory tree breadth first with a queue, going into every subfolder and keeping
     * only files whose name ends in ".jpeg", with case counting.
     */
    private ArrayList<File> getListFiles(File parentDir) {
        ArrayList<File> inFiles = new ArrayList<>();
        Queue<File> files = new LinkedList<>();
        files.addAll(Arrays.asList(parentDir.listFiles()));
        while (!files.isEmpty()) {
            File file = files.remove();
            if (file.isDirectory()) {
                files.addAll(Arrays.asList(file.listFiles()));
            } else if (file.getName().endsWith(".jpeg")) {
                inFiles.add(file);
            }
        }
        return inFiles;
    }

    public Bitmap createVideoThumbNail(String thumbNail){
        // FULL_SCREEN_KIND asks for a full-size frame rather than the small micro kind.
        return ThumbnailUtils.createVideoThumbnail(thumbNail, MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
    }

    /**
     * Writes the bitmap as a JPEG at quality 100. I/O failures are only printed, so the video is
     * simply left uncached and is tried again on the next scan.
     */
    private void storeImage(Bitmap image, String currentName) {
        File pictureFile = getOutputMediaFile(currentName);
        // no thumbnail can be made for unreadable videos
        if (pictureFile == null || image == null) {
            return;
        }
        try {
            FileOutputStream fos = new FileOutputStream(pictureFile);
            image.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the cache directory on first use. It returns null if that fails, and storeImage then
     * writes nothing. The file is named after the video's full name plus ".jpeg".
     */
    private File getOutputMediaFile(String name) {

        File mediaStorageDir = new File(AppGlobal.getThumbnailPath(getActivity()));
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        return new File(mediaStorageDir.getPath() + File.separator + name + ".jpeg");
    }

    /**
     * White background and true only when "theme_position_done" is non-empty and "theme_position"
     * is 0. Every other case gives the dark background and false. The result is also passed to the
     * adapter.
     */
    public boolean getThemeColor(){
        boolean theme = false;
        if(AppGlobal.getStringPreference(getActivity(),"theme_position_done")!=null && !AppGlobal.getStringPreference(getActivity(),"theme_position_done").equalsIgnoreCase("")){
            int theme_position = AppGlobal.getIntegerPreference(getActivity(),"theme_position");
            if(theme_position == 0){
                videosBackground.setBackgroundColor(Color.parseColor("#ffffff"));
                theme = true;
            }else {
                videosBackground.setBackgroundColor(Color.parseColor("#1d1b20"));
            }
        }else {
            videosBackground.setBackgroundColor(Color.parseColor("#1d1b20"));
        }
        return theme;
    }

    /**
     * Runs the scan for the grid. Its String parameters and progress values are not used by the
     * scan.
     */
    public class Yureka extends AsyncTask<String, String, ArrayList<ModelVideos>>{
        String TAG = getClass().getSimpleName();

        @Override
        protected void onPreExecute() {
            try {
                // The dialog is posted to the main activity, and any exception is caught so that a
                // dialog failure does not stop the task.
                MainSecondActivity.mainActivityContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppGlobal.showProgressDialog(getActivity(),"Please wait while Loading...");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.e( TAG + " PreExceute", "On pre Exceute......");
        }

        @Override
        protected ArrayList<ModelVideos> doInBackground(String... params) {
            Log.e( TAG + " DoINBackGround", "On doInBackground...");

            // A list that is already filled is returned unchanged, so videos added since the first
            // scan appear only after alVideos is emptied.
            if (alVideos.size()>0){
                Log.e("sizeOfVideoList",":: "+alVideos.size());
            }else {
                alVideos = fnVideosPath();
            }

            return alVideos;
        }

        @Override
        protected void onProgressUpdate(String... text) {
            Log.e( TAG + " onProgressUpdate", "You are in progress update ... " + text[0]);
        }

        @Override
        protected void onPostExecute(ArrayList<ModelVideos> result) {

            // The dialog is hidden before either branch, so it closes whether or not any video was
            // found.
            AppGlobal.hideProgressDialog(getActivity());

            if (result.size() > 0){
                // onPostExecute already runs on the UI thread, so runOnUiThread runs this at once.
                // The adapter receives the shared alVideos and the current theme flag.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapterVideosFolder = new AdapterVideosFolder(getActivity().
                                getApplicationContext(), alVideos,getThemeColor());
                        videoFolder.setAdapter(adapterVideosFolder);
                        adapterVideosFolder.notifyDataSetChanged();
                    }
                });
            }else {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With no videos the grid is hidden and only the message is left.
                        noDataFound.setVisibility(View.VISIBLE);
                        videoFolder.setVisibility(View.GONE);
                    }
                });
            }
            Log.e( TAG + " onPostExecute", "" + result);
        }
    }
}
