/*
 * Shows the rate-us prompt as its own activity. Each of its three options writes the "ratecoint"
 * preference and then closes, and that value decides whether the main screen's launch counter asks
 * again. "Sure" and "No thanks" end the prompting with Complete, while "Maybe later" resets the
 * count to 0 so the cycle starts over.
 */
package photo.photogallery.gallerypro.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import photo.photogallery.gallerypro.R;
import photo.photogallery.gallerypro.constants.AppGlobal;

public class DialogRateUs extends AppCompatActivity {
    TextView rateUsSure, rateUsMaybeLater, rateUsNoThanks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_rate_us);
        Log.e("dialog", "{dialog");
        initView();
    }

    private void initView() {
        rateUsSure = (TextView) findViewById(R.id.rate_us_sure);
        rateUsMaybeLater = (TextView) findViewById(R.id.rate_us_maybe_later);
        rateUsNoThanks = (TextView) findViewById(R.id.rate_us_no_thanks);
        setClickEvent();
    }

    private void setClickEvent() {
        rateUsSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Complete stops the main screen from counting launches or showing this prompt
                // again.
                AppGlobal.setStringPreference(DialogRateUs.this, "Complete", "ratecoint");

                String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                // Tries the store app's market scheme first; if no activity can handle it, the
                // same listing opens as a web page.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }

                AppGlobal.setStringPreference(DialogRateUs.this, "Done", "RATEUSTIMING");

                finish();
            }
        });


        rateUsMaybeLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting to 0 makes MainSecondActivity count launches up to 5 again before it
                // shows this prompt.
                AppGlobal.setStringPreference(DialogRateUs.this, "0", "ratecoint");
                finish();
            }
        });

        rateUsNoThanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gives the same final value as Sure, but without opening the store.
                AppGlobal.setStringPreference(DialogRateUs.this, "Complete", "ratecoint");
                finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back is ignored; the dialog closes only through one of its options
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
