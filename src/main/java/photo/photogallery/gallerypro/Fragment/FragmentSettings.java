/*
 * Shows a settings screen where the user picks a page animation and a light or dark theme, turns
 * an app lock on or off, and sets a security question with its answer. Each choice is saved
 * through AppGlobal preferences: an index into the animation or theme list plus a flag marking
 * that a choice was made, "1" or "0" for the lock, and the question text with its answer.
 * onViewCreated hands the view to initView, which finds widgets, restores saved choices into the
 * labels and switch, and only then wires the listeners in setClickEvent. The pick dialogs save
 * their choice and update the labels, and a theme pick also recolors the screen through
 * getThemeColor.
 */
package photo.photogallery.gallerypro.Fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import photo.photogallery.gallerypro.Activity.LockActivity;
import photo.photogallery.gallerypro.Adapter.AnimationAdapter;
import photo.photogallery.gallerypro.R;
import photo.photogallery.gallerypro.constants.AppGlobal;

/**
 * Widget fields are filled by initView and read later by listeners, dialogs and getThemeColor, so
 * none of those may run before onViewCreated.
 */
public class FragmentSettings extends Fragment {
    View view;
    TextView settingsAnimation, settingsTheme, animationHeader, themeHeader, tvLock;
    LinearLayout linAnimation, linTheme;
    SwitchCompat switchLock;
    LinearLayout linearFragmentSetting;
    ArrayList<String> animationList = new ArrayList<>();
    ArrayList<String> themeList = new ArrayList<>();
    /**
     * Replaced by a fresh list on each forgot-password click, so this initial empty list is never
     * shown.
     */
    ArrayList<String> listQuestion = new ArrayList<String>();
    TextView tvForgotPassword;
    LinearLayout lvForgotPassword;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system attaches the returned view itself.
        view = inflater.inflate(R.layout.fragment_settings, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Looked up here rather than in initView; getThemeColor paints its background.
        linearFragmentSetting = (LinearLayout) view.findViewById(R.id.linear_fragment_setting);
        initView(view);
    }


    public void initView(View view) {
        switchLock = (SwitchCompat) view.findViewById(R.id.switch_for_lockMain);

        // The switch starts checked only when "main_lock" equals "1", ignoring case; "0", an empty
        // string or any other value leaves it off.
        if (!AppGlobal.getStringPreference(getActivity(), "main_lock").equalsIgnoreCase("1") || AppGlobal.getStringPreference(getActivity(), "main_lock").equalsIgnoreCase("")) {
            switchLock.setChecked(false);
        } else {
            switchLock.setChecked(true);
        }

        animationHeader = (TextView) view.findViewById(R.id.setting_animation_header);
        themeHeader = (TextView) view.findViewById(R.id.setting_theme_header);
        settingsTheme = (TextView) view.findViewById(R.id.settings_theme);
        tvLock = (TextView) view.findViewById(R.id.setting_lock_header);
        settingsAnimation = (TextView) view.findViewById(R.id.settings_animation);
        linAnimation = (LinearLayout) view.findViewById(R.id.lin_animation);
        linTheme = (LinearLayout) view.findViewById(R.id.lin_theme);
        // The order of these entries matters. Their positions are stored as "animation_position"
        // and "theme_position" and read back by index, so reordering changes the meaning of saved
        // values. initView runs again when the view is made again, so the lists start empty.
        animationList.clear();
        themeList.clear();
        animationList.add("Accordian");
        animationList.add("Cube");
        animationList.add("Default");
        animationList.add("Foreground to Background");
        animationList.add("Rotate Up");
        animationList.add("Stack");
        animationList.add("Tablet");
        themeList.add("White");
        themeList.add("Black");

        // A non-empty "animation_position_done" flag means a position was saved; without it the
        // label falls back to "Default", which is index 2. Example: a saved position of 4 shows
        // animationList.get(4), "Rotate Up".
        if (AppGlobal.getStringPreference(getActivity(), "animation_position_done") != null && !AppGlobal.getStringPreference(getActivity(), "animation_position_done").equalsIgnoreCase("")) {
            int animPosition = AppGlobal.getIntegerPreference(getActivity(), "animation_position");
            settingsAnimation.setText(animationList.get(animPosition));
        } else {
            settingsAnimation.setText("Default");
        }

        // Same pattern for the theme; the fallback "Black" matches the dark colors getThemeColor
        // uses when no theme was chosen.
        if (AppGlobal.getStringPreference(getActivity(), "theme_position_done") != null && !AppGlobal.getStringPreference(getActivity(), "theme_position_done").equalsIgnoreCase("")) {
            int themePosition = AppGlobal.getIntegerPreference(getActivity(), "theme_position");
            settingsTheme.setText(themeList.get(themePosition));
        } else {
            settingsTheme.setText("Black");
        }

        lvForgotPassword = (LinearLayout) view.findViewById(R.id.linear_Setting_ForgotPassword);
        tvForgotPassword = (TextView) view.findViewById(R.id.tv_Setting_ForgotPassword);
        // Listeners are attached after setChecked above, so restoring the switch state does not
        // fire them; attached earlier, a saved "1" would store the value again and start
        // LockActivity each time the view is built.
        setClickEvent();
    }

