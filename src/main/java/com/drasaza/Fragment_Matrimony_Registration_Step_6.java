/*
 * Builds the partner-expectation form from three fixed label arrays, a generated height table and
 * five Class_Lookup_List spinners, of which religion, caste and sub-caste form one cascade. submit
 * checks the fields in a fixed order and then merges every String value stored in the
 * "matrimony_registration" preferences with the E_-prefixed expectation fields into
 * params_registration. register posts that map as the form body, and the server's status string
 * selects one of three outcomes: signing the user in, an already-registered message or a generic
 * error. The three preference keys written on success are exactly the three keys that submit
 * removes before it sends.
 */
package com.drasaza;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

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
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Last page of the matrimony registration: the partner expectations. Submit sends the whole
 * registration, steps 1 to 5 as they are stored in the "matrimony_registration" preferences plus
 * these expectations, and on success signs the new person in and opens the search.
 */
public class Fragment_Matrimony_Registration_Step_6 extends Fragment {
    View rootview;
    /**
     * Parent view for every Snackbar message on this form.
     */
    FrameLayout coordinatorLayout;
    Spinner android_material_design_spinner_religion, android_material_design_spinner_caste, android_material_design_spinner_subcaste,
            android_material_design_spinner_occupation, android_material_design_spinner_education, android_material_design_spinner_marital_status,
            android_material_design_spinner_body_type, android_material_design_spinner_physical_status,
            android_material_design_spinner_marital_height_from, android_material_design_spinner_marital_height_to;
    EditText et_other_expectations;
    TextView tv_next;
    Class_ConnectionDetector cd;

