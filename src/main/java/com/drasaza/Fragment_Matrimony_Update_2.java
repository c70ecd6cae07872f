package com.drasaza;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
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
    String user_id_matrimony;

    /** Each name list pairs with its id list by index; index 0 is the placeholder with id "0". */
    final List<String> Religion_list = new ArrayList<>(), Religion_list_id = new ArrayList<>();
    final List<String> Caste_list = new ArrayList<>(), Caste_list_id = new ArrayList<>();
    final List<String> Sub_Caste_list = new ArrayList<>(), Sub_Caste_list_id = new ArrayList<>();
    final List<String> Education_list = new ArrayList<>(), Education_list_id = new ArrayList<>();
    final List<String> Occupation_list = new ArrayList<>(), Occupation_list_id = new ArrayList<>();
    final List<String> Country_list = new ArrayList<>(), Country_list_id = new ArrayList<>();
    final List<String> State_list = new ArrayList<>(), State_list_id = new ArrayList<>();
    final List<String> District_list = new ArrayList<>(), District_list_id = new ArrayList<>();
    final List<String> Taluka_list = new ArrayList<>(), Taluka_list_id = new ArrayList<>();
    ArrayAdapter<String> dataAdapter_religion, dataAdapter_caste, dataAdapter_subcaste, dataAdapter_Education, dataAdapter_Occupation,
            dataAdapter_country, dataAdapter_state, dataAdapter_district, dataAdapter_taluka;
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
        final Class_Matrimony_Profile profile = Class_Global.class_matrimony_profile;
        et_education_details.setText(profile.getFld_edu_details());
        et_employed_in.setText(profile.getFld_employed_in());
        et_annual_income.setText(profile.getFld_annual_income());
        et_work_place.setText(profile.getFld_work_place());
        et_birth_place.setText(profile.getFld_birth_place());
        et_about_me.setText(profile.getFld_about_me());
        et_address.setText(profile.getFld_address());
        et_landline.setText(profile.getFld_landline_no());

        dataAdapter_religion = Class_Lookup_List.placeholder(getActivity(), android_material_design_spinner_religion, Religion_list, Religion_list_id, "Select Religion");
        dataAdapter_caste = Class_Lookup_List.placeholder(getActivity(), android_material_design_spinner_caste, Caste_list, Caste_list_id, "Select Caste");
        dataAdapter_subcaste = Class_Lookup_List.placeholder(getActivity(), android_material_design_spinner_subcaste, Sub_Caste_list, Sub_Caste_list_id, "Select Sub-Caste");
        dataAdapter_Education = Class_Lookup_List.placeholder(getActivity(), android_material_design_spinner_education, Education_list, Education_list_id, "Select Education");
        dataAdapter_Occupation = Class_Lookup_List.placeholder(getActivity(), android_material_design_spinner_occupation, Occupation_list, Occupation_list_id, "Select Occupation");
        dataAdapter_country = Class_Lookup_List.placeholder(getActivity(), android_material_design_spinner_country, Country_list, Country_list_id, "Select Country");
        dataAdapter_state = Class_Lookup_List.placeholder(getActivity(), android_material_design_spinner_state, State_list, State_list_id, "Select State");
        dataAdapter_district = Class_Lookup_List.placeholder(getActivity(), android_material_design_spinner_district, District_list, District_list_id, "Select District");
        dataAdapter_taluka = Class_Lookup_List.placeholder(getActivity(), android_material_design_spinner_taluka, Taluka_list, Taluka_list_id, "Select Taluka");

        // Each pick reloads the level below it, preselecting the stored name when the new list has it.
        android_material_design_spinner_religion.setOnItemSelectedListener(new Class_Lookup_List.Listener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Class_Lookup_List.clear(Caste_list, Caste_list_id, dataAdapter_caste, android_material_design_spinner_caste);
                Class_Lookup_List.clear(Sub_Caste_list, Sub_Caste_list_id, dataAdapter_subcaste, android_material_design_spinner_subcaste);
                if (position > 0) Class_Lookup_List.load(getActivity(), "get_caste", "ReligionId", Religion_list_id.get(position), "fld_caste", "fld_caste_id",
                        Caste_list, Caste_list_id, dataAdapter_caste, android_material_design_spinner_caste, profile.getOwn_caste());
            }
        });
        android_material_design_spinner_caste.setOnItemSelectedListener(new Class_Lookup_List.Listener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Class_Lookup_List.clear(Sub_Caste_list, Sub_Caste_list_id, dataAdapter_subcaste, android_material_design_spinner_subcaste);
                if (position > 0) Class_Lookup_List.load(getActivity(), "get_subcaste", "caste_id", Caste_list_id.get(position), "fld_sub_name", "fld_sub_id",
                        Sub_Caste_list, Sub_Caste_list_id, dataAdapter_subcaste, android_material_design_spinner_subcaste, profile.getOwn_subcaste());
            }
        });
        android_material_design_spinner_country.setOnItemSelectedListener(new Class_Lookup_List.Listener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Class_Lookup_List.clear(State_list, State_list_id, dataAdapter_state, android_material_design_spinner_state);
                Class_Lookup_List.clear(District_list, District_list_id, dataAdapter_district, android_material_design_spinner_district);
                Class_Lookup_List.clear(Taluka_list, Taluka_list_id, dataAdapter_taluka, android_material_design_spinner_taluka);
                if (position > 0) Class_Lookup_List.load(getActivity(), "get_state", null, null, "fld_name", "fld_state_id",
                        State_list, State_list_id, dataAdapter_state, android_material_design_spinner_state, profile.getOwn_state());
            }
        });
        android_material_design_spinner_state.setOnItemSelectedListener(new Class_Lookup_List.Listener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Class_Lookup_List.clear(District_list, District_list_id, dataAdapter_district, android_material_design_spinner_district);
                Class_Lookup_List.clear(Taluka_list, Taluka_list_id, dataAdapter_taluka, android_material_design_spinner_taluka);
                if (position > 0) Class_Lookup_List.load(getActivity(), "get_district", "StateId", State_list_id.get(position), "fld_dist_name", "fld_dist_id",
                        District_list, District_list_id, dataAdapter_district, android_material_design_spinner_district, profile.getOwn_district());
            }
        });
        android_material_design_spinner_district.setOnItemSelectedListener(new Class_Lookup_List.Listener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Class_Lookup_List.clear(Taluka_list, Taluka_list_id, dataAdapter_taluka, android_material_design_spinner_taluka);
                if (position > 0) Class_Lookup_List.load(getActivity(), "get_taluka", "DistrictId", District_list_id.get(position), "fld_name", "fld_taluka_id",
                        Taluka_list, Taluka_list_id, dataAdapter_taluka, android_material_design_spinner_taluka, profile.getOwn_taluka());
            }
        });

        if (cd.isConnectingToInternet()) {
            Class_Lookup_List.load(getActivity(), "get_religion", null, null, "fld_religion", "fld_rel_id", Religion_list, Religion_list_id, dataAdapter_religion,
                    android_material_design_spinner_religion, profile.getOwn_religion());
            Class_Lookup_List.load(getActivity(), "get_education", null, null, "fld_edu", "fld_edu_id", Education_list, Education_list_id, dataAdapter_Education,
                    android_material_design_spinner_education, profile.getFld_edu());
            Class_Lookup_List.load(getActivity(), "get_occupation", null, null, "fld_occupation", "fld_occu_id", Occupation_list, Occupation_list_id, dataAdapter_Occupation,
                    android_material_design_spinner_occupation, profile.getOwn_occupation());
            Class_Lookup_List.load(getActivity(), "get_country", null, null, "fld_name", "fld_country_id", Country_list, Country_list_id, dataAdapter_country,
                    android_material_design_spinner_country, profile.getOwn_country());
        } else {
            Snackbar.make(coordinatorLayout, "No Internet Connection.!", Snackbar.LENGTH_LONG).show();
        }
    }

    /** Checks the fields in order, showing the first one missing, then sends the update. */
    public void submit() {
        Spinner[] spinners = {android_material_design_spinner_religion, android_material_design_spinner_caste, android_material_design_spinner_subcaste,
                android_material_design_spinner_education, android_material_design_spinner_occupation, android_material_design_spinner_country,
                android_material_design_spinner_state, android_material_design_spinner_district, android_material_design_spinner_taluka};
        String[] names = {"Religion", "Caste", "Subcaste", "Education", "Occupation", "Country", "State", "District", "Taluka"};
        for (int i = 0; i < spinners.length; i++) {
            if (spinners[i].getSelectedItemPosition() <= 0) {
                Snackbar.make(coordinatorLayout, "Please Select " + names[i], Snackbar.LENGTH_LONG).show();
                return;
            }
        }
        if (et_education_details.getText().toString().trim().length() == 0) {
            et_education_details.setError("Please Enter Education Details");
        } else if (et_birth_place.getText().toString().trim().length() == 0) {
            et_birth_place.setError("Please Enter Birth Place");
        } else if (et_about_me.getText().toString().trim().length() == 0) {
            et_about_me.setError("Please Enter About me");
        } else if (et_address.getText().toString().trim().length() == 0) {
            et_address.setError("Please Enter Address");
        } else if (!cd.isConnectingToInternet()) {
            Toast.makeText(getActivity(), "No Internet Connection.!", Toast.LENGTH_SHORT).show();
        } else {
            params_update = new HashMap<>();
            params_update.put("user_id_matrimony", user_id_matrimony);
            params_update.put("ReligionId", Religion_list_id.get(android_material_design_spinner_religion.getSelectedItemPosition()));
            params_update.put("CasteId", Caste_list_id.get(android_material_design_spinner_caste.getSelectedItemPosition()));
            params_update.put("SubCasteId", Sub_Caste_list_id.get(android_material_design_spinner_subcaste.getSelectedItemPosition()));
            params_update.put("EducationId", Education_list_id.get(android_material_design_spinner_education.getSelectedItemPosition()));
            params_update.put("OccupationId", Occupation_list_id.get(android_material_design_spinner_occupation.getSelectedItemPosition()));
            params_update.put("CountryId", Country_list_id.get(android_material_design_spinner_country.getSelectedItemPosition()));
            params_update.put("StateId", State_list_id.get(android_material_design_spinner_state.getSelectedItemPosition()));
            params_update.put("DistrictId", District_list_id.get(android_material_design_spinner_district.getSelectedItemPosition()));
            params_update.put("TalukaId", Taluka_list_id.get(android_material_design_spinner_taluka.getSelectedItemPosition()));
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
                            status = new JSONObject(response).getString("status");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (status.equals("success")) {
                            Toast.makeText(getActivity(), "Record Updated Successfully.!", Toast.LENGTH_SHORT).show();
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
        postReq.setRetryPolicy(new DefaultRetryPolicy(25000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Volley.newRequestQueue(getActivity()).add(postReq);
    }
}
