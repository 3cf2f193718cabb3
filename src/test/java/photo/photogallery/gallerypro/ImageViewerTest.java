/*
 * Robolectric tests of the full-screen viewer: swiping and titles, slideshow, page animations,
 * delete, rotation, details, share, move to album, wallpaper cropping and the filter editor. setUp
 * makes three Camera images a day apart and one Holidays image. open() reaches the viewer as a
 * user would, from the dashboard through the album row, then builds ImageViewActivity from the
 * started intent. more() opens the overflow popup and calls its listener directly with the chosen
 * item, then idles.
 */
package photo.photogallery.gallerypro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import com.eftimoff.viewpagertransformers.TabletTransformer;

import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import photo.photogallery.gallerypro.Activity.ActivityGallery;
import photo.photogallery.gallerypro.Activity.ImageViewActivity;
import photo.photogallery.gallerypro.Activity.MainSecondActivity;
import photo.photogallery.gallerypro.Activity.SplashActivity;
import photo.photogallery.gallerypro.Adapter.CommonAdapter;
import photo.photogallery.gallerypro.Adapter.ExtendedViewPager;
import photo.photogallery.gallerypro.Helper.CropActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageViewerTest {
    private final ArrayList<File> files = new ArrayList<>();
    private ActivityController<ImageViewActivity> controller;
    private ImageViewActivity viewer;
    private ExtendedViewPager pager;

    @Before
    public void setUp() throws Exception {
        TestMedia.setUp();
        for (int i = 0; i < 3; i++) {
            // c0 is newest and each later image a day older, so the album lists c0, c1 and c2, and
            // pager positions match these indices.
            files.add(TestMedia.image("Camera", "c" + i + ".jpg", 2_000_000_000_000L - i * 86_400_000L));
        }
        TestMedia.image("Holidays", "h0.jpg", 1_000_000_000_000L);
    }

    /** Opens the Camera album and taps its image at index, as a user does. */
    private void open(int index) throws Exception {
        MainSecondActivity main = TestMedia.launch();
        TestMedia.tap(main.findViewById(R.id.linear_Dashboard_Image));
        TestMedia.tap(((RecyclerView) main.findViewById(R.id.gv_folder)).getChildAt(0).findViewById(R.id.linear_ItemPhotoMain_click));
        RecyclerView rows = (RecyclerView) main.findViewById(R.id.gv_folder);
        // Binds row 0 into a new holder so its slots can be tapped whatever the RecyclerView has
        // laid out.
        CommonAdapter.MyViewHolder holder = ((CommonAdapter) rows.getAdapter()).onCreateViewHolder(rows, 0);
        rows.getAdapter().onBindViewHolder(holder, 0);
        int[] slots = {R.id.tv_ItemVideo_One, R.id.tv_ItemVideo_Two, R.id.tv_ItemVideo_Three};
        TestMedia.tap(holder.itemView.findViewById(slots[index]));
        // The controller is kept so a test can later pause, stop and destroy the viewer.
        controller = Robolectric.buildActivity(ImageViewActivity.class, TestMedia.nextStarted()).setup();
        viewer = controller.get();
        pager = (ExtendedViewPager) viewer.findViewById(R.id.image_pager);
        TestMedia.idle();
    }

    private String text(int id) {
        return ((TextView) viewer.findViewById(id)).getText().toString();
    }

    private void more(int item) throws Exception {
        TestMedia.tap(viewer.findViewById(R.id.btn_more));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        TestMedia.idle();
    }

    @Test
    public void opensOnTheTappedImageAndSwipingUpdatesTheTitles() throws Exception {
        open(1);

        assertEquals(1, pager.getCurrentItem());
        assertEquals("c1.jpg", text(R.id.lbl_title_main));
        // The subtitle is the file's date formatted "dd-MMMM-yyyy".
        assertEquals(new SimpleDateFormat("dd-MMMM-yyyy").format(new Date(files.get(1).lastModified())), text(R.id.lbl_title_sub));
        // The bars start hidden, and a tap on the first attached page's image shows both.
        assertEquals(View.GONE, viewer.findViewById(R.id.linear_header_bar).getVisibility());
        TestMedia.tap(pager.getChildAt(0).findViewById(R.id.imageView));
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.linear_header_bar).getVisibility());
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.linear_bottom_bar).getVisibility());

        pager.setCurrentItem(2);
        assertEquals("c2.jpg", text(R.id.lbl_title_main));
        assertEquals(new SimpleDateFormat("dd-MMMM-yyyy").format(new Date(files.get(2).lastModified())), text(R.id.lbl_title_sub));
    }

    @Test
    public void slideshowSwapsTheIconAdvancesEvery3sAndWraps() throws Exception {
        open(1);
        ImageView button = (ImageView) viewer.findViewById(R.id.btn_slide_show);

        TestMedia.tap(button);
        // Starting the show swaps the icon to pause and moves at once from 1 to 2. Each 3 s step
        // then advances and wraps after the last page: 2 → 0 → 1.
        assertEquals(R.drawable.pause_btn, shadowOf(button.getDrawable()).getCreatedFromResId());
        assertEquals(2, pager.getCurrentItem());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(0, pager.getCurrentItem());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(1, pager.getCurrentItem());

        TestMedia.tap(button);
        assertEquals(R.drawable.playbtn, shadowOf(button.getDrawable()).getCreatedFromResId());
        // Once stopped, 6 s pass with no page change.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(1, pager.getCurrentItem());

        // Closing the viewer stops a running slideshow.
        TestMedia.tap(button);
        // The show is restarted and the activity destroyed, and the page must not move afterwards.
        controller.pause().stop().destroy();
        int shown = pager.getCurrentItem();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(shown, pager.getCurrentItem());
    }

    @Test
    public void animationMenuPicksThePageAnimation() throws Exception {
        open(0);

        TestMedia.tap(viewer.findViewById(R.id.btn_animate));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The menu offers 7 animations, and choosing Tablet sets a TabletTransformer.
        assertEquals(7, popup.getMenu().size());
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.tablet));

        assertTrue(viewer.pagerTransformation() instanceof TabletTransformer);
    }

    @Test
    public void deleteRemovesTheShownImageAndShowsTheNext() throws Exception {
        open(1);
        pager.setCurrentItem(2);
        // Rotates c2 before returning to c1, so the test can check that the turn stays with c2
        // once c1 is gone.
        more(R.id.rotate_right);
        pager.setCurrentItem(1);

        TestMedia.tap(viewer.findViewById(R.id.btn_delete));
        TestMedia.tap(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.card_delete));

        assertFalse(files.get(1).exists());
        assertEquals("successfully deleted", ShadowToast.getTextOfLatestToast());
        // Deleting c1 leaves two pages with c2 shown in its place. The rotation list loses c1's
        // entry, leaving 90 at c2's new index 1.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("c2.jpg", text(R.id.lbl_title_main));
        // The turn stays with c2.
        assertEquals(Arrays.asList(0f, 90f), SplashActivity.al_images.get(0).getAl_imagepath_rotation());
    }

    @Test
    public void rotateRightThenLeftTurnsTheShownPage() throws Exception {
        open(0);

        more(R.id.rotate_right);
        // The turn is stored per image and applied to the page's image view. Two left turns from
        // 90 give −90, so the value is not wrapped into 0–360.
        assertEquals(90f, SplashActivity.al_images.get(0).getAl_imagepath_rotation().get(0), 0f);
        assertEquals(90f, pager.getChildAt(0).findViewById(R.id.imageView).getRotation(), 0f);
        more(R.id.rotate_left);
        more(R.id.rotate_left);
        assertEquals(-90f, pager.getChildAt(0).findViewById(R.id.imageView).getRotation(), 0f);
    }

    @Test
    public void detailsShowNameLocationAndSize() throws Exception {
        open(0);

        more(R.id.set_Details);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Name : c0.jpg", ((TextView) dialog.findViewById(R.id.tv_Dialog_Info_FileName)).getText().toString());
        assertEquals("Location : " + files.get(0).getPath(), ((TextView) dialog.findViewById(R.id.tv_Dialog_Info_FilePath)).getText().toString());
        // Size is bytes divided by 1048576, shown with two decimals; 524288 bytes show as "0.50
        // MB".
        assertEquals("Size : " + String.format("%.2f", files.get(0).length() / 1048576.0) + " MB", ((TextView) dialog.findViewById(R.id.tv_Dialog_Info_FileSize)).getText().toString());
    }

    @Test
    public void shareStartsAChooserWithTheFile() throws Exception {
        open(2);

        TestMedia.tap(viewer.findViewById(R.id.btn_share));

        Intent chooser = TestMedia.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The chooser wraps an ACTION_SEND whose stream is the file URI of the shown image.
        assertEquals(Uri.fromFile(files.get(2)), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void addToAlbumAfterASwipeMovesTheShownImage() throws Exception {
        open(0);
        // Swiping to c1 first checks that the menu acts on the shown page, not on the one opened.
        pager.setCurrentItem(1);

        // Its own folder: the image stays as it is.
        more(R.id.addto_album);
        ((ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.list_bank)).performItemClick(null, 0, 0);
        // Moving c1 into its own folder keeps its data and its media store row.
        TestMedia.idle();
        assertTrue(files.get(1).length() > 0);
        assertEquals(1, TestMedia.rows(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, files.get(1)));

        more(R.id.addto_album);
        ListView folders = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.list_bank);
        // Choosing Holidays moves c1 there. The pager drops that page, and position 1 then shows
        // c2.
        folders.performItemClick(null, 1, 1);
        TestMedia.idle();

        assertFalse(files.get(1).exists());
        assertTrue(files.get(0).exists() && files.get(2).exists());
        assertTrue(TestMedia.file("Holidays", "c1.jpg").exists());
        assertTrue(TestMedia.WORKER_ERRORS.isEmpty());
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        assertEquals("c2.jpg", text(R.id.lbl_title_main));
    }

    @Test
    public void setWallpaperCropsAndScalesTheImageToTheWantedSize() throws Exception {
        open(0);

        more(R.id.set_wallpaper);
        Intent crop = TestMedia.nextStarted();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        // The size this device's wallpaper manager wants.
        crop.putExtra("outputX", 20).putExtra("outputY", 30).putExtra("aspectX", 20).putExtra("aspectY", 30);
        // Pressing set stores a wallpaper scaled to exactly outputX by outputY and finishes the
        // crop activity.
        Activity cropActivity = Robolectric.buildActivity(CropActivity.class, crop).setup().get();
        TestMedia.tap(cropActivity.findViewById(R.id.crop_set));

        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(cropActivity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(20, wallpaper.getWidth());
        assertEquals(30, wallpaper.getHeight());
        assertTrue(cropActivity.isFinishing());
    }

    @Test
    public void editorListsTheFiltersAppliesOneAndSavesThroughGPUImage() throws Exception {
        open(0);

        TestMedia.tap(viewer.findViewById(R.id.btn_Edit));
        Intent edit = TestMedia.nextStarted();
        assertEquals(files.get(0).getAbsolutePath(), edit.getStringExtra("imagePath"));
        ActivityGallery editor = Robolectric.buildActivity(ActivityGallery.class, edit).setup().get();
        RecyclerView filters = (RecyclerView) editor.findViewById(R.id.gallery_filters);
        // The editor offers 7 filters; position 2 binds as Sepia, and tapping it sets a
        // GPUImageSepiaFilter on the image.
        assertEquals(7, filters.getAdapter().getItemCount());
        RecyclerView.ViewHolder sepia = filters.getAdapter().createViewHolder(filters, 0);
        filters.getAdapter().bindViewHolder(sepia, 2);
        assertEquals("Sepia", ((TextView) sepia.itemView.findViewById(R.id.tv_ItemFilter_title)).getText().toString());
        TestMedia.tap(sepia.itemView.findViewById(R.id.linear_Main));
        assertTrue(((GPUImageView) editor.findViewById(R.id.gallery_image)).getFilter() instanceof GPUImageSepiaFilter);

        // Saving renders off screen with GL, which this host lacks: the call gets as far as EGL.
        try {
            editor.findViewById(R.id.gallery_save).performClick();
        } catch (UnsatisfiedLinkError e) {
            // An UnsatisfiedLinkError that does not mention EGL still fails the test, and other
            // exception types propagate.
            assertTrue(e.getMessage().contains("EGL"));
        }

        // What a save adds: the newest image of the album. The viewer stays on c0.
        TestMedia.image("Camera", "c0_edited.jpg", 3_000_000_000_000L);
        ArrayList before = SplashActivity.al_images;
        // A RESULT_OK for the edit request makes the viewer build a new static album list and show
        // 4 pages. The new newest image takes position 0, so c0 moves to 1 and stays shown.
        shadowOf(viewer).receiveResult(edit, Activity.RESULT_OK, null);
        assertNotSame(before, SplashActivity.al_images);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }
}
