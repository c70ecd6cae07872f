/*
 * Loads one matrimony profile from the server for the client id passed in the fragment arguments
 * and lets the user open six detail screens built from it. Along the way it runs an image
 * slideshow in a ViewFlipper. init wires the views and starts the POST request. The response
 * handler parses the first JSON object into a single map in MyArrList_Matrimony_Profile and shows
 * the main photo. Each section button copies chosen map entries into a Bundle and replaces
 * content_frame with a detail fragment, adding the swap to the back stack. A Handler-driven
 * runnable cycles images from Class_Global.imageURLs until onDestroyView cancels it.
 */
package com.drasaza;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Matrimony_Profile extends Fragment {
    /**
     * Root of the inflated layout. Every findViewById in init goes through it, so init can only
     * run after onCreateView has assigned it.
     */
    View myview;

    /**
     * Progress dialog created per request; both the success and the error callback dismiss it.
     */
    ProgressDialog dialog_profile;
    /**
     * Holds the parsed profile, read only at index 0. An empty list means no response yet, a
     * failed request, or a response that could not be parsed, and every section method checks for
     * this before reading.
     */
    ArrayList<HashMap<String, Object>> MyArrList_Matrimony_Profile;

    Class_ConnectionDetector cd;
    ViewFlipper mViewFlipper;
    /**
     * client_id comes from the arguments. The own_ fields are copies taken from the map when a
     * section button is tapped.
     */
    String client_id, own_religion, own_caste, own_subcaste, own_country, own_state, own_district, own_taluka, own_occupation;

    /**
     * Scratch copies of map entries. Each section method overwrites the ones it needs from entry 0
     * just before bundling them, so a bundle always carries the map's values at tap time.
     */
    String fld_client_id, fld_first_name, fld_middle_name, fld_last_name, fld_birth_date, fld_birth_hrs, fld_birth_mins, fld_birth_ampm, fld_gender,
            fld_marital_status, fld_mobile_no, fld_email_id, fld_photo, fld_photo1, fld_photo2, fld_photo3,
            fld_edu_details, fld_address, fld_landline_no, fld_employed_in, fld_work_place, fld_annual_income, fld_birth_place;

    String fld_father_name, fld_mother_name, fld_father_mobile_no, fld_family_annual_income, fld_family_address, fld_native_place,
            fld_family_landline, fld_family_assets, fld_no_of_brothers, fld_no_of_sisters, fld_mama, fld_mama_mobile, fld_mama_kul, fld_relative_details, father_occupation, mother_occupation;

    String complexion, body_type, diet, height, weight, physical_status, blood_group;

    String fld_kuli, fld_gotra, fld_devak, fld_nakshatra, fld_gan, fld_nadi, fld_charan, fld_rashi, fld_navras_nav, fld_manglik;

    String fld_about_me, fld_expect_marital_status, fld_expect_physical_status, fld_expect_body_type, fld_expect_height_from, fld_expect_height_to,
            fld_expect_other_expectation, fld_edu, expected_edu, expected_occupation, expected_caste, expected_subcaste, expected_religion;

    String fld_mother_tongue;

    /**
     * The framework recreates fragments through a public no-argument constructor, so all input
     * arrives through setArguments instead of constructor parameters.
     */
    public Fragment_Matrimony_Profile() {}
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework attaches the returned view to the container
        // itself.
        myview = inflater.inflate(R.layout.xml_matrimony_profile, container, false);
        ButterKnife.bind(this, myview);
        init();
        return myview;
    }
    /**
     * Looks up the views, starts or hides the slideshow, reads client_id, wires the six section
     * buttons and, when online, starts the profile request. It runs on every onCreateView,
     * including when the user returns here from a detail screen on the back stack.
     */
    public void init() {
        mViewFlipper = (ViewFlipper) myview.findViewById(R.id.viewFlipper);

        tv_profile_details = (TextView) myview.findViewById(R.id.tv_profile_details);
        tv_basic_information = (TextView) myview.findViewById(R.id.tv_basic_information);
        tv_physical_status = (TextView) myview.findViewById(R.id.tv_physical_status);
        tv_family_details = (TextView) myview.findViewById(R.id.tv_family_details);
        tv_horoscope_details = (TextView) myview.findViewById(R.id.tv_horoscope_details);
        tv_expectations = (TextView) myview.findViewById(R.id.tv_expectations);

        iv_next = (ImageView) myview.findViewById(R.id.iv_next);
        iv_previous = (ImageView) myview.findViewById(R.id.iv_previous);

        iv_profile = (ImageView) myview.findViewById(R.id.iv_profile);
        iv_profile1 = (ImageView) myview.findViewById(R.id.iv_profile1);
        iv_profile2 = (ImageView) myview.findViewById(R.id.iv_profile2);
        iv_profile3 = (ImageView) myview.findViewById(R.id.iv_profile3);

        cd = new Class_ConnectionDetector(getActivity());

        // The slideshow runs only when Class_Global.array_Size is non-zero and the connectivity
        // check passes. post queues the first tick instead of running it inline, so it executes
        // after init returns. In every other case the flipper is hidden for the life of this view.
        if (Class_Global.array_Size != 0 && cd.isConnectingToInternet()) {
            handler.post(footer_about_nnp);
        } else {
            mViewFlipper.setVisibility(View.GONE);
        }

        // A new list is made on each init, so a rebuilt view starts empty and the profile is
        // fetched again rather than reused.
        MyArrList_Matrimony_Profile = new ArrayList<>();
        Bundle extra = this.getArguments();

        // Without an arguments bundle client_id stays null, and that null is what getParams sends.
        if(extra != null) {
            client_id = extra.getString("client_id", "");
        }
        cd  = new Class_ConnectionDetector(getActivity());

        // Listeners are attached before the request finishes. A tap that comes before the response
        // hits the isEmpty guard in the section method and does nothing.
        tv_profile_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                profile_details();
            }
        });
        tv_basic_information.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                basic_information();
            }
        });
        tv_physical_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                physical_status();
            }
        });
        tv_family_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                family_details();
            }
        });
        tv_horoscope_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                horoscope_details();
            }
        });
        tv_expectations.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                expectations();
            }
        });
        // The profile is fetched only when online. Offline, the list stays empty, and the section
        // buttons do nothing when tapped.
        if (cd.isConnectingToInternet()) {
            // The request is asynchronous, and the list created above is already in place when its
            // callback adds to it.
            Matrimony_Profile();
        } else {
            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Copies the personal fields from the single stored profile into a new details fragment and
     * swaps it into content_frame. It does nothing until Matrimony_Profile has stored entry 0.
     * Every key read here has to have been put by the response handler, or toString is called on
     * null.
     */
    public void profile_details() {
        // Guard against a tap before the profile has arrived or after a failed parse. Without it,
        // get(0) would throw IndexOutOfBoundsException.
        if (MyArrList_Matrimony_Profile.isEmpty()) return;

        fld_client_id = MyArrList_Matrimony_Profile.get(0).get("fld_client_id").toString();
        fld_first_name = MyArrList_Matrimony_Profile.get(0).get("fld_first_name").toString();
        fld_middle_name = MyArrList_Matrimony_Profile.get(0).get("fld_middle_name").toString();
        fld_last_name = MyArrList_Matrimony_Profile.get(0).get("fld_last_name").toString();
        fld_birth_date = MyArrList_Matrimony_Profile.get(0).get("fld_birth_date").toString();
        fld_birth_hrs = MyArrList_Matrimony_Profile.get(0).get("fld_birth_hrs").toString();
        fld_birth_mins = MyArrList_Matrimony_Profile.get(0).get("fld_birth_mins").toString();
        fld_birth_ampm = MyArrList_Matrimony_Profile.get(0).get("fld_birth_ampm").toString();
        fld_gender = MyArrList_Matrimony_Profile.get(0).get("fld_gender").toString();
        fld_marital_status = MyArrList_Matrimony_Profile.get(0).get("fld_marital_status").toString();
        fld_mobile_no = MyArrList_Matrimony_Profile.get(0).get("fld_mobile_no").toString();
        fld_email_id = MyArrList_Matrimony_Profile.get(0).get("fld_email_id").toString();

        fld_photo = MyArrList_Matrimony_Profile.get(0).get("fld_photo").toString();
        fld_photo1 = MyArrList_Matrimony_Profile.get(0).get("fld_photo1").toString();
        fld_photo2 = MyArrList_Matrimony_Profile.get(0).get("fld_photo2").toString();
        fld_photo3 = MyArrList_Matrimony_Profile.get(0).get("fld_photo3").toString();

        fld_edu_details = MyArrList_Matrimony_Profile.get(0).get("fld_edu_details").toString();
        fld_address = MyArrList_Matrimony_Profile.get(0).get("fld_address").toString();
        fld_landline_no = MyArrList_Matrimony_Profile.get(0).get("fld_landline_no").toString();
        fld_employed_in = MyArrList_Matrimony_Profile.get(0).get("fld_employed_in").toString();
        fld_work_place = MyArrList_Matrimony_Profile.get(0).get("fld_work_place").toString();
        fld_annual_income = MyArrList_Matrimony_Profile.get(0).get("fld_annual_income").toString();
        fld_birth_place = MyArrList_Matrimony_Profile.get(0).get("fld_birth_place").toString();

        fld_mama = MyArrList_Matrimony_Profile.get(0).get("fld_mama").toString();
        fld_mama_mobile = MyArrList_Matrimony_Profile.get(0).get("fld_mama_mobile").toString();
        fld_mama_kul = MyArrList_Matrimony_Profile.get(0).get("fld_mama_kul").toString();
        fld_kuli = MyArrList_Matrimony_Profile.get(0).get("fld_kuli").toString();
        fld_gotra = MyArrList_Matrimony_Profile.get(0).get("fld_gotra").toString();
        fld_devak = MyArrList_Matrimony_Profile.get(0).get("fld_devak").toString();
        fld_nakshatra = MyArrList_Matrimony_Profile.get(0).get("fld_nakshatra").toString();
        fld_gan = MyArrList_Matrimony_Profile.get(0).get("fld_gan").toString();
        fld_nadi = MyArrList_Matrimony_Profile.get(0).get("fld_nadi").toString();
        fld_charan = MyArrList_Matrimony_Profile.get(0).get("fld_charan").toString();
        fld_rashi = MyArrList_Matrimony_Profile.get(0).get("fld_rashi").toString();
        fld_navras_nav = MyArrList_Matrimony_Profile.get(0).get("fld_navras_nav").toString();
        fld_manglik = MyArrList_Matrimony_Profile.get(0).get("fld_manglik").toString();
        fld_relative_details = MyArrList_Matrimony_Profile.get(0).get("fld_relative_details").toString();

        fld_about_me = MyArrList_Matrimony_Profile.get(0).get("fld_about_me").toString();
        fld_expect_marital_status = MyArrList_Matrimony_Profile.get(0).get("fld_expect_marital_status").toString();
        fld_expect_physical_status = MyArrList_Matrimony_Profile.get(0).get("fld_expect_physical_status").toString();
        fld_expect_body_type = MyArrList_Matrimony_Profile.get(0).get("fld_expect_body_type").toString();
        fld_expect_height_from = MyArrList_Matrimony_Profile.get(0).get("fld_expect_height_from").toString();
        fld_expect_height_to = MyArrList_Matrimony_Profile.get(0).get("fld_expect_height_to").toString();
        fld_expect_other_expectation = MyArrList_Matrimony_Profile.get(0).get("fld_expect_other_expectation").toString();

        fld_edu = MyArrList_Matrimony_Profile.get(0).get("fld_edu").toString();
        expected_edu = MyArrList_Matrimony_Profile.get(0).get("expected_edu").toString();
        expected_occupation = MyArrList_Matrimony_Profile.get(0).get("expected_occupation").toString();

        own_caste = MyArrList_Matrimony_Profile.get(0).get("own_caste").toString();
        expected_caste = MyArrList_Matrimony_Profile.get(0).get("expected_caste").toString();
        expected_subcaste = MyArrList_Matrimony_Profile.get(0).get("expected_subcaste").toString();
        own_subcaste = MyArrList_Matrimony_Profile.get(0).get("own_subcaste").toString();
        own_religion = MyArrList_Matrimony_Profile.get(0).get("own_religion").toString();
        expected_religion= MyArrList_Matrimony_Profile.get(0).get("expected_religion").toString();

        fld_mother_tongue= MyArrList_Matrimony_Profile.get(0).get("fld_mother_tongue").toString();


        // replace plus addToBackStack means Back pops the detail screen and brings this fragment
        // back. Its view is rebuilt through onCreateView, so init runs again and the profile is
        // fetched again.
        Fragment_Matrimony_Profile_Details Frag = new Fragment_Matrimony_Profile_Details();
        FragmentTransaction fr = getFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("fld_first_name", fld_first_name);
        bundle.putString("fld_middle_name", fld_middle_name);
        bundle.putString("fld_last_name", fld_last_name);
        bundle.putString("fld_birth_date", fld_birth_date);
        bundle.putString("fld_birth_hrs", fld_birth_hrs);
        bundle.putString("fld_birth_mins", fld_birth_mins);
        bundle.putString("fld_birth_ampm", fld_birth_ampm);
        bundle.putString("fld_gender", fld_gender);
        bundle.putString("fld_marital_status", fld_marital_status);
        bundle.putString("fld_mobile_no", fld_mobile_no);
        bundle.putString("fld_email_id", fld_email_id);
        bundle.putString("fld_mother_tongue", fld_mother_tongue);


        Frag.setArguments(bundle);
        fr.replace(R.id.content_frame, Frag);
        fr.addToBackStack(null);
        fr.commit();
    }
    /**
     * Sends the religion, caste, education, work, address and location entries of the profile to
     * the basic information screen. It does nothing while the list is empty, and each key it reads
     * is put by the response handler.
     */
    public void basic_information() {
        if (MyArrList_Matrimony_Profile.isEmpty()) return;
        own_religion = MyArrList_Matrimony_Profile.get(0).get("own_religion").toString();
        own_caste = MyArrList_Matrimony_Profile.get(0).get("own_caste").toString();
        own_subcaste = MyArrList_Matrimony_Profile.get(0).get("own_subcaste").toString();
        fld_edu= MyArrList_Matrimony_Profile.get(0).get("fld_edu").toString();
        fld_employed_in= MyArrList_Matrimony_Profile.get(0).get("fld_employed_in").toString();
        fld_annual_income= MyArrList_Matrimony_Profile.get(0).get("fld_annual_income").toString();
        fld_work_place= MyArrList_Matrimony_Profile.get(0).get("fld_work_place").toString();
        fld_birth_place= MyArrList_Matrimony_Profile.get(0).get("fld_birth_place").toString();
        fld_about_me= MyArrList_Matrimony_Profile.get(0).get("fld_about_me").toString();
        fld_address= MyArrList_Matrimony_Profile.get(0).get("fld_address").toString();
        fld_landline_no= MyArrList_Matrimony_Profile.get(0).get("fld_landline_no").toString();
        own_country= MyArrList_Matrimony_Profile.get(0).get("own_country").toString();
        own_state= MyArrList_Matrimony_Profile.get(0).get("own_state").toString();
        own_district= MyArrList_Matrimony_Profile.get(0).get("own_district").toString();
        own_taluka= MyArrList_Matrimony_Profile.get(0).get("own_taluka").toString();
        own_occupation= MyArrList_Matrimony_Profile.get(0).get("own_occupation").toString();


        // The bundle keys match the map keys one to one, so the target screen reads exactly the
        // names used in the JSON response.
        Fragment_Matrimony_Basic_Information Frag = new Fragment_Matrimony_Basic_Information();
        FragmentTransaction fr = getFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("own_religion", own_religion);
        bundle.putString("own_caste", own_caste);
        bundle.putString("own_subcaste", own_subcaste);
        bundle.putString("fld_edu", fld_edu);
        bundle.putString("fld_employed_in", fld_employed_in);
        bundle.putString("fld_annual_income", fld_annual_income);
        bundle.putString("fld_work_place", fld_work_place);
        bundle.putString("fld_birth_place", fld_birth_place);
        bundle.putString("fld_about_me", fld_about_me);
        bundle.putString("fld_address", fld_address);
        bundle.putString("fld_landline_no", fld_landline_no);
        bundle.putString("own_country", own_country);
        bundle.putString("own_state", own_state);
        bundle.putString("own_district", own_district);
        bundle.putString("own_taluka", own_taluka);
        bundle.putString("own_occupation", own_occupation);

        Frag.setArguments(bundle);
        fr.replace(R.id.content_frame, Frag);
        fr.addToBackStack(null);
        fr.commit();
    }
    /**
     * Sends the seven physical entries to their screen. The map keys carry the fld_ prefix and the
     * bundle keys do not: the value stored under "fld_complexion" is sent as "complexion", and
     * "fld_blood_group" is sent as "blood_group".
     */
    public void physical_status() {
        if (MyArrList_Matrimony_Profile.isEmpty()) return;
         complexion= MyArrList_Matrimony_Profile.get(0).get("fld_complexion").toString();
         body_type= MyArrList_Matrimony_Profile.get(0).get("fld_body_type").toString();
         diet= MyArrList_Matrimony_Profile.get(0).get("fld_diet").toString();
         height= MyArrList_Matrimony_Profile.get(0).get("fld_height").toString();
         weight= MyArrList_Matrimony_Profile.get(0).get("fld_weight").toString();
         physical_status= MyArrList_Matrimony_Profile.get(0).get("fld_physical_status").toString();
         blood_group= MyArrList_Matrimony_Profile.get(0).get("fld_blood_group").toString();


        // The receiving fragment has to read the unprefixed keys put below, not the JSON names.
        Fragment_Matrimony_Physical_Status Frag = new Fragment_Matrimony_Physical_Status();
        FragmentTransaction fr = getFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("complexion", complexion);
        bundle.putString("body_type", body_type);
        bundle.putString("diet", diet);
        bundle.putString("height", height);
        bundle.putString("weight", weight);
        bundle.putString("physical_status", physical_status);
        bundle.putString("blood_group", blood_group);

        Frag.setArguments(bundle);
        fr.replace(R.id.content_frame, Frag);
        fr.addToBackStack(null);
        fr.commit();
    }
    /**
     * Sends parents, siblings, family income, address, assets and relatives to the family details
     * screen. The keys match the JSON names, including father_occupation and mother_occupation,
     * which have no fld_ prefix.
     */
    public void family_details() {
        if (MyArrList_Matrimony_Profile.isEmpty()) return;
        fld_father_name= MyArrList_Matrimony_Profile.get(0).get("fld_father_name").toString();
        fld_mother_name= MyArrList_Matrimony_Profile.get(0).get("fld_mother_name").toString();
        fld_father_mobile_no= MyArrList_Matrimony_Profile.get(0).get("fld_father_mobile_no").toString();
        fld_family_annual_income= MyArrList_Matrimony_Profile.get(0).get("fld_family_annual_income").toString();
        fld_family_address= MyArrList_Matrimony_Profile.get(0).get("fld_family_address").toString();
        fld_native_place= MyArrList_Matrimony_Profile.get(0).get("fld_native_place").toString();
        fld_family_landline= MyArrList_Matrimony_Profile.get(0).get("fld_family_landline").toString();
        fld_family_assets= MyArrList_Matrimony_Profile.get(0).get("fld_family_assets").toString();
        fld_no_of_brothers= MyArrList_Matrimony_Profile.get(0).get("fld_no_of_brothers").toString();
        fld_no_of_sisters= MyArrList_Matrimony_Profile.get(0).get("fld_no_of_sisters").toString();
        father_occupation= MyArrList_Matrimony_Profile.get(0).get("father_occupation").toString();
        mother_occupation= MyArrList_Matrimony_Profile.get(0).get("mother_occupation").toString();
        fld_native_place= MyArrList_Matrimony_Profile.get(0).get("fld_native_place").toString();
        fld_relative_details= MyArrList_Matrimony_Profile.get(0).get("fld_relative_details").toString();

        Fragment_Matrimony_Family_Details Frag = new Fragment_Matrimony_Family_Details();
        FragmentTransaction fr = getFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("fld_father_name", fld_father_name);
        bundle.putString("fld_mother_name", fld_mother_name);
        bundle.putString("fld_father_mobile_no", fld_father_mobile_no);
        bundle.putString("fld_family_annual_income", fld_family_annual_income);
        bundle.putString("fld_family_address", fld_family_address);
        bundle.putString("fld_native_place", fld_native_place);
        bundle.putString("fld_family_landline", fld_family_landline);
        bundle.putString("fld_family_assets", fld_family_assets);
        bundle.putString("fld_no_of_brothers", fld_no_of_brothers);
        bundle.putString("fld_no_of_sisters", fld_no_of_sisters);
        bundle.putString("father_occupation", father_occupation);
        bundle.putString("mother_occupation", mother_occupation);
        bundle.putString("fld_native_place", fld_native_place);
        bundle.putString("fld_relative_details", fld_relative_details);



        Frag.setArguments(bundle);
        fr.replace(R.id.content_frame, Frag);
        fr.addToBackStack(null);
        fr.commit();
    }
    /**
     * Sends the ten horoscope entries to their screen under the same keys the JSON response uses.
     * Like the other section methods, it returns early while no profile is stored.
     */
    public void horoscope_details() {
        if (MyArrList_Matrimony_Profile.isEmpty()) return;

        fld_kuli = MyArrList_Matrimony_Profile.get(0).get("fld_kuli").toString();
        fld_gotra = MyArrList_Matrimony_Profile.get(0).get("fld_gotra").toString();
        fld_devak = MyArrList_Matrimony_Profile.get(0).get("fld_devak").toString();
        fld_nakshatra = MyArrList_Matrimony_Profile.get(0).get("fld_nakshatra").toString();
        fld_gan = MyArrList_Matrimony_Profile.get(0).get("fld_gan").toString();
        fld_nadi = MyArrList_Matrimony_Profile.get(0).get("fld_nadi").toString();
        fld_charan = MyArrList_Matrimony_Profile.get(0).get("fld_charan").toString();
        fld_rashi = MyArrList_Matrimony_Profile.get(0).get("fld_rashi").toString();
        fld_navras_nav = MyArrList_Matrimony_Profile.get(0).get("fld_navras_nav").toString();
        fld_manglik = MyArrList_Matrimony_Profile.get(0).get("fld_manglik").toString();


        Fragment_Matrimony_Horoscope_Details Frag = new Fragment_Matrimony_Horoscope_Details();
        FragmentTransaction fr = getFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("fld_kuli", fld_kuli);
        bundle.putString("fld_gotra", fld_gotra);
        bundle.putString("fld_devak", fld_devak);
        bundle.putString("fld_nakshatra", fld_nakshatra);
        bundle.putString("fld_gan", fld_gan);
        bundle.putString("fld_nadi", fld_nadi);
        bundle.putString("fld_charan", fld_charan);
        bundle.putString("fld_rashi", fld_rashi);
        bundle.putString("fld_navras_nav", fld_navras_nav);
        bundle.putString("fld_manglik", fld_manglik);

        Frag.setArguments(bundle);
        fr.replace(R.id.content_frame, Frag);
        fr.addToBackStack(null);
        fr.commit();

    }
    /**
     * Sends the partner-preference entries to the expectations screen. Some keys start with
     * fld_expect_ and others with expected_; both forms are used exactly as the response handler
     * stored them.
     */
    public void expectations() {
        if (MyArrList_Matrimony_Profile.isEmpty()) return;

        fld_expect_marital_status = MyArrList_Matrimony_Profile.get(0).get("fld_expect_marital_status").toString();
        fld_expect_physical_status = MyArrList_Matrimony_Profile.get(0).get("fld_expect_physical_status").toString();
        fld_expect_body_type = MyArrList_Matrimony_Profile.get(0).get("fld_expect_body_type").toString();
        fld_expect_height_from = MyArrList_Matrimony_Profile.get(0).get("fld_expect_height_from").toString();
        fld_expect_height_to = MyArrList_Matrimony_Profile.get(0).get("fld_expect_height_to").toString();
        fld_expect_other_expectation = MyArrList_Matrimony_Profile.get(0).get("fld_expect_other_expectation").toString();

        expected_edu = MyArrList_Matrimony_Profile.get(0).get("expected_edu").toString();
        expected_occupation= MyArrList_Matrimony_Profile.get(0).get("expected_occupation").toString();
        expected_caste = MyArrList_Matrimony_Profile.get(0).get("expected_caste").toString();
        expected_subcaste = MyArrList_Matrimony_Profile.get(0).get("expected_subcaste").toString();
        expected_religion= MyArrList_Matrimony_Profile.get(0).get("expected_religion").toString();




        Fragment_Matrimony_Expectations Frag = new Fragment_Matrimony_Expectations();
        FragmentTransaction fr = getFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("fld_expect_marital_status", fld_expect_marital_status);
        bundle.putString("fld_expect_physical_status", fld_expect_physical_status);
        bundle.putString("fld_expect_body_type", fld_expect_body_type);
        bundle.putString("fld_expect_height_from", fld_expect_height_from);
        bundle.putString("fld_expect_height_to", fld_expect_height_to);
        bundle.putString("fld_expect_other_expectation", fld_expect_other_expectation);
        bundle.putString("expected_edu", expected_edu);
        bundle.putString("expected_occupation", expected_occupation);
        bundle.putString("expected_caste", expected_caste);
        bundle.putString("expected_subcaste", expected_subcaste);
        bundle.putString("expected_religion", expected_religion);

        Frag.setArguments(bundle);
        fr.replace(R.id.content_frame, Frag);
        fr.addToBackStack(null);
        fr.commit();

    }
    /**
     * Shows a progress dialog and posts client_id to the get_matrimony_profile endpoint. On
     * success it stores the first JSON object's fields as one map and loads the main photo. On
     * failure it toasts for some error types. Both callbacks run on the main thread, so they can
     * touch the list and views directly.
     */
    private void Matrimony_Profile() {
        dialog_profile = new ProgressDialog(getActivity());
        dialog_profile.setTitle(R.string.app_name);
        dialog_profile.setMessage("Loading");
        dialog_profile.show();
        // Endpoint is Class_Global.Base_Url plus the fixed path. POST with getParams makes the
        // body form-encoded.
        StringRequest stringrequest = new StringRequest(Request.Method.POST, Class_Global.Base_Url + "get_matrimony_profile", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Dismissed before the detach check, so the dialog is closed even when the
                // fragment has left its activity while the request was in flight.
                dialog_profile.dismiss();
                // getActivity is null once the fragment is detached. Returning here avoids Picasso
                // and Toast calls with a null context.
                if (getActivity() == null) return;
                try {
                    // Only element 0 is used. An empty array makes getJSONObject(0) throw
                    // JSONException, so nothing is stored and the early return below applies.
                    JSONArray array = new JSONArray(response);
                    JSONObject json = array.getJSONObject(0);

                    // Every getString throws JSONException when its key is absent, and the map is
                    // added only after all of them succeed. So the list holds either a map with
                    // every key the section methods read, or nothing.
                    HashMap<String, Object> MyHashMap = new HashMap<>();
                    MyHashMap.put("fld_client_id", json.getString("fld_client_id"));
                    MyHashMap.put("fld_first_name", json.getString("fld_first_name"));
                    MyHashMap.put("fld_middle_name", json.getString("fld_middle_name"));
                    MyHashMap.put("fld_last_name", json.getString("fld_last_name"));
                    MyHashMap.put("fld_birth_date", json.getString("fld_birth_date"));
                    MyHashMap.put("fld_birth_hrs", json.getString("fld_birth_hrs"));
                    MyHashMap.put("fld_birth_mins", json.getString("fld_birth_mins"));
                    MyHashMap.put("fld_birth_ampm", json.getString("fld_birth_ampm"));
                    MyHashMap.put("fld_gender", json.getString("fld_gender"));
                    MyHashMap.put("fld_marital_status", json.getString("fld_marital_status"));
                    MyHashMap.put("fld_mobile_no", json.getString("fld_mobile_no"));
                    MyHashMap.put("fld_email_id", json.getString("fld_email_id"));
                    MyHashMap.put("fld_photo", json.getString("fld_photo"));
                    MyHashMap.put("fld_photo1", json.getString("fld_photo1"));
                    MyHashMap.put("fld_photo2", json.getString("fld_photo2"));
                    MyHashMap.put("fld_photo3", json.getString("fld_photo3"));
                    MyHashMap.put("fld_edu_details", json.getString("fld_edu_details"));
                    MyHashMap.put("fld_address", json.getString("fld_address"));
                    MyHashMap.put("fld_landline_no", json.getString("fld_landline_no"));
                    MyHashMap.put("fld_employed_in", json.getString("fld_employed_in"));
                    MyHashMap.put("fld_work_place", json.getString("fld_work_place"));
                    MyHashMap.put("fld_annual_income", json.getString("fld_annual_income"));
                    MyHashMap.put("fld_birth_place", json.getString("fld_birth_place"));
                    MyHashMap.put("fld_complexion", json.getString("fld_complexion"));
                    MyHashMap.put("fld_body_type", json.getString("fld_body_type"));
                    MyHashMap.put("fld_diet", json.getString("fld_diet"));
                    MyHashMap.put("fld_height", json.getString("fld_height"));
                    MyHashMap.put("fld_weight", json.getString("fld_weight"));
                    MyHashMap.put("fld_physical_status", json.getString("fld_physical_status"));
                    MyHashMap.put("fld_blood_group", json.getString("fld_blood_group"));

                    MyHashMap.put("fld_father_name", json.getString("fld_father_name"));
                    MyHashMap.put("fld_mother_name", json.getString("fld_mother_name"));
                    MyHashMap.put("fld_father_mobile_no", json.getString("fld_father_mobile_no"));
                    MyHashMap.put("fld_family_annual_income", json.getString("fld_family_annual_income"));
                    MyHashMap.put("fld_family_address", json.getString("fld_family_address"));
                    MyHashMap.put("fld_native_place", json.getString("fld_native_place"));
                    MyHashMap.put("fld_family_landline", json.getString("fld_family_landline"));
                    MyHashMap.put("fld_family_assets", json.getString("fld_family_assets"));
                    MyHashMap.put("fld_no_of_brothers", json.getString("fld_no_of_brothers"));
                    MyHashMap.put("fld_no_of_sisters", json.getString("fld_no_of_sisters"));
                    MyHashMap.put("fld_mama", json.getString("fld_mama"));
                    MyHashMap.put("fld_mama_mobile", json.getString("fld_mama_mobile"));
                    MyHashMap.put("fld_mama_kul", json.getString("fld_mama_kul"));
                    MyHashMap.put("fld_kuli", json.getString("fld_kuli"));
                    MyHashMap.put("fld_gotra", json.getString("fld_gotra"));
                    MyHashMap.put("fld_devak", json.getString("fld_devak"));
                    MyHashMap.put("fld_nakshatra", json.getString("fld_nakshatra"));
                    MyHashMap.put("fld_gan", json.getString("fld_gan"));
                    MyHashMap.put("fld_nadi", json.getString("fld_nadi"));
                    MyHashMap.put("fld_charan", json.getString("fld_charan"));
                    MyHashMap.put("fld_rashi", json.getString("fld_rashi"));
                    MyHashMap.put("fld_navras_nav", json.getString("fld_navras_nav"));
                    MyHashMap.put("fld_manglik", json.getString("fld_manglik"));
                    MyHashMap.put("fld_relative_details", json.getString("fld_relative_details"));
                    MyHashMap.put("fld_about_me", json.getString("fld_about_me"));

                    MyHashMap.put("fld_expect_marital_status", json.getString("fld_expect_marital_status"));
                    MyHashMap.put("fld_expect_physical_status", json.getString("fld_expect_physical_status"));
                    MyHashMap.put("fld_expect_body_type", json.getString("fld_expect_body_type"));
                    MyHashMap.put("fld_expect_height_from", json.getString("fld_expect_height_from"));
                    MyHashMap.put("fld_expect_height_to", json.getString("fld_expect_height_to"));
                    MyHashMap.put("fld_expect_other_expectation", json.getString("fld_expect_other_expectation"));

                    MyHashMap.put("fld_edu", json.getString("fld_edu"));
                    MyHashMap.put("expected_edu", json.getString("expected_edu"));
                    MyHashMap.put("expected_occupation", json.getString("expected_occupation"));

                    MyHashMap.put("own_caste", json.getString("own_caste"));
                    MyHashMap.put("expected_caste", json.getString("expected_caste"));
                    MyHashMap.put("expected_subcaste", json.getString("expected_subcaste"));
                    MyHashMap.put("own_subcaste", json.getString("own_subcaste"));
                    MyHashMap.put("own_religion", json.getString("own_religion"));
                    MyHashMap.put("expected_religion", json.getString("expected_religion"));
                    MyHashMap.put("father_occupation", json.getString("father_occupation"));

                    MyHashMap.put("mother_occupation", json.getString("mother_occupation"));
                    MyHashMap.put("fld_mother_tongue", json.getString("fld_mother_tongue"));
                    MyHashMap.put("own_country", json.getString("own_country"));
                    MyHashMap.put("own_state", json.getString("own_state"));
                    MyHashMap.put("own_district", json.getString("own_district"));
                    MyHashMap.put("own_taluka", json.getString("own_taluka"));
                    MyHashMap.put("own_occupation", json.getString("own_occupation"));



                    // The only place the list grows. The section methods read index 0, so only the
                    // first map added to this list is ever shown.
                    MyArrList_Matrimony_Profile.add(MyHashMap);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // nothing to show when the profile could not be parsed
                if (MyArrList_Matrimony_Profile.isEmpty()) {
                    return;
                }
                // fld_photo holds a file name that is appended to a fixed upload folder to form
                // the image URL.
                String t1 = MyArrList_Matrimony_Profile.get(0).get("fld_photo").toString();

                // An empty name skips both the image load and the click listener, so iv_profile
                // keeps whatever its layout gives it and tapping it does nothing.
                if (!t1.equals("")) {
                    String myurl = "http://matrimony.example/admin/upload/" + t1;
                    try {
                        Picasso.with(getActivity()).load(myurl).into(iv_profile);
                        // The listener reads fld_photo again from the list at click time instead
                        // of capturing t1, so it opens the URL built from the stored entry.
                        iv_profile.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String t = MyArrList_Matrimony_Profile.get(0).get("fld_photo").toString();
                                String myurl2 = "http://matrimony.example/admin/upload/" + t;
                                // Opens BigImage with the full URL in the "img" extra.
                                Intent intent = new Intent(getActivity(), BigImage.class);
                                intent.putExtra("img",myurl2);
                                startActivity(intent);
                            }
                        });
                    } catch (Exception ex) {
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Dismissed first for the same reason as in onResponse, before the detach check.
                dialog_profile.dismiss();
                if (getActivity() == null) return;
                // In Volley NoConnectionError is a subclass of NetworkError, so it has to be
                // checked before the NetworkError branch to get this toast. Timeouts and missing
                // connections share one message. AuthFailureError, other NetworkError cases and
                // ParseError show nothing.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(getActivity(), "Time Out Error.!", Toast.LENGTH_LONG).show();
                } else if (error instanceof AuthFailureError) {

                } else if (error instanceof ServerError) {
                    // ServerError covers responses with an error status code, such as 500.
                    Toast.makeText(getActivity(), "Server Error", Toast.LENGTH_LONG).show();
                } else if (error instanceof NetworkError) {

                } else if (error instanceof ParseError) {}
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                params.put("client_id", client_id);
                return params;
            }
        };
        // Each attempt waits 25000 ms (25 * 1000) before timing out, with Volley's default retry
        // count and backoff multiplier.
        stringrequest.setRetryPolicy(new DefaultRetryPolicy(25 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // A new queue is created on each call and is used for this single request.
        RequestQueue rQueue = Volley.newRequestQueue(getActivity());
        rQueue.add(stringrequest);
    }

    /**
     * Assigned in init. They are null before onCreateView runs, and the lambdas and callbacks
     * above assume init has already set them.
     */
    TextView tv_profile_details, tv_basic_information, tv_physical_status, tv_family_details, tv_horoscope_details, tv_expectations;
    ImageView iv_next, iv_previous, iv_profile, iv_profile1, iv_profile2, iv_profile3;
    public void next() {}
    public void previous(){}


    /**
     * new Handler() binds to the Looper of the thread that constructs the fragment. The slideshow
     * runnable touches views through it, so that must be the main thread.
     */
    private Handler handler = new Handler();
    /**
     * Position in Class_Global.imageURLs for the slideshow. It is a fragment field that init does
     * not reset, so after the view is rebuilt the slideshow continues from the next URL instead of
     * starting over.
     */
    private int index = 0;
    /**
     * Timer task that adds one more image to the flipper, shows it, and then schedules itself
     * again after Class_Global.FOOTER_SECONDS. It keeps running until the view is destroyed.
     */
    final Runnable footer_about_nnp = new Runnable() {
        @Override
        public void run() {
            // If anything below throws before postDelayed, the catch block ends the tick without
            // rescheduling, and the slideshow stops until the next init posts it again.
            try {
                // Each tick builds a fresh full-size view that stretches its image to fill the
                // flipper.
                ImageView imageView = new ImageView(getActivity());
                imageView.setAdjustViewBounds(true);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // The mipmap resource is shown as a placeholder until the URL's image arrives.
                // get_NextImage advances the shared index as a side effect.
                UrlImageViewHelper.setUrlDrawable(imageView, get_NextImage(), R.mipmap.color_ply_add);
                // A new ImageView is added on every tick and the oldest dropped, so the flipper
                // holds at most two.
                if (mViewFlipper.getChildCount() > 1) mViewFlipper.removeViewAt(0);
                mViewFlipper.addView(imageView);
                // Advances the flipper after the new image has been appended.
                mViewFlipper.showNext();
                // postDelayed takes milliseconds, so Class_Global.FOOTER_SECONDS is used as a
                // millisecond delay.
                handler.postDelayed(footer_about_nnp, Class_Global.FOOTER_SECONDS);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Returns the next slideshow URL and advances index, wrapping to the start. With three URLs,
     * successive calls return entries 0, 1, 2, 0, 1, and so on. An empty list makes get(0) throw,
     * and the runnable's catch then stops the slideshow.
     */
    protected String get_NextImage() {

        // The wrap happens before the read, so index is at most size - 1 when get runs. If the
        // list shrinks below index between calls, get throws instead.
        if (index == Class_Global.imageURLs.size()) {
            index = 0;
        }
        String url = Class_Global.imageURLs.get(index++);

        return url;
    }

    @Override
    public void onDestroyView() {
        // Cancels any pending tick before the view goes away, so no runnable adds images to a
        // flipper that is no longer shown. Because init posts it again when the view is rebuilt,
        // at most one cycle runs per view.
        handler.removeCallbacks(footer_about_nnp);
        super.onDestroyView();
    }
}
