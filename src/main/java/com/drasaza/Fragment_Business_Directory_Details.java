/*
 * Displays one directory member's profile from strings passed in the fragment arguments, and runs
 * a rotating banner strip at the bottom. onCreateView inflates the layout and hands off to init.
 * init decides whether the banner starts, looks up the views, reads the arguments and fills in the
 * text views and the photo. The banner runnable, get_NextImage and onDestroyView share the handler
 * and the index counter: the runnable takes the next URL, swaps it into the flipper and posts
 * itself again, and onDestroyView removes any pending post so the rotation stops along with the
 * view.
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

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.squareup.picasso.Picasso;

public class Fragment_Business_Directory_Details extends Fragment {

    /**
     * Set in onCreateView before init runs; every view lookup in init goes through it.
     */
    View rootview;
    Class_ConnectionDetector cd;
    ViewFlipper mViewFlipper;

    ImageView img_profile;
    TextView tv_occupation,tv_name, tv_mobile_no, tv_address, tv_business, tv_email;
    /**
     * These start as empty strings so that setText and the equals check below always get a
     * non-null value, even when the fragment has no arguments bundle.
     */
    String str_bandhav_id = "", str_full_name = "",
            str_fld_dob = "", str_fld_whatsapp = "",
            str_fld_mobile = "", str_fld_phone = "",
            str_fld_email = "", str_state_name = "",
            str_district_name = "", str_fld_edu = "",
            str_fld_blood_group = "", str_taluka_name = "",
            str_fld_speciality = "", str_fld_gender = "",
            str_fld_city = "", str_fld_img = "",
            str_fld_address = "", str_fld_occupation = "";

    private Handler handler = new Handler();
    /**
     * Position in Class_Global.imageURLs of the next banner. It is advanced only by get_NextImage
     * and is kept across runs of the runnable.
     */
    private int index = 0;


    // Shows the next footer banner and schedules itself again.
    final Runnable footer_about_nnp = new Runnable() {
        public void run() {
            try {

                ImageView image = new ImageView(getActivity());
                image.setAdjustViewBounds(true);
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                String Image_URL = get_NextImage();
                // The view shows the placeholder mipmap until the downloaded image is set on it.
                UrlImageViewHelper.setUrlDrawable(image, Image_URL, R.mipmap.color_ply_add);

                // Keeps at most two children, the one on screen and the new one. For example, with
                // children [A,B] and B showing, A is removed, C is appended, and showNext moves to
                // C.
                if (mViewFlipper.getChildCount() > 1) mViewFlipper.removeViewAt(0);
                mViewFlipper.addView(image);
                mViewFlipper.showNext();

                // The next run is queued only at the end, so an exception in any step above skips
                // it and the rotation stops once the exception is printed.
                handler.postDelayed(footer_about_nnp, Class_Global.FOOTER_SECONDS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // With attachToRoot false, the returned view is added to the container by the fragment
        // machinery, not here.
        rootview = inflater.inflate(R.layout.xml_business_directory_details, container, false);

        // Must follow the inflate, because init dereferences rootview for every lookup.
        init();

        return rootview;
    }

    public void init() {

        mViewFlipper = (ViewFlipper) rootview.findViewById(R.id.viewFlipper);
        cd = new Class_ConnectionDetector(getActivity());

        // The banner runs only when the global count is nonzero and a connection is present.
        // Otherwise the strip is hidden and nothing is posted, so the removal in onDestroyView
        // finds nothing to remove.
        if (Class_Global.array_Size != 0 && cd.isConnectingToInternet()) {
            // Uses post rather than postDelayed, so the first banner appears at once; later ones
            // follow every Class_Global.FOOTER_SECONDS milliseconds.
            handler.post(footer_about_nnp);
        } else {
            mViewFlipper.setVisibility(View.GONE);
        }

        tv_name = (TextView) rootview.findViewById(R.id.tv_name);
        tv_mobile_no = (TextView) rootview.findViewById(R.id.tv_mobile_no);
        img_profile = (ImageView) rootview.findViewById(R.id.img_profile);
        tv_address = (TextView) rootview.findViewById(R.id.tv_address);
        tv_business = (TextView) rootview.findViewById(R.id.tv_business);
        tv_occupation = (TextView) rootview.findViewById(R.id.tv_occupation);
        tv_email = (TextView) rootview.findViewById(R.id.tv_email);

        // Without arguments, every field keeps its empty default, so each view below gets empty
        // text and no photo is requested.
        Bundle bundle = this.getArguments();
        if (bundle != null) {

            str_bandhav_id = bundle.getString("str_bandhav_id ", "");
            str_full_name = bundle.getString("str_full_name", "");
            str_fld_dob = bundle.getString("str_fld_dob", "");
            str_fld_whatsapp = bundle.getString("str_fld_whatsapp", "");
            str_fld_mobile = bundle.getString("str_fld_mobile", "");
            str_fld_phone = bundle.getString("str_fld_phone", "");
            str_fld_email = bundle.getString("str_fld_email", "");
            str_state_name = bundle.getString("str_state_name", "");
            str_district_name = bundle.getString("str_district_name", "");
            str_fld_edu = bundle.getString("str_fld_edu", "");
            str_fld_blood_group = bundle.getString("str_fld_blood_group", "");
            str_taluka_name = bundle.getString("str_taluka_name", "");
            str_fld_speciality = bundle.getString("str_fld_speciality", "");
            str_fld_gender = bundle.getString("str_fld_gender", "");
            str_fld_city = bundle.getString("str_fld_city", "");
            str_fld_img = bundle.getString("str_fld_img", "");
            str_fld_address = bundle.getString("str_fld_address", "");
            str_fld_occupation = bundle.getString("str_fld_occupation", "");

        }

        // A photo is requested only for a non-empty file name, which is appended to the uploads
        // base path; Picasso loads it into img_profile.
        if (!str_fld_img.equals("")) {
            String url_photo = "http://community-portal.example/mobile/uploads/bandhav_img/" + str_fld_img;
            Picasso.with(getActivity()).load(url_photo).into(img_profile);
        }

        tv_name.setText(str_full_name);
        tv_mobile_no.setText(str_fld_mobile);
        tv_business.setText(str_fld_occupation);

        if (str_fld_address.length() == 0) {
            tv_address.setText(str_fld_address);
        } else {
            tv_address.setText(str_fld_address);
        }

        tv_email.setText(str_fld_email);
        // tv_occupation receives the education field, while tv_business receives the occupation
        // field.
        tv_occupation.setText(str_fld_edu);

    }

    /**
     * Returns the URL at index and advances the index, wrapping to 0 once it reaches the list
     * size: with three URLs, successive calls return items 0, 1, 2, 0, 1. The wrap check comes
     * before the read, so an empty list makes get(0) throw inside the runnable's try block.
     */
    protected String get_NextImage() {
        final int size = Class_Global.imageURLs.size();

        if (index == size)
            index = 0;


        String href = Class_Global.imageURLs.get(index++);


        return href;
    }

    @Override
    public void onDestroyView() {
        // Cancels queued runs so no further banner is added to a flipper whose view is being
        // destroyed.
        handler.removeCallbacks(footer_about_nnp);
        super.onDestroyView();
    }
}
