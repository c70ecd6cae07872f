/*
 * Shows a form for editing the physical details of a matrimony profile: height, weight,
 * complexion, blood group, diet, body type and physical status. The fields are pre-filled from the
 * shared profile in Class_Global, and the edited values are posted to the server. onCreateView
 * finds the views and calls init, which copies the stored values into the fields and adds
 * listeners that keep the String fields in step with each spinner. Tapping next runs submit, which
 * calls update_matrimony_profile_3 only when every field is set and a connection is present. That
 * method posts the String fields and, when the reply has status "success", pops this fragment off
 * the back stack.
 */
package com.drasaza;

import android.app.Fragment;
import android.app.ProgressDialog;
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The String fields are the values that get sent: init seeds them from the profile, the spinner
 * listeners and submit overwrite them, and getParams reads them when Volley builds the request
 * body.
 */
public class Fragment_Matrimony_Update_3 extends Fragment {
    RequestQueue requestQueue;
    View rootview;
    Class_Global class_global;
    /**
     * Recreated on each submit; the response handler adds at most one map holding the "status"
     * key, and the success check reads index 0.
     */
    ArrayList<HashMap<String, Object>> MyArrList_Update_3;
    Class_ConnectionDetector cd;
    /**
     * height and diet hold server codes taken from the *_value arrays, while complexion,
     * blood_group, body_type and physical_status hold the spinner's display text itself.
     */
    String user_id_matrimony, height, str_weight, complexion, blood_group,
            diet, body_type, physical_status;
    Spinner android_material_design_spinner_height, android_material_design_spinner_complexion, android_material_design_spinner_blood_group,
            android_material_design_spinner_body_type, android_material_design_spinner_diet, android_material_design_spinner_physical_status ;
    TextView tv_next;
    EditText et_weight;
    ArrayAdapter<String> dataAdapter_height, dataAdapter_complexion, dataAdapter_blood_group,
            dataAdapter_body_type, dataAdapter_diet, dataAdapter_physical_status;
    FrameLayout coordinatorLayout ;
    /**
     * Paired index by index with arr_height_value (49 entries each); for example, position 13
     * shows "5. 1 Inch" and maps to "5.01", and position 12 shows "5 Feet" and maps to "5.00".
     */
    String[] arr_height = {"--SELECT HEIGHT--", "4. 1 Inch", "4. 2 Inch", "4. 3 Inch", "4. 4 Inch", "4. 5 Inch"
            , "4. 6 Inch", "4. 7 Inch", "4. 8 Inch", "4. 9 Inch", "4. 10 Inch", "4. 11 Inch", "5 Feet"
            , "5. 1 Inch", "5. 2 Inch", "5. 3 Inch", "5. 4 Inch", "5. 5 Inch", "5. 6 Inch", "5. 7 Inch"
            , "5. 8 Inch", "5. 9 Inch", "5. 10 Inch", "5. 11 Inch", "6 Feet", "6. 1 Inch", "6. 2 Inch"
            , "6. 3 Inch", "6. 4 Inch", "6. 5 Inch", "6. 6 Inch", "6. 7 Inch", "6. 8 Inch", "6. 9 Inch"
            , "6. 10 Inch", "6. 11 Inch", "7 Feet", "7. 1 Inch", "7. 2 Inch", "7. 3 Inch", "7. 4 Inch"
            , "7. 5 Inch", "7. 6 Inch", "7. 7 Inch", "7. 8 Inch", "7. 9 Inch", "7. 10 Inch", "7. 11 Inch", "8 Feet"};

    /**
     * Entry 0 pairs with the prompt row; submit rejects position 0, so "0" is never posted.
     */
    String[] arr_height_value = {"0", "4.01", "4.02", "4.03", "4.04", "4.05"
            , "4.06", "4.07", "4.08", "4.09", "4.10", "4.11", "5.00"
            , "5.01", "5.02", "5.03", "5.04", "5.05", "5.06", "5.07"
            , "5.08", "5.09", "5.10", "5.11", "6.00", "6.01", "6.02"
            , "6.03", "6.04", "6.05", "6.06", "6.07", "6.08", "6.09"
            , "6.10", "6.11", "7.00", "7.01", "7.02", "7.03", "7.04"
            , "7.05", "7.06", "7.07", "7.08", "7.09", "7.10", "7.11", "8.00"};
    /**
     * Complexion, body type, blood group and physical status are sent as this display text, and
     * pre-selection finds the stored value only by an exact text match against these arrays.
     */
    String[] arr_complexion={"--SELECT COMLEXION/COLOR--", "Fair", "Very Fair", "Whistish","Dark"};
    String[] arr_diet={"--SELECT DIET--", "Vegitrian", "Non-vegitrian","Both(Veg and Non-Veg)"};
    /**
     * Aligned with arr_diet, so position 2 ("Non-vegitrian") is stored and sent as "Nonveg"; the
     * stored diet is looked up in this array, not in arr_diet.
     */
    String[] arr_diet_value={"Selected", "Veg", "Nonveg","Both"};

