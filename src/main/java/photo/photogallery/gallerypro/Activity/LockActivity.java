/*
 * One screen runs in one of two modes, chosen once in onCreate from the intent, and the OK button
 * routes to savePassword or unlock by that choice. The password, the security question and its
 * answer are read from AppGlobal's string preferences under PASSWORD, "qus_text" and "qus_ans".
 * Both unlock paths end in openDashboard, which starts the dashboard and closes this screen.
 */
package photo.photogallery.gallerypro.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import photo.photogallery.gallerypro.R;
import photo.photogallery.gallerypro.constants.AppGlobal;

/**
 * App lock. With the extra "ststus" = "setLock" (from the settings switch) the password is typed
 * twice and saved; otherwise (from SplashActivity) the saved password, or the answer to the saved
 * security question, opens the dashboard.
 */
public class LockActivity extends BaseActivity {
    /**
     * SplashActivity reads this key too, and shows this screen only when the value under it is
     * non-empty.
     */
    public static final String PASSWORD = "lock_password";
    EditText edPassword, edConfirm;
    TextView tvTitle, tvOk, tvForgot;
    boolean setLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock);
        // Any other value of the extra, or no extra at all, gives unlock mode.
        setLock = "setLock".equals(getIntent().getStringExtra("ststus"));
        tvTitle = (TextView) findViewById(R.id.lock_title);
        edPassword = (EditText) findViewById(R.id.lock_password);
        edConfirm = (EditText) findViewById(R.id.lock_confirm);
        tvOk = (TextView) findViewById(R.id.lock_ok);
        tvForgot = (TextView) findViewById(R.id.lock_forgot);
        // Set mode shows the confirm field and hides the forgot link, while unlock mode shows only
        // the single password field.
        if (setLock) {
            tvTitle.setText("Set password");
            tvForgot.setVisibility(View.GONE);
        } else {
            tvTitle.setText("Enter password");
            edConfirm.setVisibility(View.GONE);
        }
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (setLock) {
                    savePassword();
                } else {
                    unlock();
                }
            }
        });
        tvForgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openForgotPassword();
            }
        });
    }

    private void savePassword() {
        String password = edPassword.getText().toString();
        // The blank check trims, so "   " is refused, but the stored value is not trimmed, so "
        // ab" is saved with its space and must be typed the same way to unlock.
        if (password.trim().equals("")) {
            Toast.makeText(this, "Please enter password", Toast.LENGTH_SHORT).show();
        } else if (!password.equals(edConfirm.getText().toString())) {
            Toast.makeText(this, "Passwords do not match", Toast.LENGTH_SHORT).show();
        } else {
            // The value comes before the key in this helper's arguments. Finishing here returns to
            // the screen that opened set mode, without opening the dashboard.
            AppGlobal.setStringPreference(this, password, PASSWORD);
            Toast.makeText(this, "Password set", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void unlock() {
        // This is an exact, case-sensitive match against the stored string, and a missing key
        // reads as "".
        if (edPassword.getText().toString().equals(AppGlobal.getStringPreference(this, PASSWORD))) {
            openDashboard();
        } else {
            Toast.makeText(this, "Wrong password", Toast.LENGTH_SHORT).show();
        }
    }

    private void openForgotPassword() {
        String question = AppGlobal.getStringPreference(this, "qus_text");
        // With no question stored, the key reads as "", so no dialog is built.
        if (question.equals("")) {
            Toast.makeText(this, "No security question set", Toast.LENGTH_SHORT).show();
            return;
        }
        final EditText edAnswer = new EditText(this);
        new AlertDialog.Builder(this).setTitle(question).setView(edAnswer)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The typed answer is trimmed and compared ignoring case, so " Paris "
                        // matches a stored "paris", but the stored answer itself is not trimmed.
                        if (edAnswer.getText().toString().trim().equalsIgnoreCase(AppGlobal.getStringPreference(LockActivity.this, "qus_ans"))) {
                            openDashboard();
                        } else {
                            Toast.makeText(LockActivity.this, "Wrong answer", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).setNegativeButton("Cancel", null).show();
    }

    private void openDashboard() {
        // Because finish follows, Back from the dashboard does not return to the lock screen.
        startActivity(new Intent(this, MainSecondActivity.class));
        finish();
    }
}
