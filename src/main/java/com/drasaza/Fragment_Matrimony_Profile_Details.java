/*
 * Shows a read-only personal profile: names, gender, date and time of birth, mobile number, email,
 * mother tongue and marital status, taken from "fld_" keys in the fragment's argument bundle. The
 * birth date is reordered from three dash-separated parts, and the time is built from separate
 * hour, minute and am/pm values. When the global image list is non-empty and the device is online,
 * a handler cycles Class_Global.imageURLs through a view flipper at the top. Otherwise the flipper
 * is hidden. The runnable, handler and rolling index are shared between ticks, and onDestroyView
 * cancels the pending tick.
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

public class Fragment_Matrimony_Profile_Details extends Fragment {

    View myview;

    TextView tv_first_name;
    TextView tv_middle_name;
    TextView tv_last_name;
    TextView tv_gender;
    TextView tv_date_of_birth;
    TextView tv_birth_time;
    TextView tv_mobile_no;
    TextView tv_email_id;
    TextView tv_mother_tongue;
    TextView tv_marital_status;

    Class_ConnectionDetector cd;
    ViewFlipper mViewFlipper;

    /**
     * Read from the argument bundle in init(). Any key missing from the bundle becomes "".
     */
    String first_name, middle_name, last_name, gender, marital_status, mobile_no,
            email_id, mother_tongue, birth_date, birth_hrs, birth_mins, birth_ampm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myview = inflater.inflate(R.layout.xml_matrimony_profile_details, container, false);

        ButterKnife.bind(this, myview);

        // Looked up before init() because init() writes the argument values into these views.
        tv_first_name = (TextView) myview.findViewById(R.id.tv_first_name);
        tv_middle_name = (TextView) myview.findViewById(R.id.tv_middle_name);
        tv_last_name = (TextView) myview.findViewById(R.id.tv_last_name);
        tv_gender = (TextView) myview.findViewById(R.id.tv_gender);
        tv_email_id = (TextView) myview.findViewById(R.id.tv_email_id);
        tv_date_of_birth = (TextView) myview.findViewById(R.id.tv_date_of_birth);
        tv_birth_time = (TextView) myview.findViewById(R.id.tv_birth_time);
        tv_mother_tongue = (TextView) myview.findViewById(R.id.tv_mother_tongue);
        tv_marital_status = (TextView) myview.findViewById(R.id.tv_marital_status);
        tv_mobile_no = (TextView) myview.findViewById(R.id.tv_mobile_no);

        init();

        return myview;
    }

    public void init() {

        mViewFlipper = (ViewFlipper) myview.findViewById(R.id.viewFlipper);

        cd = new Class_ConnectionDetector(getActivity());

        // Check device has Internet connection or not
        if (Class_Global.array_Size != 0 && cd.isConnectingToInternet()) {

            // The first tick runs on the next handler pass, and each tick schedules the next one.
            handler.post(footer_about_nnp);

        } else {

            // Remove Image Slider
            mViewFlipper.setVisibility(View.GONE);

        }

        Bundle bundle = getArguments();

        // With no arguments, none of the text views are set, so they keep whatever the layout
        // gives them.
        if (bundle != null) {

            first_name = bundle.getString("fld_first_name", "");
            middle_name = bundle.getString("fld_middle_name", "");
            last_name = bundle.getString("fld_last_name", "");

            birth_date = bundle.getString("fld_birth_date", "");
            birth_hrs = bundle.getString("fld_birth_hrs", "");
            birth_mins = bundle.getString("fld_birth_mins", "");
            birth_ampm = bundle.getString("fld_birth_ampm", "");
            gender = bundle.getString("fld_gender", "");

            marital_status = bundle.getString("fld_marital_status", "");
            mobile_no = bundle.getString("fld_mobile_no", "");
            email_id = bundle.getString("fld_email_id", "");
            mother_tongue = bundle.getString("fld_mother_tongue", "");

            // Expects a date with three dash-separated parts; any other text, including the ""
            // default, is shown as it is.
            String[] date_str = birth_date.split("-");

            // Reverses the order of the parts: "1990-05-21" is shown as "21-05-1990".
            String date_final = date_str.length == 3 ? date_str[2] + '-' + date_str[1] + '-' + date_str[0] : birth_date;

            tv_first_name.setText(first_name);
            tv_middle_name.setText(middle_name);
            tv_last_name.setText(last_name);
            tv_gender.setText(gender);
            tv_email_id.setText(email_id);
            tv_date_of_birth.setText(date_final);
            // Joins the three parts, so "10", "30" and "AM" show as "10:30 AM". Missing parts
            // leave only the separators, such as ": ".
            tv_birth_time.setText(birth_hrs + ":" + birth_mins + " " + birth_ampm);
            tv_mother_tongue.setText(mother_tongue);
            tv_marital_status.setText(marital_status);
            tv_mobile_no.setText(mobile_no);

        }

    }

    /**********************   Auto Slide Images   *********************/

    private Handler handler = new Handler();

    private int index = 0;

    /**
     * Wraps to 0 once index reaches the list size. With two URLs it returns items 0, 1, 0, 1 and
     * so on.
     */
    protected String get_NextImage() {

        if (index == Class_Global.imageURLs.size()) {

            index = 0;

        }

        return Class_Global.imageURLs.get(index++);

    }

    /**
     * Posts itself again after each image and adds a view every time, dropping the oldest beyond
     * two; it is cancelled when the view is destroyed.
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

                // Removing the oldest child before the add keeps the flipper at two views at most.
                if (mViewFlipper.getChildCount() > 1) mViewFlipper.removeViewAt(0);
                mViewFlipper.addView(imageview);

                mViewFlipper.showNext();

                handler.postDelayed(footer_about_nnp, Class_Global.FOOTER_SECONDS);

            } catch (Exception e) {

                // An exception here skips the postDelayed above, so the slide loop stops after a
                // failed tick.
                e.printStackTrace();

            }

        }

    };

    @Override
    public void onDestroyView() {
        // Removes the pending tick so it does not touch the flipper after the view is gone.
        handler.removeCallbacks(footer_about_nnp);
        super.onDestroyView();
    }

}
