/*
 * Hosts the gallery's fragments in one container, starts AdService, and on each creation advances
 * a rate-us launch counter kept as a string preference. Fragments are swapped through
 * callFragment, which pushes each one onto the back stack. On the dashboard fragment, Back must be
 * pressed twice within three seconds to finish; anywhere else it pops the stack. The header icons
 * open settings, launch the camera app or run the same Back handling.
 */
package photo.photogallery.gallerypro.Activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import photo.photogallery.gallerypro.Fragment.FragmentDashboardSecond;
import photo.photogallery.gallerypro.Fragment.FragmentSettings;
import photo.photogallery.gallerypro.R;
import photo.photogallery.gallerypro.constants.AppGlobal;
import photo.photogallery.gallerypro.showAdvertise.AdService;

public class MainSecondActivity extends AppCompatActivity {

    /**
     * Static references to the most recently created instance and its header views, reachable from
     * other classes without holding the activity.
     */
    public static MainSecondActivity mainActivityContext;
    public static ImageView imBack, imLogo;
    public static TextView tvTitle;
    ImageView imSetting, imCamera;
    private long lastBackPressTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_second);
        mainActivityContext = this;
        Intent adServiceIntent = new Intent(MainSecondActivity.this, AdService.class);
        startService(adServiceIntent);
        init();

        callFragment(new FragmentDashboardSecond());
        // Counter trace: an empty value becomes 0, and later launches raise it 0→1→…→5. The launch
        // that reads 5 opens DialogRateUs without incrementing, so the prompt returns on every
        // launch until the dialog writes Complete or 0; Complete skips all of this.
        String stRateUs = AppGlobal.getStringPreference(MainSecondActivity.this, "ratecoint");
        if (!stRateUs.equalsIgnoreCase("Complete")) {
            if (stRateUs.equalsIgnoreCase("")) {
                AppGlobal.setStringPreference(MainSecondActivity.this, "" + 0, "ratecoint");
            } else if (stRateUs.equalsIgnoreCase("5")) {
                Intent intent = new Intent(MainSecondActivity.this, DialogRateUs.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                int i = Integer.parseInt(stRateUs) + 1;
                AppGlobal.setStringPreference(MainSecondActivity.this, "" + i, "ratecoint");
            }
        }
    }

    private void init() {
        imSetting = (ImageView) findViewById(R.id.image_Main_Setting);
        imCamera = (ImageView) findViewById(R.id.image_Main_Camera);
        imBack = (ImageView) findViewById(R.id.image_Main_Back);
        imLogo = (ImageView) findViewById(R.id.image_Main_Logo);
        tvTitle = (TextView) findViewById(R.id.tv_Main_Title);

        imSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callFragment(new FragmentSettings());
            }
        });
        imCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCamera();
            }
        });
        imBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void startCamera() {
        // The capture intent is used only to find the app that handles it. That app's component is
        // then started as a plain launcher entry, so no photo comes back here. If nothing resolves
        // or the launch fails, the exception is only logged.
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            ResolveInfo mInfo
                    = getPackageManager().resolveActivity(i, 0);

            Intent intent = new Intent();
            intent.setComponent(new ComponentName(mInfo.activityInfo.packageName, mInfo.activityInfo.name));
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            startActivity(intent);
        } catch (Exception e) {
            Log.e("TAG", "Unable to launch camera: " + e);
        }
    }

    public void callFragment(Fragment fragment) {
        // Every fragment, including the first dashboard, goes on the back stack, so Back returns
        // to the previous one.
        getSupportFragmentManager().beginTransaction().replace(R.id.relative_main_fragment, fragment).addToBackStack(null).commit();
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.relative_main_fragment);
        if (fragment instanceof FragmentDashboardSecond) {
            // Example: lastBackPressTime starts at 0, so a press at 10000 ms shows the toast and
            // stores 10000. A press at 12000 then finishes, while one at 14000 would show the
            // toast again.
            if (this.lastBackPressTime < System.currentTimeMillis() - 3000) {
                AppGlobal.toast = Toast.makeText(this, "Press again to leave the app", Toast.LENGTH_SHORT);
                AppGlobal.toast.show();
                this.lastBackPressTime = System.currentTimeMillis();
            } else {
                // The toast is kept in AppGlobal so the hint can be dismissed when the screen
                // closes.
                if (AppGlobal.toast != null) {
                    AppGlobal.toast.cancel();
                }
                finish();
            }
        } else {
            super.onBackPressed();
        }
    }
}
