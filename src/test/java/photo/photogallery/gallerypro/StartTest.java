/*
 * Checks the unlocked launch. With two images in separate folders, the splash must load both
 * albums, put Screenshots, the folder of the newer image, at index 0, and open the dashboard,
 * whose title reads Gallery.
 */
package photo.photogallery.gallerypro;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import photo.photogallery.gallerypro.Activity.MainSecondActivity;
import photo.photogallery.gallerypro.Activity.SplashActivity;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        TestMedia.setUp();
    }

    @Test
    public void startWithoutLockLoadsAlbumsAndOpensDashboard() throws Exception {
        // Times are in milliseconds, and the Camera image is older than the Screenshots one.
        TestMedia.image("Camera", "a.jpg", 1_600_000_000_000L);
        TestMedia.image("Screenshots", "b.jpg", 1_700_000_000_000L);

        Robolectric.buildActivity(SplashActivity.class).setup();

        // al_images is static and reset in setUp, so the count reflects this launch alone.
        assertEquals(2, SplashActivity.al_images.size());
        assertEquals("Screenshots", SplashActivity.al_images.get(0).getStr_folder());
        Intent next = TestMedia.nextStarted();
        assertEquals(MainSecondActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(MainSecondActivity.class, next).setup();
        assertEquals("Gallery", MainSecondActivity.tvTitle.getText().toString());
    }
}
