/*
 * Robolectric tests of the video section: each test seeds videos through TestMedia, launches
 * MainSecondActivity, taps the dashboard's video tile and drives the main looper so the folder
 * scan can finish. They then check the folder grid, a folder's video grid, playback, deletion and
 * cancelling the scan. openVideos opens the section and sets main; openFolder builds on it. Some
 * checks read static state (MainSecondActivity.tvTitle, FragmentVideos.alVideos,
 * TestMedia.WORKER_ERRORS) rather than the views.
 */
package photo.photogallery.gallerypro;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.concurrent.TimeUnit;

import photo.photogallery.gallerypro.Activity.MainSecondActivity;
import photo.photogallery.gallerypro.Fragment.FragmentVideos;
import photo.photogallery.gallerypro.constants.AppGlobal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VideosTest {
    /**
     * Set by openVideos or directly by a test before any findViewById on it; openFolder relies on
     * openVideos having set it.
     */
    private MainSecondActivity main;

    @Before
    public void setUp() {
        TestMedia.setUp();
    }

    private GridView openVideos() throws Exception {
        main = TestMedia.launch();
        TestMedia.tap(main.findViewById(R.id.linear_Dashboard_Video));
        // Advances the main looper's clock by 300 ms so tasks posted with a delay up to that long
        // run before TestMedia.idle is called.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        TestMedia.idle();
        return (GridView) main.findViewById(R.id.video_folder);
    }

    private GridView openFolder(int position) throws Exception {
        GridView folders = openVideos();
        // The view, position and id passed are the child at that position and the position twice,
        // so the id equals the position.
        folders.performItemClick(folders.getChildAt(position), position, position);
        TestMedia.idle();
        return (GridView) main.findViewById(R.id.gv_video_folder);
    }

    @Test
    public void foldersAreListedWithCountsAndCachedThumbnails() throws Exception {
        // Only clip.mp4 gets retriever metadata (8x6, duration 0) and a frame at time 0, so it is
        // the one video with a frame to cache; the final assertion checks for its clip.mp4.jpeg
        // thumbnail.
        File clip = TestMedia.video("Clips", "clip.mp4", 3_000_000_000_000L);
        DataSource source = DataSource.toDataSource(clip.getAbsolutePath());
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "8");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "6");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "0");
        ShadowMediaMetadataRetriever.addFrame(source, 0, Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888));
        TestMedia.video("Clips", "second.mp4", 2_000_000_000_000L);
        TestMedia.video("Camera", "cam.mp4", 1_000_000_000_000L);

        GridView folders = openVideos();

        // Three videos in two folders: Clips holds clip.mp4 and second.mp4, giving "(2)", and
        // Camera holds cam.mp4, giving "(1)".
        assertEquals(2, folders.getAdapter().getCount());
        assertEquals("Clips", ((TextView) folders.getChildAt(0).findViewById(R.id.tv_folder)).getText().toString());
        assertEquals("(2)", ((TextView) folders.getChildAt(0).findViewById(R.id.tv_folder2)).getText().toString());
        assertEquals("(1)", ((TextView) folders.getChildAt(1).findViewById(R.id.tv_folder2)).getText().toString());
        assertTrue(new File(AppGlobal.getThumbnailPath(main), "clip.mp4.jpeg").exists());
    }

    @Test
    public void noVideosShowsTheNoDataText() throws Exception {
        // setUp seeds nothing here, so the scan finds no videos and the grid is hidden behind the
        // no-data text.
        GridView folders = openVideos();

        assertEquals(android.view.View.VISIBLE, main.findViewById(R.id.videosf_no_data_found).getVisibility());
        assertEquals(android.view.View.GONE, folders.getVisibility());
    }

    @Test
    public void backBeforeTheScanCancelsIt() throws Exception {
        TestMedia.video("Clips", "clip.mp4", 3_000_000_000_000L);
        main = TestMedia.launch();
        TestMedia.tap(main.findViewById(R.id.linear_Dashboard_Video));

        // Back is sent as a down/up pair right after the tap, before the looper is idled, so it
        // arrives while the scan started by the tap is still pending.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        TestMedia.idle();

        // A cancelled scan must restore the dashboard title, leave alVideos empty and record no
        // worker error.
        assertEquals("Gallery", MainSecondActivity.tvTitle.getText().toString());
        assertTrue(FragmentVideos.alVideos.isEmpty());
        assertTrue(TestMedia.WORKER_ERRORS.isEmpty());

        // The header's Back too.
        TestMedia.tap(main.findViewById(R.id.linear_Dashboard_Video));
        // The same cancel path is checked through the header's back image instead of the key
        // event.
        TestMedia.tap(main.findViewById(R.id.image_Main_Back));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        TestMedia.idle();
        assertEquals("Gallery", MainSecondActivity.tvTitle.getText().toString());
        assertTrue(TestMedia.WORKER_ERRORS.isEmpty());
    }

    @Test
    public void tappingAVideoPlaysIt() throws Exception {
        File clip = TestMedia.video("Clips", "clip.mp4", 3_000_000_000_000L);
        GridView videos = openFolder(0);

        TestMedia.tap(videos.getChildAt(0).findViewById(R.id.iv_video_view));

        Intent play = TestMedia.nextStarted();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(Uri.fromFile(clip), play.getData());
        assertEquals("video/*", play.getType());
    }

    @Test
    public void longPressAndConfirmDeletesTheVideoAndRebuildsTheGrid() throws Exception {
        File first = TestMedia.video("Clips", "a.mp4", 2_000_000_000_000L);
        File second = TestMedia.video("Clips", "b.mp4", 1_000_000_000_000L);
        GridView videos = openFolder(0);
        assertEquals(2, videos.getAdapter().getCount());

        // The long press opens a dialog whose card_delete view confirms. Cell 0 is expected to be
        // a.mp4, since that file is the one asserted gone.
        videos.getChildAt(0).findViewById(R.id.iv_video_view).performLongClick();
        TestMedia.tap(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.card_delete));

        assertFalse(first.exists());
        assertEquals(0, TestMedia.rows(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, first));
        assertTrue(second.exists());
        // The open grid shrinks from 2 to 1 without the folder being reopened.
        assertEquals(1, videos.getAdapter().getCount());
    }

    @Test
    public void aVideoTheMediaStoreLacksIsNotFound() throws Exception {
        File clip = TestMedia.video("Clips", "clip.mp4", 3_000_000_000_000L);
        GridView videos = openFolder(0);
        // With the stub provider, this delete also removes clip.mp4's file, so the later delete
        // finds neither a row nor a file and must report "Video Not Found".
        RuntimeEnvironment.getApplication().getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Video.Media.DATA + " = ?", new String[]{clip.getAbsolutePath()});

        videos.getChildAt(0).findViewById(R.id.iv_video_view).performLongClick();
        TestMedia.tap(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.card_delete));

        assertEquals("Video Not Found", ShadowToast.getTextOfLatestToast());
    }
}
