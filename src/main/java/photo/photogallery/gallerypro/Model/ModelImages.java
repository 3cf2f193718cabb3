/*
 * The three lists hold one entry per image at the same index: path i, checked flag i and rotation
 * i. AppGlobal.getImages appends to all three together. Each setter replaces one list only, so a
 * caller swapping a list must keep the lengths equal.
 */
package photo.photogallery.gallerypro.Model;

import java.util.ArrayList;

/**
 * One image album: its folder name and the parallel lists of paths, checked flags and rotations.
 */
public class ModelImages {
    String str_folder;
    /**
     * The lists start empty, not null, so a new album can be filled through its getters without
     * any setter.
     */
    ArrayList<String> al_imagepath = new ArrayList<>();
    ArrayList<Boolean> al_image_checked = new ArrayList<>();
    ArrayList<Float> al_imagepath_rotation = new ArrayList<>();

    public String getStr_folder() {
        return str_folder;
    }

    public void setStr_folder(String str_folder) {
        this.str_folder = str_folder;
    }

    public ArrayList<String> getAl_imagepath() {
        return al_imagepath;
    }

    public void setAl_imagepath(ArrayList<String> al_imagepath) {
        this.al_imagepath = al_imagepath;
    }

    public ArrayList<Boolean> getAl_image_checked() {
        return al_image_checked;
    }

    public void setAl_image_checked(ArrayList<Boolean> al_image_checked) {
        this.al_image_checked = al_image_checked;
    }

    public ArrayList<Float> getAl_imagepath_rotation() {
        return al_imagepath_rotation;
    }

    public void setAl_imagepath_rotation(ArrayList<Float> al_imagepath_rotation) {
        this.al_imagepath_rotation = al_imagepath_rotation;
    }
}
