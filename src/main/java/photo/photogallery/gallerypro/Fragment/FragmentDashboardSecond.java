/*
 * A dashboard fragment that sets the host activity's shared static header to "Gallery", with the
 * logo shown and the back button hidden. It then wires two panels that ask MainSecondActivity to
 * swap in the image or the video browsing fragment. getThemeColor reads the saved theme
 * preferences and paints the background. It only works when hosted by MainSecondActivity, because
 * the header fields and callFragment belong to that class.
 */
package photo.photogallery.gallerypro.Fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import photo.photogallery.gallerypro.Activity.MainSecondActivity;
import photo.photogallery.gallerypro.R;
import photo.photogallery.gallerypro.constants.AppGlobal;

public class FragmentDashboardSecond extends Fragment {

    LinearLayout lvImage, lvVideo;
    LinearLayout dashboardBackground;
    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_dashboard_second, container, false);
        // These are static views on MainSecondActivity, so that activity must have created them
        // before this fragment inflates.
        MainSecondActivity.tvTitle.setText("Gallery");
        MainSecondActivity.imLogo.setVisibility(View.VISIBLE);
        MainSecondActivity.imBack.setVisibility(View.GONE);
        initView(view);
        return view;
    }

    public void initView(View view) {

        dashboardBackground = (LinearLayout) view.findViewById(R.id.dashboard_background);
        lvImage = (LinearLayout) view.findViewById(R.id.linear_Dashboard_Image);
        lvVideo = (LinearLayout) view.findViewById(R.id.linear_Dashboard_Video);

        lvImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainSecondActivity) getActivity()).callFragment(new FragmentImage());
            }
        });

        lvVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainSecondActivity) getActivity()).callFragment(new FragmentVideos());
            }
        });

    }

    /**
     * Paints the background and returns true only for the light theme. Example:
     * "theme_position_done" set and "theme_position" 0 gives white and true; done set and position
     * 2 gives #1d1b20 and false; done missing or empty gives #1d1b20 and false. It must run after
     * initView, because it uses dashboardBackground.
     */
    public boolean getThemeColor() {
        boolean status = false;
        if (AppGlobal.getStringPreference(getActivity(), "theme_position_done") != null && !AppGlobal.getStringPreference(getActivity(), "theme_position_done").equalsIgnoreCase("")) {
            int integerPreference = AppGlobal.getIntegerPreference(getActivity(), "theme_position");
            if (integerPreference == 0) {
                dashboardBackground.setBackgroundColor(Color.parseColor("#ffffff"));
                return true;
            } else {
                dashboardBackground.setBackgroundColor(Color.parseColor("#1d1b20"));
                status = false;
            }
        } else {
            dashboardBackground.setBackgroundColor(Color.parseColor("#1d1b20"));
        }
        return status;
    }
}