    String[] arr_body_type={"--SELECT BODY TYPE--", "Slim", "Medium", "Atletic","Heavy"};

    String[] arr_blood_group={"--SELECT BLOOD GROUP--", "A+", "A-", "B+","B-","AB+", "AB-", "O+","O-"};

    String[] arr_physical_status={"--SELECT PHYSICAL STATUS--", "Normal", "Handicaped"};

    /**
     * Filled by submit from the spinners; position 0 means the prompt row is still showing.
     */
    int pos_height, pos_complexion,  pos_blood_group, pos_diet, pos_body_type, pos_physical_status;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootview = inflater.inflate(R.layout.xml_matrimony_update_3, container, false);
        ButterKnife.bind(this, rootview);

        android_material_design_spinner_height = (Spinner) rootview.findViewById(R.id.android_material_design_spinner_height);
        android_material_design_spinner_complexion = (Spinner) rootview.findViewById(R.id.android_material_design_spinner_complexion);
        android_material_design_spinner_blood_group = (Spinner) rootview.findViewById(R.id.android_material_design_spinner_blood_group);
        android_material_design_spinner_diet = (Spinner) rootview.findViewById(R.id.android_material_design_spinner_diet);
        android_material_design_spinner_body_type = (Spinner) rootview.findViewById(R.id.android_material_design_spinner_body_type);
        android_material_design_spinner_physical_status = (Spinner) rootview.findViewById(R.id.android_material_design_spinner_physical_status);
        et_weight =(EditText) rootview.findViewById(R.id.et_weight);

        tv_next=(TextView) rootview.findViewById(R.id.tv_next);

        coordinatorLayout = (FrameLayout) rootview.findViewById(R.id.coordinatorLayout);

