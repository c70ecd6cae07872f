/*
 * Shows a read-only physical profile: height, weight, complexion, blood group, diet, body type and
 * physical status, copied from the fragment's argument bundle into text views. When the global
 * image list is non-empty and the device is online, a handler repeatedly adds the next URL image
 * to a view flipper at the top, cycling through Class_Global.imageURLs. Otherwise the flipper is
 * hidden. The runnable, the handler and the rolling index are shared between ticks, and
 * onDestroyView cancels the pending tick.
 */
package com.drasaza;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

public class Fragment_Matrimony_Physical_Status extends Fragment {

    View myview;

    TextView tv_height;
    TextView tv_weight;
    TextView tv_complexion;
    TextView tv_blood_group;
    TextView tv_diet;
    TextView tv_body_type;
    TextView tv_physical_status;

    Class_ConnectionDetector cd;
    ViewFlipper mViewFlipper;

    /**
     * Filled from the arguments. If there is no bundle they stay null when init() sets them on the
     * text views.
     */
    String complexion, body_type, diet, height, weight, physical_status, blood_group;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myview = inflater.inflate(R.layout.xml_physical_status, container, false);

        ButterKnife.bind(this, myview);

        init();

        return myview;
    }

    public void init() {

        tv_height = (TextView) myview.findViewById(R.id.tv_height);
        tv_weight = (TextView) myview.findViewById(R.id.tv_weight);
        tv_complexion = (TextView) myview.findViewById(R.id.tv_complexion);
        tv_blood_group = (TextView) myview.findViewById(R.id.tv_blood_group);
        tv_diet = (TextView) myview.findViewById(R.id.tv_diet);
        tv_body_type = (TextView) myview.findViewById(R.id.tv_body_type);
        tv_physical_status = (TextView) myview.findViewById(R.id.tv_physical_status);

        mViewFlipper = (ViewFlipper) myview.findViewById(R.id.viewFlipper);

        cd = new Class_ConnectionDetector(getActivity());

        // Check device has Internet connection or not
        if (Class_Global.array_Size != 0 && cd.isConnectingToInternet()) {

            // The first tick runs on the next handler pass. Each tick then schedules the next one.
            handler.post(footer_about_nnp);

        } else {

            // Remove Image Slider
            mViewFlipper.setVisibility(View.GONE);

        }

        // Each key falls back to "" when it is missing from the bundle.
        Bundle bundle = getArguments();

        if (bundle != null) {

            complexion = bundle.getString("complexion", "");
            body_type = bundle.getString("body_type", "");
            diet = bundle.getString("diet", "");

            height = bundle.getString("height", "");
            weight = bundle.getString("weight", "");

            physical_status = bundle.getString("physical_status", "");
            blood_group = bundle.getString("blood_group", "");

        }

        tv_height.setText(height);
        tv_weight.setText(weight);
        tv_complexion.setText(complexion);
        tv_blood_group.setText(blood_group);
        tv_diet.setText(diet);
        tv_body_type.setText(body_type);
        tv_physical_status.setText(physical_status);

    }

    /**********************   Auto Slide Images   *********************/

    private Handler handler = new Handler();

    /**
     * Position in Class_Global.imageURLs of the next image to show. It carries over between ticks.
     */
    private int index = 0;

    /**
     * Wraps to 0 once index reaches the list size. With three URLs it returns items 0, 1, 2, 0, 1
     * and so on.
     */
    protected String get_NextImage() {

        if (index == Class_Global.imageURLs.size()) {

            index = 0;

        }

        return Class_Global.imageURLs.get(index++);

    }

    /**
     * Reposts itself every FOOTER_SECONDS until the view is destroyed, and adds one new ImageView
     * per tick to the flipper, dropping the oldest beyond two.
     */
    final Runnable footer_about_nnp = new Runnable() {

        public void run() {

            try {

                ImageView imageview = new ImageView(getActivity());
                imageview.setAdjustViewBounds(true);
                imageview.setScaleType(ImageView.ScaleType.FIT_XY);
                imageview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // The placeholder drawable shows until the URL image has loaded.
                UrlImageViewHelper.setUrlDrawable(imageview, get_NextImage(), R.mipmap.color_ply_add);

                // Keeps the flipper at two children: ticks go from 0 to 1 to 2 children, and every
                // later tick removes one and adds one.
                if (mViewFlipper.getChildCount() > 1) mViewFlipper.removeViewAt(0);
                mViewFlipper.addView(imageview);

                mViewFlipper.showNext();

                handler.postDelayed(footer_about_nnp, Class_Global.FOOTER_SECONDS);

            } catch (Exception e) {

                // An exception here skips the postDelayed above, so one failed tick ends the slide
                // loop.
                e.printStackTrace();

            }

        }

    };

    @Override
    public void onDestroyView() {
        // Removes the pending tick so it does not add views to the flipper of a destroyed view.
        handler.removeCallbacks(footer_about_nnp);
        super.onDestroyView();
    }

}
