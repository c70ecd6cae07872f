/*
 * Shows a matrimony member's profile hub. On creation it reads the stored member id, posts it to
 * the profile endpoint, copies each returned field into class_global's class_matrimony_profile
 * holder and loads the main photo into the header image. Six section labels open the edit screens
 * Fragment_Matrimony_Update_1 to Fragment_Matrimony_Update_6 in the content frame. A seventh label
 * asks for confirmation and then posts a delete request. All seven are blocked until the profile
 * response has set a non-empty verification value, and a successful delete clears the stored
 * registration keys and returns to the home activity. Separately, a Handler-driven runnable cycles
 * footer images through a ViewFlipper until the view is destroyed.
 */
package com.drasaza;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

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

public class Fragment_Matrimony_Update_Pofile extends Fragment {

    /**
     * Clickable section labels bound in init(); each listener checks fld_verify before acting.
     */
    TextView tv_profile_details, tv_basic_information, tv_physical_status, tv_family_details, tv_horoscope_details,
                tv_expectations,tv_delete_matrimony_ac;
    /**
     * Inflated layout root. It must be assigned before init() runs, because every findViewById
     * there goes through it.
     */
    View rootview;
    Class_Global class_global;
    /**
     * Member id read from the "matrimony_registration" preferences; it is empty when no id is
     * stored. It is sent as the request parameter of both the profile and the delete call.
     */
    String user_id_matrimony;
    ImageView iv_profile;
    /**
     * Kept as a field rather than a local so the profile request's success and error listeners can
     * both dismiss it.
     */
    ProgressDialog dialog_profile;
    Class_ConnectionDetector cd;
    /**
     * Receives the parsed status of the delete call. It is recreated just before each delete
     * request so that entry 0 always belongs to the latest response.
     */
    ArrayList<HashMap<String, Object>> MyArrList_delete_account;

    ArrayList<HashMap<String, Object>> MyArrList_Matrimony_Profile;

    /**
     * Plain copies of the profile response. They stay null until a response is parsed, and each
     * later array element overwrites them; fld_verify also gates every label click.
     */
    String fld_client_id, fld_password, fld_first_name, fld_middle_name, fld_last_name, fld_birth_date, fld_birth_hrs, fld_birth_mins,
            fld_birth_ampm, fld_gender, fld_marital_status, fld_mother_tongue, fld_mobile_no, fld_email_id, fld_photo, fld_photo1, fld_photo2,
            fld_photo3, fld_edu_details, fld_annual_income, fld_address, fld_landline_no, fld_employed_in, fld_work_place,
            fld_birth_place, fld_complexion, fld_body_type, fld_diet, fld_height, fld_weight, fld_physical_status, fld_blood_group, fld_father_name,
            fld_mother_name, fld_father_mobile_no, fld_family_annual_income, fld_family_address, fld_native_place, fld_family_landline,
            fld_family_assets, fld_no_of_brothers, fld_no_of_sisters, fld_mama, fld_mama_mobile, fld_mama_kul, fld_kuli, fld_gotra, fld_devak,
            fld_nakshatra, fld_gan, fld_nadi, fld_charan, fld_rashi, fld_navras_nav, fld_manglik, fld_relative_details,
             fld_about_me, fld_expect_marital_status, fld_expect_physical_status, fld_expect_body_type, fld_expect_height_from,
            fld_expect_height_to, fld_expect_other_expectation,fld_verify,fld_edu,expected_edu,own_occupation,expected_occupation,
            own_caste,expected_caste,own_subcaste,expected_subcaste,own_religion,expected_religion,father_occupation,mother_occupation,
            own_country,own_state,own_district,own_taluka;

    /**
     * Footer image rotator; it is hidden in init() when rotation is not started.
     */
    ViewFlipper mViewFlipper;
    /**
     * Created as a field on the thread that builds the fragment, so footer_about_nnp runs on that
     * thread and onDestroyView can cancel it on the same instance.
     */
    private Handler handler = new Handler();
    /**
     * Position of the next footer image in Class_Global.imageURLs; it wraps to 0 in get_NextImage.
     */
    private int index = 0;