        // The next button is the only trigger for validation and upload.
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });

        // init must run after the views above are found, because it writes into the EditText and
        // spinners.
        init();
        return rootview;
    }

    /**
     * Copies the stored profile values into the fields first, so each spinner's initial selection
     * can be computed from them before its listener is installed.
     */
    public void init(){
        class_global=new Class_Global();

        diet = Class_Global.class_matrimony_profile.getFld_diet();
        height = Class_Global.class_matrimony_profile.getFld_height();
        str_weight = Class_Global.class_matrimony_profile.getFld_weight();
        physical_status = Class_Global.class_matrimony_profile.getFld_physical_status();
        blood_group = Class_Global.class_matrimony_profile.getFld_blood_group();
        complexion = Class_Global.class_matrimony_profile.getFld_complexion();
        body_type = Class_Global.class_matrimony_profile.getFld_body_type();

        et_weight.setText(str_weight);

        // Mode 0 is private mode; if no user id has been saved, user_id_matrimony becomes the
        // empty string and is posted as such.
        SharedPreferences get_matrimony_registration_data = getActivity().getSharedPreferences("matrimony_registration", 0);

        user_id_matrimony = get_matrimony_registration_data.getString("user_id_matrimony", "");

            // Used later by submit to check for a connection before any request is sent.
            cd = new Class_ConnectionDetector(getActivity());

            dataAdapter_complexion = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arr_complexion);
            dataAdapter_complexion.setDropDownViewResource(android.R.layout.simple_spinner_item);
            android_material_design_spinner_complexion.setAdapter(dataAdapter_complexion);

            // Complexion is stored as display text, so its position comes from the display array;
            // for example, "Dark" gives index 4.
            int index_complexion = Arrays.asList(arr_complexion).indexOf(complexion);
            android_material_design_spinner_complexion.setSelection(index_complexion);

            // Once laid out, a spinner also reports its initial selection here, so complexion is
            // rewritten from the item shown even if the user never touches it.
            android_material_design_spinner_complexion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    android_material_design_spinner_complexion.getSelectedItemPosition();
                    complexion = android_material_design_spinner_complexion.getSelectedItem().toString();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            dataAdapter_height = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arr_height);
            dataAdapter_height.setDropDownViewResource(android.R.layout.simple_spinner_item);
            android_material_design_spinner_height.setAdapter(dataAdapter_height);

            // Height is stored as a code, so it is looked up in the value array: a stored "5.01"
            // gives index 13, which shows "5. 1 Inch".
            int index_height = Arrays.asList(arr_height_value).indexOf(height);
            android_material_design_spinner_height.setSelection(index_height);

            android_material_design_spinner_height.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                    // Turns the chosen row into its code, so height always holds a value such as
                    // "6.00", never the label.
                    int position = android_material_design_spinner_height.getSelectedItemPosition();
                    height = arr_height_value[position];
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

            dataAdapter_diet = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arr_diet);
            dataAdapter_diet.setDropDownViewResource(android.R.layout.simple_spinner_item);
            android_material_design_spinner_diet.setAdapter(dataAdapter_diet);

            // A stored "Veg" gives index 1, so the spinner shows "Vegitrian".
            int index_diet = Arrays.asList(arr_diet_value).indexOf(diet);
            android_material_design_spinner_diet.setSelection(index_diet);

            android_material_design_spinner_diet.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    int position = android_material_design_spinner_diet.getSelectedItemPosition();
                    // Maps the row back to its code; choosing "Both(Veg and Non-Veg)" stores
                    // "Both".
                    diet = arr_diet_value[position];
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            dataAdapter_body_type = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arr_body_type);
            dataAdapter_body_type.setDropDownViewResource(android.R.layout.simple_spinner_item);
            android_material_design_spinner_body_type.setAdapter(dataAdapter_body_type);

            // Looked up by display text, like complexion, since body_type is sent as the label.
            int index_body_type  = Arrays.asList(arr_body_type).indexOf(body_type);
            android_material_design_spinner_body_type.setSelection(index_body_type);

            android_material_design_spinner_body_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    android_material_design_spinner_body_type.getSelectedItemPosition();
                    body_type = android_material_design_spinner_body_type.getSelectedItem().toString();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            dataAdapter_blood_group = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arr_blood_group);
            dataAdapter_blood_group.setDropDownViewResource(android.R.layout.simple_spinner_item);
            android_material_design_spinner_blood_group.setAdapter(dataAdapter_blood_group);

            // Blood group labels such as "AB+" are both shown and sent, so the stored value must
            // use the same spelling.
            int index_blood_group = Arrays.asList(arr_blood_group).indexOf(blood_group);
            android_material_design_spinner_blood_group.setSelection(index_blood_group);

            android_material_design_spinner_blood_group.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    android_material_design_spinner_blood_group.getSelectedItemPosition();
                    blood_group = android_material_design_spinner_blood_group.getSelectedItem().toString();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            dataAdapter_physical_status = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arr_physical_status);
            dataAdapter_physical_status.setDropDownViewResource(android.R.layout.simple_spinner_item);
            android_material_design_spinner_physical_status.setAdapter(dataAdapter_physical_status);

            // Physical status is also matched and sent by its label.
            int index_physical_status  = Arrays.asList(arr_physical_status).indexOf(physical_status);
            android_material_design_spinner_physical_status.setSelection(index_physical_status);

            android_material_design_spinner_physical_status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    android_material_design_spinner_physical_status.getSelectedItemPosition();
                    physical_status = android_material_design_spinner_physical_status.getSelectedItem().toString();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }

    /**
     * Validates every field in a fixed order and, only when all pass and a connection is present,
     * starts the update.
     */
    public void submit(){
        MyArrList_Update_3 = new ArrayList<HashMap<String, Object>>();

        pos_height = android_material_design_spinner_height.getSelectedItemPosition();
        pos_complexion = android_material_design_spinner_complexion.getSelectedItemPosition();
        pos_blood_group = android_material_design_spinner_blood_group.getSelectedItemPosition();
        pos_diet = android_material_design_spinner_diet.getSelectedItemPosition();
        pos_body_type = android_material_design_spinner_body_type.getSelectedItemPosition();
        pos_physical_status = android_material_design_spinner_physical_status.getSelectedItemPosition();
        // Trimming makes a weight of only spaces count as empty; the trimmed text is what gets
        // posted.
        str_weight = et_weight.getText().toString().trim();

        // The else-if chain marks only the first missing field, in the order height, weight,
        // complexion, blood group, diet, body type, physical status, so the user fixes one error
        // per tap.
        if (pos_height == 0) {
            // With simple_spinner_item the selected view is a TextView, so setError can show the
            // error icon on the spinner's shown row.
            TextView errorText = (TextView) android_material_design_spinner_height.getSelectedView();
            errorText.setError("Please Select Height");
        }
        else if(str_weight.length()==0){
            et_weight.setError("Please Enter Weight");
        }
        else if (pos_complexion == 0) {
            TextView errorText = (TextView) android_material_design_spinner_complexion.getSelectedView();
            errorText.setError("Please Select Complexion");
        }
        else if (pos_blood_group == 0) {
            TextView errorText = (TextView) android_material_design_spinner_blood_group.getSelectedView();
            errorText.setError("Please Select Blood Group");
        }
        else if (pos_diet == 0) {
            TextView errorText = (TextView) android_material_design_spinner_diet.getSelectedView();
            errorText.setError("Please Select Diet");
        }
        else if (pos_body_type == 0) {
            TextView errorText = (TextView) android_material_design_spinner_body_type.getSelectedView();
            errorText.setError("Please Select Body Type");
        }
        else if (pos_physical_status == 0) {
            TextView errorText = (TextView) android_material_design_spinner_physical_status.getSelectedView();
            errorText.setError("Please Select Physical Status");
        }
        else {
            // Checking here avoids showing the progress dialog and queuing a request that cannot
            // reach the server.
            boolean internet = cd.isConnectingToInternet();
            if (internet) {
                update_matrimony_profile_3();
            } else {
                Toast.makeText(getActivity(), "No Internet Connection.!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void update_matrimony_profile_3() {
        // Shown before the request is queued; both the success and the error listener dismiss it.
        final ProgressDialog dialog_update_profile_2 = new ProgressDialog(getActivity());
        dialog_update_profile_2.setTitle(R.string.app_name);
        dialog_update_profile_2.setMessage("Loading");
        dialog_update_profile_2.show();

        // The endpoint is Base_Url with "update_matrimony_profile_3" appended, sent as a form POST
        // built by getParams.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Class_Global.Base_Url + "update_matrimony_profile_3",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dialog_update_profile_2.dismiss();

                        JSONObject jo;
                        try {
                            // If the reply is not JSON or has no "status" key, the JSONException
                            // is caught, nothing is added to the list, and the check below falls
                            // through to the error snackbar.
                            jo = new JSONObject(response);

                            HashMap<String, Object> hashmap = new HashMap<String, Object>();
                            hashmap.put("status", jo.getString("status"));

                            MyArrList_Update_3.add(hashmap);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The isEmpty test guards get(0) when parsing failed, and any status other
                        // than "success" is treated as a failed update.
                        if (!MyArrList_Update_3.isEmpty() && MyArrList_Update_3.get(0).get("status").toString().equals("success")) {

                            Toast.makeText(getActivity(), "Record Updated Successfully.!", Toast.LENGTH_SHORT).show();
                            // Popping the back stack returns the user to the previous screen once
                            // the server confirms the update.
                            getActivity().getFragmentManager().popBackStack();

                        }
                        else {
                            // The snackbar is anchored to the layout's FrameLayout.
                            Snackbar.make(coordinatorLayout, "Error while updating record, Please try later.!", Snackbar.LENGTH_LONG).show();
                        }
                    }


                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        dialog_update_profile_2.dismiss();
                        // A missing connection is reported with the same timeout message as a real
                        // timeout; the other error types only close the dialog.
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
                // The key names must match what the server reads; weight goes under "str_weight",
                // not "weight".
                Map<String, String> params = new HashMap<>();
                params.put("user_id_matrimony", user_id_matrimony);
                params.put("height", height);
                params.put("complexion", complexion);
                params.put("blood_group", blood_group);
                params.put("diet", diet);
                params.put("body_type", body_type);
                params.put("physical_status", physical_status);
                params.put("str_weight", str_weight);
                return params;
            }
        };

        // Each attempt waits up to 25000 ms, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(25000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // One request queue serves every submit of this screen, and stops with it.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        // The queue is created on the first submit and reused for later ones.
        requestQueue.add(stringRequest);
    }

    @Override
    public void onDestroy() {
        // Stopping the queue ends its dispatch threads and keeps pending requests from being
        // dispatched once the fragment is gone; it is skipped if no submit ever ran.
        if (requestQueue != null) requestQueue.stop();
        super.onDestroy();
    }
}
