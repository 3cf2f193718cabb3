/*
 * Robolectric tests of the dashboard activity: tile navigation and the back header, the
 * double-back exit, the rate prompt counter kept in preferences, the settings pickers and theme
 * colours, the security question dialog, and the ad service loop. Each test starts from
 * TestMedia.setUp with one Camera image. It launches MainSecondActivity through TestMedia and
 * drives it with taps, then reads views, toasts, started intents and preferences. Each test
 * assigns main before the helpers shown() and pick() read it.
 */
package photo.photogallery.gallerypro;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eftimoff.viewpagertransformers.CubeOutTransformer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import photo.photogallery.gallerypro.Activity.DialogRateUs;
import photo.photogallery.gallerypro.Activity.ImageViewActivity;
import photo.photogallery.gallerypro.Activity.MainSecondActivity;
import photo.photogallery.gallerypro.Advertize.LoadAds;
import photo.photogallery.gallerypro.Fragment.FragmentDashboardSecond;
import photo.photogallery.gallerypro.Fragment.FragmentImage;
import photo.photogallery.gallerypro.Fragment.FragmentSettings;
import photo.photogallery.gallerypro.Fragment.FragmentVideos;
import photo.photogallery.gallerypro.constants.AppGlobal;
import photo.photogallery.gallerypro.showAdvertise.AdService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardSettingsTest {
    private MainSecondActivity main;

    @Before
    public void setUp() throws Exception {
        TestMedia.setUp();
        TestMedia.image("Camera", "c0.jpg", 2_000_000_000_000L);
    }

    private Fragment shown() {
        // Returns the fragment that fills the main container, so a test can tell which screen is
        // shown from its type.
        return main.getSupportFragmentManager().findFragmentById(R.id.relative_main_fragment);
    }

    private void openSettings() throws Exception {
        main = TestMedia.launch();
        TestMedia.tap(main.findViewById(R.id.image_Main_Setting));
    }

    /** Picks the entry at index from the row's dialog and returns how many it offered. */
    private int pick(int row, int index) throws Exception {
        // Tapping a settings row opens a list dialog, and performItemClick with index as both
        // position and id chooses that entry. idle lets the resulting work finish before the
        // caller reads preferences. The returned count lets the caller check how many choices were
        // offered, such as 7 animations or 2 themes.
        TestMedia.tap(main.findViewById(row));
        ListView list = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.list_bank);
        list.performItemClick(null, index, index);
        TestMedia.idle();
        return list.getCount();
    }

    @Test
    public void tilesOpenTheirScreensAndTheHeaderBackReturns() throws Exception {
        main = TestMedia.launch();
        // Launching the dashboard starts AdService, and this reads the first started service.
        assertEquals(AdService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
        assertTrue(shown() instanceof FragmentDashboardSecond);

        TestMedia.tap(main.findViewById(R.id.linear_Dashboard_Image));
        assertTrue(shown() instanceof FragmentImage);
        // The title is a static TextView on the activity, so it is read through the class.
        assertEquals("Image", MainSecondActivity.tvTitle.getText().toString());
        TestMedia.tap(main.findViewById(R.id.image_Main_Back));
        assertTrue(shown() instanceof FragmentDashboardSecond);
        assertEquals("Gallery", MainSecondActivity.tvTitle.getText().toString());

        TestMedia.tap(main.findViewById(R.id.linear_Dashboard_Video));
        assertTrue(shown() instanceof FragmentVideos);
        // Advances the main looper 300 ms so anything posted with a delay up to that runs before
        // back is tapped.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        TestMedia.idle();
        TestMedia.tap(main.findViewById(R.id.image_Main_Back));
        TestMedia.tap(main.findViewById(R.id.image_Main_Setting));
        assertTrue(shown() instanceof FragmentSettings);
    }

    @Test
    public void backTwiceWithin3sLeavesOnceShowsTheHint() throws Exception {
        main = TestMedia.launch();

        // The first press only shows the hint. After a 3100 ms sleep, more than 3 s, the next
        // press counts as a first press again. The press 2 s later falls within the window and
        // finishes the activity. These are real sleeps, so the waits are wall-clock time.
        main.onBackPressed();
        assertEquals("Press again to leave the app", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        Thread.sleep(3100);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        Thread.sleep(2000);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void ratePromptCountsLaunchesAndEachAnswerIsStored() throws Exception {
        main = TestMedia.launch();
        // The counter reads "0" after the first launch, and each further launch adds one.
        assertEquals("0", AppGlobal.getStringPreference(main, "ratecoint"));
        Robolectric.buildActivity(MainSecondActivity.class).setup();
        assertEquals("1", AppGlobal.getStringPreference(main, "ratecoint"));

        int[] answers = {R.id.rate_us_sure, R.id.rate_us_maybe_later, R.id.rate_us_no_thanks};
        // Stored value per answer: "Sure" and "No thanks" store "Complete", while "Maybe later"
        // resets the counter to "0" so counting starts over.
        String[] stored = {"Complete", "0", "Complete"};
        for (int i = 0; i < answers.length; i++) {
            AppGlobal.setStringPreference(main, "5", "ratecoint");
            // Drains one pending started activity, so the intent read after the launch below is
            // the launch's own. With the counter at "5", that launch starts DialogRateUs.
            TestMedia.nextStarted();
            Robolectric.buildActivity(MainSecondActivity.class).setup();
            Intent prompt = TestMedia.nextStarted();
            assertEquals(DialogRateUs.class.getName(), prompt.getComponent().getClassName());
            DialogRateUs rate = Robolectric.buildActivity(DialogRateUs.class, prompt).setup().get();
            // The prompt ignores back, so it can only be closed through one of its answers.
            rate.onBackPressed();
            assertFalse(rate.isFinishing());

            rate.findViewById(answers[i]).performClick();
            assertEquals(stored[i], AppGlobal.getStringPreference(main, "ratecoint"));
            assertTrue(rate.isFinishing());
            // Only the first answer opens the store listing for this package.
            if (i == 0) {
                assertEquals("market://details?id=photo.photogallery.gallerypro", TestMedia.nextStarted().getDataString());
            }
        }
    }

    @Test
    public void pickersSaveTheirIndexAndTheViewerUsesTheSavedAnimation() throws Exception {
        openSettings();
        // Settings over settings, then back: the first one's view is made again.
        TestMedia.tap(main.findViewById(R.id.image_Main_Setting));
        TestMedia.tap(main.findViewById(R.id.image_Main_Back));

        // Choosing the second of 7 animations sets the label to "Cube" and stores index 1 under
        // "animation_position".
        assertEquals(7, pick(R.id.lin_animation, 1));
        assertEquals("Cube", ((TextView) main.findViewById(R.id.settings_animation)).getText().toString());
        assertEquals(1, AppGlobal.getIntegerPreference(main, "animation_position"));
        assertEquals(2, pick(R.id.lin_theme, 0));
        assertEquals(0, AppGlobal.getIntegerPreference(main, "theme_position"));

        // A new viewer reads the stored index, and index 1 maps to CubeOutTransformer.
        ImageViewActivity viewer = Robolectric.buildActivity(ImageViewActivity.class).setup().get();
        assertTrue(viewer.pagerTransformation() instanceof CubeOutTransformer);
    }

    @Test
    public void theThemeRecoloursTheSettingsAndTheGrids() throws Exception {
        openSettings();

        pick(R.id.lin_theme, 0);
        // Theme index 0 gives a white settings background with #1d1b20 header text; index 1 turns
        // the background to #1d1b20.
        assertEquals(Color.WHITE, ((ColorDrawable) main.findViewById(R.id.linear_fragment_setting).getBackground()).getColor());
        assertEquals(Color.parseColor("#1d1b20"), ((TextView) main.findViewById(R.id.setting_theme_header)).getCurrentTextColor());
        TestMedia.tap(main.findViewById(R.id.image_Main_Back));
        TestMedia.tap(main.findViewById(R.id.linear_Dashboard_Image));
        // The image screen opened afterwards is also white, so the theme reaches other screens.
        assertEquals(Color.WHITE, ((ColorDrawable) main.findViewById(R.id.dashboard_background).getBackground()).getColor());

        TestMedia.tap(main.findViewById(R.id.image_Main_Back));
        TestMedia.tap(main.findViewById(R.id.image_Main_Setting));
        pick(R.id.lin_theme, 1);
        assertEquals(Color.parseColor("#1d1b20"), ((ColorDrawable) main.findViewById(R.id.linear_fragment_setting).getBackground()).getColor());
    }

    @Test
    public void securityQuestionNeedsAnAnswerAndIsShownOnceSaved() throws Exception {
        openSettings();
        TestMedia.tap(main.findViewById(R.id.linear_Setting_ForgotPassword));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();

        // Saving with an empty answer is refused with a toast, and "qus_ans" stays empty.
        TestMedia.tap(dialog.findViewById(R.id.card_Que_Set));
        assertEquals("Please enter answer", ShadowToast.getTextOfLatestToast());
        assertEquals("", AppGlobal.getStringPreference(main, "qus_ans"));

        ((EditText) dialog.findViewById(R.id.ed_Security_Ans)).setText("  blue ");
        // The answer is stored trimmed, so "  blue " becomes "blue". It is stored with the
        // question text, which also appears on the settings row.
        TestMedia.tap(dialog.findViewById(R.id.card_Que_Set));
        assertEquals("blue", AppGlobal.getStringPreference(main, "qus_ans"));
        assertEquals("Who is your favourite singer ?", AppGlobal.getStringPreference(main, "qus_text"));
        assertEquals("Who is your favourite singer ?", ((TextView) main.findViewById(R.id.tv_Setting_ForgotPassword)).getText().toString());
    }

    @Test
    public void adsAreRequestedOnAnyThreadAndTheServiceStopsWhenAsked() throws Exception {
        main = TestMedia.launch();
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                // Requesting an ad from a worker thread must not fail. join and then idling the
                // main looper run whatever the request posted to the main thread.
                new LoadAds(main).LoadFullScreenAdd();
            }
        });
        worker.start();
        worker.join();
        ShadowLooper.idleMainLooper();

        ServiceController<AdService> controller = Robolectric.buildService(AdService.class).create().startCommand(0, 1);
        Service service = controller.get();
        // After 5 minutes with the flag set, one request runs and reposts, so the service is still
        // going. Once the flag is cleared, the next run calls stopSelf.
        ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES);
        assertFalse(shadowOf(service).isStoppedBySelf());
        AdService.shouldContinue = false;
        ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES);
        assertTrue(shadowOf(service).isStoppedBySelf());
        // The flag is static, so it is restored for later tests in the same process.
        AdService.shouldContinue = true;
    }
}
