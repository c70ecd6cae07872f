/*
 * Collects the second registration step and sends it to the server as a form POST. onCreateView
 * binds the views and calls init, which builds server-backed lookup lists for blood group,
 * education and occupation and loads them only when a connection is present. The Next button runs
 * submit, which validates in a fixed order and copies the chosen values into the string fields.
 * registerUser then sends those fields, read back in getParams, together with the user id stored
 * in the "registartion_step" preferences. A "success" status records the step in the same
 * preferences and swaps in the OTP screen with the returned code.
 */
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

import java.util.HashMap;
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

    /**
     * Each lookup list is bound to one spinner, with a prompt text and three strings naming its
     * server call and fields; submit asks each whether an entry is picked and, if so, for its id.
     */
    Class_Lookup_List bloodgroup, education, occupation;
    /**
     * Filled by submit just before registerUser and read later by getParams when the request body
     * is built, so they must be set before the request is queued.
     */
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
        // init uses the spinners found above, so it must run after the findViewById calls.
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
        bloodgroup = new Class_Lookup_List(getActivity(), android_material_design_spinner_bloodgroup, "Select Blood Group", "get_blood_group", "fld_blood_group", "fld_blood_id");
        education = new Class_Lookup_List(getActivity(), android_material_design_spinner_education, "Select Education", "get_education", "fld_edu", "fld_edu_id");
        occupation = new Class_Lookup_List(getActivity(), android_material_design_spinner_occupation, "Select Occupation", "get_occupation", "fld_occupation", "fld_occu_id");
        // Without a connection none of the lists is loaded here and only a notice is shown;
        // nothing in this class retries the load later.
        if (cd.isConnectingToInternet()) {
            bloodgroup.load();
            education.load();
            occupation.load();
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
        str_speciality = et_speciality.getText().toString();
        str_city = et_city.getText().toString();
        str_address = et_address.getText().toString();
        str_aadhar_card = et_aadhar_card.getText().toString();

        // getCheckedRadioButtonId gives -1 when no button in the group is checked, so gender is
        // the first thing required.
        if (gender == -1) {
            Snackbar.make(coordinatorLayout, "Please Select Gender", Snackbar.LENGTH_LONG).show();
        } else if (!bloodgroup.picked()) {
            // getSelectedView can be null, for example when the spinner has no rows yet, hence the
            // check before setError; the snackbar is shown either way.
            TextView errorText = (TextView) android_material_design_spinner_bloodgroup.getSelectedView();
            if (errorText != null) errorText.setError("Please Select Blood Group");
            Snackbar.make(coordinatorLayout, "Please Select Blood Group", Snackbar.LENGTH_LONG).show();
        } else if (!education.picked()) {
            TextView errorText = (TextView) android_material_design_spinner_education.getSelectedView();
            if (errorText != null) errorText.setError("Please Select Education");
            Snackbar.make(coordinatorLayout, "Please Select Education", Snackbar.LENGTH_LONG).show();
        } else if (!occupation.picked()) {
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
            // Any checked button other than rb_male maps to "Female".
            str_gender = gender == R.id.rb_male ? "Male" : "Female";
            BloodGroupId = bloodgroup.selectedId();
            EducationId = education.selectedId();
            OccupationId = occupation.selectedId();
            registerUser();
        }
    }

    private void registerUser() {
        // The dialog stays up until one of the two listeners dismisses it; both paths call dismiss
        // before doing anything else.
        dialog = new ProgressDialog(getActivity());
        dialog.setTitle(R.string.app_name);
        dialog.setMessage("Loading");
        dialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, Class_Global.Base_Url + "register_user_step_2", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dialog.dismiss();
                // status starts empty, so malformed JSON or a reply without "status" makes
                // getString throw and falls through to the error snackbar; optString gives an
                // empty otp when that key is missing.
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
                    // Saving "samaj_bandhav_2" under register_step records how far registration
                    // got; commit writes synchronously before the screen changes.
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences("registartion_step", Context.MODE_PRIVATE).edit();
                    editor.putString("register_step", "samaj_bandhav_2");
                    editor.commit();

                    Fragment_OTP fragment_otp = new Fragment_OTP();
                    Bundle bundle = new Bundle();
                    bundle.putString("otp_samaj_bandhav", otp);
                    fragment_otp.setArguments(bundle);
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    // The OTP screen replaces this one without a back-stack entry, so Back does
                    // not return to this form.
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
                // Network failures and non-success HTTP replies arrive here rather than in
                // onResponse; showing them is left to the shared Class_Lookup_List helper.
                Class_Lookup_List.showError(getActivity(), error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the POST body, so the values are the ones
                // submit stored; a missing stored user id is sent as an empty string.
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
        // A 25 second timeout, one retry, and a backoff multiplier of 1, so the retry gets the
        // same 25 second timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(25000, 1, 1.0f));
        // A new request queue is created for each submission.
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        queue.add(request);
    }
}
