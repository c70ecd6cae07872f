/*
 * Shows the signed-in member's profile: when the view is created it checks connectivity, starts a
 * rotating banner of images from Class_Global.imageURLs in a ViewFlipper, and posts the stored
 * user id to the get_samaj_bandhav_profile endpoint through Volley. The first JSON object in the
 * reply is copied into a HashMap in MyArrList_User_Profile. Name, mobile and address are then
 * written to text views, and the picture is loaded with Picasso. A Handler re-posts the banner
 * Runnable until onDestroyView removes it, and the edit icon swaps in the edit-profile fragment.
 */
package com.drasaza;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.snackbar.Snackbar;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Samaj_Bandhav_Profile extends Fragment {
    View myview;
    ImageView img_profile,iv_edit_profile;
    TextView tv_address, tv_mobile_no,tv_name;
    ProgressDialog dialog_profile;
    /**
     * Holds the parsed profile maps; it is recreated in init(), and only the entry at index 0 is
     * ever read.
     */
    ArrayList<HashMap<String, Object>> MyArrList_User_Profile;
    Class_ConnectionDetector cd;
    FrameLayout coordinatorLayout;
    FragmentManager fragment = getFragmentManager();
    ViewFlipper mViewFlipper;
    private Handler handler = new Handler();
    /**
     * Position of the next banner URL in Class_Global.imageURLs, advanced and wrapped by
     * get_NextImage().
     */
    private int index = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myview = inflater.inflate(R.layout.xml_samaj_bandhav_profile, container, false);
        ButterKnife.bind(this, myview);
        // init() may show a Snackbar on this layout, so it has to be looked up first
        coordinatorLayout = (FrameLayout) myview.findViewById(R.id.coordinatorLayout);
        init();
        // These lookups can come after init() because the Volley reply is delivered later on the
        // main thread, after onCreateView has returned, so the views are set before onResponse
        // uses them.
        tv_name = (TextView) myview.findViewById(R.id.tv_name);
        tv_mobile_no = (TextView) myview.findViewById(R.id.tv_mobile_no);
        tv_address = (TextView) myview.findViewById(R.id.tv_address);
        return myview;
    }
    private void init() {

        cd = new Class_ConnectionDetector(getActivity());
        MyArrList_User_Profile = new ArrayList<HashMap<String, Object>>();
        img_profile =(ImageView) myview.findViewById(R.id.img_profile);
        iv_edit_profile =(ImageView) myview.findViewById(R.id.iv_edit_profile);
        mViewFlipper = (ViewFlipper) myview.findViewById(R.id.viewFlipper);
        cd = new Class_ConnectionDetector(getActivity());
        // The banner runs only when Class_Global.array_Size is nonzero and the device is online;
        // otherwise the flipper is hidden and takes no space.
        if (Class_Global.array_Size != 0 && cd.isConnectingToInternet()) {
            // post queues the first tick for the next message-loop pass instead of running it
            // during view creation.
            handler.post(footer_about_nnp);
        }else {
            mViewFlipper.setVisibility(View.GONE);
        }
        // Without a connection no request is made, and the Snackbar on coordinatorLayout is the
        // only feedback.
        if (cd.isConnectingToInternet()) {
            Samaj_Bandhav_Profile();
        }else {
            Snackbar.make(coordinatorLayout, "No Internet Connection.!", Snackbar.LENGTH_LONG).show();
        }
        iv_edit_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment_Samaj_Bandhav_Edit_Profile mFragmentProfile = new Fragment_Samaj_Bandhav_Edit_Profile();
                FragmentTransaction fm ;
                // Adding to the back stack lets the back button return from the edit screen to
                // this profile.
                fm = getFragmentManager().beginTransaction();
                fm.replace(R.id.content_frame, mFragmentProfile);
                fm.addToBackStack(null);
                fm.commit();
            }
        });
    }
    private void Samaj_Bandhav_Profile() {
        // The dialog is dismissed in both the success and the error listener, so every finished
        // request closes it.
        dialog_profile = new ProgressDialog(getActivity());
        dialog_profile.setTitle(R.string.app_name);
        dialog_profile.setMessage("Loading");
        dialog_profile.show();
        StringRequest postRequest = new StringRequest(Request.Method.POST, Class_Global.Base_Url + "get_samaj_bandhav_profile",
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        dialog_profile.dismiss();
                        // The reply can arrive after the fragment has been detached; getActivity()
                        // is then null, and the Picasso and Toast calls that need a context are
                        // skipped.
                        if (getActivity() == null) return;
                        try {
                            // Only the first object of the array is used. getString throws
                            // JSONException if any listed key is missing, and in that case no map
                            // is added.
                            JSONArray mArray = new JSONArray(response);
                            JSONObject mJson = mArray.getJSONObject(0);

                            HashMap<String, Object> mHashMap = new HashMap<String, Object>();

                            mHashMap.put("fld_bandhav_id", mJson.getString("fld_bandhav_id"));
                            mHashMap.put("full_name", mJson.getString("full_name"));
                            mHashMap.put("fld_dob", mJson.getString("fld_dob"));
                            mHashMap.put("fld_whatsapp", mJson.getString("fld_whatsapp"));
                            mHashMap.put("fld_mobile", mJson.getString("fld_mobile"));
                            mHashMap.put("fld_phone", mJson.getString("fld_phone"));
                            mHashMap.put("fld_email", mJson.getString("fld_email"));
                            mHashMap.put("state_name", mJson.getString("state_name"));
                            mHashMap.put("district_name", mJson.getString("district_name"));
                            mHashMap.put("fld_edu", mJson.getString("fld_edu"));
                            mHashMap.put("fld_blood_group", mJson.getString("fld_blood_group"));
                            mHashMap.put("taluka_name", mJson.getString("taluka_name"));
                            mHashMap.put("fld_speciality", mJson.getString("fld_speciality"));
                            mHashMap.put("fld_gender", mJson.getString("fld_gender"));
                            mHashMap.put("fld_city", mJson.getString("fld_city"));
                            mHashMap.put("fld_img", mJson.getString("fld_img"));
                            mHashMap.put("fld_address", mJson.getString("fld_address"));
                            mHashMap.put("fld_adharcard_no", mJson.getString("fld_adharcard_no"));
                            mHashMap.put("country_name", mJson.getString("country_name"));
                            // If parsing failed above, the list stays empty, so the get(0) below
                            // throws and the second catch leaves the views untouched.
                            MyArrList_User_Profile.add(mHashMap);
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                        try
                        {
                            // All fields are read back from the map, but only full_name,
                            // fld_mobile, fld_address and fld_img reach the screen.
                            String _full_name = MyArrList_User_Profile.get(0).get("full_name").toString();
                            Log.d("Size",String.valueOf(MyArrList_User_Profile.size()));
                            String _fld_dob = MyArrList_User_Profile.get(0).get("fld_dob").toString();
                            String _fld_whatsapp = MyArrList_User_Profile.get(0).get("fld_whatsapp").toString();
                            String _fld_mobile = MyArrList_User_Profile.get(0).get("fld_mobile").toString();
                            String _fld_phone = MyArrList_User_Profile.get(0).get("fld_phone").toString();
                            String _fld_email = MyArrList_User_Profile.get(0).get("fld_email").toString();
                            String _state_name = MyArrList_User_Profile.get(0).get("state_name").toString();
                            String _district_name = MyArrList_User_Profile.get(0).get("district_name").toString();
                            String _fld_edu = MyArrList_User_Profile.get(0).get("fld_edu").toString();
                            String _fld_blood_group = MyArrList_User_Profile.get(0).get("fld_blood_group").toString();
                            String _taluka_name = MyArrList_User_Profile.get(0).get("taluka_name").toString();
                            String _fld_speciality = MyArrList_User_Profile.get(0).get("fld_speciality").toString();
                            String _fld_gender = MyArrList_User_Profile.get(0).get("fld_gender").toString();
                            String _fld_city = MyArrList_User_Profile.get(0).get("fld_city").toString();
                            String _fld_img = MyArrList_User_Profile.get(0).get("fld_img").toString();
                            String _fld_address = MyArrList_User_Profile.get(0).get("fld_address").toString();
                            String _fld_adharcard_no = MyArrList_User_Profile.get(0).get("fld_adharcard_no").toString();
                            String _country_name = MyArrList_User_Profile.get(0).get("country_name").toString();


                            // An empty file name skips the network load, so img_profile keeps
                            // whatever the layout gave it.
                            if(!_fld_img.equals("")){
                                String PROFILE_IMAGE_URL = "http://samaj-app.example/mobile/uploads/bandhav_img/"+_fld_img;
                                Picasso.with(getActivity()).load(PROFILE_IMAGE_URL).into(img_profile);
                            }
                            Log.d("full_name",_full_name);
                            tv_name.setText(_full_name);
                            tv_mobile_no.setText(_fld_mobile);
                            // Both branches set the same text, so an empty address simply clears
                            // tv_address.
                            if (_fld_address.length() == 0) {
                                tv_address.setText(_fld_address);
                            }
                            else
                            {
                                tv_address.setText(_fld_address);
                            }
                        }
                        catch (Exception e)
                        {
                            // no profile was parsed; the views keep their current content
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog_profile.dismiss();
                        if (getActivity() == null) return;
                        // A missing connection and a timeout share one message; auth, network and
                        // parse failures are silently ignored apart from closing the dialog.
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(getActivity(), "Time Out Error.!", Toast.LENGTH_LONG).show();
                        } else if (error instanceof AuthFailureError) {
                            // no message shown
                        } else if (error instanceof ServerError) {
                            Toast.makeText(getActivity(), "Server Error", Toast.LENGTH_LONG).show();
                        } else if (error instanceof NetworkError) {
                            // no message shown
                        } else if (error instanceof ParseError) {
                            // no message shown
                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams()

            {
                // Volley calls getParams when it builds the POST body. If no user id was stored
                // under "user_id_samaj_bandhav", an empty string is sent as user_id.
                SharedPreferences prefs = getActivity().getSharedPreferences("registartion_step", 0);
                String _user_id = prefs.getString("user_id_samaj_bandhav", "");
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", _user_id);
                return params;
            }
        };
        // 25 s socket timeout with one retry. With a backoff multiplier of 1.0, DefaultRetryPolicy
        // adds 25 × 1.0 to the timeout, so the retry waits up to 50 s.
        int socketTimeout = 25 * 1000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        postRequest.setRetryPolicy(policy);
        // A fresh RequestQueue is built on every call rather than shared across requests.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(postRequest);
    }

    /**
     * Re-posts itself every Class_Global.FOOTER_SECONDS, adding a new ImageView to the flipper on
     * each tick and dropping the oldest beyond two, until the view is destroyed. Any exception
     * stops the loop, because the re-post is skipped.
     */
    final Runnable footer_about_nnp = new Runnable() {
        public void run() {
            try {
                // The new view takes its context from getActivity(); if the fragment is detached,
                // the exception lands in the catch and the loop ends.
                ImageView imageView = new ImageView(getActivity());
                imageView.setAdjustViewBounds(true);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // R.mipmap.color_ply_add is shown while the URL loads, or if it fails.
                UrlImageViewHelper.setUrlDrawable(imageView, get_NextImage(), R.mipmap.color_ply_add);
                // This keeps at most two children. For example, with two children the oldest is
                // removed, leaving one, and the add brings the count back to two.
                if (mViewFlipper.getChildCount() > 1) mViewFlipper.removeViewAt(0);
                mViewFlipper.addView(imageView);
                mViewFlipper.showNext();
                // The re-post is the last step inside the try, so the next tick is scheduled only
                // after this one succeeded.
                handler.postDelayed(footer_about_nnp, Class_Global.FOOTER_SECONDS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Returns URLs in a cycle; with three URLs the indices go 0, 1, 2, 0. With an empty list the
     * index resets to 0 and get(0) throws, which ends the banner loop in the caller's catch.
     */
    protected String get_NextImage() {
        if (index == Class_Global.imageURLs.size()) {
            index = 0;
        }
        return Class_Global.imageURLs.get(index++);
    }

    @Override
    public void onDestroyView() {
        // Removing the pending tick before the view goes away keeps the Runnable from touching
        // mViewFlipper after it is destroyed.
        handler.removeCallbacks(footer_about_nnp);
        super.onDestroyView();
    }
}
