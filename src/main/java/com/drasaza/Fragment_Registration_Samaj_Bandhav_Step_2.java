package com.drasaza;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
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
 * Second screen of the member registration flow: gender, blood group, education, occupation,
 * speciality, city, address and Aadhaar card number. It posts them for the user id that step 1
 * saved; the server replies with an OTP, and the OTP screen follows.
 */
public class Fragment_Registration_Samaj_Bandhav_Step_2 extends Fragment {
    View myview;
    FrameLayout coordinatorLayout;
    RadioGroup rg_gender;
    Spinner android_material_design_spinner_bloodgroup, android_material_design_spinner_education, android_material_design_spinner_occupation;
    EditText et_speciality, et_city, et_address, et_aadhar_card;
    Button btn_next_step;
    Class_ConnectionDetector cd;
    ProgressDialog dialog;

    /** Each name list pairs with its id list by index; index 0 is the "Select ..." placeholder. */
    final List<String> BloodGroup_list = new ArrayList<>();
    final List<String> BloodGroup_list_id = new ArrayList<>();
    final List<String> Education_list = new ArrayList<>();
    final List<String> Education_list_id = new ArrayList<>();
    final List<String> Occupation_list = new ArrayList<>();
    final List<String> Occupation_list_id = new ArrayList<>();

