package photo.photogallery.gallerypro;

import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.Executor;

import photo.photogallery.gallerypro.Activity.MainSecondActivity;
import photo.photogallery.gallerypro.Activity.SplashActivity;
import photo.photogallery.gallerypro.Fragment.FragmentVideos;
import stub.media.MediaStoreProvider;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for tests and the start example: registers the media-store stand-in, fills it
 * with real files, reports GLES 2, and follows the activities the app starts.
 */
public class TestMedia {

    private static final ArrayList<Runnable> TASKS = new ArrayList<>();
    /** What the app's worker threads threw, for the tests to check. */
    public static final ArrayList<Throwable> WORKER_ERRORS = new ArrayList<>();

    /** Registers the media store and clears the app's static lists left by an earlier test. */
    public static void setUp() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        TASKS.clear();
        WORKER_ERRORS.clear();
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable task) {
                synchronized (TASKS) {
                    TASKS.add(task);
                }
            }
        });
        SplashActivity.al_images = new ArrayList<>();
        FragmentVideos.alVideos = new ArrayList<>();
        ConfigurationInfo info = new ConfigurationInfo();
        info.reqGlEsVersion = 0x20000;
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
    }

    public static File file(String folder, String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        return new File(dir, name);
    }

    /** Writes a small JPEG, dated modified (ms), and adds it to the media store. */
    public static File image(String folder, String name, long modified) throws IOException {
        File file = file(folder, name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(name.length() * 40 % 256, 120, 200));
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        file.setLastModified(modified);
        add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file, "image/jpeg");
        return file;
    }

    public static File video(String folder, String name, long modified) throws IOException {
        File file = file(folder, name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[]{0, 0, 0, 24});
        out.close();
        file.setLastModified(modified);
        add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, file, "video/mp4");
        return file;
    }

    public static Uri add(Uri table, File file, String mimeType) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        return RuntimeEnvironment.getApplication().getContentResolver().insert(table, values);
    }

    /** How many rows of the media-store table hold the file. */
    public static int rows(Uri table, File file) {
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(table, null,
                MediaStore.MediaColumns.DATA + " = ?", new String[]{file.getAbsolutePath()}, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Runs the queued AsyncTask work, each on a worker thread of its own, and the main looper,
     * until both are quiet.
     */
    public static void idle() throws InterruptedException {
        ShadowLooper.idleMainLooper();
        while (true) {
            Runnable task;
            synchronized (TASKS) {
                if (TASKS.isEmpty()) {
                    return;
                }
                task = TASKS.remove(0);
            }
            Thread worker = new Thread(task);
            worker.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread t, Throwable e) {
                    WORKER_ERRORS.add(e);
                }
            });
            worker.start();
            worker.join();
            ShadowLooper.idleMainLooper();
        }
    }

    /** The dashboard's controller, for tests that leave it for another screen and come back. */
    public static ActivityController<MainSecondActivity> mainController;

    /** Starts the app as the launcher does and returns the dashboard it opens. */
    public static MainSecondActivity launch() throws InterruptedException {
        Robolectric.buildActivity(SplashActivity.class).setup();
        mainController = Robolectric.buildActivity(MainSecondActivity.class, nextStarted()).setup();
        idle();
        return mainController.get();
    }

    /** Taps the view and lets the app's work finish. */
    public static void tap(View view) throws InterruptedException {
        view.performClick();
        idle();
    }

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
