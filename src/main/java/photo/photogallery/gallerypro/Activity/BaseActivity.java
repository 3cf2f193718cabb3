package photo.photogallery.gallerypro.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import photo.photogallery.gallerypro.Helper.HomeWatcher;

/**
 * Base for screens that exit the whole process when the home key is pressed; the watcher starts in
 * onCreate and stops in onDestroy, so subclasses must call both supers.
 */
public class BaseActivity extends AppCompatActivity {
    ProgressDialog progressDialog;
    HomeWatcher mHomeWatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkHomeButtonPressedOrNot();
    }

    /**
     * Lets anonymous listeners in subclasses get this screen as an Activity.
     */
    public Activity getActivity() {
        return BaseActivity.this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The watcher ends with its screen, so a later Home press on another screen is not
        // handled here.
        mHomeWatcher.stopWatch();
    }

    private void checkHomeButtonPressedOrNot() {
        mHomeWatcher = new HomeWatcher(this);
        mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                // Pressing Home ends the process rather than leaving it in the background.
                System.exit(0);
                Toast.makeText(BaseActivity.this, "homepressed", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onHomeLongPressed() {
            }
        });
        mHomeWatcher.startWatch();
    }
}