    /**
     * The dialog listeners pass the field lists, so the positions a dialog reports match the
     * indexes initView later reads back.
     */
    private void setClickEvent() {
        linAnimation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSetAnimationDialog(animationList);
            }
        });

        linTheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSetThemeDialog(themeList);
            }
        });

        switchLock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking stores "1" and opens LockActivity with "ststus" set to "setLock";
                // unchecking only stores "0". setStringPreference takes the value before the key,
                // as the reads of "main_lock" in initView show.
                if (isChecked) {
                    AppGlobal.setStringPreference(getActivity(), "1", "main_lock");
                    Intent intent = new Intent(getActivity(), LockActivity.class);
                    intent.putExtra("ststus", "setLock");
                    getActivity().startActivity(intent);
                } else {
                    AppGlobal.setStringPreference(getActivity(), "0", "main_lock");
                }
            }
        });

        lvForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The five questions are rebuilt on every click and set the spinner order, but
                // only the chosen question's text is saved, not its index.
                listQuestion = new ArrayList<>();
                listQuestion.add("Who is your favourite singer ?");
                listQuestion.add("What is your bike number ?");
                listQuestion.add("If you could travel back in time, when would you like to go ?");
                listQuestion.add("What was your dream when you were a child ?");
                listQuestion.add("Who is your girlfriend ?");
                openSecurity(listQuestion);
            }
        });
    }

    /**
     * Builds a dialog with a spinner over listQue and an answer field; the Set card saves both,
     * the Cancel card closes without saving.
     */
    public void openSecurity(ArrayList<String> listQue) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final AlertDialog alertdialog = builder.create();

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View dialogview = inflater.inflate(R.layout.dialog_forgot_password, null);

        final Spinner spSelect = (Spinner) dialogview.findViewById(R.id.spinner_SelectQue);
        final EditText edAns = (EditText) dialogview.findViewById(R.id.ed_Security_Ans);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.text_spinn, listQue);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spSelect.setAdapter(adapter);
        CardView cvSet = (CardView) dialogview.findViewById(R.id.card_Que_Set);
        CardView cvCancel = (CardView) dialogview.findViewById(R.id.card_Que_Cancel);

        cvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertdialog.dismiss();
            }
        });

        cvSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or all-whitespace answer shows a toast and leaves the dialog open.
                // Otherwise the trimmed text is saved, so "  blue " is stored as "blue".
                if (edAns.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), "Please enter answer", Toast.LENGTH_SHORT).show();
                } else {
                    AppGlobal.setStringPreference(getActivity(), edAns.getText().toString().trim(), "qus_ans");
                    // Concatenating with "" turns the selected spinner item into its text; that
                    // text is stored as "qus_text" and also shown in tvForgotPassword.
                    AppGlobal.setStringPreference(getActivity(), "" + spSelect.getSelectedItem(), "qus_text");
                    tvForgotPassword.setText("" + spSelect.getSelectedItem());
                    Toast.makeText(getActivity(), "Security Questions set successfully", Toast.LENGTH_SHORT).show();
                    alertdialog.dismiss();
                }
            }
        });
        // The view goes on the already created dialog before show; the dialog has no buttons of
        // its own, so only the two cards close it from inside.
        alertdialog.setView(dialogview);
        alertdialog.show();
    }


    /**
     * Lists animationList in a dialog; tapping a row saves its index and closes the dialog.
     */
    public void openSetAnimationDialog(final ArrayList<String> animationList) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final AlertDialog alertdialog = builder.create();

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View dialogview = inflater.inflate(R.layout.dialog_spinner_list, null);
        TextView tvHead = (TextView) dialogview.findViewById(R.id.bank_list_header);
        tvHead.setText("Select Animation");
        final ListView optionListView = (ListView) dialogview.findViewById(R.id.list_bank);
        AnimationAdapter animationAdapter = new AnimationAdapter(getActivity(), animationList);
        optionListView.setAdapter(animationAdapter);
        optionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The flag is written with the index so initView can tell a saved 0, "Accordian",
                // apart from no choice at all. Example: tapping "Rotate Up" saves i = 4 and sets
                // the label to that entry.
                AppGlobal.setStringPreference(getActivity(), "done", "animation_position_done");
                AppGlobal.setIntegerPreference(getActivity(), i, "animation_position");
                settingsAnimation.setText(animationList.get(i));
                alertdialog.dismiss();
            }
        });
        alertdialog.setView(dialogview);
        alertdialog.show();
    }

    /**
     * Same flow as openSetAnimationDialog over themeList, where index 0 is "White" and 1 is
     * "Black", with a window animation and a recolor after the pick.
     */
    public void openSetThemeDialog(final ArrayList<String> themeList) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final AlertDialog alertdialog = builder.create();

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View dialogview = inflater.inflate(R.layout.dialog_spinner_list, null);
        TextView tvHead = (TextView) dialogview.findViewById(R.id.bank_list_header);
        tvHead.setText("Select Theme");
        final ListView optionListView = (ListView) dialogview.findViewById(R.id.list_bank);
        AnimationAdapter animationAdapter = new AnimationAdapter(getActivity(), themeList);
        optionListView.setAdapter(animationAdapter);
        optionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Flag and index together let initView and getThemeColor tell a saved 0 ("White")
                // from no choice.
                AppGlobal.setStringPreference(getActivity(), "done", "theme_position_done");
                AppGlobal.setIntegerPreference(getActivity(), i, "theme_position");
                settingsTheme.setText(themeList.get(i));
                alertdialog.dismiss();
                // Runs after the new position is saved, so getThemeColor reads the choice just
                // made.
                getThemeColor();
            }
        });
        alertdialog.setView(dialogview);
        // Set before show so the dialog window opens with the DialogAnimation2 style.
        alertdialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation2;
        alertdialog.show();
    }

    /**
     * Recolors the five labels and the root layout from the saved theme. Position 0 ("White")
     * gives #1d1b20 text on a #ffffff background; any other saved position, or no saved choice,
     * gives #ffffff text on #1d1b20, so a first-time user sees the dark scheme that initView's
     * "Black" label implies.
     */
    public void getThemeColor() {
        if (AppGlobal.getStringPreference(getActivity(), "theme_position_done") != null && !AppGlobal.getStringPreference(getActivity(), "theme_position_done").equalsIgnoreCase("")) {
            int themePosition = AppGlobal.getIntegerPreference(getActivity(), "theme_position");
            if (themePosition == 0) {
                animationHeader.setTextColor(Color.parseColor("#1d1b20"));
                tvLock.setTextColor(Color.parseColor("#1d1b20"));
                themeHeader.setTextColor(Color.parseColor("#1d1b20"));
                settingsTheme.setTextColor(Color.parseColor("#1d1b20"));
                settingsAnimation.setTextColor(Color.parseColor("#1d1b20"));
                linearFragmentSetting.setBackgroundColor(Color.parseColor("#ffffff"));
            } else {
                animationHeader.setTextColor(Color.parseColor("#ffffff"));
                tvLock.setTextColor(Color.parseColor("#ffffff"));
                themeHeader.setTextColor(Color.parseColor("#ffffff"));
                settingsTheme.setTextColor(Color.parseColor("#ffffff"));
                settingsAnimation.setTextColor(Color.parseColor("#ffffff"));
                linearFragmentSetting.setBackgroundColor(Color.parseColor("#1d1b20"));
            }
        } else {
            animationHeader.setTextColor(Color.parseColor("#ffffff"));
            tvLock.setTextColor(Color.parseColor("#ffffff"));
            themeHeader.setTextColor(Color.parseColor("#ffffff"));
            settingsTheme.setTextColor(Color.parseColor("#ffffff"));
            settingsAnimation.setTextColor(Color.parseColor("#ffffff"));
            linearFragmentSetting.setBackgroundColor(Color.parseColor("#1d1b20"));
        }
    }
}
