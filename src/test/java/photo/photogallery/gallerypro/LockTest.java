/*
 * Drives the app's lock screen through Robolectric. Each test seeds preferences, starts
 * SplashActivity and reads the intent it started to see which screen the launch reached.
 * lockFromSplash requires that the splash led to LockActivity and builds that activity from the
 * captured intent, and enter fills the two password fields and presses OK. Results are read from
 * the latest toast, the next started intent, whether the lock screen is finishing, and the saved
 * preferences. TestMedia.setUp runs before every test to reset the static lists and register the
 * media provider.
 */
package photo.photogallery.gallerypro;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import photo.photogallery.gallerypro.Activity.LockActivity;
import photo.photogallery.gallerypro.Activity.MainSecondActivity;
import photo.photogallery.gallerypro.Activity.SplashActivity;
import photo.photogallery.gallerypro.Helper.HomeWatcher;
import photo.photogallery.gallerypro.constants.AppGlobal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LockTest {
    /**
     * The application context, so preferences written here are the ones the activities under test
     * read.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestMedia.setUp();
    }

    /**
     * Consumes the splash's started intent and builds LockActivity from that same intent, so its
     * extras reach the lock screen and a later nextStarted call sees only what the lock screen
     * itself starts.
     */
    private LockActivity lockFromSplash() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = TestMedia.nextStarted();
        assertEquals(LockActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(LockActivity.class, next).setup().get();
    }

    /**
     * Fills the password and confirm fields and clicks OK. The unlocking tests pass an empty
     * confirm value.
     */
    private static void enter(LockActivity lock, String password, String confirm) {
        ((EditText) lock.findViewById(R.id.lock_password)).setText(password);
        ((EditText) lock.findViewById(R.id.lock_confirm)).setText(confirm);
        lock.findViewById(R.id.lock_ok).performClick();
    }

    @Test
    public void startWithTheLockOnRefusesAWrongPasswordAndOpensOnTheRightOne() {
        // With the flag "1" under main_lock and the saved password "2468", the splash must route
        // to the lock screen.
        AppGlobal.setStringPreference(context, "1", "main_lock");
        AppGlobal.setStringPreference(context, "2468", LockActivity.PASSWORD);
        LockActivity lock = lockFromSplash();

        // A wrong entry must show a toast, start nothing and leave the lock screen open.
        enter(lock, "1111", "");
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertNull(TestMedia.nextStarted());
        assertFalse(lock.isFinishing());

        // The right password opens MainSecondActivity and finishes the lock screen.
        enter(lock, "2468", "");
        assertEquals(MainSecondActivity.class.getName(), TestMedia.nextStarted().getComponent().getClassName());
        assertTrue(lock.isFinishing());
    }

    @Test
    public void theLockNeedsASavedPasswordBeforeItAsks() {
        // The lock flag alone, with no saved password, must not block launch, so the splash goes
        // straight to the dashboard.
        AppGlobal.setStringPreference(context, "1", "main_lock");

        Robolectric.buildActivity(SplashActivity.class).setup();

        assertEquals(MainSecondActivity.class.getName(), TestMedia.nextStarted().getComponent().getClassName());
    }

    @Test
    public void settingALockRefusesEmptyOrMismatchedPasswordsAndSavesAMatch() throws Exception {
        // Turns the lock on from the dashboard's settings. The switch stores "1" under main_lock
        // and starts LockActivity with the extra ststus set to setLock.
        MainSecondActivity main = TestMedia.launch();
        TestMedia.tap(main.findViewById(R.id.image_Main_Setting));
        TestMedia.tap(main.findViewById(R.id.switch_for_lockMain));
        assertEquals("1", AppGlobal.getStringPreference(main, "main_lock"));
        Intent set = TestMedia.nextStarted();
        assertEquals("setLock", set.getStringExtra("ststus"));
        LockActivity lock = Robolectric.buildActivity(LockActivity.class, set).setup().get();

        // A single space is treated as an empty entry. A mismatched pair must leave the saved
        // password empty and the screen open.
        enter(lock, " ", " ");
        assertEquals("Please enter password", ShadowToast.getTextOfLatestToast());
        enter(lock, "1234", "4321");
        assertEquals("Passwords do not match", ShadowToast.getTextOfLatestToast());
        assertEquals("", AppGlobal.getStringPreference(lock, LockActivity.PASSWORD));
        assertFalse(lock.isFinishing());

        // A matching pair is saved and closes the screen, and the lockFromSplash call that follows
        // shows that a fresh launch now asks for the password.
        enter(lock, "1234", "1234");
        assertEquals("1234", AppGlobal.getStringPreference(lock, LockActivity.PASSWORD));
        assertTrue(lock.isFinishing());
        lockFromSplash();

        // A second tap on the switch turns the lock off by storing "0".
        TestMedia.tap(main.findViewById(R.id.switch_for_lockMain));
        assertEquals("0", AppGlobal.getStringPreference(main, "main_lock"));
    }

    @Test
    public void forgotPasswordAsksTheSavedQuestionAndTheAnswerLetsTheUserIn() {
        AppGlobal.setStringPreference(context, "1", "main_lock");
        AppGlobal.setStringPreference(context, "2468", LockActivity.PASSWORD);
        LockActivity lock = lockFromSplash();

        // With no question and answer saved, forgot password only shows a toast.
        lock.findViewById(R.id.lock_forgot).performClick();
        assertEquals("No security question set", ShadowToast.getTextOfLatestToast());

        // The answer is stored under qus_ans and the question under qus_text, and the question
        // must become the dialog's title.
        AppGlobal.setStringPreference(context, "blue", "qus_ans");
        AppGlobal.setStringPreference(context, "What is your bike number ?", "qus_text");
        lock.findViewById(R.id.lock_forgot).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("What is your bike number ?", org.robolectric.Shadows.shadowOf(dialog).getTitle().toString());
        findEdit(dialog.getWindow().getDecorView()).setText("red");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the main looper deliver the button's click to its listener before the toast is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals("Wrong answer", ShadowToast.getTextOfLatestToast());
        assertNull(TestMedia.nextStarted());

        lock.findViewById(R.id.lock_forgot).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // " Blue " is accepted for the saved "blue", so the answer check ignores case and
        // surrounding spaces.
        findEdit(dialog.getWindow().getDecorView()).setText(" Blue ");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(MainSecondActivity.class.getName(), TestMedia.nextStarted().getComponent().getClassName());
    }

    /**
     * Depth-first search of a view tree for the first EditText, returning null when there is none.
     * For a view that is not a group, the loop condition fails at once.
     */
    private static EditText findEdit(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = findEdit(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void homeWatcherHandsTheHomeKeyAndItsLongPressToItsListener() {
        // Records listener calls in order, so the test can check both their count and their
        // sequence.
        final ArrayList<String> calls = new ArrayList<>();
        HomeWatcher watcher = new HomeWatcher(context);
        watcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                calls.add("home");
            }

            @Override
            public void onHomeLongPressed() {
                calls.add("long");
            }
        });
        watcher.startWatch();

        // Sends the close-system-dialogs broadcast with three reasons. Only homekey and recentapps
        // are expected to reach the listener, as a press and a long press, and assist must be
        // ignored.
        for (String reason : new String[]{"homekey", "recentapps", "assist"}) {
            context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
        }
        // Broadcasts are delivered on the main looper, so it must run before the calls are
        // checked.
        ShadowLooper.idleMainLooper();

        assertEquals(2, calls.size());
        assertEquals("home", calls.get(0));
        assertEquals("long", calls.get(1));
    }
}