    String str_gender, BloodGroupId, EducationId, OccupationId, str_speciality, str_city, str_address, str_aadhar_card;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myview = inflater.inflate(R.layout.xml_registration_samaj_bandhav_step_2, container, false);
        coordinatorLayout = (FrameLayout) myview.findViewById(R.id.coordinatorLayout);
        rg_gender = (RadioGroup) myview.findViewById(R.id.rg_gender);
        android_material_design_spinner_bloodgroup = (Spinner) myview.findViewById(R.id.android_material_design_spinner_bloodgroup);
        android_material_design_spinner_education = (Spinner) myview.findViewById(R.id.android_material_design_spinner_education);
        android_material_design_spinner_occupation = (Spinner) myview.findViewById(R.id.android_material_design_spinner_occupation);
        et_speciality = (EditText) myview.findViewById(R.id.et_speciality);
        et_city = (EditText) myview.findViewById(R.id.et_city);
        et_address = (EditText) myview.findViewById(R.id.et_address);
        et_aadhar_card = (EditText) myview.findViewById(R.id.et_aadhar_card);
        btn_next_step = (Button) myview.findViewById(R.id.btn_next_step);
        init();
        btn_next_step.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
        return myview;
    }

    void init() {
        cd = new Class_ConnectionDetector(getActivity());
        ArrayAdapter<String> dataAdapter_BloodGroup = Class_Lookup_List.placeholder(getActivity(), android_material_design_spinner_bloodgroup, BloodGroup_list, BloodGroup_list_id, "Select Blood Group");
        ArrayAdapter<String> dataAdapter_Education = Class_Lookup_List.placeholder(getActivity(), android_material_design_spinner_education, Education_list, Education_list_id, "Select Education");
        ArrayAdapter<String> dataAdapter_Occupation = Class_Lookup_List.placeholder(getActivity(), android_material_design_spinner_occupation, Occupation_list, Occupation_list_id, "Select Occupation");
        if (cd.isConnectingToInternet()) {
            Class_Lookup_List.load(getActivity(), "get_blood_group", null, null, "fld_blood_group", "fld_blood_id", BloodGroup_list, BloodGroup_list_id,
                    dataAdapter_BloodGroup, android_material_design_spinner_bloodgroup, null);
            Class_Lookup_List.load(getActivity(), "get_education", null, null, "fld_edu", "fld_edu_id", Education_list, Education_list_id,
                    dataAdapter_Education, android_material_design_spinner_education, null);
            Class_Lookup_List.load(getActivity(), "get_occupation", null, null, "fld_occupation", "fld_occu_id", Occupation_list, Occupation_list_id,
                    dataAdapter_Occupation, android_material_design_spinner_occupation, null);
        } else {
            Snackbar.make(coordinatorLayout, "No Internet Connection.!", Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Checks the fields in order and stops at the first one missing; the request is sent only when
     * all pass and there is a connection.
     */
    public void submit() {
        int gender = rg_gender.getCheckedRadioButtonId();
        int pos_blood = android_material_design_spinner_bloodgroup.getSelectedItemPosition();
        int pos_education = android_material_design_spinner_education.getSelectedItemPosition();
        int pos_occupation = android_material_design_spinner_occupation.getSelectedItemPosition();
        str_speciality = et_speciality.getText().toString();
        str_city = et_city.getText().toString();
        str_address = et_address.getText().toString();
        str_aadhar_card = et_aadhar_card.getText().toString();

        if (gender == -1) {
            Snackbar.make(coordinatorLayout, "Please Select Gender", Snackbar.LENGTH_LONG).show();
        } else if (pos_blood <= 0) {
            TextView errorText = (TextView) android_material_design_spinner_bloodgroup.getSelectedView();
            if (errorText != null) errorText.setError("Please Select Blood Group");
            Snackbar.make(coordinatorLayout, "Please Select Blood Group", Snackbar.LENGTH_LONG).show();
        } else if (pos_education <= 0) {
            TextView errorText = (TextView) android_material_design_spinner_education.getSelectedView();
            if (errorText != null) errorText.setError("Please Select Education");
            Snackbar.make(coordinatorLayout, "Please Select Education", Snackbar.LENGTH_LONG).show();
        } else if (pos_occupation <= 0) {
            TextView errorText = (TextView) android_material_design_spinner_occupation.getSelectedView();
            if (errorText != null) errorText.setError("Please Select Occupation");
            Snackbar.make(coordinatorLayout, "Please Select Occupation", Snackbar.LENGTH_LONG).show();
        } else if (str_city.length() == 0) {
            et_city.setError("City is required!");
        } else if (str_address.length() == 0) {
            et_address.setError("Address is required!");
        } else if (str_aadhar_card.length() > 0 && str_aadhar_card.length() < 12) {
            et_aadhar_card.setError("Enter valid Aadhaar card no.");
        } else if (!cd.isConnectingToInternet()) {
            Snackbar.make(coordinatorLayout, "No Internet Connection.!", Snackbar.LENGTH_LONG).show();
        } else {
            str_gender = gender == R.id.rb_male ? "Male" : "Female";
            BloodGroupId = BloodGroup_list_id.get(pos_blood);
            EducationId = Education_list_id.get(pos_education);
            OccupationId = Occupation_list_id.get(pos_occupation);
            registerUser();
        }
    }

    private void registerUser() {
        dialog = new ProgressDialog(getActivity());
        dialog.setTitle(R.string.app_name);
        dialog.setMessage("Loading");
        dialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, Class_Global.Base_Url + "register_user_step_2", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dialog.dismiss();
                String status = "";
                String otp = "";
                try {
                    JSONObject json = new JSONObject(response);
                    status = json.getString("status");
                    otp = json.optString("otp");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (status.equals("success")) {
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences("registartion_step", Context.MODE_PRIVATE).edit();
                    editor.putString("register_step", "samaj_bandhav_2");
                    editor.commit();

                    Fragment_OTP fragment_otp = new Fragment_OTP();
                    Bundle bundle = new Bundle();
                    bundle.putString("otp_samaj_bandhav", otp);
                    fragment_otp.setArguments(bundle);
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.content_frame, fragment_otp);
                    transaction.commit();
                } else {
                    Snackbar.make(coordinatorLayout, "Error in registration. Please try later", Snackbar.LENGTH_LONG).show();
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
                SharedPreferences sp = getActivity().getSharedPreferences("registartion_step", Context.MODE_PRIVATE);
                Map<String, String> params = new HashMap<>();
                params.put("user_id", sp.getString("user_id_samaj_bandhav", ""));
                params.put("str_gender", str_gender);
                params.put("BloodGroupId", BloodGroupId);
                params.put("EducationId", EducationId);
                params.put("OccupationId", OccupationId);
                params.put("str_speciality", str_speciality);
                params.put("str_city", str_city);
                params.put("address", str_address);
                params.put("aadhar_card", str_aadhar_card);
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(25000, 1, 1.0f));
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        queue.add(request);
    }
}
