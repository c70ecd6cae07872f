/*
 * Shows a profile's partner expectations, read entirely from the fragment's arguments, plus the
 * same rotating banner strip used by the dashboard. onCreateView inflates the layout and calls
 * init. init finds the eleven TextViews, starts or hides the banner, copies eleven strings from
 * the Bundle, and fills each view. A value that is null or the literal text "null" shows as blank.
 * The banner Runnable reposts itself on the handler until onDestroyView removes it.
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

public class Fragment_Matrimony_Expectations extends Fragment {

    View myview;
    Class_ConnectionDetector cd;
    ViewFlipper mViewFlipper;

    /**
     * Filled only from the arguments Bundle. They stay null when there are no arguments, and the
     * checks in init then blank every view.
     */
    String expect_marital_status, expect_physical_status, expect_body_type, expect_height_from, expect_height_to, expect_other_expectation, expected_edu, expected_occupation, expected_caste, expected_subcaste, expected_religion;

    TextView tv_other_expectations, tv_height_to, tv_height_from, tv_physical_status, tv_body_type, tv_marital_status, tv_occupation, tv_education, tv_subcaste, tv_caste, tv_religion;

    /**
     * Built with no Looper argument, so banner ticks run on the looper of the thread that
     * constructs the fragment.
     */
    private Handler handler = new Handler();
    /**
     * Position in Class_Global.imageURLs of the next banner image.
     */
    private int index = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myview = inflater.inflate(R.layout.xml_matrimony_expectations, container, false);
        ButterKnife.bind(this, myview);

        init();

        return myview;
    }

    /**
     * Reposts itself every Class_Global.FOOTER_SECONDS and adds a new ImageView on each tick,
     * dropping the oldest beyond two, until the view is destroyed. If
     * an exception is caught, the repost is skipped and the rotation stops.
     */
    final Runnable footer_about_nnp = new Runnable() {
        @Override
        public void run() {
            try {

                ImageView imageView = new ImageView(getActivity());
                imageView.setAdjustViewBounds(true);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
                UrlImageViewHelper.setUrlDrawable(imageView, get_NextImage(), R.mipmap.color_ply_add);

                // Keeps at most two children in the flipper, the visible one and the new one.
                if (mViewFlipper.getChildCount() > 1) mViewFlipper.removeViewAt(0);
                mViewFlipper.addView(imageView);
                mViewFlipper.showNext();
                handler.postDelayed(footer_about_nnp, Class_Global.FOOTER_SECONDS);

            } catch (Exception error) {
                error.printStackTrace();
            }
        }
    };

    /**
     * Returns banner URLs in round-robin order and wraps to the start once index reaches the list
     * size. With two URLs the calls return items 0, 1, 0, 1.
     */
    protected String get_NextImage() {
        String url_image;
        if (index == Class_Global.imageURLs.size()) {
            index = 0;
        }
        url_image = Class_Global.imageURLs.get(index++);
        return url_image;
    }

    public void init() {
        tv_other_expectations = myview.findViewById(R.id.tv_other_expectations);
        tv_height_to = myview.findViewById(R.id.tv_height_to);
        tv_height_from = myview.findViewById(R.id.tv_height_from);
        tv_physical_status = myview.findViewById(R.id.tv_physical_status);
        tv_body_type = myview.findViewById(R.id.tv_body_type);
        tv_marital_status = myview.findViewById(R.id.tv_marital_status);
        tv_occupation = myview.findViewById(R.id.tv_occupation);
        tv_education = myview.findViewById(R.id.tv_education);
        tv_subcaste = myview.findViewById(R.id.tv_subcaste);
        tv_caste = myview.findViewById(R.id.tv_caste);
        tv_religion = myview.findViewById(R.id.tv_religion);

        mViewFlipper = myview.findViewById(R.id.viewFlipper);
        cd = new Class_ConnectionDetector(getActivity());
        // The banner runs only when array_Size is non-zero and the device is online. Otherwise the
        // flipper is hidden and nothing is posted.
        if (Class_Global.array_Size != 0 && cd.isConnectingToInternet()) {
            handler.post(footer_about_nnp);
        } else {
            mViewFlipper.setVisibility(View.GONE);
        }

        Bundle b = getArguments();

        if (b != null) {

            // The first six keys carry the "fld_expect_" prefix and the last five use "expected_".
            // A caller must use these exact names, or the value falls back to "".
            expect_marital_status = b.getString("fld_expect_marital_status", "");
            expect_physical_status = b.getString("fld_expect_physical_status", "");
            expect_body_type = b.getString("fld_expect_body_type", "");
            expect_height_from = b.getString("fld_expect_height_from", "");
            expect_height_to = b.getString("fld_expect_height_to", "");
            expect_other_expectation = b.getString("fld_expect_other_expectation", "");
            expected_edu = b.getString("expected_edu", "");
            expected_occupation = b.getString("expected_occupation", "");
            expected_caste = b.getString("expected_caste", "");
            expected_subcaste = b.getString("expected_subcaste", "");
            expected_religion = b.getString("expected_religion", "");

        }


        // The same rule applies to every field below: null and the four-letter string "null" both
        // show as blank, and any other text, including "", is shown as is.
        if (expect_other_expectation != null && !expect_other_expectation.equals("null")) {
            tv_other_expectations.setText(expect_other_expectation);
        } else {
            tv_other_expectations.setText("");
        }

        if (expect_height_to != null && !expect_height_to.equals("null")) {
            tv_height_to.setText(expect_height_to);
        } else {
            tv_height_to.setText("");
        }

        if (expect_height_from != null && !expect_height_from.equals("null")) {
            tv_height_from.setText(expect_height_from);
        } else {
            tv_height_from.setText("");
        }

        if (expect_physical_status != null && !expect_physical_status.equals("null")) {
            tv_physical_status.setText(expect_physical_status);
        } else {
            tv_physical_status.setText("");
        }


        if (expect_body_type != null && !expect_body_type.equals("null")) {
            tv_body_type.setText(expect_body_type);
        } else {
            tv_body_type.setText("");
        }

        if (expect_marital_status != null && !expect_marital_status.equals("null")) {
            tv_marital_status.setText(expect_marital_status);
        } else {
            tv_marital_status.setText("");
        }

        if (expected_occupation != null && !expected_occupation.equals("null")) {
            tv_occupation.setText(expected_occupation);
        } else {
            tv_occupation.setText("");
        }

        if (expected_edu != null && !expected_edu.equals("null")) {
            tv_education.setText(expected_edu);
        } else {
            tv_education.setText("");
        }

        if (expected_subcaste != null && !expected_subcaste.equals("null")) {
            tv_subcaste.setText(expected_subcaste);
        } else {
            tv_subcaste.setText("");
        }

        if (expected_caste != null && !expected_caste.equals("null")) {
            tv_caste.setText(expected_caste);
        } else {
            tv_caste.setText("");
        }

        if (expected_religion != null && !expected_religion.equals("null")) {
            tv_religion.setText(expected_religion);
        } else {
            tv_religion.setText("");
        }



    }


    @Override
    public void onDestroyView() {
        // Stops pending banner ticks before the views are torn down.
        handler.removeCallbacks(footer_about_nnp);
        super.onDestroyView();
    }

}
