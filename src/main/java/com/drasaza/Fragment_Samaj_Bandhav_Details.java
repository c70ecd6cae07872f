/*
 * Shows one member's details passed in through the fragment arguments: name, mobile number,
 * education, address and an optional photo, plus the rotating footer banner. onCreateView looks up
 * the views and then calls init, which reads the Bundle and fills them; only images are loaded
 * over the network.
 */
package com.drasaza;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.squareup.picasso.Picasso;

public class Fragment_Samaj_Bandhav_Details extends Fragment {
    FrameLayout coordinatorLayout;
    View myview;
    Class_ConnectionDetector cd;
    TextView tv_name_d, tv_mobile_no_d, tv_address, tv_education;
    ImageView img_profile;

    ViewFlipper mViewFlipper;
    private Handler handler = new Handler();
    private int index = 0;

    String str_name,str_dob,str_mobile,str_edu,str_state_name,str_district_name,str_taluka_name,str_fld_city,str_fld_img,str_address;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myview = inflater.inflate(R.layout.xml_samaj_bandhav_details, container, false);
        ButterKnife.bind(this, myview);

        coordinatorLayout = (FrameLayout) myview.findViewById(R.id.coordinatorLayout);
        tv_name_d = (TextView) myview.findViewById(R.id.tv_name_d);
        tv_mobile_no_d = (TextView) myview.findViewById(R.id.tv_mobile_no_d);
        tv_address = (TextView) myview.findViewById(R.id.tv_address_d);
        tv_education = (TextView) myview.findViewById(R.id.tv_education_d);
        img_profile = (ImageView) myview.findViewById(R.id.img_profile);


        init();

        return myview;
    }

    public void init() {
        mViewFlipper = (ViewFlipper) myview.findViewById(R.id.viewFlipper);

        cd = new Class_ConnectionDetector(getActivity());

        // getArguments() must be non-null. str_fld_img must also be non-null, because the photo
        // check below calls equals on it.
        str_name = getArguments().getString("str_name");
        // Each key must match what the caller put in the Bundle; a missing key yields null, which
        // setText shows as empty text.
        str_dob = getArguments().getString("str_dob");
        str_mobile = getArguments().getString("str_mobile");
        str_edu = getArguments().getString("str_edu");
        str_state_name = getArguments().getString("str_state_name");
        str_district_name = getArguments().getString("str_district_name");
        str_taluka_name = getArguments().getString("str_taluka_name");
        str_fld_city = getArguments().getString("str_fld_city");
        str_fld_img = getArguments().getString("str_fld_img");
        str_address = getArguments().getString("str_address");

        tv_name_d.setText(str_name);
        tv_mobile_no_d.setText(str_mobile);
        // The address is cleared here and then set again below once the image request has been
        // started.
        tv_address.setText("");
        tv_education.setText(str_edu);

        // The file name is appended as-is to the upload folder URL and loaded by Picasso into
        // img_profile.
        if (!str_fld_img.equals("")) {
            String str_img_url = "http://community-portal.example/mobile/uploads/bandhav_img/" + str_fld_img;
            Picasso.with(getActivity()).load(str_img_url).into(img_profile);
        }

        tv_address.setText(str_address);

        // Footer images start only with a nonzero array_Size and a connection; otherwise the
        // flipper is hidden.
        if (Class_Global.array_Size != 0 && cd.isConnectingToInternet()) {
            handler.post(footer_about_nnp);
        } else {
            mViewFlipper.setVisibility(View.GONE);
        }
    }

    /**
     * Adds and shows the next footer image, then repeats after FOOTER_SECONDS; the flipper keeps
     * the newest two children, and the loop stops when the view is destroyed.
     */
    final Runnable footer_about_nnp = new Runnable() {
        public void run() {
            try {
                ImageView imageView = new ImageView(getActivity());
                imageView.setAdjustViewBounds(true);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                UrlImageViewHelper.setUrlDrawable(imageView, get_NextImage(), R.mipmap.color_ply_add);
                // With children [A, B], A is removed before C is added, leaving [B, C].
                if (mViewFlipper.getChildCount() > 1) mViewFlipper.removeViewAt(0);
                mViewFlipper.addView(imageView);
                mViewFlipper.showNext();
                handler.postDelayed(footer_about_nnp, Class_Global.FOOTER_SECONDS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Returns URLs in order and wraps to 0 once index reaches the list size; an empty list makes
     * get(0) throw, which the runnable's catch absorbs.
     */
    protected String get_NextImage() {
        if (index == Class_Global.imageURLs.size())
            index = 0;

        return Class_Global.imageURLs.get(index++);
    }

    @Override
    public void onDestroyView() {
        // Removing the callback ends the footer cycle started in init.
        handler.removeCallbacks(footer_about_nnp);
        super.onDestroyView();
    }
}