    /**
     * Index 0 of each array is a prompt that submit rejects; for any other index the label text
     * itself is sent, for example "Widow" for index 2.
     */
    String[] arr_marital_status = {"--Select Marital Status--", "Unmarried", "Widow", "Divorcee", "Widower"};
    String[] arr_body_type = {"--SELECT BODY TYPE--", "Slim", "Medium", "Atletic", "Heavy"};
    String[] arr_physical_status = {"--SELECT PHYSICAL STATUS--", "Normal", "Handicaped"};
    /** Height labels and the values sent for them, by index, as registration step 3 has them. */
    final List<String> arr_height = new ArrayList<>();
    /**
     * Kept in step with arr_height, so a spinner position maps straight to the value sent:
     * position 1 is "4. 1 Inch" in the labels and "4.01" here.
     */
    final List<String> arr_height_value = new ArrayList<>();
    /**
     * Caste and sub-caste are never loaded directly; they fill only when a pick above them fires
     * the cascade.
     */
    Class_Lookup_List religion, caste, subcaste, occupation, education;
    /**
     * Rebuilt by each submit that passes the checks, and read by the request's getParams when
     * Volley sends it.
     */
    Map<String, String> params_registration;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.xml_matrimony_registration_step_6, container, false);
        coordinatorLayout = (FrameLayout) rootview.findViewById(R.id.coordinatorLayout);
        android_material_design_spinner_religion = (Spinner) rootview.findViewById(R.id.android_material_design_spinner_religion);
        android_material_design_spinner_caste = (Spinner) rootview.findViewById(R.id.android_material_design_spinner_caste);
        android_material_design_spinner_subcaste = (Spinner) rootview.findViewById(R.id.android_material_design_spinner_subcaste);
        android_material_design_spinner_occupation = (Spinner) rootview.findViewById(R.id.android_material_design_spinner_occupation);
        android_material_design_spinner_education = (Spinner) rootview.findViewById(R.id.android_material_design_spinner_education);
        android_material_design_spinner_marital_status = (Spinner) rootview.findViewById(R.id.android_material_design_spinner_marital_status);
        android_material_design_spinner_body_type = (Spinner) rootview.findViewById(R.id.android_material_design_spinner_body_type);
        android_material_design_spinner_physical_status = (Spinner) rootview.findViewById(R.id.android_material_design_spinner_physical_status);
        android_material_design_spinner_marital_height_from = (Spinner) rootview.findViewById(R.id.android_material_design_spinner_marital_height_from);
        android_material_design_spinner_marital_height_to = (Spinner) rootview.findViewById(R.id.android_material_design_spinner_marital_height_to);
        et_other_expectations = (EditText) rootview.findViewById(R.id.et_other_expectations);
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

    void init() {
        cd = new Class_ConnectionDetector(getActivity());
        // The placeholder takes index 0 in both lists with the value "0", which keeps label index
        // i and value index i together.
        arr_height.add("--SELECT HEIGHT--");
        arr_height_value.add("0");
        for (int feet = 4; feet <= 8; feet++) {
            // Four feet starts at 1 inch and eight feet has only 0 inches, so the range runs from
            // 4 ft 1 in to 8 ft: 11 + 3×12 + 1 = 48 heights, plus the placeholder, for 49 entries.
            for (int inches = feet == 4 ? 1 : 0; inches < (feet == 8 ? 1 : 12); inches++) {
                // Whole feet give labels such as "5 Feet"; other heights give labels such as "5. 7
                // Inch".
                arr_height.add(inches == 0 ? feet + " Feet" : feet + ". " + inches + " Inch");
                // The inches are zero-padded to two digits, so 5 ft 7 in becomes "5.07" and 5 ft
                // 10 in becomes "5.10"; Locale.US keeps the digits ASCII whatever the device
                // locale.
                arr_height_value.add(String.format(java.util.Locale.US, "%d.%02d", feet, inches));
            }
        }
        // Both height spinners share one list object through two adapters, so their positions mean
        // the same height.
        android_material_design_spinner_marital_height_from.setAdapter(Class_Lookup_List.adapter(getActivity(), arr_height));
        android_material_design_spinner_marital_height_to.setAdapter(Class_Lookup_List.adapter(getActivity(), arr_height));
        // Arrays.asList gives a fixed-size view backed by the array, so the spinner and submit
        // read the same labels.
        android_material_design_spinner_marital_status.setAdapter(Class_Lookup_List.adapter(getActivity(), Arrays.asList(arr_marital_status)));
        android_material_design_spinner_body_type.setAdapter(Class_Lookup_List.adapter(getActivity(), Arrays.asList(arr_body_type)));
        android_material_design_spinner_physical_status.setAdapter(Class_Lookup_List.adapter(getActivity(), Arrays.asList(arr_physical_status)));

        religion = new Class_Lookup_List(getActivity(), android_material_design_spinner_religion, "Select Religion", "get_religion", "fld_religion", "fld_rel_id");
        caste = new Class_Lookup_List(getActivity(), android_material_design_spinner_caste, "Select Caste", "get_caste", "fld_caste", "fld_caste_id");
        subcaste = new Class_Lookup_List(getActivity(), android_material_design_spinner_subcaste, "Select Sub-Caste", "get_subcaste", "fld_sub_name", "fld_sub_id");
        occupation = new Class_Lookup_List(getActivity(), android_material_design_spinner_occupation, "Select Occupation", "get_occupation", "fld_occupation", "fld_occu_id");
        education = new Class_Lookup_List(getActivity(), android_material_design_spinner_education, "Select Education", "get_education", "fld_edu", "fld_edu_id");
        // Religion, caste and sub-caste cascade: a pick loads the level below it.
        religion.then(caste, "ReligionId");
        // Because caste feeds sub-caste, a new religion pick clears caste and, through caste's own
        // clear, sub-caste too.
        caste.then(subcaste, "caste_id");

        // When offline nothing is loaded and every lookup spinner holds only its placeholder, so
        // submit stops at religion until the form is opened again with a network.
        if (cd.isConnectingToInternet()) {
            religion.load();
            occupation.load();
            education.load();
        } else {
            Snackbar.make(coordinatorLayout, "No Internet Connection.!", Snackbar.LENGTH_LONG).show();
        }
    }

    /** Checks the fields in order, showing the first one missing, then sends the registration. */
    public void submit() {
        // getSelectedItemPosition returns -1 when nothing is selected; the "<= 0" tests below
        // reject that and the prompt alike.
        int pos_marital_status = android_material_design_spinner_marital_status.getSelectedItemPosition();
        int pos_body_type = android_material_design_spinner_body_type.getSelectedItemPosition();
        int pos_physical_status = android_material_design_spinner_physical_status.getSelectedItemPosition();
        int pos_height_from = android_material_design_spinner_marital_height_from.getSelectedItemPosition();
        int pos_height_to = android_material_design_spinner_marital_height_to.getSelectedItemPosition();
        // After the trim, a field holding only whitespace counts as empty.
        String other_expectations = et_other_expectations.getText().toString().trim();
        // Only the first failing check produces a message, in this order: the lookups, the three
        // fixed lists, the free text, then the two heights.
        if (!religion.picked()) {
            Snackbar.make(coordinatorLayout, "Please Select Religion", Snackbar.LENGTH_LONG).show();
        } else if (!caste.picked()) {
            Snackbar.make(coordinatorLayout, "Please Select Caste", Snackbar.LENGTH_LONG).show();
        } else if (!subcaste.picked()) {
            Snackbar.make(coordinatorLayout, "Please Select Subcaste", Snackbar.LENGTH_LONG).show();
        } else if (!occupation.picked()) {
            Snackbar.make(coordinatorLayout, "Please Select Occupation", Snackbar.LENGTH_LONG).show();
        } else if (!education.picked()) {
            Snackbar.make(coordinatorLayout, "Please Select Education", Snackbar.LENGTH_LONG).show();
        } else if (pos_marital_status <= 0) {
            Snackbar.make(coordinatorLayout, "Please Select Marital Status", Snackbar.LENGTH_LONG).show();
        } else if (pos_body_type <= 0) {
            Snackbar.make(coordinatorLayout, "Please Select Body Type", Snackbar.LENGTH_LONG).show();
        } else if (pos_physical_status <= 0) {
            Snackbar.make(coordinatorLayout, "Please Select Physical Status", Snackbar.LENGTH_LONG).show();
        } else if (other_expectations.length() == 0) {
            Snackbar.make(coordinatorLayout, "Please Enter Other Expectations", Snackbar.LENGTH_LONG).show();
        } else if (pos_height_from <= 0) {
            Snackbar.make(coordinatorLayout, "Please Select Height From", Snackbar.LENGTH_LONG).show();
        } else if (pos_height_to <= 0) {
            Snackbar.make(coordinatorLayout, "Please Select Height To", Snackbar.LENGTH_LONG).show();
        } else if (!cd.isConnectingToInternet()) {
            Snackbar.make(coordinatorLayout, "No Internet Connection.!", Snackbar.LENGTH_LONG).show();
        } else {
            // Everything steps 1 to 5 stored, under the names they stored it, less the progress
            // and sign-in keys.
            params_registration = new HashMap<>();
            // Mode 0 is MODE_PRIVATE. Only String values are copied, under the keys the earlier
            // steps used, and any value of another type is skipped.
            for (Map.Entry<String, ?> entry : getActivity().getSharedPreferences("matrimony_registration", 0).getAll().entrySet()) {
                if (entry.getValue() instanceof String) params_registration.put(entry.getKey(), (String) entry.getValue());
            }
            // These three keys, the progress mark, the user id and the sign-in flag, are never
            // sent, even when an earlier attempt left them stored.
            params_registration.remove("matrimony_reg_step_1");
            params_registration.remove("user_id_matrimony");
            params_registration.remove("login_flag");
            // picked() has already passed for every lookup, so none of these ids is the
            // placeholder "0".
            params_registration.put("E_ReligionId", religion.selectedId());
            params_registration.put("E_CasteId", caste.selectedId());
            params_registration.put("E_SubCasteId", subcaste.selectedId());
            params_registration.put("E_EducationId", education.selectedId());
            params_registration.put("E_OccupationId", occupation.selectedId());
            params_registration.put("E_marital_status", arr_marital_status[pos_marital_status]);
            params_registration.put("E_body_type", arr_body_type[pos_body_type]);
            params_registration.put("E_physical_status", arr_physical_status[pos_physical_status]);
            // Values come from the parallel list, not the labels: position 1 sends "4.01".
            params_registration.put("E_height_from", arr_height_value.get(pos_height_from));
            params_registration.put("E_height_to", arr_height_value.get(pos_height_to));
            params_registration.put("E_other_expectations", other_expectations);
            register();
        }
    }

    private void register() {
        // The dialog stays up until one of the two listeners dismisses it.
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setTitle(R.string.app_name);
        dialog.setMessage("Loading");
        dialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, Class_Global.Base_Url + "matrimony_registration_step_6",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dialog.dismiss();
                        // Both strings start as "", so an unreadable reply falls through to the
                        // generic error message.
                        String status = "";
                        String user_id = "";
                        try {
                            JSONObject json = new JSONObject(response);
                            status = json.getString("status");
                            // optString gives "" when the reply has no user_id.
                            user_id = json.optString("user_id");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (status.equals("success")) {
                            // What a successful login writes: "6" marks the registration as finished.
                            SharedPreferences.Editor editor = getActivity().getSharedPreferences("matrimony_registration", 0).edit();
                            // commit finishes before the search opens, and the "yes" flag makes
                            // Act_Home's matrimony entry open the search from then on.
                            editor.putString("matrimony_reg_step_1", "6");
                            editor.putString("user_id_matrimony", user_id);
                            editor.putString("login_flag", "yes");
                            editor.commit();
                            FragmentTransaction transaction = getFragmentManager().beginTransaction();
                            // The form is replaced without a back-stack entry.
                            transaction.replace(R.id.content_frame, new Fragment_Search_For_Bride_Or_Groom());
                            transaction.commit();
                        } else if (status.equals("already_registered_with_mail_address")) {
                            Snackbar.make(coordinatorLayout, "Already Registered with this email address. Please enter another one", Snackbar.LENGTH_LONG).show();
                        } else {
                            Snackbar.make(coordinatorLayout, "Error in registration, Please try later.!", Snackbar.LENGTH_LONG).show();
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
                return params_registration;
            }
        };
        // The first attempt waits 25 s; there is one retry, whose timeout grows by 25000 × 1.0 to
        // 50 s.
        request.setRetryPolicy(new DefaultRetryPolicy(25000, 1, 1.0f));
        // A new request queue is built for each submission.
        Volley.newRequestQueue(getActivity()).add(request);
    }
}