    /**
     * Anchor view for the Snackbar messages shown when there is no connection or a delete fails.
     */
    FrameLayout coordinatorLayout;

    /**
     * coordinatorLayout is looked up before init() because init() can show a Snackbar on it when
     * isConnectingToInternet() is false.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.xml_matrimony_update_pofile, container, false);

        coordinatorLayout = (FrameLayout)rootview. findViewById(R.id.coordinatorLayout);
        init();

        return rootview;
    }
    /**
     * Wires the views and listeners, starts the footer rotation and triggers the profile load. It
     * depends on rootview already being inflated.
     */
    public void init() {
        class_global = new Class_Global();

        cd=new Class_ConnectionDetector(getActivity());

        mViewFlipper = (ViewFlipper) rootview.findViewById(R.id.viewFlipper);
        // Rotation starts only when Class_Global.array_Size is non-zero and
        // isConnectingToInternet() returns true. handler.post runs the first frame on a later pass
        // of the message loop, not inline. Otherwise GONE hides the flipper and removes it from
        // layout, so it takes no space.
        if (Class_Global.array_Size != 0 && cd.isConnectingToInternet()) {
            handler.post(footer_about_nnp);
        } else {
            mViewFlipper.setVisibility(View.GONE);
        }

        // Mode 0 is Context.MODE_PRIVATE. The same file name is used in delete_matrimony_account,
        // which clears these keys after a successful delete.
        SharedPreferences prefs = getActivity().getSharedPreferences("matrimony_registration", 0);
        user_id_matrimony = prefs.getString("user_id_matrimony", "");

        tv_profile_details=(TextView)rootview.findViewById(R.id.tv_profile_details);
        tv_basic_information=(TextView)rootview.findViewById(R.id.tv_basic_information);
        tv_physical_status=(TextView)rootview.findViewById(R.id.tv_physical_status);
        tv_family_details=(TextView)rootview.findViewById(R.id.tv_family_details);
        tv_horoscope_details=(TextView)rootview.findViewById(R.id.tv_horoscope_details);
        tv_expectations=(TextView)rootview.findViewById(R.id.tv_expectations);
        tv_delete_matrimony_ac=(TextView)rootview.findViewById(R.id.tv_delete_matrimony_acc);
        iv_profile=(ImageView)rootview.findViewById(R.id.iv_profile);

        // Each of the six section labels follows the same pattern: refuse with a toast while
        // fld_verify is null or empty, otherwise swap in its edit fragment.
        tv_profile_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // fld_verify is assigned only inside the profile response. Before that response
                // arrives, or when no load was started, it is null and the click only shows this
                // toast.
                if (fld_verify == null || fld_verify.equals("")){
                    Toast.makeText(getActivity(),"You are not verified by admin. Please Contact to admin for verification.!",Toast.LENGTH_SHORT).show();
                }
                else {
                    // replace() swaps whatever is in content_frame for the edit screen.
                    // addToBackStack(null) lets the back button return to this hub instead of
                    // leaving the activity.
                    Fragment fragment = new Fragment_Matrimony_Update_1();
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.content_frame, fragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
            }
        });

        // Opens Fragment_Matrimony_Update_2 under the same verification gate.
        tv_basic_information.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fld_verify == null || fld_verify.equals("")){
                    Toast.makeText(getActivity(),"You are not verified by admin. Please Contact to admin for verification.!",Toast.LENGTH_SHORT).show();
                }
                else {
                    Fragment fragment = new Fragment_Matrimony_Update_2();
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.content_frame, fragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
            }
        });

        // Opens Fragment_Matrimony_Update_3 under the same verification gate.
        tv_physical_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fld_verify == null || fld_verify.equals("")){
                    Toast.makeText(getActivity(),"You are not verified by admin. Please Contact to admin for verification.!",Toast.LENGTH_SHORT).show();
                }
                else {
                    Fragment fragment = new Fragment_Matrimony_Update_3();
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.content_frame, fragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
            }
        });

        // Opens Fragment_Matrimony_Update_4 under the same verification gate.
        tv_family_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fld_verify == null || fld_verify.equals("")){
                    Toast.makeText(getActivity(),"You are not verified by admin. Please Contact to admin for verification.!",Toast.LENGTH_SHORT).show();
                }
                else {
                    Fragment fragment = new Fragment_Matrimony_Update_4();
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.content_frame, fragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
            }
        });

        // Opens Fragment_Matrimony_Update_5 under the same verification gate.
        tv_horoscope_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fld_verify == null || fld_verify.equals("")){
                    Toast.makeText(getActivity(),"You are not verified by admin. Please Contact to admin for verification.!",Toast.LENGTH_SHORT).show();
                }
                else {
                    Fragment fragment = new Fragment_Matrimony_Update_5();
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.content_frame, fragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
            }
        });

        // Opens Fragment_Matrimony_Update_6 under the same verification gate.
        tv_expectations.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (fld_verify == null || fld_verify.equals("")){
                    Toast.makeText(getActivity(),"You are not verified by admin. Please Contact to admin for verification.!",Toast.LENGTH_SHORT).show();
                }
                else {
                    Fragment fragment = new Fragment_Matrimony_Update_6();
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.content_frame, fragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
            }
        });

        // Deletion follows the same verification gate, then asks for confirmation before any
        // request is sent.
        tv_delete_matrimony_ac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fld_verify == null || fld_verify.equals("")){
                    Toast.makeText(getActivity(),"You are not verified by admin. Please Contact to admin for verification.!",Toast.LENGTH_SHORT).show();
                }
                else {
                    // One listener serves both buttons. Only BUTTON_POSITIVE acts, so "No" simply
                    // closes the dialog.
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    // The list is recreated before the request, so the success
                                    // check in the response only ever sees this call's status.
                                    MyArrList_delete_account = new ArrayList<HashMap<String, Object>>();
                                    delete_matrimony_account();
                                    break;
                            }
                        }
                    };

                    // setCancelable(false) stops back presses and outside taps from dismissing the
                    // dialog, so the user must choose Yes or No.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("Do you want to delete your matrimony account permanently?")
                            .setPositiveButton("Yes", dialogClickListener).setNegativeButton("No", dialogClickListener)
                            .setCancelable(false)
                            .setTitle("Delete Account")
                            .show();
                }
            }
        });

        // The profile is requested only when connected. Otherwise the profile fields stay null and
        // every label click shows the not-verified toast.
        if (cd.isConnectingToInternet()){
            get_matrimony_profile();
        }
        else {
            Snackbar.make(coordinatorLayout, "No Internet Connection.!", Snackbar.LENGTH_LONG).show();
        }


    }
    /**
     * Posts the member id to get_matrimony_user_profile and fills the fields, the global profile
     * holder and the header photo from the reply. A modal progress dialog is shown until either
     * listener dismisses it.
     */
    private void get_matrimony_profile() {
        dialog_profile = new ProgressDialog(getActivity());
        dialog_profile.setTitle(R.string.app_name);
        dialog_profile.setMessage("Loading");
        dialog_profile.show();

        // Volley delivers both listeners on the main thread, so they can touch views and fields
        // directly.
        StringRequest request = new StringRequest(Request.Method.POST, Class_Global.Base_Url+"get_matrimony_user_profile",
                new Response.Listener<String>() {
                    public void onResponse(String ServerResponse) {
                        // Parse Details
                        dialog_profile.dismiss();

                        // A new list is created for each response; the parsing below does not add
                        // entries to it.
                        MyArrList_Matrimony_Profile = new ArrayList<HashMap<String, Object>>();

                        try {

                            // The body must be a JSON array. An object or non-JSON text throws
                            // JSONException, which is caught below, leaving every field as it was
                            // and the photo unchanged.
                            JSONArray jsonarray = new JSONArray(ServerResponse);
                            // Every element writes the same fields, so with several elements the
                            // last one wins; an empty array changes nothing.
                            for (int i = 0; i < jsonarray.length(); i++) {
                                JSONObject jsonobject = jsonarray.getJSONObject(i);
                                HashMap<String, Object> map = new HashMap<String, Object>();
                                // getString throws JSONException when a key is absent. That aborts
                                // the rest of the loop, so a missing earlier key also leaves
                                // fld_verify unset by this response.
                                fld_client_id = jsonobject.getString("fld_client_id");
                                fld_password = jsonobject.getString("fld_password");
                                fld_first_name = jsonobject.getString("fld_first_name");
                                fld_middle_name = jsonobject.getString("fld_middle_name");
                                fld_last_name = jsonobject.getString("fld_last_name");
                                fld_birth_date = jsonobject.getString("fld_birth_date");
                                fld_birth_hrs = jsonobject.getString("fld_birth_hrs");
                                fld_birth_mins = jsonobject.getString("fld_birth_mins");
                                fld_birth_ampm = jsonobject.getString("fld_birth_ampm");
                                fld_gender = jsonobject.getString("fld_gender");
                                fld_marital_status = jsonobject.getString("fld_marital_status");
                                fld_mother_tongue = jsonobject.getString("fld_mother_tongue");
                                fld_mobile_no = jsonobject.getString("fld_mobile_no");
                                fld_email_id = jsonobject.getString("fld_email_id");
                                fld_photo = jsonobject.getString("fld_photo");
                                fld_photo1 = jsonobject.getString("fld_photo1");
                                fld_photo2 = jsonobject.getString("fld_photo2");
                                fld_photo3 = jsonobject.getString("fld_photo3");
                                fld_edu_details = jsonobject.getString("fld_edu_details");
                                fld_annual_income = jsonobject.getString("fld_annual_income");
                                fld_address = jsonobject.getString("fld_address");
                                fld_landline_no = jsonobject.getString("fld_landline_no");
                                fld_employed_in = jsonobject.getString("fld_employed_in");
                                fld_work_place = jsonobject.getString("fld_work_place");
                                fld_birth_place = jsonobject.getString("fld_birth_place");
                                fld_complexion = jsonobject.getString("fld_complexion");
                                fld_body_type = jsonobject.getString("fld_body_type");
                                fld_diet = jsonobject.getString("fld_diet");
                                fld_height = jsonobject.getString("fld_height");
                                fld_weight = jsonobject.getString("fld_weight");
                                fld_physical_status = jsonobject.getString("fld_physical_status");
                                fld_blood_group = jsonobject.getString("fld_blood_group");
                                fld_father_name = jsonobject.getString("fld_father_name");
                                fld_mother_name = jsonobject.getString("fld_mother_name");
                                fld_father_mobile_no = jsonobject.getString("fld_father_mobile_no");
                                fld_family_annual_income = jsonobject.getString("fld_family_annual_income");
                                fld_family_address = jsonobject.getString("fld_family_address");
                                fld_native_place = jsonobject.getString("fld_native_place");
                                fld_family_landline = jsonobject.getString("fld_family_landline");
                                fld_family_assets = jsonobject.getString("fld_family_assets");
                                fld_no_of_brothers = jsonobject.getString("fld_no_of_brothers");
                                fld_no_of_sisters = jsonobject.getString("fld_no_of_sisters");
                                fld_mama = jsonobject.getString("fld_mama");
                                fld_mama_mobile = jsonobject.getString("fld_mama_mobile");
                                fld_mama_kul = jsonobject.getString("fld_mama_kul");
                                fld_kuli = jsonobject.getString("fld_kuli");
                                fld_gotra = jsonobject.getString("fld_gotra");
                                fld_devak = jsonobject.getString("fld_devak");
                                fld_nakshatra = jsonobject.getString("fld_nakshatra");
                                fld_gan = jsonobject.getString("fld_gan");
                                fld_nadi = jsonobject.getString("fld_nadi");
                                fld_charan = jsonobject.getString("fld_charan");
                                fld_rashi = jsonobject.getString("fld_rashi");
                                fld_navras_nav = jsonobject.getString("fld_navras_nav");
                                fld_manglik = jsonobject.getString("fld_manglik");
                                fld_relative_details = jsonobject.getString("fld_relative_details");
                                fld_about_me = jsonobject.getString("fld_about_me");
                                fld_expect_marital_status = jsonobject.getString("fld_expect_marital_status");
                                fld_expect_physical_status = jsonobject.getString("fld_expect_physical_status");
                                fld_expect_body_type = jsonobject.getString("fld_expect_body_type");
                                fld_expect_height_from = jsonobject.getString("fld_expect_height_from");
                                fld_expect_height_to = jsonobject.getString("fld_expect_height_to");
                                fld_expect_other_expectation = jsonobject.getString("fld_expect_other_expectation");

                                fld_edu = jsonobject.getString("fld_edu");
                                expected_edu = jsonobject.getString("expected_edu");
                                expected_occupation = jsonobject.getString("expected_occupation");
                                own_caste= jsonobject.getString("own_caste");
                                expected_caste= jsonobject.getString("expected_caste");
                                expected_subcaste= jsonobject.getString("expected_subcaste");
                                own_subcaste= jsonobject.getString("own_subcaste");
                                own_religion= jsonobject.getString("own_religion");
                                expected_religion= jsonobject.getString("expected_religion");
                                father_occupation= jsonobject.getString("father_occupation");
                                mother_occupation= jsonobject.getString("mother_occupation");
                                own_country= jsonobject.getString("own_country");
                                own_state= jsonobject.getString("own_state");
                                own_district= jsonobject.getString("own_district");
                                own_taluka= jsonobject.getString("own_taluka");
                                own_occupation= jsonobject.getString("own_occupation");


                                // fld_verify is read after all other keys. It is only set when
                                // every earlier key was present, which in turn unlocks the label
                                // clicks.
                                fld_verify = jsonobject.getString("fld_verify");

                                // Copies each value into class_global.class_matrimony_profile, the
                                // holder through which these values reach other code.
                                class_global.class_matrimony_profile.setFld_client_id(fld_client_id);
                                class_global.class_matrimony_profile.setFld_password(fld_password);
                                class_global.class_matrimony_profile.setFld_first_name(fld_first_name);
                                class_global.class_matrimony_profile.setFld_middle_name(fld_middle_name);
                                class_global.class_matrimony_profile.setFld_last_name(fld_last_name);
                                class_global.class_matrimony_profile.setFld_birth_date(fld_birth_date);
                                class_global.class_matrimony_profile.setFld_birth_hrs(fld_birth_hrs);
                                class_global.class_matrimony_profile.setFld_birth_mins(fld_birth_mins);
                                class_global.class_matrimony_profile.setFld_birth_ampm(fld_birth_ampm);
                                class_global.class_matrimony_profile.setFld_gender(fld_gender);
                                class_global.class_matrimony_profile.setFld_marital_status(fld_marital_status);
                                class_global.class_matrimony_profile.setFld_mother_tongue(fld_mother_tongue);
                                class_global.class_matrimony_profile.setFld_mobile_no(fld_mobile_no);
                                class_global.class_matrimony_profile.setFld_email_id(fld_email_id);
                                class_global.class_matrimony_profile.setFld_photo(fld_photo);
                                class_global.class_matrimony_profile.setFld_photo1(fld_photo1);
                                class_global.class_matrimony_profile.setFld_photo2(fld_photo2);
                                class_global.class_matrimony_profile.setFld_photo3(fld_photo3);
                                class_global.class_matrimony_profile.setFld_edu_details(fld_edu_details);
                                class_global.class_matrimony_profile.setFld_address(fld_address);
                                class_global.class_matrimony_profile.setFld_landline_no(fld_landline_no);
                                class_global.class_matrimony_profile.setFld_employed_in(fld_employed_in);
                                class_global.class_matrimony_profile.setFld_work_place(fld_work_place);
                                class_global.class_matrimony_profile.setFld_annual_income(fld_annual_income);
                                class_global.class_matrimony_profile.setFld_birth_place(fld_birth_place);
                                class_global.class_matrimony_profile.setFld_complexion(fld_complexion);
                                class_global.class_matrimony_profile.setFld_body_type(fld_body_type);
                                class_global.class_matrimony_profile.setFld_diet(fld_diet);
                                class_global.class_matrimony_profile.setFld_height(fld_height);
                                class_global.class_matrimony_profile.setFld_weight(fld_weight);
                                class_global.class_matrimony_profile.setFld_physical_status(fld_physical_status);
                                class_global.class_matrimony_profile.setFld_blood_group(fld_blood_group);
                                class_global.class_matrimony_profile.setFld_father_name(fld_father_name);
                                class_global.class_matrimony_profile.setFld_mother_name(fld_mother_name);
                                class_global.class_matrimony_profile.setFld_father_mobile_no(fld_father_mobile_no);
                                class_global.class_matrimony_profile.setFld_family_annual_income(fld_family_annual_income);
                                class_global.class_matrimony_profile.setFld_family_address(fld_family_address);
                                class_global.class_matrimony_profile.setFld_native_place(fld_native_place);
                                class_global.class_matrimony_profile.setFld_family_landline(fld_family_landline);
                                class_global.class_matrimony_profile.setFld_family_assets(fld_family_assets);
                                class_global.class_matrimony_profile.setFld_no_of_brothers(fld_no_of_brothers);
                                class_global.class_matrimony_profile.setFld_no_of_sisters(fld_no_of_sisters);
                                class_global.class_matrimony_profile.setFld_mama(fld_mama);
                                class_global.class_matrimony_profile.setFld_mama_mobile(fld_mama_mobile);
                                class_global.class_matrimony_profile.setFld_mama_kul(fld_mama_kul);
                                class_global.class_matrimony_profile.setFld_kuli(fld_kuli);
                                class_global.class_matrimony_profile.setFld_gotra(fld_gotra);
                                class_global.class_matrimony_profile.setFld_devak(fld_devak);
                                class_global.class_matrimony_profile.setFld_nakshatra(fld_nakshatra);
                                class_global.class_matrimony_profile.setFld_gan(fld_gan);
                                class_global.class_matrimony_profile.setFld_nadi(fld_nadi);
                                class_global.class_matrimony_profile.setFld_charan(fld_charan);
                                class_global.class_matrimony_profile.setFld_rashi(fld_rashi);
                                class_global.class_matrimony_profile.setFld_navras_nav(fld_navras_nav);
                                class_global.class_matrimony_profile.setFld_manglik(fld_manglik);
                                class_global.class_matrimony_profile.setFld_relative_details(fld_relative_details);
                                class_global.class_matrimony_profile.setFld_about_me(fld_about_me);
                                class_global.class_matrimony_profile.setFld_expect_marital_status(fld_expect_marital_status);
                                class_global.class_matrimony_profile.setFld_expect_physical_status(fld_expect_physical_status);
                                class_global.class_matrimony_profile.setFld_expect_body_type(fld_expect_body_type);
                                class_global.class_matrimony_profile.setFld_expect_height_from(fld_expect_height_from);
                                class_global.class_matrimony_profile.setFld_expect_height_to(fld_expect_height_to);
                                class_global.class_matrimony_profile.setFld_expect_other_expectation(fld_expect_other_expectation);

                                class_global.class_matrimony_profile.setFld_edu(fld_edu);
                                class_global.class_matrimony_profile.setExpected_edu(expected_edu);
                                class_global.class_matrimony_profile.setExpected_occupation(expected_occupation);
                                class_global.class_matrimony_profile.setOwn_caste(own_caste);
                                class_global.class_matrimony_profile.setExpected_caste(expected_caste);
                                class_global.class_matrimony_profile.setExpected_subcaste(expected_subcaste);
                                class_global.class_matrimony_profile.setOwn_subcaste(own_subcaste);
                                class_global.class_matrimony_profile.setOwn_religion(own_religion);
                                class_global.class_matrimony_profile.setExpected_religion(expected_religion);
                                class_global.class_matrimony_profile.setFather_occupation(father_occupation);
                                class_global.class_matrimony_profile.setMother_occupation(mother_occupation);
                                class_global.class_matrimony_profile.setOwn_country(own_country);
                                class_global.class_matrimony_profile.setOwn_state(own_state);
                                class_global.class_matrimony_profile.setOwn_district(own_district);
                                class_global.class_matrimony_profile.setOwn_taluka(own_taluka);
                                class_global.class_matrimony_profile.setOwn_occupation(own_occupation);

                                // An empty file name skips the photo load, so the header keeps
                                // whatever image it had.
                                if (!fld_photo.equals("")) {
                                    // The stored value is only a file name; the fixed upload
                                    // prefix is prepended to form the full photo URL.
                                    String photourl = "http://profiles.example/admin/upload/"+fld_photo;
                                    try {

                                        // Picasso loads asynchronously and sets the bitmap on
                                        // iv_profile later. The catch only covers exceptions
                                        // thrown while the load is being set up.
                                        Picasso.with(getActivity())
                                                .load(photourl)
                                                .into(iv_profile);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }



                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dialog_profile.dismiss();

                // NoConnectionError is a subclass of NetworkError in Volley, so it must be tested
                // before the NetworkError branch to get the timeout toast. AuthFailureError,
                // NetworkError and ParseError show no message.
                if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError) {
                    Toast.makeText(getActivity(), "Time Out Error.!", Toast.LENGTH_LONG).show();
                } else if (volleyError instanceof AuthFailureError) {

                } else if (volleyError instanceof ServerError) {
                    Toast.makeText(getActivity(), "Server Error", Toast.LENGTH_LONG).show();
                } else if (volleyError instanceof NetworkError) {

                } else if (volleyError instanceof ParseError) {

                }
            }
        }) {
            // Volley calls getParams when building the POST body and form-encodes the map; the
            // member id goes out under the key "user_id".
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", user_id_matrimony);
                return params;
            }
        };

        // Each attempt waits up to 25000 ms, with Volley's default retry count and backoff
        // multiplier between attempts.
        int socketTimeout = 25000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        // A new RequestQueue is built for every call; adding the request starts the network work
        // in the background.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(request);
    }

    // Rotates the footer banner images in the flipper
    final Runnable footer_about_nnp = new Runnable() {
        // Builds a full-size ImageView for the next URL, adds it to the flipper, flips to it and
        // schedules itself again after Class_Global.FOOTER_SECONDS.
        @Override
        public void run() {

            try {
                // getActivity() supplies the context. The runnable is cancelled in onDestroyView
                // so it does not keep creating views for a torn-down screen.
                ImageView image = new ImageView(getActivity());
                image.setAdjustViewBounds(true);
                // FIT_XY stretches the image to the flipper's bounds without keeping its aspect
                // ratio.
                ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;
                image.setScaleType(scaleType);

                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                image.setLayoutParams(lp);

                // The placeholder drawable is shown until the URL download finishes.
                UrlImageViewHelper.setUrlDrawable(image, get_NextImage(), R.mipmap.color_ply_add);
                // This keeps the flipper at two children at most. Starting empty: the first run
                // adds one child, the second adds a second, and from then on each run removes the
                // oldest and adds one, staying at two.
                if (mViewFlipper.getChildCount() > 1) mViewFlipper.removeViewAt(0);
                mViewFlipper.addView(image);
                // showNext moves to the child after the current one, which is the image just
                // added.
                mViewFlipper.showNext();
                // Rescheduling sits inside the try, so any exception above stops the rotation
                // until a new init() posts it again.
                handler.postDelayed(footer_about_nnp,
                        Class_Global.FOOTER_SECONDS);

            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    };

    /**
     * Returns URLs from Class_Global.imageURLs in order and wraps at the end. With three URLs the
     * calls return entries 0, 1, 2, 0, 1 and so on.
     */
    protected String get_NextImage() {
        // Resetting when index equals the list size keeps the following get in range when the list
        // has not shrunk since the last call.
        if (index == Class_Global.imageURLs.size()) {

            index = 0;
        }
        // Post-increment returns the current entry and advances index for the next call.
        return Class_Global.imageURLs.get(index++);
    }

    /**
     * Posts the member id to delete_matrimony_record. On a "success" status it clears the stored
     * login state and restarts at the home activity; any other outcome shows a Snackbar or toast
     * and leaves this screen as it is.
     */
    private void delete_matrimony_account() {

        // Declared final and local so the anonymous listeners below can dismiss it.
        final ProgressDialog dialog_delete_account = new ProgressDialog(getActivity());
        dialog_delete_account.setTitle(R.string.app_name);
        dialog_delete_account.setMessage("Loading");
        dialog_delete_account.show();

        StringRequest request = new StringRequest(Request.Method.POST, Class_Global.Base_Url+"delete_matrimony_record",
                new Response.Listener<String>() {
                    public void onResponse(String ServerResponse) {
                        // Parse Details
                        dialog_delete_account.dismiss();


                        try {
                            // Unlike the profile call, this reply must be a JSON object with a
                            // "status" key. A missing key or non-object body throws, leaving the
                            // list empty.
                            JSONObject jsonobject = new JSONObject(ServerResponse);
                            HashMap<String, Object> map = new HashMap<String, Object>();

                            map.put("status", jsonobject.getString("status"));
                            // The list was emptied at the confirm click, so after a parsed reply
                            // its only entry is at index 0.
                            MyArrList_delete_account.add(map);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The isEmpty check keeps get(0) from throwing when parsing failed. Only
                        // the exact string "success" counts; any other status, or none, goes to
                        // the Snackbar branch.
                        if (!MyArrList_delete_account.isEmpty()
                                && MyArrList_delete_account.get(0).get("status").toString().equals("success")) {

                            // These keys live in the same preferences file init() reads. Clearing
                            // the member id and setting login_flag to "no" means the next init()
                            // reads an empty id.
                            SharedPreferences.Editor editor = getActivity().getSharedPreferences("matrimony_registration", 0).edit();
                            editor.putString("matrimony_reg_step_1", "");
                            editor.putString("user_id_matrimony", "");
                            editor.putString("login_flag", "no");
                            // commit() writes synchronously, so the cleared values are on disk
                            // before the activity finishes below.
                            editor.commit();

                            Toast.makeText(getActivity(), "Your Account Deleted Successfully", Toast.LENGTH_SHORT).show();

                            // Starting the home activity and then finishing the host means back
                            // cannot return to this deleted profile.
                            Intent i = new Intent(getActivity(), Act_Home.class);
                            startActivity(i);
                            getActivity().finish();

                        } else {
                            // Covers both a non-success status and an unparsable reply.
                            Snackbar.make(coordinatorLayout, "Error while deleting your account. Please try later", Snackbar.LENGTH_LONG).show();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dialog_delete_account.dismiss();

                if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError) {
                    Toast.makeText(getActivity(), "Time Out Error.!", Toast.LENGTH_LONG).show();
                } else if (volleyError instanceof AuthFailureError) {

                } else if (volleyError instanceof ServerError) {
                    Toast.makeText(getActivity(), "Server Error", Toast.LENGTH_LONG).show();
                } else if (volleyError instanceof NetworkError) {

                } else if (volleyError instanceof ParseError) {

                }
            }
        }) {
            // This endpoint receives the id under "user_id_matrimony", not "user_id" as in the
            // profile call.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("user_id_matrimony", user_id_matrimony);

                return params;
            }

        };

        // Same 25000 ms per-attempt timeout and default retry settings as the profile request.
        int socketTimeout = 25000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(request);

    }

    /**
     * Removing pending posts of footer_about_nnp stops the rotation from touching the flipper
     * after the view hierarchy is gone.
     */
    @Override
    public void onDestroyView() {
        handler.removeCallbacks(footer_about_nnp);
        super.onDestroyView();
    }

}
