/*
 * Shows a form of family details for a matrimony profile, fills it from the profile held in
 * Class_Global, and posts the edited values to the server. onCreateView finds the views and wires
 * the next button, then init() prefills the text fields and, when online, Get_Occupation() fetches
 * the occupation list that backs both spinners. Each spinner's selection listener stores the
 * chosen occupation id and name in the "preferences" SharedPreferences file. sumit() validates the
 * fields in a fixed order, reads those stored ids back and calls update_matrimony_profile_4(),
 * which leaves the screen when the reply has status "success".
 */
package com.drasaza;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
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
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the form state in fields shared by the button handler, the Volley callbacks and
 * getParams(), so each of them sees the values the last step wrote.
 */
public class Fragment_Matrimony_Update_4 extends Fragment {

    View rootview;
    Class_Global class_global;
    /**
     * Read in init() from the "matrimony_registration" preferences, empty string when absent, and
     * sent as the first POST parameter.
     */
    String user_id_matrimony;
    /**
     * Holds at most one map, with a "status" key, rebuilt on each update response.
     */
    ArrayList<HashMap<String, Object>> MyArrList_Update_4;
    Class_ConnectionDetector cd;
    FrameLayout coordinatorLayout;
    EditText et_father_name, et_mobile_no, et_mother_name, et_family_income, et_no_of_Brothers, et_no_of_sisters, et_mama, et_mama_mobile_no;
    EditText et_mama_kul, et_relative_details, et_family_assets, et_address, et_native_place, et_landline_no;
    String str_father_name, str_mother_name, str_mobile_no, str_family_income, str_no_of_Brothers, str_no_of_sisters;
    /**
     * These hold the profile values after init() and the typed values after sumit(); the two
     * occupation strings are names, matched against Occupation_list when a spinner sits at
     * position 0.
     */
    String str_mama, str_mama_mobile_no, str_mama_kul, str_relative_details, str_family_assets, str_address, str_native_place, family_landline_no, str_occuaption_f, str_mother_occuaption;
    /**
     * Spinner positions from sumit(); 0 is the placeholder and a spinner without an adapter
     * reports AdapterView.INVALID_POSITION (-1), so both fail the <= 0 checks.
     */
    int pos_occuaption, pos_mother_occuaption;
    ArrayAdapter<String> dataAdapter_Occupation;
    /**
     * Occupation_list and Occupation_list_id are parallel: index i of one matches index i of the
     * other, and index 0 is the placeholder pair "Select Occupation" / "0".
     */
    ArrayList<String> Occupation_list = new ArrayList<String>();
    ArrayList<String> Occupation_list_id = new ArrayList<String>();
    ProgressDialog dialog_occupation, dialog_education;
    Spinner android_material_design_spinner_occuaption, android_material_design_spinner_mother_occuaption;
    /**
     * F_ and Mo_ ids are read back from preferences in sumit() and are what getParams() sends;
     * OccupationId and OccupationName are scratch values the spinner listeners write before
     * storing them.
     */
    String F_OccupationId, F_OccupationName, Mo_OccupationId, Mo_OccupationName, OccupationId, OccupationName;
    TextView tv_next;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootview = inflater.inflate(R.layout.xml_matrimony_update_4, container, false);
        ButterKnife.bind(this,rootview);

        et_father_name = (EditText) rootview.findViewById(R.id.et_father_name);
        android_material_design_spinner_occuaption = (Spinner) rootview.findViewById(R.id.android_material_design_spinner_occuaption);
        et_mobile_no = (EditText) rootview.findViewById(R.id.et_mobile_no);
        et_mother_name = (EditText) rootview.findViewById(R.id.et_mother_name);
        android_material_design_spinner_mother_occuaption = (Spinner) rootview.findViewById(R.id.android_material_design_spinner_mother_occuaption);
        et_family_income = (EditText) rootview.findViewById(R.id.et_family_income);
        et_no_of_Brothers = (EditText) rootview.findViewById(R.id.et_no_of_Brothers);
        et_no_of_sisters = (EditText) rootview.findViewById(R.id.et_no_of_sisters);
        et_mama = (EditText) rootview.findViewById(R.id.et_mama);
        et_mama_mobile_no = (EditText) rootview.findViewById(R.id.et_mama_mobile_no);
        et_mama_kul = (EditText) rootview.findViewById(R.id.et_mama_kul);
        et_relative_details = (EditText) rootview.findViewById(R.id.et_relative_details);
        et_family_assets = (EditText) rootview.findViewById(R.id.et_family_assets);
        et_address = (EditText) rootview.findViewById(R.id.et_address);
        et_native_place = (EditText) rootview.findViewById(R.id.et_native_place);
        tv_next=(TextView)rootview.findViewById(R.id.tv_next);
        et_landline_no = (EditText) rootview.findViewById(R.id.et_landline_no);
        coordinatorLayout = (FrameLayout) rootview.findViewById(R.id.coordinatorLayout);

