/*
 * Builds nine Class_Lookup_List spinners in two cascades, religion down to sub-caste and country
 * down to taluka, and fills the text fields from the signed-in profile, taking the user id from
 * the "matrimony_registration" preferences. Only the top of each cascade and the two standalone
 * lists load at start. When a loaded list selects its stored name, that fires the same listener as
 * a user pick, so the level below loads and selects its own stored name in turn. submit checks all
 * nine spinners and then four required texts, packs the ids and trimmed texts into params_update,
 * and update_matrimony_profile_2 posts them.
 */
package com.drasaza;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.snackbar.Snackbar;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Edits the basic information of the signed-in matrimony profile: religion, caste and sub-caste,
 * education, occupation, the place from country to taluka, and the texts beside them. The fields
 * are prefilled from Class_Global.class_matrimony_profile, and each spinner is preselected by the
 * stored name once its list has loaded.
 */
public class Fragment_Matrimony_Update_2 extends Fragment {
    View rootview;
    FrameLayout coordinatorLayout;
    Spinner android_material_design_spinner_religion, android_material_design_spinner_caste, android_material_design_spinner_subcaste,
            android_material_design_spinner_education, android_material_design_spinner_occupation, android_material_design_spinner_country,
            android_material_design_spinner_state, android_material_design_spinner_district, android_material_design_spinner_taluka;
    EditText et_education_details, et_employed_in, et_annual_income, et_work_place, et_birth_place, et_about_me, et_address, et_landline;
    TextView tv_next;
    Class_ConnectionDetector cd;
    /**
     * Read once in init; when the key is missing it is "", and that empty value is what gets sent.
     */
    String user_id_matrimony;

