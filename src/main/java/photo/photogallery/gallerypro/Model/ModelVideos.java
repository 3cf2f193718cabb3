/*
 * Path, thumbnail and checked flag at one index describe one video. Nothing here keeps the three
 * lengths equal, so whoever fills an instance must append to each in step.
 */
package photo.photogallery.gallerypro.Model;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * One video folder: its name and the parallel lists of paths, thumbnails and checked flags.
 * alVideoPath is the same list that getAlVideoPath returns.
 */
public class ModelVideos {
    String str_folder;
    /**
     * The public field and its getter return the same list, and setAlVideoPath changes what both
     * return.
     */
    public ArrayList<String> alVideoPath = new ArrayList<>();
    /**
     * AdapterVideosFolder reads the first element of this list as the folder's picture.
     */
    ArrayList<Bitmap> alVideoBitmap = new ArrayList<>();
    ArrayList<Boolean> alVideoChecked = new ArrayList<>();

    public String getStr_folder() {
        return str_folder;
    }

    public void setStr_folder(String str_folder) {
        this.str_folder = str_folder;
    }

    public ArrayList<String> getAlVideoPath() {
        return alVideoPath;
    }

    public void setAlVideoPath(ArrayList<String> alVideoPath) {
        this.alVideoPath = alVideoPath;
    }

    public ArrayList<Bitmap> getAlVideoBitmap() {
        return alVideoBitmap;
    }

    public void setAlVideoBitmap(ArrayList<Bitmap> alVideoBitmap) {
        this.alVideoBitmap = alVideoBitmap;
    }

    public ArrayList<Boolean> getAlVideoChecked() {
        return alVideoChecked;
    }

    public void setAlVideoChecked(ArrayList<Boolean> alVideoChecked) {
        this.alVideoChecked = alVideoChecked;
    }
}
