/*
 * Shows the image folders in SplashActivity.al_images as a two-column grid through
 * AdapterPhotosFolder, with this fragment as the adapter's click handler. Tapping a folder saves
 * its index under "page_position" and opens FragmentInnerView with the index and folder name as
 * arguments. onResume reloads the shared static list through AppGlobal.getImages and attaches a
 * new adapter, so images added while away appear. The empty-state text replaces the grid whenever
 * the list is empty.
 */
package photo.photogallery.gallerypro.Fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import photo.photogallery.gallerypro.Activity.MainSecondActivity;
import photo.photogallery.gallerypro.Activity.SplashActivity;
import photo.photogallery.gallerypro.Adapter.AdapterPhotosFolder;
import photo.photogallery.gallerypro.R;
import photo.photogallery.gallerypro.constants.AppGlobal;
import photo.photogallery.gallerypro.inter_face.SetOnItemClick;

public class FragmentImage extends Fragment implements SetOnItemClick {

    ImageView cameraFloatingBtn;
    LinearLayout dashboardBackground;
    RecyclerView gv_folder;
    TextView tvNoData;
    View view;
    AdapterPhotosFolder obj_adapter;
    InterstitialAd interstitialAds;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_image, container, false);
        // Writes to MainSecondActivity's static header views; the back button is shown because
        // this screen sits below the dashboard.
        MainSecondActivity.tvTitle.setText("Image");
        MainSecondActivity.imLogo.setVisibility(View.GONE);
        MainSecondActivity.imBack.setVisibility(View.VISIBLE);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the shared folder list every time the fragment resumes, then hands it to a new
        // adapter, since the old one keeps the list it was given.
        SplashActivity.al_images = AppGlobal.getImages(getActivity());
        // obj_adapter is set in initView during onCreateView, so on a normal resume it is non-null
        // and the grid gets rebuilt. The static list is reloaded whether or not it is.
        if (obj_adapter != null) {
            // getThemeColor also repaints the background here, as a side effect of choosing the
            // adapter's theme flag.
            obj_adapter = new AdapterPhotosFolder(getActivity().getApplicationContext(), SplashActivity.al_images, getThemeColor(), this);
            gv_folder.setAdapter(obj_adapter);
            gv_folder.setVisibility(SplashActivity.al_images.size() > 0 ? View.VISIBLE : View.GONE);
            tvNoData.setVisibility(SplashActivity.al_images.size() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    public void initView(View view) {

        cameraFloatingBtn = (ImageView) view.findViewById(R.id.camera_floating_btn);
        // The button is hidden, so its click listener cannot be reached from the UI.
        cameraFloatingBtn.setVisibility(View.GONE);
        dashboardBackground = (LinearLayout) view.findViewById(R.id.dashboard_background);

        gv_folder = (RecyclerView) view.findViewById(R.id.gv_folder);
        RecyclerView.LayoutManager manager = new GridLayoutManager(getActivity(), 2);
        gv_folder.setLayoutManager(manager);

        tvNoData = (TextView) view.findViewById(R.id.dashboard_no_data_found);

        // The empty-state choice is made here and again in onResume for the reloaded list.
        if (SplashActivity.al_images.size() > 0) {
            gv_folder.setVisibility(View.VISIBLE);
            tvNoData.setVisibility(View.GONE);
        } else {
            gv_folder.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
        }

        cameraFloatingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startCamera();
            }
        });

        // getThemeColor needs dashboardBackground, which is looked up earlier in this method;
        // moving this line above that lookup would cause a NullPointerException.
        obj_adapter = new AdapterPhotosFolder(getActivity().getApplicationContext(), SplashActivity.al_images, getThemeColor(), this);

        gv_folder.setAdapter(obj_adapter);
        obj_adapter.notifyDataSetChanged();
    }

    /**
     * Resolves which app handles image capture, then launches that app's main launcher screen
     * instead of a capture request, so no photo result comes back. The host activity is then
     * finished. If no camera app resolves, mInfo is null and the NullPointerException is caught
     * and logged.
     */
    public void startCamera() {
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            ResolveInfo mInfo = getActivity().getPackageManager().resolveActivity(i, 0);
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(mInfo.activityInfo.packageName, mInfo.activityInfo.name));
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            startActivity(intent);
            getActivity().finish();
        } catch (Exception e) {
            Log.e("TAG", "Unable to launch camera: " + e);
        }
    }

    /**
     * Same rule as the dashboard: white and true only when "theme_position_done" is non-empty and
     * "theme_position" is 0; otherwise #1d1b20 and false.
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

    @Override
    public void onItemClick(int int_position) {
        Bundle bundle = new Bundle();
        // int_position indexes SplashActivity.al_images, the same static list the adapter was
        // given, so the folder name read below matches the tapped cell.
        bundle.putInt("value", int_position);
        bundle.putString("title", SplashActivity.al_images.get(int_position).getStr_folder());
        // Stores the tapped folder index under the "page_position" preference as well as passing
        // it in the arguments.
        AppGlobal.setIntegerPreference(getActivity(), int_position, "page_position");
        Fragment fragment = new FragmentInnerView();
        fragment.setArguments(bundle);
        ((MainSecondActivity) getActivity()).callFragment(fragment);
    }
}
