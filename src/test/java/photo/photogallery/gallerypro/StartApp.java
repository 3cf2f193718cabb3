/*
 * Walks the app as a user would, keeping its own stack of activity controllers. addMedia fills
 * storage first, then SplashActivity is built, and follow opens each in-package activity the app
 * starts, pausing the one below. follow also unwinds finished screens and hands their results
 * down. Each tap goes through act, which sends back keys, waits, types or clicks, and follow runs
 * after every tap so that the stack, the printed texts and the worker errors stay current. At the
 * end, the window on top is drawn to the PNG: a showing dialog if there is one, otherwise the top
 * activity.
 */
package photo.photogallery.gallerypro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import photo.photogallery.gallerypro.Activity.SplashActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start example (kept out of the default test run): copies every image and video under
 * -Dgallery.folder into the device's storage and media store, starts SplashActivity as the
 * launcher does, follows the activities the app starts, carries out -Dgallery.taps (comma
 * separated: a visible text or button description to tap, "id:VIEW_ID", "long:TEXT", "type:TEXT"
 * into the first empty field, "back",
 * "wait:SECONDS"), prints the visible texts after each step and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Controllers of the live activities, oldest first. The last one is the screen on top, and
     * index 0, the splash, is never removed by follow.
     */
    private final ArrayList<ActivityController<? extends Activity>> stack = new ArrayList<>();

    @Test
    public void start() throws Exception {
        TestMedia.setUp();
        // The folder defaults to the working directory. listFiles returns null when the path is
        // not a readable directory, and that becomes an empty array.
        File[] files = new File(System.getProperty("gallery.folder", ".")).listFiles();
        addMedia(files == null ? new File[0] : files);
        stack.add(Robolectric.buildActivity(SplashActivity.class).setup());
        follow();
        String taps = System.getProperty("gallery.taps", "");
        // An empty property gives no taps, because splitting "" on commas would yield one empty
        // tap.
        for (String tap : taps.isEmpty() ? new String[0] : taps.split(",")) {
            System.out.println("== " + tap);
            try {
                act(tap.trim());
            } catch (LinkageError e) {
                System.out.println("the host cannot do this (no GL here): " + e);
            }
            follow();
            // Worker errors are printed and cleared on each step, so each one shows under the tap
            // that caused it.
            for (Throwable e : TestMedia.WORKER_ERRORS) {
                System.out.println("worker thread threw: " + e + (e.getCause() == null ? "" : ", caused by " + e.getCause()));
            }
            TestMedia.WORKER_ERRORS.clear();
        }
        View screen = topWindow();
        // Math.max keeps the bitmap at least 1x1, since createBitmap rejects a zero width or
        // height when the window has no size.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(bitmap));
        // The path is relative to the working directory, so a target folder must already exist
        // there.
        FileOutputStream out = new FileOutputStream("target/screen.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    /**
     * Recurses into subfolders and keeps only files whose lower-cased name ends in a listed
     * extension: IMG.JPG counts as an image and clip.mov as a video. Each copy goes into a storage
     * folder named after the file's own parent folder, so same-named files from two folders with
     * the same parent name replace one another.
     */
    private void addMedia(File[] files) throws Exception {
        for (File file : files) {
            if (file.isDirectory()) {
                File[] inner = file.listFiles();
                addMedia(inner == null ? new File[0] : inner);
                continue;
            }
            String name = file.getName().toLowerCase();
            boolean image = name.matches(".*\\.(jpe?g|png|gif|webp|bmp)");
            if (!image && !name.matches(".*\\.(mp4|3gp|mkv|webm|mov|avi)")) {
                continue;
            }
            File copy = TestMedia.file(file.getParentFile().getName(), file.getName());
            Files.copy(file.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            // The copy carries the source's modified time instead of the time it was copied.
            copy.setLastModified(file.lastModified());
            // Every image is registered as image/jpeg and every video as video/mp4, whatever its
            // real format.
            TestMedia.add(image ? android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    : android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, copy, image ? "image/jpeg" : "video/mp4");
        }
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    private View topWindow() {
        // The latest dialog is used only while it is showing. Once it is dismissed, the top
        // activity's window is used instead.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    /** Opens what the app started, closes what it finished, then prints the screen. */
    private void follow() throws InterruptedException {
        // Five rounds of running queued tasks, a 100 ms sleep and 50 ms of main-looper time let
        // background work and the callbacks it posts finish before the screen is read.
        for (int i = 0; i < 5; i++) {
            // Glide decodes on threads of its own.
            TestMedia.idle();
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        Intent next;
        // Drains every started intent. Intents with no component or with another package are only
        // printed.
        while ((next = TestMedia.nextStarted()) != null) {
            if (next.getComponent() == null || !next.getComponent().getPackageName().equals("photo.photogallery.gallerypro")) {
                System.out.println("started outside the app: " + next);
                continue;
            }
            try {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                // The screen below pauses, as on a device, and resumes when the new one finishes.
                stack.get(stack.size() - 1).pause();
                stack.add(Robolectric.buildActivity(type, next).setup());
            } catch (ClassNotFoundException e) {
                System.out.println("not an activity: " + next);
            }
            TestMedia.idle();
        }
        // Unwinds every finished screen on top, but never the first one. Each one's result code
        // and intent are passed to the screen below before that screen resumes.
        while (stack.size() > 1 && top().isFinishing()) {
            Activity done = top();
            stack.remove(stack.size() - 1).pause().stop().destroy();
            // The finished activity's own intent is matched against the one the screen below
            // started for a result, so that screen's onActivityResult receives the right request
            // code.
            shadowOf(top()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
            stack.get(stack.size() - 1).resume();
            TestMedia.idle();
        }
        // Adds " + dialog" when a showing dialog, not the activity, is what gets printed and
        // tapped.
        System.out.println("-- " + top().getClass().getSimpleName() + (topWindow() == top().getWindow().getDecorView() ? "" : " + dialog"));
        print(topWindow());
    }

    private void act(String tap) {
        if (tap.equals("back")) {
            // The key goes to the window on top, as on a device.
            Dialog dialog = ShadowDialog.getLatestDialog();
            Window window = dialog != null && dialog.isShowing() ? dialog.getWindow() : top().getWindow();
            // Both the press and the release are sent, since an activity handles back on the
            // release of a key whose press it also saw.
            window.getCallback().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            window.getCallback().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (tap.startsWith("wait:")) {
            // For example, wait:3 advances the main looper by three seconds and runs the delayed
            // posts due in that time. A value that is not a number throws NumberFormatException.
            ShadowLooper.idleMainLooper(Long.parseLong(tap.substring(5)), java.util.concurrent.TimeUnit.SECONDS);
        } else if (tap.startsWith("type:")) {
            // Into the first empty field.
            find(topWindow(), EditText.class, "").setText(tap.substring(5));
        } else {
            // long:Delete asks for a long press on the view labelled Delete, and the prefix is
            // stripped before matching.
            boolean longPress = tap.startsWith("long:");
            String text = longPress ? tap.substring(5) : tap;
            // A showing popup menu is checked first. A title match dismisses the popup and calls
            // its listener directly, as a menu click would.
            PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
            if (popup != null && shadowOf(popup).isShowing()) {
                for (int i = 0; i < popup.getMenu().size(); i++) {
                    MenuItem item = popup.getMenu().getItem(i);
                    if (text.contentEquals(item.getTitle())) {
                        popup.dismiss();
                        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
                        return;
                    }
                }
            }
            // An id: name is resolved through the app's resources. Any other text picks the first
            // shown view whose text or description equals it.
            View view = text.startsWith("id:") ? topWindow().findViewById(top().getResources().getIdentifier(text.substring(3), "id", top().getPackageName()))
                    : find(topWindow(), View.class, text);
            if (view == null) {
                throw new IllegalStateException("nothing to tap named " + text);
            }
            View target = view;
            // Climbs from the labelled view, often a TextView inside a row, to the first ancestor
            // that takes the click. A row inside an AdapterView is clicked as a list item instead,
            // since that click goes to the list's listener.
            while (!(longPress ? target.isLongClickable() : target.isClickable()) && target.getParent() instanceof View) {
                if (target.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) target.getParent();
                    int position = list.getPositionForView(target);
                    list.performItemClick(target, position, list.getItemIdAtPosition(position));
                    return;
                }
                target = (View) target.getParent();
            }
            // If no ancestor takes the click, the topmost view reached is clicked anyway.
            if (longPress) {
                target.performLongClick();
            } else {
                target.performClick();
            }
        }
    }

    /** The first shown view of the type, with that text or description when one is given. */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        // Hidden subtrees are skipped whole. A null text matches any view of the type, and the
        // empty text used by type: matches a TextView whose text is empty, such as a blank
        // EditText.
        if (!view.isShown()) {
            return null;
        }
        CharSequence label = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        if (type.isInstance(view) && (text == null || (label != null && text.contentEquals(label)))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Prints the non-empty text or description of every shown view in tree order, skipping hidden
     * subtrees.
     */
    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        CharSequence label = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        if (label != null && label.length() > 0) {
            System.out.println("   " + label);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