        // The next button is the only path to validation and the update request.
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sumit();
            }
        });
        // init() must run after every view is looked up, since it sets text on the fields and uses
        // coordinatorLayout for its Snackbar.
        init();

        return rootview;
    }

    public void init() {
        class_global = new Class_Global();
        MyArrList_Update_4 = new ArrayList<HashMap<String, Object>>();
        cd = new Class_ConnectionDetector(getActivity());
        // The adapter wraps Occupation_list itself, so names appended in the occupation response
        // are what the spinners show once the adapter is set on them.
        dataAdapter_Occupation = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, Occupation_list);
        dataAdapter_Occupation.setDropDownViewResource(android.R.layout.simple_spinner_item);
        // The placeholder pair keeps names and ids aligned with the server rows: the first row
        // returned lands at index 1 in both lists.
        Occupation_list.add("Select Occupation");
        Occupation_list_id.add("0");


        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences sp = getActivity().getSharedPreferences("matrimony_registration", 0);
        user_id_matrimony = sp.getString("user_id_matrimony", "");
        // Without a connection the occupation list is never requested, the spinners stay without
        // an adapter, and sumit() stops at the father occupation check.
        if (cd.isConnectingToInternet()) {
            Get_Occupation();
        } else {
            Snackbar.make(coordinatorLayout, "No Internet Connection.!", Snackbar.LENGTH_LONG).show();
        }

        // Class_Global.class_matrimony_profile is static and must already hold the loaded profile
        // before this fragment is shown, as each getter here is called on it.
        str_father_name = Class_Global.class_matrimony_profile.getFld_father_name();
        str_mother_name = Class_Global.class_matrimony_profile.getFld_mother_name();
        str_mobile_no = Class_Global.class_matrimony_profile.getFld_father_mobile_no();
        str_family_income = Class_Global.class_matrimony_profile.getFld_family_annual_income();
        str_address = Class_Global.class_matrimony_profile.getFld_family_address();
        str_native_place = Class_Global.class_matrimony_profile.getFld_native_place();
        family_landline_no = Class_Global.class_matrimony_profile.getFld_family_landline();
        str_family_assets = Class_Global.class_matrimony_profile.getFld_family_assets();
        str_no_of_Brothers = Class_Global.class_matrimony_profile.getFld_no_of_brothers();
        str_no_of_sisters = Class_Global.class_matrimony_profile.getFld_no_of_sisters();
        str_mama = Class_Global.class_matrimony_profile.getFld_mama();
        str_mama_mobile_no = Class_Global.class_matrimony_profile.getFld_mama_mobile();
        str_mama_kul = Class_Global.class_matrimony_profile.getFld_mama_kul();
        // The two occupation names are not shown in a widget here; the spinner listeners use them
        // to reselect the saved entry once the list loads.
        str_occuaption_f = Class_Global.class_matrimony_profile.getFather_occupation();
        str_mother_occuaption = Class_Global.class_matrimony_profile.getMother_occupation();
        str_relative_details=Class_Global.class_matrimony_profile.getFld_relative_details();
        str_family_assets=Class_Global.class_matrimony_profile.getFld_family_assets();
        // Only text fields are filled here; spinner selections are restored later by the listeners
        // in Get_Occupation().
        et_father_name.setText(str_father_name);
        et_mobile_no.setText(str_mobile_no);
        et_mother_name.setText(str_mother_name);
        et_family_income.setText(str_family_income);
        et_no_of_Brothers.setText(str_no_of_Brothers);
        et_no_of_sisters.setText(str_no_of_sisters);
        et_mama.setText(str_mama);
        et_mama_mobile_no.setText(str_mama_mobile_no);
        et_mama_kul.setText(str_mama_kul);
        et_relative_details.setText(str_relative_details);
        et_family_assets.setText(str_family_assets);
        et_address.setText(str_address);
        et_native_place.setText(str_native_place);
        et_landline_no.setText(family_landline_no);

    }

    /**
     * Copies every field into the str_ fields, then checks them in a fixed order; the first
     * failing field gets an error and nothing is sent. Only when every check passes are the stored
     * occupation ids read and the update sent.
     */
    public void sumit() {
        str_father_name = et_father_name.getText().toString().trim();
        pos_occuaption = android_material_design_spinner_occuaption.getSelectedItemPosition();
        str_occuaption_f = String.valueOf(android_material_design_spinner_occuaption.getSelectedItem());
        str_mobile_no = et_mobile_no.getText().toString().trim();
        str_mother_name = et_mother_name.getText().toString().trim();
        pos_mother_occuaption = android_material_design_spinner_mother_occuaption.getSelectedItemPosition();
        str_mother_occuaption = String.valueOf(android_material_design_spinner_mother_occuaption.getSelectedItem());
        str_family_income = et_family_income.getText().toString().trim();
        str_no_of_Brothers = et_no_of_Brothers.getText().toString().trim();
        str_no_of_sisters = et_no_of_sisters.getText().toString().trim();
        str_mama = et_mama.getText().toString().trim();
        str_mama_mobile_no = et_mama_mobile_no.getText().toString().trim();
        str_mama_kul = et_mama_kul.getText().toString().trim();
        str_relative_details = et_relative_details.getText().toString().trim();
        str_family_assets = et_family_assets.getText().toString().trim();
        str_address = et_address.getText().toString().trim();
        str_native_place = et_native_place.getText().toString().trim();
        family_landline_no = et_landline_no.getText().toString().trim();

        // Each tap marks at most one field, the first that fails in this chain.
        if (str_father_name.length() == 0) {
            et_father_name.setError("Please Enter Father Name");
        } else if (pos_occuaption <= 0) {
            // For a spinner the error is set on the selected item's view, cast to TextView, which
            // relies on simple_spinner_item inflating a TextView. A list that never loaded has none.
            TextView errorText = (TextView) android_material_design_spinner_occuaption.getSelectedView();
            if (errorText != null) errorText.setError("Please Select Father Occuaption");
        } else if (str_mobile_no.length() == 0) {
            et_mobile_no.setError("Please Enter Mobile Number");
        } else if (str_mobile_no.length() > 0) {
            if (str_mobile_no.length() < 10) {
                et_mobile_no.setError("Please Enter Mobile Number");
            } else if (str_mother_name.length() == 0) {
                et_mother_name.setError("Please Enter Mother Name");

            } else if (pos_mother_occuaption <= 0) {
                TextView errorText = (TextView) android_material_design_spinner_mother_occuaption.getSelectedView();
                if (errorText != null) errorText.setError("Please Select Mother Occupation");
            } else if (str_family_income.length() == 0) {
                et_family_income.setError("Please Enter Family Income");
            } else if (str_no_of_Brothers.length() == 0) {
                et_no_of_Brothers.setError("Please Enter No. Of Brothers");
            } else if (str_no_of_sisters.length() == 0) {
                et_no_of_sisters.setError("Please Enter No. Of Sisters");
            } else if (str_mama.length() == 0) {
                et_mama.setError("Please Enter Mama Name");
            } else if (str_mama_mobile_no.length() == 0) {
                et_mama_mobile_no.setError("Please Enter Mobile No.");
            } else if (str_mama_mobile_no.length() > 0) {
                if (str_mama_mobile_no.length() < 10) {
                    et_mama_mobile_no.setError("Please Enter Mobile number");
                } else if (str_mama_kul.length() == 0) {
                    et_mama_kul.setError("Please Enter mama's kul");
                } else if (str_relative_details.length() == 0) {
                    et_relative_details.setError("Please Enter Relative Details");
                } else if (str_family_assets.length() == 0) {
                    et_family_assets.setError("Please Enter Family Assets");
                } else if (str_address.length() == 0) {
                    et_address.setError("Please Enter Address");
                } else if (str_native_place.length() == 0) {
                    et_native_place.setError("Please Enter Native Place");
                } else {
                    // These keys are written by the spinner listeners; when a listener never
                    // stored a value the default empty string is what gets sent.
                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);
                    F_OccupationId = sharedPreferences.getString("F_OccupationId", "");
                    F_OccupationName = sharedPreferences.getString("F_OccupationName", "");
                    Mo_OccupationId = sharedPreferences.getString("Mo_OccupationId", "");
                    Mo_OccupationName = sharedPreferences.getString("Mo_OccupationName", "");

                    // Connectivity is checked again at send time, as it may have changed since
                    // init().
                    if (cd.isConnectingToInternet()) {
                        update_matrimony_profile_4();
                    } else {
                        Toast.makeText(getActivity(), "No Internet Connection.!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

    }

    /**
     * Shows a non-cancelable progress dialog, requests the occupation list, appends each row to
     * the parallel lists and sets the shared adapter on both spinners. The selection listeners are
     * attached right after queuing, before the response arrives.
     */
    private void Get_Occupation() {
        dialog_occupation = new ProgressDialog(getActivity());
        dialog_occupation.setTitle("Getting Occupation");
        dialog_occupation.setMessage("wait while loading..!!");
        dialog_occupation.setCancelable(false);
        dialog_occupation.show();
        // A StringRequest built without a method argument sends GET.
        StringRequest stringRequest = new StringRequest(class_global.Base_Url + "get_occupation", new Response.Listener<String>() {
            JSONArray arr = null;

            @Override
            public void onResponse(String Str_json) {
                // Dismissing first closes the dialog on both the success and the parse-failure
                // path.
                dialog_occupation.dismiss();
                try {
                    arr = new JSONArray(Str_json);
                    if (arr.length() > 0) {
                        // Each row appends its name and id at the same index, keeping the two
                        // lists aligned.
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject obj = arr.getJSONObject(i);
                            HashMap<String, Object> map = new HashMap<String, Object>();

                            Occupation_list.add(obj.getString("fld_occupation"));
                            Occupation_list_id.add(obj.getString("fld_occu_id"));
                            android_material_design_spinner_occuaption.setAdapter(dataAdapter_Occupation);
                            android_material_design_spinner_mother_occuaption.setAdapter(dataAdapter_Occupation);
                        }
                        // Both spinners start on the placeholder; when the listener reports
                        // position 0, its else branch looks up the profile's saved name.
                        android_material_design_spinner_occuaption.setSelection(0);
                        android_material_design_spinner_mother_occuaption.setSelection(0);

                    } else {
                        Toast.makeText(getActivity(), "No Occupation available", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "No internet connection..!", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog_occupation.dismiss();
                // In Volley NoConnectionError extends NetworkError, so this first branch catches
                // it before the NetworkError branch below can.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(getActivity(), "TimeoutError", Toast.LENGTH_LONG).show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(getActivity(), "AuthFailureError", Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(getActivity(), "ServerError", Toast.LENGTH_LONG).show();
                } else if (error instanceof NetworkError) {
                    Toast.makeText(getActivity(), "NetworkError", Toast.LENGTH_LONG).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(getActivity(), "ParseError", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_LONG).show();
                }
            }
        });
        // 25000 ms first timeout. With Volley's default of one retry and backoff 1, the retry
        // waits 25000 + 25000 × 1 = 50000 ms, so a dead server can hold the dialog for about 75 s.
        int time = 25000;
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(time, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // A new request queue is created for each call.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(stringRequest);

        // A real choice stores its id and name under the F_ keys. Example: picking index 3 stores
        // Occupation_list_id.get(3) with Occupation_list.get(3).
        android_material_design_spinner_occuaption.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (android_material_design_spinner_occuaption.getSelectedItemPosition() != 0) {
                    OccupationName = Occupation_list.get(i);
                    OccupationId = Occupation_list_id.get(i);

                    SharedPreferences sp = getActivity().getSharedPreferences("preferences", 0);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("F_OccupationId", OccupationId);
                    editor.putString("F_OccupationName", OccupationName);
                    // commit() writes synchronously, so the values are on disk before sumit()
                    // reads them with its own getSharedPreferences call.
                    editor.commit();
                } else {
                    // Position 0 restores the occupation name read from the profile in init(), so
                    // the saved value is shown once the list loads. indexOf returns -1 when that
                    // name is not in the list, and the spinner then stays on the placeholder.
                    int index = Occupation_list.indexOf(str_occuaption_f);
                    android_material_design_spinner_occuaption.setSelection(Math.max(index, 0));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Mirrors the father listener but stores under the Mo_ keys, which getParams() sends as
        // the mother's occupation.
        android_material_design_spinner_mother_occuaption.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (android_material_design_spinner_mother_occuaption.getSelectedItemPosition() != 0) {
                    OccupationName = Occupation_list.get(i);
                    OccupationId = Occupation_list_id.get(i);

                    SharedPreferences sp = getActivity().getSharedPreferences("preferences", 0);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("Mo_OccupationId", OccupationId);
                    editor.putString("Mo_OccupationName", OccupationName);
                    editor.commit();
                } else {
                    // Restores the mother's saved occupation name the same way; the placeholder
                    // stays when the name is not found.
                    int index = Occupation_list.indexOf(str_mother_occuaption);
                    android_material_design_spinner_mother_occuaption.setSelection(Math.max(index, 0));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Shows a progress dialog and POSTs the validated form; a "success" status pops this fragment,
     * and any other reply or a parse failure shows a Snackbar.
     */
    private void update_matrimony_profile_4() {
        // Declared final so the anonymous listeners can dismiss it.
        final ProgressDialog dialog_update_profile_4 = new ProgressDialog(getActivity());
        dialog_update_profile_4.setTitle(R.string.app_name);
        dialog_update_profile_4.setMessage("Loading");
        dialog_update_profile_4.show();
        StringRequest request = new StringRequest(Request.Method.POST, class_global.Base_Url + "update_matrimony_profile_4", new Response.Listener<String>() {
            @Override
            public void onResponse(String Response) {
                dialog_update_profile_4.dismiss();
                // The dialog is closed first; the fragment may have been detached while the
                // request ran, and the Toast, Snackbar and back-stack calls below need the
                // activity.
                if (getActivity() == null) return;
                // Clearing first means only this response's status is checked below.
                MyArrList_Update_4.clear();
                try {
                    JSONObject obj = new JSONObject(Response);
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("status", obj.getString("status"));
                    MyArrList_Update_4.add(map);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!MyArrList_Update_4.isEmpty() && MyArrList_Update_4.get(0).get("status").toString().equals("success")) {
                    Toast.makeText(getActivity(), "Record Updated Successfully.!", Toast.LENGTH_SHORT).show();
                    // Popping the back stack returns to the screen this fragment was opened from.
                    getActivity().getFragmentManager().popBackStack();
                } else {
                    Snackbar.make(coordinatorLayout, "Error while updating record, Please try later.!", Snackbar.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog_update_profile_4.dismiss();
                if (getActivity() == null) return;
                // Only timeout or lost connection and server errors show a message; the other
                // error types just close the dialog.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(getActivity(), "Time Out Error.!", Toast.LENGTH_LONG).show();
                } else if (error instanceof AuthFailureError) {
                } else if (error instanceof ServerError) {
                    Toast.makeText(getActivity(), "Server Error", Toast.LENGTH_LONG).show();
                } else if (error instanceof NetworkError) {
                } else if (error instanceof ParseError) {
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id_matrimony", user_id_matrimony);
                params.put("str_father_name", str_father_name);
                params.put("str_occuaption_f", F_OccupationId);
                params.put("str_mobile_no", str_mobile_no);
                params.put("str_mother_name", str_mother_name);
                params.put("str_mother_occuaption", Mo_OccupationId);
                params.put("str_family_income", str_family_income);
                params.put("str_no_of_Brothers", str_no_of_Brothers);
                params.put("str_no_of_sisters", str_no_of_sisters);
                params.put("str_mama", str_mama);
                params.put("str_mama_mobile_no", str_mama_mobile_no);
                params.put("str_mama_kul", str_mama_kul);
                params.put("str_relative_details",str_relative_details);
                params.put("str_family_assets",str_family_assets);
                params.put("str_address", str_address);
                params.put("str_native_place", str_native_place);
                params.put("family_landline_no", family_landline_no);
                return params;
            }
        };
        // Same timeout and retry policy as the occupation request, with its own new queue.
        int time = 25000;
        request.setRetryPolicy(new DefaultRetryPolicy(time, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(request);
    }
}
