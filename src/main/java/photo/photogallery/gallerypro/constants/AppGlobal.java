package photo.photogallery.gallerypro.constants;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import photo.photogallery.gallerypro.Model.ModelImages;

/**
 * Static helpers shared by every screen: preferences, the album scan, the video thumbnail folder
 * and one progress dialog at a time.
 */
public class AppGlobal {
    private static final String PREFERENCES = "gallery_preferences";
    public static Toast toast;
    private static ProgressDialog progressDialog;

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads as "", never null.
     */
    public static String getStringPreference(Context context, String key) {
        return getPreferences(context).getString(key, "");
    }

    public static void setStringPreference(Context context, String value, String key) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static int getIntegerPreference(Context context, String key) {
        return getPreferences(context).getInt(key, 0);
    }

    public static void setIntegerPreference(Context context, int value, String key) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    /**
     * One album per media-store folder, in the order of each folder's newest image, each with its
     * paths newest first, a false checked flag and a 0 rotation per path. Empty when there are no
     * images.
     */
    public static ArrayList<ModelImages> getImages(Context context) {
        ArrayList<ModelImages> albums = new ArrayList<>();
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null,
                null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
        if (cursor == null) {
            return albums;
        }
        HashMap<String, ModelImages> albumByFolder = new HashMap<>();
        while (cursor.moveToNext()) {
            String folder = cursor.getString(1);
            ModelImages album = albumByFolder.get(folder);
            if (album == null) {
                album = new ModelImages();
                album.setStr_folder(folder);
                albumByFolder.put(folder, album);
                albums.add(album);
            }
            album.getAl_imagepath().add(cursor.getString(0));
            album.getAl_image_checked().add(false);
            album.getAl_imagepath_rotation().add(0F);
        }
        cursor.close();
        return albums;
    }

    /**
     * The app's own folder for cached video thumbnails.
     */
    public static String getThumbnailPath(Context context) {
        return new File(context.getFilesDir(), "VideoThumbnails").getPath();
    }

    public static void showProgressDialog(Context context, String message) {
        hideProgressDialog(context);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Closes the dialog that showProgressDialog opened, if it is still showing.
     */
    public static void hideProgressDialog(Context context) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
