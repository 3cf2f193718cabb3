package photo.photogallery.gallerypro.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;

import photo.photogallery.gallerypro.Model.ModelImages;
import photo.photogallery.gallerypro.constants.AppGlobal;

/**
 * Launcher: loads the albums into al_images, then opens the lock screen when the app lock is on
 * and a password is saved, else the dashboard.
 */
public class SplashActivity extends AppCompatActivity {
    public static ArrayList<ModelImages> al_images = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        al_images = AppGlobal.getImages(this);
        boolean locked = AppGlobal.getStringPreference(this, "main_lock").equals("1")
                && !AppGlobal.getStringPreference(this, LockActivity.PASSWORD).equals("");
        startActivity(new Intent(this, locked ? LockActivity.class : MainSecondActivity.class));
        finish();
    }
}