    Class_Lookup_List religion, caste, subcaste, education, occupation, country, state, district, taluka;
    Map<String, String> params_update;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.xml_matrimony_update_2, container, false);
        coordinatorLayout = (FrameLayout) rootview.findViewById(R.id.coordinatorLayout);
        android_material_design_spinner_religion = (Spinner) rootview.findViewById(R.id.android_material_design_spinner_religion);
        android_material_design_spinner_caste = (Spinner) rootview.findViewById(R.id.android_material_design_spinner_caste);
        android_material_design_spinner_subcaste = (Spinner) rootview.findViewById(R.id.android_material_design_spinner_subcaste);
        android_material_design_spinner_education = (Spinner) rootview.findViewById(R.id.android_material_design_spinner_education);
        android_material_design_spinner_occupation = (Spinner) rootview.findViewById(R.id.android_material_design_spinner_occupation);
        android_material_design_spinner_country = (Spinner) rootview.findViewById(R.id.android_material_design_spinner_country);
        android_material_design_spinner_state = (Spinner) rootview.findViewById(R.id.android_material_design_spinner_state);
        android_material_design_spinner_district = (Spinner) rootview.findViewById(R.id.android_material_design_spinner_district);
        android_material_design_spinner_taluka = (Spinner) rootview.findViewById(R.id.android_material_design_spinner_taluka);
        et_education_details = (EditText) rootview.findViewById(R.id.et_education_details);
        et_employed_in = (EditText) rootview.findViewById(R.id.et_employed_in);
        et_annual_income = (EditText) rootview.findViewById(R.id.et_annual_income);
        et_work_place = (EditText) rootview.findViewById(R.id.et_work_place);
        et_birth_place = (EditText) rootview.findViewById(R.id.et_birth_place);
        et_about_me = (EditText) rootview.findViewById(R.id.et_about_me);
        et_address = (EditText) rootview.findViewById(R.id.et_address);
        et_landline = (EditText) rootview.findViewById(R.id.et_landline);
        tv_next = (TextView) rootview.findViewById(R.id.tv_next);
        init();
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        return rootview;
    }

    public void init() {
        cd = new Class_ConnectionDetector(getActivity());
        user_id_matrimony = getActivity().getSharedPreferences("matrimony_registration", Context.MODE_PRIVATE).getString("user_id_matrimony", "");
        // init reads this global profile directly, so it must already be set before the fragment
        // is created.
        final Class_Matrimony_Profile profile = Class_Global.class_matrimony_profile;
        et_education_details.setText(profile.getFld_edu_details());
        et_employed_in.setText(profile.getFld_employed_in());
        et_annual_income.setText(profile.getFld_annual_income());
        et_work_place.setText(profile.getFld_work_place());
        et_birth_place.setText(profile.getFld_birth_place());
        et_about_me.setText(profile.getFld_about_me());
        et_address.setText(profile.getFld_address());
        et_landline.setText(profile.getFld_landline_no());

        religion = new Class_Lookup_List(getActivity(), android_material_design_spinner_religion, "Select Religion", "get_religion", "fld_religion", "fld_rel_id");
        caste = new Class_Lookup_List(getActivity(), android_material_design_spinner_caste, "Select Caste", "get_caste", "fld_caste", "fld_caste_id");
        subcaste = new Class_Lookup_List(getActivity(), android_material_design_spinner_subcaste, "Select Sub-Caste", "get_subcaste", "fld_sub_name", "fld_sub_id");
        education = new Class_Lookup_List(getActivity(), android_material_design_spinner_education, "Select Education", "get_education", "fld_edu", "fld_edu_id");
        occupation = new Class_Lookup_List(getActivity(), android_material_design_spinner_occupation, "Select Occupation", "get_occupation", "fld_occupation", "fld_occu_id");
        country = new Class_Lookup_List(getActivity(), android_material_design_spinner_country, "Select Country", "get_country", "fld_name", "fld_country_id");
        state = new Class_Lookup_List(getActivity(), android_material_design_spinner_state, "Select State", "get_state", "fld_name", "fld_state_id");
        district = new Class_Lookup_List(getActivity(), android_material_design_spinner_district, "Select District", "get_district", "fld_dist_name", "fld_dist_id");
        taluka = new Class_Lookup_List(getActivity(), android_material_design_spinner_taluka, "Select Taluka", "get_taluka", "fld_name", "fld_taluka_id");
        // A stored name is matched exactly against the loaded names; when no entry matches, the
        // spinner stays on its placeholder and submit asks the user to pick.
        religion.stored = profile.getOwn_religion();
        caste.stored = profile.getOwn_caste();
        subcaste.stored = profile.getOwn_subcaste();
        education.stored = profile.getFld_edu();
        occupation.stored = profile.getOwn_occupation();
        country.stored = profile.getOwn_country();
        state.stored = profile.getOwn_state();
        district.stored = profile.getOwn_district();
        taluka.stored = profile.getOwn_taluka();
        // Each pick reloads the level below it.
        religion.then(caste, "ReligionId");
        caste.then(subcaste, "caste_id");
        country.then(state, "CountryId");
        state.then(district, "StateId");
        district.then(taluka, "DistrictId");

        // State, district, taluka, caste and sub-caste are not requested here; each loads only
        // from a pick, or a stored selection, one level up.
        if (cd.isConnectingToInternet()) {
            religion.load();
            education.load();
            occupation.load();
            country.load();
        } else {
            Snackbar.make(coordinatorLayout, "No Internet Connection.!", Snackbar.LENGTH_LONG).show();
        }
    }

    /** Checks the fields in order, showing the first one missing, then sends the update. */
    public void submit() {
        // The two arrays run in the same order, so the first list not picked names its field: with
        // country picked and state not, the message is "Please Select State".
        Class_Lookup_List[] lists = {religion, caste, subcaste, education, occupation, country, state, district, taluka};
        String[] names = {"Religion", "Caste", "Subcaste", "Education", "Occupation", "Country", "State", "District", "Taluka"};
        for (int i = 0; i < lists.length; i++) {
            if (!lists[i].picked()) {
                Snackbar.make(coordinatorLayout, "Please Select " + names[i], Snackbar.LENGTH_LONG).show();
                return;
            }
        }
        // The four required texts show their error on the field itself; employed-in, income, work
        // place and landline may be empty and are sent as "".
        if (et_education_details.getText().toString().trim().length() == 0) {
            et_education_details.setError("Please Enter Education Details");
        } else if (et_birth_place.getText().toString().trim().length() == 0) {
            et_birth_place.setError("Please Enter Birth Place");
        } else if (et_about_me.getText().toString().trim().length() == 0) {
            et_about_me.setError("Please Enter About me");
        } else if (et_address.getText().toString().trim().length() == 0) {
            et_address.setError("Please Enter Address");
        } else if (!cd.isConnectingToInternet()) {
            // The network is checked only after every field has passed.
            Toast.makeText(getActivity(), "No Internet Connection.!", Toast.LENGTH_SHORT).show();
        } else {
            params_update = new HashMap<>();
            // Ids are taken from lists that have all passed picked(), so none is the placeholder
            // "0".
            params_update.put("user_id_matrimony", user_id_matrimony);
            params_update.put("ReligionId", religion.selectedId());
            params_update.put("CasteId", caste.selectedId());
            params_update.put("SubCasteId", subcaste.selectedId());
            params_update.put("EducationId", education.selectedId());
            params_update.put("OccupationId", occupation.selectedId());
            params_update.put("CountryId", country.selectedId());
            params_update.put("StateId", state.selectedId());
            params_update.put("DistrictId", district.selectedId());
            params_update.put("TalukaId", taluka.selectedId());
            params_update.put("str_education_details", et_education_details.getText().toString().trim());
            params_update.put("str_employed_in", et_employed_in.getText().toString().trim());
            params_update.put("str_annual_income", et_annual_income.getText().toString().trim());
            params_update.put("str_work_place", et_work_place.getText().toString().trim());
            params_update.put("str_birth_place", et_birth_place.getText().toString().trim());
            params_update.put("str_about_me", et_about_me.getText().toString().trim());
            params_update.put("str_address", et_address.getText().toString().trim());
            params_update.put("str_landline", et_landline.getText().toString().trim());
            update_matrimony_profile_2();
        }
    }

    private void update_matrimony_profile_2() {
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setTitle(R.string.app_name);
        dialog.setMessage("Loading");
        dialog.show();
        StringRequest postReq = new StringRequest(Request.Method.POST, Class_Global.Base_Url + "update_matrimony_profile_2",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dialog.dismiss();
                        String status = "";
                        try {
                            // A reply without a status, or one that is not JSON, leaves "" and
                            // shows the error message.
                            status = new JSONObject(response).getString("status");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (status.equals("success")) {
                            Toast.makeText(getActivity(), "Record Updated Successfully.!", Toast.LENGTH_SHORT).show();
                            // Goes back to the previous screen only when the screen that opened
                            // this form was put on the back stack; with an empty stack nothing is
                            // popped.
                            getActivity().getFragmentManager().popBackStack();
                        } else {
                            Snackbar.make(coordinatorLayout, "Error while updating record, Please try later.!", Snackbar.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                Class_Lookup_List.showError(getActivity(), error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params_update;
            }
        };
        // Volley's default multiplier is 1.0, so the timing matches step 6: 25 s, then one retry
        // at 50 s.
        postReq.setRetryPolicy(new DefaultRetryPolicy(25000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Volley.newRequestQueue(getActivity()).add(postReq);
    }
}
