/*
 * Shows one album from the shared SplashActivity.al_images list as a vertical list of rows of up
 * to 19 image paths, and lets the user check images to delete them or to move them to an existing
 * or new folder. The album is picked by the static int_position_from, read from the
 * "page_position" preference and found again by title in onResume; getImageListing turns that
 * album into CommonGridModel rows whose pos lists point back to album indexes. Check changes
 * arrive through doDeleteImages and doDeleteImagesLongClick, which mirror each flag into the
 * album, and the bottom bar's buttons act only when some flag is set. Deletes run as AsyncTasks
 * that remove the MediaStore row and the album entry, then rebuild the rows or leave the screen.
 * Moves copy each checked file, register the copy, delete the source the same way, then reload
 * every album with fn_imagespath before leaving.
 */
package photo.photogallery.gallerypro.Fragment;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import photo.photogallery.gallerypro.Activity.MainSecondActivity;
import photo.photogallery.gallerypro.Activity.SplashActivity;
import photo.photogallery.gallerypro.Adapter.CommonAdapter;
import photo.photogallery.gallerypro.Adapter.CreateFolderAdapter;
import photo.photogallery.gallerypro.Model.CommonGridModel;
import photo.photogallery.gallerypro.Model.CreateFolderModel;
import photo.photogallery.gallerypro.Model.ModelImages;
import photo.photogallery.gallerypro.R;
import photo.photogallery.gallerypro.constants.AppGlobal;
import photo.photogallery.gallerypro.custom.RecyclerViewFastScroller;

public class FragmentInnerView extends Fragment {

