/*
 * A full-screen viewer that pages through one album of the shared SplashActivity.al_images list.
 * The album is chosen by int_position, and the starting image index comes from the "value" extra.
 * The pager's adapter reads that album's parallel path and rotation lists directly, so a delete,
 * move, rotation or return from the editor is followed by a newly set adapter rather than an
 * in-place notify. Image taps toggle header and bottom bars that offer slideshow, page animation,
 * share, delete, edit, and a more menu for rotation, wallpaper, moving to another folder and file
 * details. Deletion goes through MediaStore: deleteFile runs on the UI thread after a confirm
 * dialog, while a move copies first and then hands the source to deleteFileOne on a background
 * task.
 */
package photo.photogallery.gallerypro.Activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.eftimoff.viewpagertransformers.AccordionTransformer;
import com.eftimoff.viewpagertransformers.CubeOutTransformer;
import com.eftimoff.viewpagertransformers.DefaultTransformer;
import com.eftimoff.viewpagertransformers.ForegroundToBackgroundTransformer;
import com.eftimoff.viewpagertransformers.RotateUpTransformer;
import com.eftimoff.viewpagertransformers.StackTransformer;
import com.eftimoff.viewpagertransformers.TabletTransformer;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Random;

import photo.photogallery.gallerypro.Adapter.CreateFolderAdapter;
import photo.photogallery.gallerypro.Adapter.ExtendedViewPager;
import photo.photogallery.gallerypro.Advertize.LoadAds;
import photo.photogallery.gallerypro.Helper.CropActivity;
import photo.photogallery.gallerypro.Helper.FixedSpeedScroller;
import photo.photogallery.gallerypro.Helper.HomeWatcher;
import photo.photogallery.gallerypro.Model.CreateFolderModel;
import photo.photogallery.gallerypro.Model.ModelImages;
import photo.photogallery.gallerypro.R;
import photo.photogallery.gallerypro.constants.AppGlobal;
import photo.photogallery.gallerypro.showAdvertise.AdService;
import photo.photogallery.gallerypro.widget.TouchImageView;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageViewActivity extends AppCompatActivity {
    /**
     * Index of the album within SplashActivity.al_images; every handler reads the album through
     * it, and onActivityResult may reassign it after the list is reloaded.
     */
    int int_position = 0;
    /**
     * Image index within the album, first taken from the "value" extra; moveToAnotherFolder later
     * sets it so deleteFileOne knows which entry to drop.
     */
    int position = 0;
    CustomPagerAdapter mCustomPagerAdapter;
    ExtendedViewPager mViewPager;
    ImageView btnBack, btnAnimate, btnShare, btnDelete, btnSlideShow, btnMore, btnEdit;
    TextView lblTitleMain, lblTitleSub;
    LinearLayout linearHeaderBar, linearBottomBar, linearShare, linearAnimate, linearDelete;
    private Handler handler;
    private Runnable animateViewPager;
    /**
     * The page animation in force; pagerTransformation just returns it, so it is assigned before
     * any setPageTransformer call.
     */
    ViewPager.PageTransformer pageTransformer;
    /**
     * Filled only when a saved animation choice exists; its order (accordion, cube out, default,
     * foreground to background, rotate up, stack, tablet) maps stored indexes 0 to 6.
     */
    ArrayList<ViewPager.PageTransformer> pageTransformerArrayList = new ArrayList<>();
    /**
     * Mirrors whether the two bars are shown; setClickEvent hides them at start, so false matches.
     */
    boolean isHeaderVisible = false;
    FixedSpeedScroller scroller;
    /**
     * True while no slideshow runs; the slideshow tick checks it and stops reposting itself once
     * it is true.
     */
    boolean stopSliding = true;
    /**
     * Reflective handle on ViewPager's private scroller field, kept so the slideshow button can
     * reinstall the scroller after changing its duration.
     */
    Field mScroller = null;
    PopupMenu popup;
    private Uri SavedUri;
    private Bitmap mBitmapMain;
    /**
     * Pause between automatic slideshow page changes, in milliseconds.
     */
    private static final long ANIM_VIEWPAGER_DELAY = 3000L;
    private static final String IMAGE_TYPE = "image/*";
    /**
     * Format for saved photo names; getSavedPhotoName fills the %s.
     */
    public String SAVE_NAME_MOFA = "mofa_%s";
    /**
     * Public and static, so the decoded wallpaper source can be reached without a reference to
     * this activity instance.
     */
    public static Bitmap mainCache;
    ArrayList<ModelImages> arraylistForAlbumFolder = new ArrayList<>();

    /**
     * Picks the page animation, reads which album and image to open from the intent, and then
     * builds the whole screen through initView.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);
        // Status bar colouring is only available from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#1d1b20"));
        }
        // A non-empty "animation_position_done" preference marks that a choice was saved, and only
        // then is "animation_position" read as an index into the list. For example, 1 selects
        // CubeOutTransformer; an index outside 0 to 6 makes get throw.
        if (AppGlobal.getStringPreference(this, "animation_position_done") != null && !AppGlobal.getStringPreference(this, "animation_position_done").equalsIgnoreCase("")) {
            int animPosition = AppGlobal.getIntegerPreference(this, "animation_position");
            pageTransformerArrayList.add(new AccordionTransformer());
            pageTransformerArrayList.add(new CubeOutTransformer());
            pageTransformerArrayList.add(new DefaultTransformer());
            pageTransformerArrayList.add(new ForegroundToBackgroundTransformer());
            pageTransformerArrayList.add(new RotateUpTransformer());
            pageTransformerArrayList.add(new StackTransformer());
            pageTransformerArrayList.add(new TabletTransformer());
            pageTransformer = pageTransformerArrayList.get(animPosition);
        } else {
            pageTransformer = new DefaultTransformer();
        }
        // Missing extras leave both indexes at 0, the first image of the first album.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            int_position = bundle.getInt("int_position");
            position = bundle.getInt("value");
        }
        int min = 0;
        int max = 3;
        // nextInt(3) yields 0, 1 or 2; the value is only logged.
        int random = new Random().nextInt((max - min)) + min;
        Log.e("call_hystory_main", "main activity" + random);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A running slideshow would otherwise go on reposting itself.
        if (handler != null) {
            handler.removeCallbacks(animateViewPager);
        }
    }

    /**
     * Asks a new LoadAds for a full-screen ad; called when the viewer opens, on every tenth page
     * and after each background delete lookup.
     */
    public void ads() {
        LoadAds loadAds = new LoadAds(this);
        loadAds.LoadFullScreenAdd();
    }

    /**
     * Installs a home-key watcher: a home press clears AdService.shouldContinue and ends the whole
     * process with System.exit, so onDestroy cleanup does not run; a long press does nothing.
     */
    private void checkHomeButtonPressedOrNot() {
        HomeWatcher mHomeWatcher = new HomeWatcher(this);
        mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {

            @Override
            public void onHomePressed() {
                AdService.shouldContinue = false;
                System.exit(0);
            }

            @Override
            public void onHomeLongPressed() {

            }
        });
        mHomeWatcher.startWatch();
    }

    /**
     * Looks up the views, builds the adapter over the chosen album, opens the pager at position
     * and titles the header from that file. The bars are raised with bringToFront so the pager's
     * pages do not cover them.
     */
    public void initView() {
        linearShare = (LinearLayout) findViewById(R.id.linear_share);
        linearDelete = (LinearLayout) findViewById(R.id.linear_delete);
        linearHeaderBar = (LinearLayout) findViewById(R.id.linear_header_bar);
        linearBottomBar = (LinearLayout) findViewById(R.id.linear_bottom_bar);
        linearAnimate = (LinearLayout) findViewById(R.id.linear_animate);
        linearHeaderBar.bringToFront();
        linearBottomBar.bringToFront();
        ads();
        lblTitleMain = (TextView) findViewById(R.id.lbl_title_main);
        lblTitleSub = (TextView) findViewById(R.id.lbl_title_sub);
        btnSlideShow = (ImageView) findViewById(R.id.btn_slide_show);
        btnBack = (ImageView) findViewById(R.id.btn_back);
        btnShare = (ImageView) findViewById(R.id.btn_share);
        btnDelete = (ImageView) findViewById(R.id.btn_delete);
        btnMore = (ImageView) findViewById(R.id.btn_more);
        btnEdit = (ImageView) findViewById(R.id.btn_Edit);
        btnAnimate = (ImageView) findViewById(R.id.btn_animate);
        // The adapter keeps a reference to the shared list, not a copy, and reads album
        // int_position from it.
        mCustomPagerAdapter = new CustomPagerAdapter(this, SplashActivity.al_images, int_position);
        mViewPager = (ExtendedViewPager) findViewById(R.id.image_pager);
        mViewPager.setAdapter(mCustomPagerAdapter);
        mViewPager.setCurrentItem(position);
        // Passes false for reverse drawing order here, while the animation menu passes true;
        // ViewPager uses the flag to draw pages last to first.
        mViewPager.setPageTransformer(false, pagerTransformation());
        // If the field lookup fails, the exception is only printed and ViewPager keeps its own
        // scroller; 500 ms is the normal page-change duration, which the slideshow switches to
        // 2000 and back.
        try {
            // Swap in a scroller with a controllable page-change duration
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            scroller = new FixedSpeedScroller(ImageViewActivity.this, new DecelerateInterpolator());
            scroller.setmDuration(500);
            mScroller.set(mViewPager, scroller);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // The title is the text after the last "/", so "/x/y/a.jpg" shows "a.jpg"; the subtitle is
        // the last-modified time as day, full month name and year. File.lastModified returns 0 for
        // a missing file, so such a file shows the epoch's day.
        File file = new File(SplashActivity.al_images.get(int_position).getAl_imagepath().get(position));
        Date lastModDate = new Date(file.lastModified());
        DateFormat dateFormat = new SimpleDateFormat("dd-MMMM-yyyy");
        String filename = SplashActivity.al_images.get(int_position).getAl_imagepath().get(position).substring(SplashActivity.al_images.get(int_position).getAl_imagepath().get(position).lastIndexOf("/") + 1);
        lblTitleMain.setText("" + filename);
        lblTitleSub.setText("" + dateFormat.format(lastModDate));

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // The parameter hides the position field, which swipes leave unchanged; code that
            // needs the current page reads mViewPager.getCurrentItem().
            @Override
            public void onPageSelected(int position) {
                // An ad is requested on pages 0, 10, 20 and so on.
                if (position % 10 == 0) {
                    ads();
                }
                File file = new File(SplashActivity.al_images.get(int_position).getAl_imagepath().get(position));
                Date lastModDate = new Date(file.lastModified());
                DateFormat dateFormat = new SimpleDateFormat("dd-MMMM-yyyy");
                String filename = SplashActivity.al_images.get(int_position).getAl_imagepath().get(position).substring(SplashActivity.al_images.get(int_position).getAl_imagepath().get(position).lastIndexOf("/") + 1);
                lblTitleMain.setText("" + filename);
                lblTitleSub.setText("" + dateFormat.format(lastModDate));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        setClickEvent();
    }

    /**
     * Wires all buttons; handlers read the current image through mViewPager.getCurrentItem() at
     * click time, so they follow swipes. The method ends by hiding both bars.
     */
    public void setClickEvent() {

        btnSlideShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starting sets a 2000 ms duration so automatic page turns are slow, sets the
                // scroller again through reflection, and builds the tick with the album size at
                // this moment. The tick is posted with no delay, so the first advance happens at
                // once. Stopping restores 500 ms and removes the pending tick.
                if (stopSliding) {
                    stopSliding = false;
                    scroller.setmDuration(2000);
                    try {
                        mScroller.set(mViewPager, scroller);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    btnSlideShow.setImageResource(R.drawable.pause_btn);
                    runnable(SplashActivity.al_images.get(int_position).getAl_imagepath().size());
                    handler.postDelayed(animateViewPager, 0);

                } else {
                    stopSliding = true;
                    btnSlideShow.setImageResource(R.drawable.playbtn);
                    scroller.setmDuration(500);
                    try {
                        mScroller.set(mViewPager, scroller);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    handler.removeCallbacks(animateViewPager);
                }
            }
        });

        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openOptionMenuDialogForMore(view);
            }
        });

        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the editor with the current image's path; request code 101 is what
                // onActivityResult waits for to reload the album.
                String url = SplashActivity.al_images.get(int_position).getAl_imagepath().get(mViewPager.getCurrentItem());
                final Intent intent = new Intent(ImageViewActivity.this, ActivityGallery.class);
                intent.putExtra("imagePath", url);
                startActivityForResult(intent, 101);
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        btnAnimate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openOptionMenuDialog(view);
            }
        });

        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareFile(SplashActivity.al_images.get(int_position).getAl_imagepath().get(mViewPager.getCurrentItem()));
            }
        });

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Path and index are captured now, so the dialog deletes the image that was
                // current when it opened.
                openDialogBeforeDelete(SplashActivity.al_images.get(int_position).getAl_imagepath().get(mViewPager.getCurrentItem()), mViewPager.getCurrentItem());
            }
        });

        // Both bars start hidden, matching isHeaderVisible; a tap on an image shows them.
        linearHeaderBar.setVisibility(View.GONE);
        linearBottomBar.setVisibility(View.GONE);
    }

    /**
     * Each item replaces pageTransformer and installs it with reverse drawing order. Nothing here
     * writes the choice to the preferences read in onCreate, so it lasts only for this activity.
     * Any item returns true, marking the click handled.
     */
    private void openOptionMenuDialog(View v) {
        Context wrapper = new ContextThemeWrapper(this, R.style.popupMenuStyle);
        popup = new PopupMenu(wrapper, v);
        popup.getMenuInflater().inflate(R.menu.animation_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                if (item.getItemId() == R.id.accordion_transformation) {
                    pageTransformer = new AccordionTransformer();
                    mViewPager.setPageTransformer(true, pagerTransformation());
                } else if (item.getItemId() == R.id.cube_out_transformer) {
                    pageTransformer = new CubeOutTransformer();
                    mViewPager.setPageTransformer(true, pagerTransformation());
                } else if (item.getItemId() == R.id.default_transformer) {
                    pageTransformer = new DefaultTransformer();
                    mViewPager.setPageTransformer(true, pagerTransformation());
                } else if (item.getItemId() == R.id.foreground_to_background) {
                    pageTransformer = new ForegroundToBackgroundTransformer();
                    mViewPager.setPageTransformer(true, pagerTransformation());
                } else if (item.getItemId() == R.id.rotate_up) {
                    pageTransformer = new RotateUpTransformer();
                    mViewPager.setPageTransformer(true, pagerTransformation());
                } else if (item.getItemId() == R.id.stack) {
                    pageTransformer = new StackTransformer();
                    mViewPager.setPageTransformer(true, pagerTransformation());
                } else if (item.getItemId() == R.id.tablet) {
                    pageTransformer = new TabletTransformer();
                    mViewPager.setPageTransformer(true, pagerTransformation());
                }
                return true;
            }
        });

        popup.show();
    }

    /**
     * Each rotation, wallpaper, add-to-album and details action works on the image at the pager's
     * current page.
     */
    private void openOptionMenuDialogForMore(View v) {
        Context wrapper = new ContextThemeWrapper(this, R.style.popupMenuStyle);
        popup = new PopupMenu(wrapper, v);
        popup.getMenuInflater().inflate(R.menu.more_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // Read once so the rebuilt adapter reopens on the same image.
                int initialPosition = mViewPager.getCurrentItem();
                if (item.getItemId() == R.id.rotate_left) {
                    // Rotation is kept in degrees in the album's rotation list, and only that list
                    // changes; the file is not rewritten. Rebuilding the adapter makes
                    // instantiateItem apply the new value, for example 0 becomes -90, then -180,
                    // with no wrapping.
                    SplashActivity.al_images.get(int_position).getAl_imagepath_rotation().set(initialPosition, SplashActivity.al_images.get(int_position).getAl_imagepath_rotation().get(mViewPager.getCurrentItem()) - 90);
                    mCustomPagerAdapter = new CustomPagerAdapter(ImageViewActivity.this, SplashActivity.al_images, int_position);
                    mViewPager.setAdapter(mCustomPagerAdapter);
                    mViewPager.setCurrentItem(initialPosition);
                } else if (item.getItemId() == R.id.rotate_right) {
                    SplashActivity.al_images.get(int_position).getAl_imagepath_rotation().set(initialPosition, SplashActivity.al_images.get(int_position).getAl_imagepath_rotation().get(mViewPager.getCurrentItem()) + 90);
                    mCustomPagerAdapter = new CustomPagerAdapter(ImageViewActivity.this, SplashActivity.al_images, int_position);
                    mViewPager.setAdapter(mCustomPagerAdapter);
                    mViewPager.setCurrentItem(initialPosition);
                } else if (item.getItemId() == R.id.set_wallpaper) {
                    try {
                        // setWallpaper declares IOException, and here it is only logged.
                        setWallpaper(SplashActivity.al_images.get(int_position).getAl_imagepath().get(mViewPager.getCurrentItem()));
                    } catch (IOException e) {
                        Log.e("setWallpaperError", " : " + e);
                        e.printStackTrace();
                    }
                } else if (item.getItemId() == R.id.addto_album) {
                    // Null means there is no newly created folder to add to the list.
                    openFolderDialog(null);
                } else if (item.getItemId() == R.id.set_Details) {
                    File file = new File(SplashActivity.al_images.get(int_position).getAl_imagepath().get(mViewPager.getCurrentItem()));
                    openDetails(file);

                }
                return true;
            }
        });

        popup.show();
    }

    /**
     * Shows a dialog with the file's name, full path and size, closed by its close card;
     * File.length gives 0 for a missing file, which shows as 0.00 MB.
     */
    private void openDetails(File file) {
        String path = file.getPath();
        String filename = path.substring(path.lastIndexOf("/") + 1);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog alertdialog = builder.create();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_file_information, null);
        CardView cvClose = (CardView) dialogView.findViewById(R.id.card_Info_Close);
        cvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertdialog.dismiss();
            }
        });
        TextView tvFileName = (TextView) dialogView.findViewById(R.id.tv_Dialog_Info_FileName);
        TextView tvFilePath = (TextView) dialogView.findViewById(R.id.tv_Dialog_Info_FilePath);
        TextView tvFileSize = (TextView) dialogView.findViewById(R.id.tv_Dialog_Info_FileSize);
        long fileSizeInBytes = file.length();
        // Convert the bytes to Kilobytes (1 KB = 1024 Bytes)
        double fileSizeInKB = fileSizeInBytes / 1024.0;
        // Convert the KB to MegaBytes (1 MB = 1024 KBytes)
        double fileSizeInMB = fileSizeInKB / 1024;
        tvFileName.setText("Name : " + filename);
        tvFilePath.setText("Location : " + path);
        // Two decimals: 1,572,864 bytes gives "1.50 MB", and a file under 1 MB is not shown as 0.
        tvFileSize.setText("Size : " + String.format("%.2f", fileSizeInMB) + " MB");
        alertdialog.setView(dialogView);
        alertdialog.show();
    }

    /**
     * Offers one target folder per album, taken from the directory of the album's first image. For
     * example, "/a/b/c.jpg" gives the path "/a/b", named by the album's folder name; a path with
     * no "/" is skipped. After the assignment below, the field and SplashActivity.al_images are
     * the same list object.
     */
    public void openFolderDialog(CreateFolderModel recentFolderName) {
        arraylistForAlbumFolder = SplashActivity.al_images;
        final ArrayList<CreateFolderModel> folderList = new ArrayList<>();
        // The new folder is added first, but openFolderListDialog sorts by name, so it ends up in
        // name order among the others.
        if (recentFolderName != null) {
            folderList.add(recentFolderName);
        }
        for (int j = 0; j < arraylistForAlbumFolder.size(); j++) {
            if (arraylistForAlbumFolder.get(j).getAl_imagepath().get(0) != null && arraylistForAlbumFolder.get(j).getAl_imagepath().get(0).length() > 0) {
                int endIndex = arraylistForAlbumFolder.get(j).getAl_imagepath().get(0).lastIndexOf("/");
                if (endIndex != -1) {
                    String newstr = arraylistForAlbumFolder.get(j).getAl_imagepath().get(0).substring(0, endIndex);
                    CreateFolderModel model = new CreateFolderModel();
                    model.setFoldername(arraylistForAlbumFolder.get(j).getStr_folder());
                    model.setFolderPath(newstr);
                    folderList.add(model);
                }
            }
        }
        openFolderListDialog(folderList);
    }

    /**
     * Sorts the list in place ignoring case, so "beta" follows "Alpha". Picking a row dismisses
     * the dialog and moves the current image there. The create row dismisses and opens
     * createFolder, which reopens this list.
     */
    public void openFolderListDialog(final ArrayList<CreateFolderModel> folderList) {
        Collections.sort(folderList, new Comparator<CreateFolderModel>() {
            @Override
            public int compare(CreateFolderModel o1, CreateFolderModel o2) {
                return o1.getFoldername().compareToIgnoreCase(o2.getFoldername());
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog alertdialog = builder.create();
        View dialogView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_folder_list, null);
        ListView folderListView = (ListView) dialogView.findViewById(R.id.list_bank);
        LinearLayout linearCreateFolder = (LinearLayout) dialogView.findViewById(R.id.bank_list_create_folder);
        // With an empty list no adapter is set, and only the create-folder row can be used.
        if (folderList.size() > 0) {
            CreateFolderAdapter folderAdapter = new CreateFolderAdapter(ImageViewActivity.this, folderList);
            folderListView.setAdapter(folderAdapter);
        }

        linearCreateFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertdialog.dismiss();
                createFolder();
            }
        });

        folderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                alertdialog.dismiss();
                // The second argument is the folder's directory path, which moveToAnotherFolder
                // receives as folderPath.
                moveToAnotherFolder(folderList.get(i).getFoldername(), folderList.get(i).getFolderPath());
            }
        });

        alertdialog.setView(dialogView);
        alertdialog.show();
    }

    /**
     * Builds the destination as "/" + folderPath + "/" + file name. For example, "/s/Pics" and
     * "a.jpg" give "//s/Pics/a.jpg", which java.io.File reduces to "/s/Pics/a.jpg". The empty
     * inputFile makes moveFile use both paths as given, and the to File is only logged.
     */
    public void moveToAnotherFolder(String folderName, String folderPath) {
        // The image shown now, which deleteFileOne then removes from the album.
        position = mViewPager.getCurrentItem();
        File from = new File(SplashActivity.al_images.get(int_position).getAl_imagepath().get(position));
        String result = from.getPath().substring(from.getPath().lastIndexOf("/") + 1);
        File to = new File("/" + folderPath + "/" + result);
        moveFile(SplashActivity.al_images.get(int_position).getAl_imagepath().get(position), "", "/" + folderPath + "/" + result);
        Log.e("fromFolder", ":: " + from.getAbsolutePath());
        Log.e("toFolder", ":: " + to.getAbsolutePath());
    }

    /**
     * Copies first and deletes second. The source is only removed after the copy is written and
     * registered in MediaStore as image/jpeg. If opening or copying throws, the catch is reached
     * before deleteFileOne, and the original stays. A file moved to its own folder stays as it is.
     */
    private void moveFile(String inputPath, String inputFile, String outputPath) {

        InputStream in = null;
        OutputStream out = null;
        // Opening the output would empty the input before it is read.
        if (new File(inputPath + inputFile).equals(new File(outputPath + inputFile))) {
            return;
        }
        try {
            in = new FileInputStream(inputPath + inputFile);
            out = new FileOutputStream(outputPath + inputFile);
            // Copies 1024 bytes at a time until read returns -1 at end of file.
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Each stream is set to null right after closing, so the finally block does not close
            // it a second time.
            in.close();
            in = null;
            // write the output file
            out.flush();
            out.close();
            out = null;

            // The new MediaStore row uses the full destination path and is typed image/jpeg
            // whatever the file holds.
            ContentValues values = new ContentValues();
            File file = new File(outputPath);
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // Passing true skips deleteFileOne's back press to MainSecondActivity when the album
            // empties; showAlbumAt still finishes this viewer then. The removal runs on a
            // background task, so this method returns before it happens.
            deleteFileOne(inputPath, true);

        } catch (FileNotFoundException fnfe1) {
            Log.e("tag", "move failed", fnfe1);
            Toast.makeText(ImageViewActivity.this, "Move failed", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e("tag", "move failed", e);
            Toast.makeText(ImageViewActivity.this, "Move failed", Toast.LENGTH_SHORT).show();
        } finally {
            // Streams that a failed copy left open.
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up and deletes the MediaStore row for path in doInBackground, and posts list edits and
     * toasts to the UI thread. The list entry removed is the one at the position field, not one
     * found by path, so a caller sets position first, as moveToAnotherFolder does. Nothing is
     * returned; the outcome shows only in the toasts and the rebuilt pager.
     */
    public void deleteFileOne(final String path, final boolean reScanMemoryCard) {
        new AsyncTask<String, String, String>() {
            @Override
            protected void onProgressUpdate(String... values) {
                super.onProgressUpdate(values);
            }

            @Override
            protected String doInBackground(String... strings) {
                Log.e("string Path", ":" + path);
                File file = new File(path);
                String[] projection = {MediaStore.Images.Media._ID};

                // Match on the file path
                String selection = MediaStore.Images.Media.DATA + " = ?";
                String[] selectionArgs = new String[]{file.getAbsolutePath()};

                // Query for the ID of the media matching the file path
                Uri queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                // The resolver and toasts come from MainSecondActivity.mainActivityContext rather
                // than from this activity.
                ContentResolver contentResolver = MainSecondActivity.mainActivityContext.getContentResolver();
                Cursor c = contentResolver.query(queryUri, projection, selection, selectionArgs, null);
                if (c != null) {
                    if (c.moveToFirst()) {

                        // We found the ID. Deleting the item via the content provider will also remove the file
                        long id = c.getLong(c.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                        Uri deleteUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                        contentResolver.delete(deleteUri, null, null);
                        // The album, which the pager reads, changes on the UI thread, where the
                        // pager is rebuilt over it, as deleteFile does.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The checked flags, paths and rotations are parallel lists, so all
                                // are removed at the same index to keep them aligned.
                                SplashActivity.al_images.get(int_position).getAl_image_checked().remove(position);
                                SplashActivity.al_images.get(int_position).getAl_imagepath().remove(position);
                                SplashActivity.al_images.get(int_position).getAl_imagepath_rotation().remove(position);
                                // Rebuilds at the same index; if the last page was removed,
                                // ViewPager clamps to the new last page, and an emptied album
                                // finishes this viewer.
                                showAlbumAt(position);
                                // Only when reScanMemoryCard is false does an emptied album also
                                // send a back press to MainSecondActivity.
                                if (!reScanMemoryCard) {
                                    if (SplashActivity.al_images.get(int_position).getAl_imagepath().size() <= 0) {
                                        MainSecondActivity.mainActivityContext.onBackPressed();
                                    }
                                }
                            }
                        });
                    } else {
                        // File not found in media store DB
                        MainSecondActivity.mainActivityContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(MainSecondActivity.mainActivityContext, "Image Not Found", Toast.LENGTH_SHORT).show();
                            }
                        });

                    }
                }
                // An ad is requested after every lookup, whether a row was found or not.
                ads();

                // A null cursor means the query itself returned nothing usable, and it gets the
                // same toast as a path with no row.
                if (c != null) {
                    c.close();
                } else {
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

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
        }.execute();
    }

    /**
     * Asks for a folder name and creates it directly under the external storage root if absent,
     * then reopens the folder list with it included. Cancel reopens the list without a new entry.
     */
    public void createFolder() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ImageViewActivity.this);
        final AlertDialog alertdialog = builder.create();
        View dialogView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_create_folder, null);
        CardView createFolderOk = (CardView) dialogView.findViewById(R.id.create_folder_ok);
        CardView createFolderCancel = (CardView) dialogView.findViewById(R.id.create_folder_cancel);
        final EditText createFolderName = (EditText) dialogView.findViewById(R.id.create_folder_name);


        createFolderOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank or all-space name keeps the dialog open with an error on the field.
                if (createFolderName.getText().toString().trim().equalsIgnoreCase("")) {
                    createFolderName.setError("Please Enter Name");
                } else {
                    CreateFolderModel model = new CreateFolderModel();
                    String root = Environment.getExternalStorageDirectory().toString();
                    // The typed text is used untrimmed, so " x" names a folder that starts with a
                    // space.
                    File dir = new File(root + "/" + createFolderName.getText().toString());
                    if (!dir.exists()) {
                        dir.mkdir();
                    }
                    hideKeyboard();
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
        // The window's animation style is set before show so it applies to the dialog's
        // appearance.
        alertdialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation2;
        alertdialog.show();
    }

    /**
     * With nothing focused there is no window token, so the keyboard is left as it is.
     */
    public void hideKeyboard() {
        // Check if no view has focus:
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Returns the current pageTransformer; onCreate and the animation menu assign it before
     * calling this.
     */
    public ViewPager.PageTransformer pagerTransformation() {
        return pageTransformer;
    }

    /**
     * The delete card runs deleteFile on the UI thread and toasts its result, and cancel only
     * dismisses.
     */
    public void openDialogBeforeDelete(final String path, final int position) {
        final View deleteDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_delete_image, null);
        final AlertDialog deleteDialog = new AlertDialog.Builder(this).create();
        deleteDialog.setView(deleteDialogView);
        deleteDialogView.findViewById(R.id.card_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteFile(path, position)) {
                    Toast.makeText(ImageViewActivity.this, "successfully deleted", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ImageViewActivity.this, "Deletion failed", Toast.LENGTH_SHORT).show();
                }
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
     * Finds the MediaStore row whose DATA equals the absolute path, on the calling thread. When a
     * row is found and the album is not empty, it drops the entries at position from the path and
     * rotation lists, deletes the row by id and rebuilds the pager at the same index. Returns true
     * whenever a row was found, including when the album was already empty and the activity
     * finishes; returns false for no row or a null cursor.
     */
    public boolean deleteFile(final String path, int position) {
        boolean returnFlag = false;
        Log.e("string Path", ":" + path);
        File file = new File(path);
        String[] projection = {MediaStore.Images.Media._ID};

        // Match on the file path
        String selection = MediaStore.Images.Media.DATA + " = ?";
        String[] selectionArgs = new String[]{file.getAbsolutePath()};

        // Query for the ID of the media matching the file path
        Uri queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver = this.getContentResolver();
        Cursor c = contentResolver.query(queryUri, projection, selection, selectionArgs, null);
        if (c != null) {
            if (c.moveToFirst()) {

                // We found the ID. Deleting the item via the content provider will also remove the file
                if (SplashActivity.al_images.get(int_position).getAl_imagepath().size() > 0) {
                    SplashActivity.al_images.get(int_position).getAl_imagepath().remove(position);
                    SplashActivity.al_images.get(int_position).getAl_imagepath_rotation().remove(position);
                    long id = c.getLong(c.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                    Uri deleteUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                    contentResolver.delete(deleteUri, null, null);
                    // Example: with three images, deleting index 2 leaves two, and page 2 is
                    // clamped to page 1, the new last image.
                    showAlbumAt(position);
                } else {
                    finish();
                }
                returnFlag = true;
            } else {
                Toast.makeText(ImageViewActivity.this, "Image Not Found", Toast.LENGTH_SHORT).show();
                returnFlag = false;
            }
        }

        if (c != null) {
            c.close();
        } else {
            Toast.makeText(ImageViewActivity.this, "Image Not Found", Toast.LENGTH_SHORT).show();
            returnFlag = false;
        }
        return returnFlag;
    }


    /**
     * Sets a new adapter over the album as it is now and shows the page at position; an album
     * left empty closes the viewer.
     */
    private void showAlbumAt(int position) {
        if (SplashActivity.al_images.get(int_position).getAl_imagepath().size() > 0) {
            mCustomPagerAdapter = new CustomPagerAdapter(ImageViewActivity.this, SplashActivity.al_images, int_position);
            mViewPager.setAdapter(mCustomPagerAdapter);
            mViewPager.setCurrentItem(position);
        } else {
            finish();
        }
    }

    public void shareFile(String path) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Title");
        Uri screenshotUri = Uri.fromFile(new File(path));
        shareIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
        shareIntent.setType("image/png");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, "send"));
    }

    /**
     * Delegates to the crop flow; the declared IOException is what the more menu catches.
     */
    public void setWallpaper(String path) throws IOException {
        IntentCropAndSetWallpaper(path);
    }

    /**
     * Decodes the whole file into mainCache, then starts CropActivity with the wallpaper's desired
     * minimum size as output size and aspect. BitmapFactory.decodeFile returns null for a file it
     * cannot decode, so mainCache can be null. The intent's data is SavedUri, which is set by
     * writeInContentProvider. An exception from startActivity is printed, and the crop screen does
     * not open.
     */
    private void IntentCropAndSetWallpaper(String path) {
        mainCache = BitmapFactory.decodeFile(path);
        int widthPixels = getWallpaperDesiredMinimumWidth();
        int heightPixels = getWallpaperDesiredMinimumHeight();
        int w, h;
        Point point = getDefaultDisplaySize(new Point());
        w = point.x;
        h = point.y;
        // Spotlight ratios are display size over desired wallpaper size; for example, a 1080x1920
        // display with a desired 2160x1920 wallpaper gives 0.5 and 1.0.
        float aX = ((float) w) / widthPixels, aY = ((float) h) / heightPixels;
        Intent intent = new Intent("com.android.camera.action.CROP")
                .setClass(this, CropActivity.class)
                .setDataAndType(SavedUri, IMAGE_TYPE)
                .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
                .putExtra("outputX", widthPixels)
                .putExtra("outputY", heightPixels)
                .putExtra("aspectX", widthPixels)
                .putExtra("aspectY", heightPixels)
                .putExtra("spotlightX", aX)
                .putExtra("spotlightY", aY)
                .putExtra("scale", true)
                .putExtra("scaleUpIfNeeded", true)
                .putExtra("return-data", true)
                .putExtra("showWhenLocked", true)
                .putExtra("set-as-wallpaper", true);
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers path as a PNG image in MediaStore and keeps the returned Uri in SavedUri for the
     * crop intent; title and display name are getSavedPhotoName plus ".png".
     */
    private void writeInContentProvider(String path) {
        ContentValues values = new ContentValues();
        ContentResolver resolver = getBaseContext().getContentResolver();
        values.put(MediaStore.Images.Media.DATA, path);
        values.put(MediaStore.Images.Media.TITLE, wrapPNG(getSavedPhotoName()));
        values.put(MediaStore.Images.Media.DISPLAY_NAME, wrapPNG(getSavedPhotoName()));
        long now = getTime();
        values.put(MediaStore.Images.Media.DATE_ADDED, now);
        // DATE_ADDED and DATE_MODIFIED are stored in seconds and DATE_TAKEN in milliseconds, so
        // the same reading is multiplied by 1000; for example, 5 s gives 5000.
        values.put(MediaStore.Images.Media.DATE_TAKEN, now * 1000);
        values.put(MediaStore.Images.Media.DATE_MODIFIED, now);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        SavedUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values);
    }

    /**
     * Appends the extension, so "mofa_1a2b" becomes "mofa_1a2b.png".
     */
    private String wrapPNG(String nameWithNoPNG) {
        return nameWithNoPNG + ".png";
    }

    /**
     * Takes the text after the last "@" in mBitmapMain's toString and puts it in SAVE_NAME_MOFA.
     * For example, "x@1a2b" gives "mofa_1a2b"; with no "@", the whole string is used.
     */
    private String getSavedPhotoName() {
        String[] id = mBitmapMain.toString().split("@");
        return String.format(SAVE_NAME_MOFA, id[id.length - 1]);
    }

    /**
     * Current time in whole seconds; integer division drops the rest, so 5,999 ms gives 5.
     */
    private long getTime() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Fills and returns the same Point with the default display's size; Display.getSize needs API
     * 13, so older versions fall back to getWidth and getHeight.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private Point getDefaultDisplaySize(Point size) {
        Display d = getWindowManager().getDefaultDisplay();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
            d.getSize(size);
        else
            size.set(d.getWidth(), d.getHeight());

        return size;
    }

    /**
     * Request 0 only fetches the WallpaperManager instance and discards it; request 101 with
     * RESULT_OK reloads the album list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            WallpaperManager.getInstance(this);
        }
        // Reload the image list after returning from the editor, and show the same album and image
        // from it; the saved copy is the newest image, so both may have moved.
        if (resultCode == RESULT_OK && requestCode == 101) {
            // The shown path and folder name are read before the list is replaced, because an
            // index into the old list has no meaning in the new one.
            String shown = SplashActivity.al_images.get(int_position).getAl_imagepath().get(mViewPager.getCurrentItem());
            String folder = SplashActivity.al_images.get(int_position).getStr_folder();
            SplashActivity.al_images = AppGlobal.getImages(this);
            // Matching is by folder name: if several albums share it, the last one wins, and if
            // none matches, int_position keeps its old number.
            for (int i = 0; i < SplashActivity.al_images.size(); i++) {
                if (TextUtils.equals(folder, SplashActivity.al_images.get(i).getStr_folder())) {
                    int_position = i;
                }
            }
            // indexOf gives -1 when the shown path is gone, and setCurrentItem then clamps to the
            // first page.
            showAlbumAt(SplashActivity.al_images.get(int_position).getAl_imagepath().indexOf(shown));
        }
    }

    /**
     * Returns the content Uri of the MediaStore row whose DATA equals the file's absolute path,
     * formed from the images base Uri plus the row id. With no row, an existing file gets a new
     * row holding only its path, and that insert's Uri is returned; a missing file gives null. The
     * cursor is closed on both branches before returning.
     */
    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * Creates a fresh Handler on the calling thread and the slideshow tick. While stopSliding is
     * false, each tick advances one page with smooth scrolling, or jumps from the last page to 0
     * without it, then reposts after ANIM_VIEWPAGER_DELAY. For example, size 4 runs 0, 1, 2, 3, 0.
     * The size is fixed when the slideshow starts.
     */
    public void runnable(final int size) {
        handler = new Handler();
        animateViewPager = new Runnable() {
            public void run() {
                try {
                    if (!stopSliding) {
                        if (mViewPager.getCurrentItem() == size - 1) {
                            mViewPager.setCurrentItem(0);
                        } else {
                            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                        }
                        handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    InterstitialAd interstitialAds;

    /**
     * Builds an interstitial with the app context and the unit id from resources, starts loading,
     * and shows it from onAdLoaded once isLoaded is true; onAdFailedToLoad only passes to the
     * superclass.
     */
    public void firsttimeloadad() {

        interstitialAds = new InterstitialAd(getApplicationContext());
        interstitialAds.setAdUnitId(getResources().getString(R.string.intersial_id));
        interstitialAds.loadAd(new AdRequest.Builder().build());
        interstitialAds.setAdListener(new ToastAdListener(getApplicationContext()) {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Code to be executed when an ad finishes loading.
                if (interstitialAds.isLoaded()) {
                    interstitialAds.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }
        });
    }


    /**
     * Pages over one album's path list, with getCount reading its current size. ViewPager expects
     * the count to change only with notifyDataSetChanged, which is why the activity sets a new
     * adapter after each change instead.
     */
    public class CustomPagerAdapter extends PagerAdapter {

        Context mContext;
        LayoutInflater mLayoutInflater;
        TouchImageView img;
        PhotoViewAttacher pAttacher;
        /**
         * Hides the activity's int_position and is fixed at construction, so an adapter keeps the
         * album it was built for.
         */
        int int_position;
        ArrayList<ModelImages> modelImagesArrayList1;

        /**
         * Keeps the given list object itself, so edits to al_images entries are seen on the next
         * read.
         */
        public CustomPagerAdapter(Context context, ArrayList<ModelImages> modelImagesArrayList, int int_position) {
            this.int_position = int_position;
            mContext = context;
            modelImagesArrayList1 = modelImagesArrayList;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return modelImagesArrayList1.get(int_position).getAl_imagepath().size();
        }

        /**
         * Each page key is the inflated item root, so the pager_item root must be a LinearLayout
         * for this cast and the one in destroyItem.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated without attaching; the addView below attaches it.
            View itemView = mLayoutInflater.inflate(R.layout.pager_item, container, false);


            final TouchImageView imageView = (TouchImageView) itemView.findViewById(R.id.imageView);
            Glide.with(mContext).load("file://" + modelImagesArrayList1.get(int_position).getAl_imagepath().get(position)).asBitmap().override(1600, 1600).into(new BitmapImageViewTarget(imageView) {
                @Override
                public void onResourceReady(Bitmap drawable, GlideAnimation anim) {
                    super.onResourceReady(drawable, anim);
                    imageView.setImageBitmap(drawable);
                }
            });

            // The stored rotation in degrees turns the view itself; for example, -90 is a quarter
            // turn left.
            imageView.setRotation(modelImagesArrayList1.get(int_position).getAl_imagepath_rotation().get(position));
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles both bars together and keeps isHeaderVisible in step, raising them
                    // first so page views stay below.
                    if (isHeaderVisible) {
                        isHeaderVisible = false;
                        linearHeaderBar.bringToFront();
                        linearBottomBar.bringToFront();
                        linearHeaderBar.setVisibility(View.GONE);
                        linearBottomBar.setVisibility(View.GONE);
                    } else {
                        isHeaderVisible = true;
                        linearHeaderBar.bringToFront();
                        linearBottomBar.bringToFront();
                        linearHeaderBar.setVisibility(View.VISIBLE);
                        linearBottomBar.setVisibility(View.VISIBLE);
                    }
                }
            });
            // Returns the same view as the page key, which isViewFromObject compares by identity.
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the page's view when ViewPager drops it from its range of kept pages.
            container.removeView((LinearLayout) object);
        }
    }
}
