/*
 * Robolectric tests of the image albums: the folder grid with counts, and album rows that hold up
 * to 19 thumbnails each. They also cover opening the viewer at the tapped index, the fast-scroll
 * date bubble, selection with delete and move to a folder, and folder creation. images() creates
 * dated files through TestMedia, and openAlbums and openAlbum navigate there from the dashboard.
 * row() binds one adapter position into a view holder so a test can read that row's slots.
 * shownSlots counts visible thumbnails, and inMediaStore checks that the media store holds a file.
 */
package photo.photogallery.gallerypro;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import photo.photogallery.gallerypro.Activity.ImageViewActivity;
import photo.photogallery.gallerypro.Activity.MainSecondActivity;
import photo.photogallery.gallerypro.Activity.SplashActivity;
import photo.photogallery.gallerypro.Adapter.CommonAdapter;
import photo.photogallery.gallerypro.Model.CommonGridModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ImageAlbumsTest {
    /**
     * One day in milliseconds, 24 × 60 × 60 × 1000, used to space the image times.
     */
    private static final long DAY = 86_400_000L;
    /**
     * The first three thumbnail slots of a row view, in order.
     */
    private static final int[] SLOTS = {R.id.tv_ItemVideo_One, R.id.tv_ItemVideo_Two, R.id.tv_ItemVideo_Three};
    private MainSecondActivity main;

    @Before
    public void setUp() {
        TestMedia.setUp();
    }

    /** count images in the folder, named name0, name1, … from newest to oldest. */
    private ArrayList<File> images(String folder, String name, int count, long newest) throws Exception {
        ArrayList<File> files = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Image i gets newest − i × DAY, so name0 is the newest and name2 is two days older.
            files.add(TestMedia.image(folder, name + i + ".jpg", newest - i * DAY));
        }
        return files;
    }

    private RecyclerView openAlbums() throws Exception {
        main = TestMedia.launch();
        TestMedia.tap(main.findViewById(R.id.linear_Dashboard_Image));
        return (RecyclerView) main.findViewById(R.id.gv_folder);
    }

    private CommonAdapter openAlbum(int index) throws Exception {
        RecyclerView folders = openAlbums();
        // Tapping a folder tile opens that album in the same RecyclerView, which then holds a
        // CommonAdapter.
        TestMedia.tap(folders.getChildAt(index).findViewById(R.id.linear_ItemPhotoMain_click));
        return (CommonAdapter) ((RecyclerView) main.findViewById(R.id.gv_folder)).getAdapter();
    }

    private View row(CommonAdapter adapter, int position) {
        // Builds a new holder under a throwaway FrameLayout and binds it, so the row can be read
        // whatever the RecyclerView has laid out.
        return row(adapter, adapter.onCreateViewHolder(new FrameLayout(main), 0), position);
    }

    /**
     * Taking the holder as a parameter lets one holder be rebound to several positions. This
     * checks that a rebind restores or hides slots left from the previous row.
     */
    private static View row(CommonAdapter adapter, CommonAdapter.MyViewHolder holder, int position) {
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * Looks up each of the 19 slot ids by name, spelled as the resources spell them. A slot counts
     * only if it and every ancestor up to the row are VISIBLE: the walk stops at the first view
     * that isn't, and only a full chain reaches row.
     */
    private static int shownSlots(View row) {
        int shown = 0;
        for (String name : new String[]{"One", "Two", "Three", "Four", "Five", "Six", "Seven", "Eight", "Nine", "ten", "Eleven", "Twel", "Thirtin", "Fortin", "Fiftin", "Sixtin", "Seventin", "Eightin", "Nintin"}) {
            int id = row.getResources().getIdentifier("tv_ItemVideo_" + name, "id", "photo.photogallery.gallerypro");
            View view = row.findViewById(id);
            while (view != row && view.getVisibility() == View.VISIBLE) {
                view = (View) view.getParent();
            }
            shown += view == row ? 1 : 0;
        }
        return shown;
    }

    private static boolean inMediaStore(File file) {
        // True only when exactly one media store row matches the file.
        return TestMedia.rows(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file) == 1;
    }

    @Test
    public void folderGridListsEachFolderWithItsCount() throws Exception {
        images("Camera", "c", 2, 2_000_000_000_000L);
        images("Holidays", "h", 1, 1_000_000_000_000L);

        RecyclerView folders = openAlbums();

        assertEquals(2, folders.getChildCount());
        assertEquals("Camera", ((TextView) folders.getChildAt(0).findViewById(R.id.tv_folder)).getText().toString());
        // The count is shown in parentheses under the folder name.
        assertEquals("(2)", ((TextView) folders.getChildAt(0).findViewById(R.id.tv_folder2)).getText().toString());
        assertEquals("Holidays", ((TextView) folders.getChildAt(1).findViewById(R.id.tv_folder)).getText().toString());
        assertEquals("(1)", ((TextView) folders.getChildAt(1).findViewById(R.id.tv_folder2)).getText().toString());
    }

    @Test
    public void noImagesShowsTheNoDataText() throws Exception {
        openAlbums();

        // With no images, the empty-state text replaces the grid.
        assertEquals(View.VISIBLE, main.findViewById(R.id.dashboard_no_data_found).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.gv_folder).getVisibility());
    }

    @Test
    public void albumOf45ShowsRowsOf19And7AndOpensTheTappedImage() throws Exception {
        ArrayList<File> files = images("Camera", "c", 45, 2_000_000_000_000L);
        CommonAdapter adapter = openAlbum(0);

        assertEquals("Camera", MainSecondActivity.tvTitle.getText().toString());
        // 45 images fill rows of 19: 19 + 19 + 7 gives three rows.
        assertEquals(3, adapter.getItemCount());
        CommonAdapter.MyViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(main), 0);
        // The same holder, bound first to the 7-image row and then to a full row, must show all 19
        // slots again.
        assertEquals(7, shownSlots(row(adapter, holder, 2)));
        assertEquals(19, shownSlots(row(adapter, holder, 1)));
        View last = row(adapter, 2);

        // The second slot of the last row is image 19 + 19 + 1 = 39. The viewer receives value 39
        // and shows file 39's name.
        TestMedia.tap(last.findViewById(R.id.tv_ItemVideo_Two));
        Intent viewer = TestMedia.nextStarted();
        assertEquals(39, viewer.getIntExtra("value", -1));
        ImageViewActivity activity = Robolectric.buildActivity(ImageViewActivity.class, viewer).setup().get();
        assertEquals(files.get(39).getName(), ((TextView) activity.findViewById(R.id.lbl_title_main)).getText().toString());
    }

    @Test
    public void aGroupOfEverySizeShowsExactlyItsThumbnails() throws Exception {
        main = TestMedia.launch();
        ArrayList<CommonGridModel> groups = new ArrayList<>();
        for (int size = 1; size <= 19; size++) {
            ArrayList<String> paths = new ArrayList<>(Collections.nCopies(size, "/none.jpg"));
            // Each group holds size copies of one path, with two parallel lists of the same
            // length.
            groups.add(new CommonGridModel("" + size, paths, new ArrayList<>(Collections.nCopies(size, false)), new ArrayList<>(Collections.nCopies(size, 0))));
        }
        // One group per position, sizes 1 to 19, so every row length is checked.
        CommonAdapter adapter = new CommonAdapter(main, groups, false, null);

        for (int size = 1; size <= 19; size++) {
            assertEquals(size, shownSlots(row(adapter, size - 1)));
        }
    }

    @Test
    public void afterADeleteInTheViewerTheRowsShowTheAlbumAsItIs() throws Exception {
        images("Camera", "c", 3, 2_000_000_000_000L);
        CommonAdapter adapter = openAlbum(0);
        TestMedia.tap(row(adapter, 0).findViewById(SLOTS[0]));
        // The main activity is paused while the viewer deletes and then resumed. Its rows are
        // checked after that resume.
        TestMedia.mainController.pause();
        ImageViewActivity viewer = Robolectric.buildActivity(ImageViewActivity.class, TestMedia.nextStarted()).setup().get();
        TestMedia.tap(viewer.findViewById(R.id.btn_delete));
        TestMedia.tap(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.card_delete));
        TestMedia.mainController.resume();
        TestMedia.idle();

        View row = row((CommonAdapter) ((RecyclerView) main.findViewById(R.id.gv_folder)).getAdapter(), 0);
        // After c0 is deleted the row shows two images, and its second slot opens index 1.
        assertEquals(2, shownSlots(row));
        TestMedia.tap(row.findViewById(SLOTS[1]));
        assertEquals(1, TestMedia.nextStarted().getIntExtra("value", -1));
    }

    @Test
    public void fastScrollerBubbleShowsTheDateOfTheRowUnderTheHandle() throws Exception {
        ArrayList<File> files = images("Camera", "c", 45, 2_000_000_000_000L);
        openAlbum(0);
        View scroller = main.findViewById(R.id.fastscroller);
        assertEquals(View.VISIBLE, scroller.getVisibility());

        // A down event at the scroller's bottom edge puts the handle on the last row. That row
        // starts at image 19 + 19 = 38, so the bubble shows file 38's date as "MMM dd, yyyy".
        scroller.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, scroller.getHeight(), 0));

        TextView bubble = (TextView) scroller.findViewById(R.id.fastscroller_bubble);
        assertEquals(View.VISIBLE, bubble.getVisibility());
        assertEquals(new SimpleDateFormat("MMM dd, yyyy").format(new Date(files.get(38).lastModified())), bubble.getText().toString());
    }

    @Test
    public void longPressThenDeleteRemovesExactlyTheChosenImages() throws Exception {
        ArrayList<File> files = images("Camera", "c", 25, 2_000_000_000_000L);
        CommonAdapter adapter = openAlbum(0);

        // The long press starts selection, shows the bottom bar and checks c0. Tapping the third
        // slot of row 1 adds image 19 + 2 = 21, so images 0 and 21 are deleted.
        assertTrue(row(adapter, 0).findViewById(SLOTS[0]).performLongClick());
        assertEquals(View.VISIBLE, main.findViewById(R.id.linear_bottom_bar_inner_view).getVisibility());
        TestMedia.tap(row(adapter, 1).findViewById(SLOTS[2]));
        TestMedia.tap(main.findViewById(R.id.btn_delete_inner_view));

        ArrayList<String> left = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            boolean chosen = i == 0 || i == 21;
            // Every other file must remain both on disk and in the media store, and the album's
            // path list keeps them in order.
            assertEquals(files.get(i).getName(), !chosen, files.get(i).exists());
            assertEquals(files.get(i).getName(), !chosen, inMediaStore(files.get(i)));
            if (!chosen) {
                left.add(files.get(i).getAbsolutePath());
            }
        }
        assertEquals(left, SplashActivity.al_images.get(0).getAl_imagepath());
        // The 23 images left need two rows: 19 + 4.
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.gv_folder)).getAdapter().getItemCount());
    }

    @Test
    public void tapsToggleTheCheckMarksAndSelectionLastsWhileAnyImageIsChecked() throws Exception {
        images("Camera", "c", 3, 2_000_000_000_000L);
        CommonAdapter adapter = openAlbum(0);

        // After the long press checks c0, tapping c1 twice checks and then unchecks it. rv_One
        // stays shown and rv_Two is hidden.
        row(adapter, 0).findViewById(SLOTS[0]).performLongClick();
        TestMedia.tap(row(adapter, 0).findViewById(SLOTS[1]));
        TestMedia.tap(row(adapter, 0).findViewById(SLOTS[1]));
        View row = row(adapter, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.rv_One).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.rv_Two).getVisibility());

        // c0 is still checked, so a tap checks c2 and opens no viewer.
        TestMedia.tap(row.findViewById(SLOTS[2]));
        assertNull(TestMedia.nextStarted());
        assertEquals(View.VISIBLE, row(adapter, 0).findViewById(R.id.rv_Three).getVisibility());
    }

    @Test
    public void deletingAWholeAlbumGoesBackToTheFolders() throws Exception {
        images("Camera", "c", 2, 2_000_000_000_000L);
        images("Holidays", "h", 1, 1_000_000_000_000L);
        // Holidays, the second folder, holds one image. Deleting it empties the album, so the
        // screen returns to the folder list, now with one folder and no worker errors.
        CommonAdapter adapter = openAlbum(1);

        row(adapter, 0).findViewById(SLOTS[0]).performLongClick();
        TestMedia.tap(main.findViewById(R.id.btn_delete_inner_view));

        assertTrue(TestMedia.WORKER_ERRORS.isEmpty());
        assertEquals("Image", MainSecondActivity.tvTitle.getText().toString());
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.gv_folder)).getAdapter().getItemCount());
    }

    @Test
    public void addToAlbumMovesTheChosenImagesIntoThePickedFolder() throws Exception {
        ArrayList<File> camera = images("Camera", "c", 3, 2_000_000_000_000L);
        images("Holidays", "h", 1, 1_000_000_000_000L);
        CommonAdapter adapter = openAlbum(0);

        row(adapter, 0).findViewById(SLOTS[1]).performLongClick();
        TestMedia.tap(main.findViewById(R.id.btn_add_to_album));
        // The folder dialog lists both existing folders, and index 1 is Holidays.
        ListView folders = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.list_bank);
        assertEquals(2, folders.getCount());
        folders.performItemClick(null, 1, 1);
        TestMedia.idle();

        // After the move, c1 exists only under Holidays, in the media store as well. The
        // unselected images stay where they were.
        File moved = TestMedia.file("Holidays", camera.get(1).getName());
        assertTrue(moved.exists() && inMediaStore(moved));
        assertFalse(camera.get(1).exists() || inMediaStore(camera.get(1)));
        assertTrue(camera.get(0).exists() && camera.get(2).exists());
        assertTrue(TestMedia.WORKER_ERRORS.isEmpty());
    }

    @Test
    public void addToAlbumOfTheirOwnFolderKeepsTheImages() throws Exception {
        ArrayList<File> camera = images("Camera", "c", 2, 2_000_000_000_000L);
        CommonAdapter adapter = openAlbum(0);

        row(adapter, 0).findViewById(SLOTS[1]).performLongClick();
        TestMedia.tap(main.findViewById(R.id.btn_add_to_album));
        ((ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.list_bank)).performItemClick(null, 0, 0);
        TestMedia.idle();

        // Choosing the image's own folder must neither empty the file nor drop its media store
        // row.
        assertTrue(camera.get(1).length() > 0 && inMediaStore(camera.get(1)));
    }

    @Test
    public void withNothingChosenDeleteAndMoveAskForASelection() throws Exception {
        images("Camera", "c", 2, 2_000_000_000_000L);
        openAlbum(0);

        // With nothing selected, both buttons only show a toast. Resetting toasts in between makes
        // the second check read its own toast.
        TestMedia.tap(main.findViewById(R.id.btn_delete_inner_view));
        assertEquals("Please select image", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        TestMedia.tap(main.findViewById(R.id.btn_add_to_album));
        assertEquals("Please select image", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void createFolderRefusesAnEmptyNameAndOffersTheNewFolder() throws Exception {
        images("Camera", "c", 2, 2_000_000_000_000L);
        CommonAdapter adapter = openAlbum(0);
        row(adapter, 0).findViewById(SLOTS[0]).performLongClick();
        TestMedia.tap(main.findViewById(R.id.btn_add_to_album));
        TestMedia.tap(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.bank_list_create_folder));

        AlertDialog create = ShadowAlertDialog.getLatestAlertDialog();
        // OK with an empty name sets an error on the field instead of creating a folder.
        TestMedia.tap(create.findViewById(R.id.create_folder_ok));

        assertEquals("Please Enter Name", ((EditText) create.findViewById(R.id.create_folder_name)).getError().toString());

        ((EditText) create.findViewById(R.id.create_folder_name)).setText("Trips");
        TestMedia.tap(create.findViewById(R.id.create_folder_ok));
        // The new folder appears as a second entry, and choosing it moves c0 there.
        ListView folders = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.list_bank);
        assertEquals(2, folders.getCount());
        folders.performItemClick(null, 1, 1);
        TestMedia.idle();
        assertTrue(TestMedia.file("Trips", "c0.jpg").exists());
    }
}