    View view;
    /**
     * Static, so this RecyclerView and the two layouts below are shared by every instance of this
     * fragment; the latest initView call sets them.
     */
    private static RecyclerView gridView;
    CommonAdapter adapter;
    /**
     * Index into SplashActivity.al_images of the album shown; getImageListing, doDeleteImages,
     * deleteFile and moveToAnotherFolder all read it, so it must be a valid index before any of
     * them runs.
     */
    public static int int_position_from;
    /**
     * Album name from the arguments; onResume uses it to find the album again after the album list
     * is reloaded.
     */
    String stTitle;
    static LinearLayout innerViewBackground, linearBottomBarInnerView;
    ImageView btnAddtoAlbum, btnDelete;
    boolean boolean_folder;
    /**
     * True only for the light theme, as set by getThemeColor.
     */
    public boolean themeColor;
    /**
     * Rows built by getImageListing; each CommonGridModel carries up to 19 paths, their check
     * flags and each path's index in the whole album.
     */
    private ArrayList<CommonGridModel> listMain;
    private static final int REQUEST_PERMISSIONS = 100;
    /**
     * Albums offered as move targets by openFolderDialog; initView points it at the list object
     * SplashActivity.al_images holds at that moment, and a later reassignment of that field does
     * not change what this refers to.
     */
    ArrayList<ModelImages> arraylistForAlbumFolder = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_inner_view, container, false);

        Bundle bundle = getArguments();
        if (bundle != null) {
            int_position_from = bundle.getInt("value");
            stTitle = bundle.getString("title");
        }

        MainSecondActivity.tvTitle.setText(stTitle);
        MainSecondActivity.imLogo.setVisibility(View.GONE);
        MainSecondActivity.imBack.setVisibility(View.VISIBLE);
        // This stored preference replaces the "value" argument read above, so the listing uses the
        // saved page position.
        int_position_from = AppGlobal.getIntegerPreference(MainSecondActivity.mainActivityContext, "page_position");

        initView(view);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads the shared album list and builds the rows again from it, so that taps, deletes
        // and moves match what is shown. The viewer's changes may have moved this album, which is
        // found again by its title; an album they left empty is closed.
        SplashActivity.al_images = AppGlobal.getImages(getActivity());
        if (adapter != null) {
            // -1 marks "not found"; if several albums share the title, the last matching index
            // wins.
            int_position_from = -1;
            for (int i = 0; i < SplashActivity.al_images.size(); i++) {
                if (TextUtils.equals(stTitle, SplashActivity.al_images.get(i).getStr_folder())) {
                    int_position_from = i;
                }
            }
            if (int_position_from == -1) {
                getActivity().onBackPressed();
                return;
            }
            // Saves the index found, so a later initView reads the album's current place in the
            // reloaded list.
            AppGlobal.setIntegerPreference(getActivity(), int_position_from, "page_position");
            // Rebuilding the rows also clears every check, since getImageListing starts all flags
            // false.
            listMain = getImageListing(SplashActivity.al_images, 19);
            adapter = new CommonAdapter(getActivity(), listMain, false, FragmentInnerView.this);
            gridView.setAdapter(adapter);
        }
    }

    public void initView(View view) {
        btnDelete = (ImageView) view.findViewById(R.id.btn_delete_inner_view);
        btnAddtoAlbum = (ImageView) view.findViewById(R.id.btn_add_to_album);
        innerViewBackground = (LinearLayout) view.findViewById(R.id.inner_view_background);
        linearBottomBarInnerView = (LinearLayout) view.findViewById(R.id.linear_bottom_bar_inner_view);
        // Hidden until an image is checked; doDeleteImages and doDeleteImagesLongClick show it,
        // and bringToFront keeps it drawn above the list.
        linearBottomBarInnerView.setVisibility(View.GONE);
        linearBottomBarInnerView.bringToFront();

        gridView = (RecyclerView) view.findViewById(R.id.gv_folder);
        gridView.setLayoutManager(new LinearLayoutManager(getActivity()));
        int_position_from = AppGlobal.getIntegerPreference(MainSecondActivity.mainActivityContext, "page_position");

        // Needs SplashActivity.al_images loaded and int_position_from in range, or getImageListing
        // throws.
        listMain = getImageListing(SplashActivity.al_images, 19);
        adapter = new CommonAdapter(getActivity(), listMain, false, FragmentInnerView.this);
        gridView.setAdapter(adapter);

        final RecyclerViewFastScroller fastScroller = (RecyclerViewFastScroller) view.findViewById(R.id.fastscroller);
        // This layout manager replaces the one set above; it adds a visibility check for the fast
        // scroller after each layout pass.
        gridView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {

            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                super.onLayoutChildren(recycler, state);
                // show the fast scroller only when the list does not fit on screen
                int firstVisibleItemPosition = findFirstVisibleItemPosition();
                // When the first visible row is neither 0 nor NO_POSITION the list is scrolled,
                // and the scroller keeps whatever visibility it had.
                if (firstVisibleItemPosition != 0) {
                    if (firstVisibleItemPosition == RecyclerView.NO_POSITION) {
                        fastScroller.setVisibility(View.GONE);
                    }
                } else {
                    // Example: rows 0 to 3 on screen give itemsShown 4; with 6 rows the scroller
                    // shows, with 4 rows it hides.
                    int itemsShown = findLastVisibleItemPosition() - findFirstVisibleItemPosition() + 1;
                    fastScroller.setVisibility(adapter.getItemCount() > itemsShown ? View.VISIBLE : View.GONE);
                }
            }

        });
        fastScroller.setRecyclerView(gridView);
        fastScroller.setViewsToUse(R.layout.recycler_view_fast_scroller__fast_scroller, R.id.fastscroller_bubble, R.id.fastscroller_handle);
        // Also paints the background, so innerViewBackground must already be found.
        themeColor = getThemeColor();
        arraylistForAlbumFolder = SplashActivity.al_images;
        // Listeners go on last, once listMain exists, since both handlers scan it.
        setClickEvent();
    }

    /**
     * Splits the album at int_position_from into rows of item paths plus one shorter row for the
     * rest. Example with 45 paths and item 19: value 2, remain 7; row "0" holds album indexes 0 to
     * 18, row "1" holds 19 to 37, and the remainder row, labelled value + 1 = "3", holds 38 to 44.
     * An empty album gives no rows. z runs across all rows, so each pos entry is the path's index
     * in the whole album, which the check and delete code uses to reach SplashActivity.al_images.
     */
    private ArrayList<CommonGridModel> getImageListing(ArrayList<ModelImages> list, int item) {
        ArrayList<CommonGridModel> listMain = new ArrayList<>();
        int value = list.get(int_position_from).getAl_imagepath().size() / item;
        int remain = list.get(int_position_from).getAl_imagepath().size() % item;
        int z = 0;
        for (int i = 0; i < value; i++) {
            ArrayList<String> listDemo = new ArrayList<>();
            ArrayList<Boolean> listFlag = new ArrayList<>();
            ArrayList<Integer> listPos = new ArrayList<>();
            // Runs item + 1 times: item passes fill the row and the last pass adds it to listMain.
            for (int j = 0; j <= item; j++) {
                if (j == item) {
                    listMain.add(new CommonGridModel("" + i, listDemo, listFlag, listPos));
                } else {
                    listDemo.add(list.get(int_position_from).getAl_imagepath().get(z));
                    listFlag.add(false);
                    listPos.add(z);
                    z++;
                }
            }
        }
        if (remain != 0) {
            ArrayList<String> listDemo = new ArrayList<>();
            ArrayList<Boolean> listFlag = new ArrayList<>();
            ArrayList<Integer> listPos = new ArrayList<>();
            for (int i = 0; i < remain; i++) {
                listDemo.add(list.get(int_position_from).getAl_imagepath().get(z));
                listFlag.add(false);
                listPos.add(z);
                z++;
            }
            listMain.add(new CommonGridModel("" + (value + 1), listDemo, listFlag, listPos));
        }
        return listMain;
    }

    /**
     * Both buttons act only when at least one image is checked; otherwise they show a toast.
     */
    private void setClickEvent() {
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (deleteImagesFromCheck()) deleteImagesDelete();
                else {
                    Toast.makeText(MainSecondActivity.mainActivityContext, "Please select image", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnAddtoAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // null means there is no newly created folder to add to the targets.
                if (deleteImagesFromCheck()) openFolderDialog(null);
                else
                    Toast.makeText(MainSecondActivity.mainActivityContext, "Please select image", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Rebuilds every album from MediaStore on the calling thread, grouping image paths by bucket
     * display name; reScanMemory runs it in the background. Rows arrive newest first by
     * DATE_TAKEN, so albums are ordered by their newest image and paths inside an album are newest
     * first. Returns null when no image is found.
     */
    public ArrayList<ModelImages> fn_imagespath() {
        // clear() empties the old list object itself, so any other reference to it sees it empty,
        // before the field is pointed at a new list.
        SplashActivity.al_images.clear();
        SplashActivity.al_images = new ArrayList<>();
        int int_position = 0;
        Uri uri;
        Cursor cursor;
        int column_index_data, column_index_folder_name;
        String absolutePathOfImage;
        uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        String[] projection = {MediaStore.MediaColumns.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

        cursor = MainSecondActivity.mainActivityContext.getApplicationContext().getContentResolver().query(uri, projection, null,
                null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
        if (cursor != null) {
            column_index_data = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
            column_index_folder_name = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            while (cursor.moveToNext()) {
                absolutePathOfImage = cursor.getString(column_index_data);
                // Linear search for an album with this bucket name; boolean_folder and
                // int_position carry the result to the branch below.
                if (SplashActivity.al_images.size() > 0) {
                    for (int i = 0; i < SplashActivity.al_images.size(); i++) {
                        if (TextUtils.equals(SplashActivity.al_images.get(i).getStr_folder(), cursor.getString(column_index_folder_name))) {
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
                    // The path list is copied with the new path added, and the check and rotation
                    // lists are rebuilt to the new size, all unchecked and unrotated, so the three
                    // lists stay the same length.
                    ArrayList<String> al_path = new ArrayList<>();
                    al_path.addAll(SplashActivity.al_images.get(int_position).getAl_imagepath());
                    al_path.add(absolutePathOfImage);

                    ArrayList<Boolean> al_path_boolean = new ArrayList<>();
                    for (int i = 0; i < SplashActivity.al_images.get(int_position).getAl_imagepath().size(); i++) {
                        al_path_boolean.add(false);
                    }
                    al_path_boolean.add(false);
                    SplashActivity.al_images.get(int_position).setAl_image_checked(al_path_boolean);

                    ArrayList<Float> al_path_rotation = new ArrayList<>();
                    for (int i = 0; i < al_path.size(); i++) {
                        al_path_rotation.add(0F);
                    }
                    SplashActivity.al_images.get(int_position).setAl_imagepath_rotation(al_path_rotation);
                    SplashActivity.al_images.get(int_position).setAl_imagepath(al_path);
                } else {
                    // First image of a new bucket: an album with one path, one false flag and one
                    // 0 rotation.
                    ArrayList<String> al_path = new ArrayList<>();
                    al_path.add(absolutePathOfImage);
                    ModelImages obj_model = new ModelImages();
                    obj_model.setStr_folder(cursor.getString(column_index_folder_name));
                    obj_model.setAl_imagepath(al_path);

                    ArrayList<Boolean> al_path_boolean = new ArrayList<>();
                    al_path_boolean.add(false);

                    ArrayList<Float> al_path_rotation = new ArrayList<>();
                    for (int i = 0; i < al_path.size(); i++) {
                        al_path_rotation.add(0F);
                    }
                    obj_model.setAl_imagepath_rotation(al_path_rotation);

                    obj_model.setAl_image_checked(al_path_boolean);
                    SplashActivity.al_images.add(obj_model);
                }
            }
            cursor.close();
        }
        return SplashActivity.al_images.size() > 0 ? SplashActivity.al_images : null;
    }

    /**
     * Returns true and paints the background white only when "theme_position_done" holds a
     * non-empty value and "theme_position" is 0; in every other case the background is dark and
     * false is returned.
     */
    public boolean getThemeColor() {
        boolean themeColor = false;
        if (AppGlobal.getStringPreference(MainSecondActivity.mainActivityContext, "theme_position_done") != null && !AppGlobal.getStringPreference(MainSecondActivity.mainActivityContext, "theme_position_done").equalsIgnoreCase("")) {
            int themePosition = AppGlobal.getIntegerPreference(MainSecondActivity.mainActivityContext, "theme_position");
            if (themePosition == 0) {
                innerViewBackground.setBackgroundColor(Color.parseColor("#ffffff"));
                themeColor = true;
            } else {
                innerViewBackground.setBackgroundColor(Color.parseColor("#1d1b20"));
            }
        } else {
            innerViewBackground.setBackgroundColor(Color.parseColor("#1d1b20"));
        }
        return themeColor;
    }

    /**
     * position is the row and which the index inside it; the row's pos list maps them to the album
     * index, so with rows of 19, row 1 and which 4 reach album index 23.
     */
    public void doDeleteImages(boolean flagForDelete, int position, int which, int int_position) {
        listMain.get(position).getAl_image_checked().set(which, flagForDelete);
        // The album's own flag, which moveToAnotherFolder reads, follows the row's.
        SplashActivity.al_images.get(int_position_from).getAl_image_checked().set(listMain.get(position).getPos().get(which), flagForDelete);

        // The bar follows whether any image is still checked; after the last one is unchecked it
        // hides and the adapter's delete status is reset.
        if (deleteImagesFromCheck()) {
            linearBottomBarInnerView.setVisibility(View.VISIBLE);
        } else {
            linearBottomBarInnerView.setVisibility(View.GONE);
            adapter.setStatusDelete(false);
        }
    }

    /**
     * Unlike doDeleteImages, position here is the index inside the row and int_position is the
     * row. The bar is shown whatever flagForDelete is.
     */
    public void doDeleteImagesLongClick(boolean flagForDelete, int position, int int_position) {
        listMain.get(int_position).getAl_image_checked().set(position, flagForDelete);
        SplashActivity.al_images.get(int_position_from).getAl_image_checked().set(listMain.get(int_position).getPos().get(position), flagForDelete);
        linearBottomBarInnerView.setVisibility(View.VISIBLE);
    }

    /**
     * Returns true as soon as any row has a checked flag, false for no rows or all unchecked. The
     * outer break stops the scan at the first match, so a later row cannot reset returnflag.
     */
    public boolean deleteImagesFromCheck() {
        boolean returnflag = false;
        if (listMain.size() > 0) {
            for (int m = 0; m < listMain.size(); m++) {
                for (int i = 0; i < listMain.get(m).getAl_image_checked().size(); i++) {
                    if (listMain.get(m).getAl_image_checked().get(i)) {
                        returnflag = true;
                        break;
                    } else {
                        returnflag = false;
                    }
                }
                if (returnflag) {
                    break;
                }
            }
        } else {
            returnflag = false;
        }
        return returnflag;
    }

    /**
     * Queues one deleteFile task per checked image. AsyncTask.execute runs tasks one at a time in
     * queue order, so removals happen from the highest album index down. The bar hides at once,
     * before the tasks finish.
     */
    public void deleteImagesDelete() {
        if (listMain.size() > 0) {
            for (int m = listMain.size() - 1; m >= 0; m--) {
                // Rows and each row are walked from last to first, and deleteFile gets the image's
                // index in the whole album, so removing a higher index does not shift the lower
                // ones still to be processed.
                for (int i = (listMain.get(m).getList().size() - 1); i >= 0; i--) {
                    if (listMain.get(m).getAl_image_checked().get(i)) {
                        deleteFile(listMain.get(m).getList().get(i), listMain.get(m).getPos().get(i), false);
                    }
                }
            }

            linearBottomBarInnerView.setVisibility(View.GONE);
        }
    }

    /**
     * Finds the MediaStore row whose DATA equals path, deletes it, and removes entry position from
     * the shown album's path and check lists, so position must be the image's index in that album.
     * moveFile passes reScanMemoryCard true. The work runs off the UI thread, so every view change
     * is posted with runOnUiThread.
     */
    public void deleteFile(final String path, final int position, final boolean reScanMemoryCard) {
        new AsyncTask<String, String, String>() {
            @Override
            protected void onProgressUpdate(String... values) {
                super.onProgressUpdate(values);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... strings) {
                Log.e("string Path", ":" + path);
                // Leaving the screen must run on the UI thread, and this method runs off it.
                final Runnable back = new Runnable() {
                    @Override
                    public void run() {
                        MainSecondActivity.mainActivityContext.onBackPressed();
                    }
                };
                File file = new File(path);
                String[] projection = new String[]{MediaStore.Images.Media._ID};

                String selection = MediaStore.Images.Media.DATA + " = ?";
                String[] selectionArgs = new String[]{file.getAbsolutePath()};

                Uri queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver contentResolver = MainSecondActivity.mainActivityContext.getContentResolver();
                Cursor c = contentResolver.query(queryUri, projection, selection, selectionArgs, null);
                if (c != null) {
                    if (c.moveToFirst()) {
                        // An album that is already empty has nothing to remove, so the screen is
                        // left instead.
                        if (SplashActivity.al_images.get(int_position_from).getAl_imagepath().size() > 0) {
                            long id = c.getLong(c.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                            Uri deleteUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                            contentResolver.delete(deleteUri, null, null);
                            // Both lists lose the same index, keeping paths and flags aligned.
                            SplashActivity.al_images.get(int_position_from).getAl_imagepath().remove(position);
                            SplashActivity.al_images.get(int_position_from).getAl_image_checked().remove(position);
                            // When called from moveFile (reScanMemoryCard true), the listing is
                            // not rebuilt per file; reScanMemory reloads everything once at the
                            // end.
                            if (!reScanMemoryCard) {
                                // Rows are rebuilt from the shrunk album so their pos lists match
                                // the new indexes; an album left empty closes the screen.
                                if (SplashActivity.al_images.get(int_position_from).getAl_imagepath().size() > 0) {
                                    MainSecondActivity.mainActivityContext.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            listMain = getImageListing(SplashActivity.al_images, 19);
                                            adapter = new CommonAdapter(getActivity(), listMain, false, FragmentInnerView.this);
                                            gridView.setAdapter(adapter);
                                        }
                                    });
                                } else {
                                    MainSecondActivity.mainActivityContext.runOnUiThread(back);
                                }
                            }
                        } else {
                            MainSecondActivity.mainActivityContext.runOnUiThread(back);
                        }
                    } else {
                        // File not found in database.
                        MainSecondActivity.mainActivityContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(MainSecondActivity.mainActivityContext, "Image Not Found", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
                // With no cursor at all, the same "Image Not Found" toast is shown.
                if (c != null)
                    c.close();
                else {
                    MainSecondActivity.mainActivityContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MainSecondActivity.mainActivityContext, "Image Not Found", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
            }
        }.execute();
    }

    //codes to move file
    public void openFolderDialog(CreateFolderModel recentFolderName) {
        // Builds the move targets: a folder passed in from createFolder, then one entry per album,
        // named after the album, whose path is the parent directory of the album's first image.
        ArrayList<CreateFolderModel> folderList = new ArrayList<>();
        // A folder just created holds no image yet, so it is offered as given.
        if (recentFolderName != null) {
            folderList.add(recentFolderName);
        }
        // Example: a first path "/storage/emulated/0/DCIM/Camera/x.jpg" gives folder path
        // "/storage/emulated/0/DCIM/Camera". Every album needs at least one path, since get(0) is
        // read directly; a path without "/" is left out. The album being shown is listed too.
        for (int j = 0; j < arraylistForAlbumFolder.size(); j++) {
            if (arraylistForAlbumFolder.get(j).getAl_imagepath().get(0) != null && arraylistForAlbumFolder.get(j).getAl_imagepath().get(0).length() > 0) {
                int endIndex = arraylistForAlbumFolder.get(j).getAl_imagepath().get(0).lastIndexOf("/");
                if (endIndex != -1) {
                    String newstr = arraylistForAlbumFolder.get(j).getAl_imagepath().get(0).substring(0, endIndex);
                    CreateFolderModel createFolderModel = new CreateFolderModel();
                    createFolderModel.setFoldername(arraylistForAlbumFolder.get(j).getStr_folder());
                    createFolderModel.setFolderPath(newstr);
                    folderList.add(createFolderModel);
                }
            }
        }
        openFolderListDialog(folderList);
    }

    /**
     * Sorts the targets by name, ignoring case, before the adapter is made, so the position a
     * click reports indexes the same sorted folderList.
     */
    public void openFolderListDialog(final ArrayList<CreateFolderModel> folderList) {
        // sort the list
        Collections.sort(folderList, new Comparator<CreateFolderModel>() {
            @Override
            public int compare(CreateFolderModel obj1, CreateFolderModel obj2) {
                return obj1.getFoldername().compareToIgnoreCase(obj2.getFoldername());
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The dialog is created first so the click listeners below can dismiss it; setView
        // supplies the layout just before show.
        final AlertDialog alertdialog = builder.create();
        LayoutInflater factory = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = factory.inflate(R.layout.dialog_folder_list, null);
        ListView folderListView = (ListView) dialogView.findViewById(R.id.list_bank);
        LinearLayout linearCreateFolder = (LinearLayout) dialogView.findViewById(R.id.bank_list_create_folder);
        // With no targets the list gets no adapter and shows no entries.
        if (folderList.size() > 0) {
            CreateFolderAdapter folderAdapter = new CreateFolderAdapter(getActivity(), folderList);
            folderListView.setAdapter(folderAdapter);
        }

        //click to open third dialog Create Folder
        linearCreateFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This dialog closes and createFolder opens its own; both of its buttons reopen
                // this list.
                alertdialog.dismiss();
                createFolder();
            }
        });

        //click to move the selected images to another folder
        folderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                alertdialog.dismiss();
                moveToAnotherFolder(folderList.get(position).getFoldername(), folderList.get(position).getFolderPath());
            }
        });

        alertdialog.setView(dialogView);
        alertdialog.show();
    }

    /**
     * Asks for a name and makes a directory of that name at the external storage root. OK with a
     * blank name shows an error and keeps the dialog open; otherwise the target list reopens with
     * the new folder included. Cancel reopens the list without it.
     */
    public void createFolder() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final AlertDialog alertdialog = builder.create();
        LayoutInflater factory = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = factory.inflate(R.layout.dialog_create_folder, null);
        CardView createFolderOk = (CardView) dialogView.findViewById(R.id.create_folder_ok);
        CardView createFolderCancel = (CardView) dialogView.findViewById(R.id.create_folder_cancel);
        final EditText createFolderName = (EditText) dialogView.findViewById(R.id.create_folder_name);

        createFolderOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (createFolderName.getText().toString().trim().equalsIgnoreCase(""))
                    createFolderName.setError("Please Enter Name");
                else {
                    String root = Environment.getExternalStorageDirectory().toString();
                    // The blank check trims only for the test; the untrimmed text names the
                    // directory and the model. mkdir creates only this one level under the root.
                    File dir = new File(root + "/" + createFolderName.getText().toString());
                    if (!dir.exists()) dir.mkdir();
                    hideKeyboard();
                    CreateFolderModel model = new CreateFolderModel();
                    model.setFoldername(createFolderName.getText().toString());
                    model.setFolderPath(dir.getAbsolutePath());
                    openFolderDialog(model);
                    alertdialog.dismiss();
                }
            }
        });

        createFolderCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFolderDialog(null);
                alertdialog.dismiss();
            }
        });
        alertdialog.setView(dialogView);
        alertdialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation2;
        alertdialog.show();
    }

    /**
     * Does nothing when no view in the activity has focus.
     */
    public void hideKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * folderPath already begins with "/", so targets look like
     * "//storage/emulated/0/Pictures/a.jpg"; java.io.File reduces the doubled slash to one.
     * Checked images are moved from the last index to the first, so the positions given to
     * deleteFile stay valid as earlier removals happen.
     */
    public void moveToAnotherFolder(String folderName, String folderPath) {

        // Each checked image is moved in turn, reading paths and flags from the album itself
        // rather than from the rows.
        if (SplashActivity.al_images.get(int_position_from).getAl_imagepath().size() > 0) {
            int counter = (SplashActivity.al_images.get(int_position_from).getAl_imagepath().size() - 1);
            for (int i = (SplashActivity.al_images.get(int_position_from).getAl_imagepath().size() - 1); i >= 0; i--) {
                if (SplashActivity.al_images.get(int_position_from).getAl_image_checked().get(i)) {
                    File from = new File(SplashActivity.al_images.get(int_position_from).getAl_imagepath().get(i));
                    // Keeps the file name after the last "/", so "/storage/emulated/0/DCIM/a.jpg"
                    // gives "a.jpg".
                    String result = from.getPath().substring(from.getPath().lastIndexOf("/") + 1);
                    // to is used only by the log lines below; moveFile builds the same path from
                    // the strings.
                    File to = new File("/" + folderPath + "/" + result);
                    moveFile(SplashActivity.al_images.get(int_position_from).getAl_imagepath().get(i), "", ("/" + folderPath + "/" + result), i);
                    Log.e("fromFolder", ":: " + from.getAbsolutePath());
                    Log.e("toFolder", ":: " + to.getAbsolutePath());
                }
                // counter takes each i, so after the loop it is 0 whenever the album had images,
                // and reScanMemory runs once after every move is queued. Because AsyncTask.execute
                // runs tasks in order, the rescan starts after every deleteFile task that moveFile
                // queued.
                counter = i;
                Log.e("forLoop", ":: i " + i);
                Log.e("forLoop", ":: counter " + counter);
            }
            Log.e("forLoop", ":: counter " + counter);
            if (counter == 0) {
                reScanMemory();
            }
        }
    }

    /**
     * Callers pass "" as inputFile, so inputPath and outputPath are complete file paths. The
     * original is deleted only after the copy finishes and the new path is registered. On any
     * exception the user is told and the source stays in place, as does a file moved to its own
     * folder.
     */
    private void moveFile(String inputPath, String inputFile, String outputPath, int position) {
        InputStream in = null;
        OutputStream out = null;
        // Opening the output would empty the input before it is read.
        if (new File(inputPath + inputFile).equals(new File(outputPath + inputFile))) {
            return;
        }
        try {
            in = new FileInputStream(inputPath + inputFile);
            out = new FileOutputStream(outputPath + inputFile);
            // Copies 1 KB at a time until read returns -1 at end of file.
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            // write the output file
            out.flush();
            out.close();

            // register the new file and delete the original file
            ContentValues values = new ContentValues();
            // The copy is registered under its absolute path with MIME type image/jpeg whatever
            // the file's format.
            values.put(MediaStore.Images.Media.DATA, new File(outputPath).getAbsolutePath());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // true makes deleteFile remove the source row and album entry without rebuilding the
            // rows; reScanMemory, called after the loop in moveToAnotherFolder, reloads everything
            // instead.
            deleteFile(inputPath, position, true);

        } catch (FileNotFoundException e) {
            Log.e("tag", "move failed", e);
            Toast.makeText(getActivity(), "Move failed", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e("tag", "move failed", e);
            Toast.makeText(getActivity(), "Move failed", Toast.LENGTH_SHORT).show();
        } finally {
            // Streams that a failed copy left open; closing a closed one does nothing.
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows a progress dialog, reloads all albums from MediaStore off the UI thread, then hides
     * the dialog and leaves this screen.
     */
    public void reScanMemory() {
        new AsyncTask<String, String, ArrayList<ModelImages>>() {
            @Override
            protected void onProgressUpdate(String... values) {
                super.onProgressUpdate(values);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // onPreExecute already runs on the UI thread, where runOnUiThread runs the
                // Runnable at once.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppGlobal.showProgressDialog(MainSecondActivity.mainActivityContext, "Please wait while loading..");
                    }
                });
            }

            @Override
            protected ArrayList<ModelImages> doInBackground(String... strings) {
                // Both the field and the result end up pointing at the list fn_imagespath built.
                SplashActivity.al_images = fn_imagespath();
                return SplashActivity.al_images;
            }

            @Override
            protected void onPostExecute(ArrayList<ModelImages> modelImages) {
                super.onPostExecute(modelImages);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppGlobal.hideProgressDialog(MainSecondActivity.mainActivityContext);
                    }
                });
                // Leaves only after the reload, so the previous screen reads the fresh
                // SplashActivity.al_images.
                getActivity().onBackPressed();
            }
        }.execute();
    }
}
