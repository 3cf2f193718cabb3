package photo.photogallery.gallerypro.Model;

import java.util.ArrayList;

/**
 * One row of the album screen: up to 19 paths, their checked flags and each path's index in the
 * album's full path list.
 */
public class CommonGridModel {
    String title;
    ArrayList<String> list;
    ArrayList<Boolean> al_image_checked;
    ArrayList<Integer> pos;

    public CommonGridModel(String title, ArrayList<String> list, ArrayList<Boolean> al_image_checked, ArrayList<Integer> pos) {
        this.title = title;
        this.list = list;
        this.al_image_checked = al_image_checked;
        this.pos = pos;
    }

    public ArrayList<String> getList() {
        return list;
    }

    public ArrayList<Boolean> getAl_image_checked() {
        return al_image_checked;
    }

    public ArrayList<Integer> getPos() {
        return pos;
    }
}
