/*
 * Lets the user edit the partner-expectation part of a matrimony profile and send it to the
 * server. init() prefills the fixed spinners and the text box from
 * Class_Global.class_matrimony_profile, then starts a chain of lookups: religion, then caste,
 * subcaste, occupation and education. Each list is fetched only after an item is picked in the
 * list before it. Each pick in that chain writes its id and name to the "preferences" shared
 * preferences, and submit() later reads the ids back from there rather than from the spinners.
 * submit() checks that no spinner rests on its placeholder and that the text box is filled;
 * update_matrimony_profile_6() then posts everything and leaves the screen once the server reports
 * success. All requests go through one lazily created queue that onDestroy() stops.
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
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields below are state shared by the spinner listeners, the Volley callbacks and submit().
 * They all run on the main thread, since Volley delivers responses there. That keeps list clears,
 * placeholder inserts and appended server items in a predictable order.
 */
public class Fragment_Matrimony_Update_6 extends Fragment {
    /**
     * Null until the first request is queued, which is why onDestroy() checks it before stopping.
     */
    RequestQueue requestQueue;

    /** One request queue serves every lookup and update of this screen, and stops with it. */
    RequestQueue getRequestQueue() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        return requestQueue;
    }

    public static ArrayList<HashMap<String, Object>> MyArrList_register;
    View rootview;
    Class_Global class_global;
    /**
     * Each lookup creates a fresh dialog and keeps it here so its callbacks can dismiss it.
     * Get_Caste and Get_Sub_Caste both store theirs in dialog_caste, so that field points at
     * whichever of the two was shown last.
     */
    ProgressDialog dialog, dialog_religion, dialog_caste;
    ProgressDialog dialog_matrimony_reg, dialog_education, dialog_occupation, dialog_country, dialog_state, dialog_district, dialog_taluka;
    private int serverResponseCode = 0;
    /**
     * Holds at most one map carrying the server's status string. The update response clears it
     * before parsing, so a stale status from an earlier attempt is never read.
     */
    ArrayList<HashMap<String, Object>> MyArrList_Update_6;
    Spinner android_material_design_spinner_religion,
            android_material_design_spinner_caste,
            android_material_design_spinner_subcaste,
            android_material_design_spinner_education,
            android_material_design_spinner_occupation,
            android_material_design_spinner_marital_status,
            android_material_design_spinner_body_type,
            android_material_design_spinner_physical_status,
            android_material_design_spinner_marital_height_from,
            android_material_design_spinner_marital_height_to;

    EditText et_other_expectations;
    TextView tv_next;
    /**
     * Display labels for the two height spinners. Each entry must stay at the same index as its
     * stored value in arr_height_value, because selection maps by position. For example, index 13
     * is shown as "5. 1 Inch" and sent as "5.01". Index 0 is the placeholder
     * that submit() rejects.
     */
    String[] arr_height = new String[]{"--SELECT HEIGHT--",
            "4. 1 Inch", "4. 2 Inch", "4. 3 Inch", "4. 4 Inch", "4. 5 Inch",
            "4. 6 Inch", "4. 7 Inch", "4. 8 Inch", "4. 9 Inch", "4. 10 Inch",
            "4. 11 Inch", "5 Feet", "5. 1 Inch", "5. 2 Inch", "5. 3 Inch",
            "5. 4 Inch", "5. 5 Inch", "5. 6 Inch", "5. 7 Inch", "5. 8 Inch",
            "5. 9 Inch", "5. 10 Inch", "5. 11 Inch", "6 Feet", "6. 1 Inch",
            "6. 2 Inch", "6. 3 Inch", "6. 4 Inch", "6. 5 Inch", "6. 6 Inch",
            "6. 7 Inch", "6. 8 Inch", "6. 9 Inch", "6. 10 Inch", "6. 11 Inch",
            "7 Feet", "7. 1 Inch", "7. 2 Inch", "7. 3 Inch", "7. 4 Inch",
            "7. 5 Inch", "7. 6 Inch", "7. 7 Inch", "7. 8 Inch", "7. 9 Inch",
            "7. 10 Inch", "7. 11 Inch", "8 Feet"};


    /**
     * Values sent to the server for each height label, as feet followed by two-digit inches. For
     * index i from 1 to 48 the entry is 4 + i/12 feet and i%12 inches: index 30 gives 6 feet 6
     * inches, "6.06", and index 48 gives "8.00". Stored profile heights must use this exact text,
     * because init() finds the starting position by string equality.
     */
    String[] arr_height_value = new String[]{"0",
            "4.01", "4.02", "4.03", "4.04", "4.05",
            "4.06", "4.07", "4.08", "4.09", "4.10",
            "4.11", "5.00", "5.01", "5.02", "5.03",
            "5.04", "5.05", "5.06", "5.07", "5.08",
            "5.09", "5.10", "5.11", "6.00", "6.01",
            "6.02", "6.03", "6.04", "6.05", "6.06",
            "6.07", "6.08", "6.09", "6.10", "6.11",
            "7.00", "7.01", "7.02", "7.03", "7.04",
            "7.05", "7.06", "7.07", "7.08", "7.09",
            "7.10", "7.11", "8.00"};



    /**
     * Physical status, body type and marital status are both shown and sent as their display text.
     * A stored profile value must therefore equal an entry exactly, including case, to be
     * preselected. Index 0 of each array is a placeholder that submit() refuses.
     */
    String[] arr_physical_status = new String[]{"--SELECT PHYSICAL STATUS--",
            "Normal", "Handicaped",};


    String[] arr_body_type = new String[]{"--SELECT BODY TYPE--",
            "Slim", "Medium", "Atletic", "Heavy",};

    ArrayAdapter<String> dataAdapter_height_from, dataAdapter_physical_status, dataAdapter_height_to, dataAdapter_body_type;
    ArrayAdapter<String> dataAdapter_religion, dataAdapter_caste, dataAdapter_subcaste, dataAdapter_Education, dataAdapter_Occupation, dataAdapter_Country, dataAdapter_State, dataAdapter_district,
            dataAdapter_taluka, dataAdapter_marital_status;
    FrameLayout coordinatorLayout;
    Class_ConnectionDetector cd;
    String[] arr_marital_status = new String[]{"--Select Marital Status--",
            "Unmarried","Widow", "Divorcee", "Widower",};
    /**
     * Values copied from the profile in init(). The first six only choose the starting selection
     * or text. The Expected_ names are looked up again whenever a lookup spinner lands on its
     * placeholder; none of them is posted itself.
     */
    String marital_status, physical_status, body_type,height_from,height_to, other_expectation, Expected_edu, Expected_occupation, Expected_caste, Expected_subcaste, Expected_religion;
    String user_id_matrimony;
    /**
     * Each name list and its _id list stay aligned by index. Both start with a placeholder and
     * "0", and every response appends a name and its id together. The listeners rely on this
     * pairing to turn a picked name back into its id.
     */
    ArrayList<String> Religion_list, Caste_list, Sub_Caste_list, Religion_list_id, Caste_list_id, Sub_Caste_list_id;
    /**
     * Filled only by submit() from the spinners. The listeners in init() declare locals with the
     * same names and do not write these fields.
     */
    int pos_marital_status, pos_physical_status,pos_height_from,pos_height_to, pos_body_type;
    int pos_religion, pos_caste, pos_subcaste, pos_education, pos_occupation;
    /**
     * The Id and Name fields hold the latest pick in each lookup spinner; the Id feeds the
     * parameters of the next lookup in the chain. The E_ ids are what gets posted, and submit()
     * fills them from shared preferences.
     */
    String E_ReligionId, ReligionId, ReligionName;
    String E_CasteId, CasteId, CasteName;
    String E_SubCasteId, SubCasteId, SubCasteName;
    String E_EducationId, EducationId, EducationName;
    String E_OccupationId, OccupationId, OccupationName;
    final List<String> Education_list = new ArrayList<String>();
    final List<String> Education_list_id = new ArrayList<String>();
    final List<String> Occupation_list = new ArrayList<String>();
    final List<String> Occupation_list_id = new ArrayList<String>();
    final List<String> Country_list = new ArrayList<String>();
    final List<String> Country_list_id = new ArrayList<String>();
    final List<String> State_list = new ArrayList<String>();
    final List<String> State_list_id = new ArrayList<String>();
    final List<String> District_list = new ArrayList<String>();
    final List<String> District_list_id = new ArrayList<String>();
    final List<String> Taluka_list = new ArrayList<String>();
    final List<String> Taluka_list_id = new ArrayList<String>();
    /**
     * Assigned only inside the spinner listeners set up in init(). The update therefore sends
     * whatever each listener recorded last, not a value read from the spinner at submit time.
     */
    String E_body_type, E_height_from, E_height_to, E_marital_status, E_physical_status;
    String other_expectations;


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootview = inflater.inflate(R.layout.xml_matrimony_update_6, container, false);
        ButterKnife.bind(this, rootview);

        android_material_design_spinner_religion = (Spinner) rootview.findViewById(R.id.android_material_design_spinner_religion);
        android_material_design_spinner_caste = (Spinner) rootview.findViewById(R.id.android_material_design_spinner_caste);
        android_material_design_spinner_subcaste = (Spinner) rootview.findViewById(R.id.android_material_design_spinner_subcaste);
        android_material_design_spinner_education = (Spinner) rootview.findViewById(R.id.android_material_design_spinner_education);
        android_material_design_spinner_occupation = (Spinner) rootview.findViewById(R.id.android_material_design_spinner_occupation);
        android_material_design_spinner_marital_status = (Spinner) rootview.findViewById(R.id.android_material_design_spinner_marital_status);
        android_material_design_spinner_body_type = (Spinner) rootview.findViewById(R.id.android_material_design_spinner_body_type);
        android_material_design_spinner_physical_status = (Spinner) rootview.findViewById(R.id.android_material_design_spinner_physical_status);
        et_other_expectations = (EditText) rootview.findViewById(R.id.et_other_expectations);
        android_material_design_spinner_marital_height_from = (Spinner) rootview.findViewById(R.id.android_material_design_spinner_marital_height_from);
        android_material_design_spinner_marital_height_to = (Spinner) rootview.findViewById(R.id.android_material_design_spinner_marital_height_to);
        tv_next = (TextView) rootview.findViewById(R.id.tv_next);
        coordinatorLayout = (FrameLayout) rootview.findViewById(R.id.coordinatorLayout);


        // init() fills the views at once, so it has to run after every findViewById above.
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
        class_global = new Class_Global();
        cd = new Class_ConnectionDetector(getActivity());
        // The member id comes from the "matrimony_registration" preferences. If the key is absent
        // the empty default is kept and later posted unchanged.
        SharedPreferences sh = getActivity().getSharedPreferences("matrimony_registration",getActivity().MODE_PRIVATE);
        user_id_matrimony = sh.getString("user_id_matrimony", "");

        MyArrList_Update_6 = new ArrayList<>();

        Religion_list = new ArrayList<String>();
        Religion_list_id = new ArrayList<String>();
        Caste_list = new ArrayList<String>();
        Caste_list_id = new ArrayList<String>();
        Sub_Caste_list = new ArrayList<String>();
        Sub_Caste_list_id = new ArrayList<String>();

        // The profile object is used without a null check, so it must be loaded before this
        // fragment is created.
        marital_status = Class_Global.class_matrimony_profile.getFld_expect_marital_status();
        physical_status = Class_Global.class_matrimony_profile.getFld_expect_physical_status();
        body_type = Class_Global.class_matrimony_profile.getFld_expect_body_type();
        height_from = Class_Global.class_matrimony_profile.getFld_expect_height_from();
        height_to = Class_Global.class_matrimony_profile.getFld_expect_height_to();
        other_expectation = Class_Global.class_matrimony_profile.getFld_expect_other_expectation();

        Expected_edu = Class_Global.class_matrimony_profile.getExpected_edu();
        Expected_occupation = Class_Global.class_matrimony_profile.getExpected_occupation();
        Expected_caste = Class_Global.class_matrimony_profile.getExpected_caste();
        Expected_subcaste = Class_Global.class_matrimony_profile.getExpected_subcaste();
        Expected_religion = Class_Global.class_matrimony_profile.getExpected_religion();


        et_other_expectations.setText(other_expectation);
        dataAdapter_height_from = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arr_height);
        dataAdapter_height_from.setDropDownViewResource(android.R.layout.simple_spinner_item);
        android_material_design_spinner_marital_height_from.setAdapter(dataAdapter_height_from);

        // The stored height is matched against the value array, not the labels. A stored "6.00"
        // gives position 24, which the spinner shows as "6 Feet". A value written differently,
        // such as "5.1" for "5.10", does not match.
        int spinnerPosition_height_from = Arrays.asList(arr_height_value).indexOf(height_from);
        android_material_design_spinner_marital_height_from.setSelection(spinnerPosition_height_from);

        android_material_design_spinner_marital_height_from.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected position indexes arr_height_value directly. This is only correct
                // while the label and value arrays keep the same length and order.
                int pos_height_from = android_material_design_spinner_marital_height_from.getSelectedItemPosition();
                E_height_from = arr_height_value[pos_height_from];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        dataAdapter_height_to = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arr_height);
        dataAdapter_height_to.setDropDownViewResource(android.R.layout.simple_spinner_item);
        android_material_design_spinner_marital_height_to.setAdapter(dataAdapter_height_to);

        int spinnerPosition_height_to = Arrays.asList(arr_height_value).indexOf(height_to);
        android_material_design_spinner_marital_height_to.setSelection(spinnerPosition_height_to);

        android_material_design_spinner_marital_height_to.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int pos_height_to = android_material_design_spinner_marital_height_to.getSelectedItemPosition();
                E_height_to = arr_height_value[pos_height_to];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        dataAdapter_body_type = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arr_body_type);
        dataAdapter_body_type.setDropDownViewResource(android.R.layout.simple_spinner_item);
        android_material_design_spinner_body_type.setAdapter(dataAdapter_body_type);
        // Matched by display text: a stored "Medium" selects index 2 and a stored "Slim" index 1.
        int spinnerPosition_body_type = Arrays.asList(arr_body_type).indexOf(body_type);
        android_material_design_spinner_body_type.setSelection(spinnerPosition_body_type);
        android_material_design_spinner_body_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int pos_body_type = android_material_design_spinner_body_type.getSelectedItemPosition();
                // The item's text, not its position, becomes the value posted as E_body_type.
                E_body_type = android_material_design_spinner_body_type.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        dataAdapter_physical_status = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arr_physical_status);
        dataAdapter_physical_status.setDropDownViewResource(android.R.layout.simple_spinner_item);
        android_material_design_spinner_physical_status.setAdapter(dataAdapter_physical_status);
        // As with body type, the stored text decides the position: "Normal" selects index 1 and
        // "Handicaped" index 2, spelled as in the array.
        int spinnerPosition_physical_status = Arrays.asList(arr_physical_status).indexOf(physical_status);

        android_material_design_spinner_physical_status.setSelection(spinnerPosition_physical_status);
        android_material_design_spinner_physical_status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int pos_physical_status = android_material_design_spinner_physical_status.getSelectedItemPosition();
                E_physical_status = android_material_design_spinner_physical_status.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        dataAdapter_marital_status = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arr_marital_status);
        dataAdapter_marital_status.setDropDownViewResource(android.R.layout.simple_spinner_item);
        android_material_design_spinner_marital_status.setAdapter(dataAdapter_marital_status);
        // A stored "Unmarried" selects index 1 and "Divorcee" index 3. The chosen text is later
        // posted as E_marital_status.
        int spinnerPosition_marital_status = Arrays.asList(arr_marital_status).indexOf(marital_status);

        android_material_design_spinner_marital_status.setSelection(spinnerPosition_marital_status);
        android_material_design_spinner_marital_status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int pos_marital_status = android_material_design_spinner_marital_status.getSelectedItemPosition();
                E_marital_status = android_material_design_spinner_marital_status.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Each adapter wraps its list object directly, so items appended later appear once the
        // adapter is set again. The placeholder is added before any request is sent, so server
        // items always start at index 1.
        dataAdapter_religion = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, Religion_list);
        dataAdapter_religion.setDropDownViewResource(android.R.layout.simple_spinner_item);
        Religion_list.add("Select Religion");
        Religion_list_id.add("0");
        android_material_design_spinner_religion.setAdapter(dataAdapter_religion);

        dataAdapter_caste = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, Caste_list);
        dataAdapter_caste.setDropDownViewResource(android.R.layout.simple_spinner_item);
        Caste_list.add("Select Caste");
        Caste_list_id.add("0");
        android_material_design_spinner_caste.setAdapter(dataAdapter_caste);

        dataAdapter_subcaste = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, Sub_Caste_list);
        dataAdapter_subcaste.setDropDownViewResource(android.R.layout.simple_spinner_item);
        Sub_Caste_list.add("Select Sub-Caste");
        Sub_Caste_list_id.add("0");
        android_material_design_spinner_subcaste.setAdapter(dataAdapter_subcaste);

        // Occupation and education start with only their placeholders and stay that way until the
        // subcaste and occupation picks load them.
        dataAdapter_Occupation = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, Occupation_list);
        dataAdapter_Occupation.setDropDownViewResource(android.R.layout.simple_spinner_item);
        Occupation_list.add("Select Occupation");
        Occupation_list_id.add("0");
        android_material_design_spinner_occupation.setAdapter(dataAdapter_Occupation);

        dataAdapter_Education = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, Education_list);
        dataAdapter_Education.setDropDownViewResource(android.R.layout.simple_spinner_item);
        Education_list.add("Select Education");
        Education_list_id.add("0");
        android_material_design_spinner_education.setAdapter(dataAdapter_Education);


        // Only the religion lookup starts here; the other four follow from picks further down the
        // chain. Without a connection nothing is requested, and every lookup spinner keeps only
        // its placeholder, so submit() stops at the religion check.
        if (cd.isConnectingToInternet()) {
            Get_Religion();

        } else {
            Snackbar.make(coordinatorLayout, "No Internet Connection.!", Snackbar.LENGTH_LONG).show();
        }

    }


    /**
     * Fetches all religions by GET and appends each one after the placeholder. Once items arrive,
     * ReligionItemClick becomes the spinner's listener and drives the rest of the chain.
     */
    private void Get_Religion() {
        dialog_religion = new ProgressDialog(getActivity());
        dialog_religion.setTitle("Getting Religion");
        dialog_religion.setMessage("wait while loading..!!");
        dialog_religion.setCancelable(false);
        dialog_religion.show();
        StringRequest postReq_Update = new StringRequest(Request.Method.GET, Class_Global.Base_Url + "get_religion",
                new Response.Listener<String>() {
                    JSONArray arr = null;

                    @Override
                    public void onResponse(String response) {
                        dialog_religion.dismiss();

                        try {
                            JSONArray arr = new JSONArray(response);
                            if (arr.length() > 0) {

                                for (int i = 0; i < arr.length(); i++) {
                                    JSONObject jObj = arr.getJSONObject(i);

                                    HashMap<String, Object> map = new HashMap<String, Object>();
                                    // The name and id are appended in the same step, which keeps
                                    // index i of both lists describing the same religion.
                                    Religion_list.add(jObj.getString("fld_religion"));
                                    Religion_list_id.add(jObj.getString("fld_rel_id"));
                                    // The adapter and listener are reapplied for every item, which
                                    // leaves the same end state as doing it once. When the array
                                    // is empty, no listener is attached at all.
                                    android_material_design_spinner_religion.setAdapter(dataAdapter_religion);
                                    ReligionItemClick();

                                }
                                android_material_design_spinner_religion.setSelection(0);
                            } else {
                                // An empty array leaves only the placeholder, so no religion can
                                // be picked and submit() will refuse the form.
                                Toast.makeText(getActivity(), "No Location available", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(getActivity(), "No internet connection..!", Toast.LENGTH_LONG).show();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog_religion.dismiss();
                // Timeouts and lost connections share one message. The other Volley error types
                // each show their class name, and anything else shows its toString().
                if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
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

        // Volley's retry policy with a 25000 ms timeout, one retry and the default multiplier of
        // 1: the first try waits 25 s, the retry waits 25 + 25 × 1 = 50 s. The error listener
        // therefore runs only after about 75 s of silence.
        postReq_Update.setRetryPolicy(new DefaultRetryPolicy(25000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(postReq_Update);
    }

    /**
     * Installs the listener that turns a religion pick into saved preferences and a fresh caste
     * lookup. The placeholder branch makes prefilling cascade: it jumps to the profile's expected
     * religion, the listener fires again with that non-zero position, and the caste load starts
     * without user input.
     */
    private void ReligionItemClick() {
        android_material_design_spinner_religion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (android_material_design_spinner_religion.getSelectedItemPosition() != 0) {
                    ReligionName = android_material_design_spinner_religion.getSelectedItem().toString();
                    // The name is looked up again instead of using the position. If two religions
                    // share a name, the id of the first one is used.
                    int positon = Religion_list.indexOf(ReligionName);
                    ReligionId = Religion_list_id.get(positon).toString();

                    // The pick is persisted to the "preferences" file, which outlives this screen.
                    // commit() writes synchronously, so a submit() right after the pick already
                    // reads the new id.
                    SharedPreferences preferences = getActivity().getSharedPreferences("preferences", getActivity().MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("E_ReligionId", ReligionId);
                    editor.putString("E_ReligionName", ReligionName);
                    editor.commit();

                    // The caste lists are emptied and refilled by Get_Caste. The placeholder is
                    // added after the request is queued, yet it still lands at index 0: the
                    // response is delivered on the main thread, which is busy running this
                    // listener, so it can only append afterwards.
                    Caste_list.clear();
                    Caste_list_id.clear();
                    Get_Caste();
                    Caste_list.add("Select Caste");
                    Caste_list_id.add("0");

                } else {
                    // Lands on the profile's expected religion, found by its display name. Only
                    // the caste list is reset by this listener; the lists further down are reset
                    // in turn by the caste and subcaste picks.
                    int spinFixPosition = Religion_list.indexOf(Expected_religion);
                    android_material_design_spinner_religion.setSelection(spinFixPosition);

                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }

    /**
     * Posts the chosen religion and appends the castes the server returns. It follows the same
     * steps as Get_Religion, with CasteItemClick as the next link.
     */
    private void Get_Caste() {
        dialog_caste = new ProgressDialog(getActivity());
        dialog_caste.setTitle("Getting Caste");
        dialog_caste.setMessage("wait while loading..!!");
        dialog_caste.setCancelable(false);
        dialog_caste.show();
        StringRequest postReq_Update = new StringRequest(Request.Method.POST, Class_Global.Base_Url + "get_caste",
                new Response.Listener<String>() {
                    JSONArray arr = null;

                    @Override
                    public void onResponse(String response) {
                        dialog_caste.dismiss();

                        try {
                            JSONArray arr = new JSONArray(response);
                            if (arr.length() > 0) {

                                for (int i = 0; i < arr.length(); i++) {
                                    JSONObject jObj = arr.getJSONObject(i);

                                    HashMap<String, Object> map = new HashMap<String, Object>();
                                    Caste_list.add(jObj.getString("fld_caste"));
                                    Caste_list_id.add(jObj.getString("fld_caste_id"));
                                    android_material_design_spinner_caste.setAdapter(dataAdapter_caste);
                                    CasteItemClick();

                                }
                                android_material_design_spinner_caste.setSelection(0);
                            } else {
                                Toast.makeText(getActivity(), "No Location available", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(getActivity(), "No internet connection..!", Toast.LENGTH_LONG).show();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog_caste.dismiss();
                if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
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
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("ReligionId", ReligionId);
                return params;

            }
        };

        postReq_Update.setRetryPolicy(new DefaultRetryPolicy(25000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(postReq_Update);
    }

    /**
     * Same steps as ReligionItemClick one level down. It stores CasteId and the caste name, resets
     * the subcaste lists with their placeholder, and loads the subcastes for the new caste. Its
     * placeholder branch jumps to the profile's expected caste.
     */
    private void CasteItemClick() {
        android_material_design_spinner_caste.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (android_material_design_spinner_caste.getSelectedItemPosition() != 0) {
                    CasteName = android_material_design_spinner_caste.getSelectedItem().toString();
                    int positon = Caste_list.indexOf(CasteName);
                    CasteId = Caste_list_id.get(positon).toString();

                    SharedPreferences preferences = getActivity().getSharedPreferences("preferences", getActivity().MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("E_CasteId", CasteId);
                    editor.putString("E_CasteName", CasteName);
                    editor.commit();

                    Sub_Caste_list.clear();
                    Sub_Caste_list_id.clear();
                    Get_Sub_Caste();
                    Sub_Caste_list.add("Select Sub-Caste");
                    Sub_Caste_list_id.add("0");

                } else {
                    int spinFixPosition = Caste_list.indexOf(Expected_caste);
                    android_material_design_spinner_caste.setSelection(spinFixPosition);

                }

            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }

    /**
     * Posts the chosen caste under the key "caste_id", while the caste lookup uses "ReligionId",
     * and fills the subcaste list. It reuses the "Getting Caste" title and the dialog_caste field.
     */
    private void Get_Sub_Caste() {
        dialog_caste = new ProgressDialog(getActivity());
        dialog_caste.setTitle("Getting Caste");
        dialog_caste.setMessage("wait while loading..!!");
        dialog_caste.setCancelable(false);
        dialog_caste.show();
        StringRequest postReq_Update = new StringRequest(Request.Method.POST, Class_Global.Base_Url + "get_subcaste",
                new Response.Listener<String>() {
                    JSONArray arr = null;

                    @Override
                    public void onResponse(String response) {
                        dialog_caste.dismiss();

                        try {
                            JSONArray arr = new JSONArray(response);
                            if (arr.length() > 0) {

                                for (int i = 0; i < arr.length(); i++) {
                                    JSONObject jObj = arr.getJSONObject(i);

                                    HashMap<String, Object> map = new HashMap<String, Object>();
                                    Sub_Caste_list.add(jObj.getString("fld_sub_name"));
                                    Sub_Caste_list_id.add(jObj.getString("fld_sub_id"));
                                    android_material_design_spinner_subcaste.setAdapter(dataAdapter_subcaste);
                                    SubCasteItemClick();

                                }
                                android_material_design_spinner_subcaste.setSelection(0);
                            } else {
                                Toast.makeText(getActivity(), "No Location available", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(getActivity(), "No internet connection..!", Toast.LENGTH_LONG).show();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog_caste.dismiss();
                if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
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
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("caste_id", CasteId);
                return params;

            }
        };

        postReq_Update.setRetryPolicy(new DefaultRetryPolicy(25000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(postReq_Update);
    }

    /**
     * A subcaste pick resets and reloads the occupation list even though the occupation request
     * sends no subcaste id. Occupation therefore becomes selectable only after a subcaste is
     * chosen.
     */
    private void SubCasteItemClick() {
        android_material_design_spinner_subcaste.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (android_material_design_spinner_subcaste.getSelectedItemPosition() != 0) {
                    SubCasteName = android_material_design_spinner_subcaste.getSelectedItem().toString();
                    int positon = Sub_Caste_list.indexOf(SubCasteName);
                    SubCasteId = Sub_Caste_list_id.get(positon).toString();

                    SharedPreferences preferences = getActivity().getSharedPreferences("preferences", getActivity().MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("E_SubCasteId", SubCasteId);
                    editor.putString("E_SubCasteName", SubCasteName);
                    editor.commit();

                    Occupation_list.clear();
                    Occupation_list_id.clear();
                    Get_Occupation();
                    Occupation_list.add("Select Occupation");
                    Occupation_list_id.add("0");

                } else {
                    int spinFixPosition = Sub_Caste_list.indexOf(Expected_subcaste);
                    android_material_design_spinner_subcaste.setSelection(spinFixPosition);

                }

            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }

    /**
     * Fetches the full occupation list by GET with no parameters; only the moment it runs depends
     * on the subcaste pick.
     */
    private void Get_Occupation() {
        dialog_occupation = new ProgressDialog(getActivity());
        dialog_occupation.setTitle("Getting Occupation");
        dialog_occupation.setMessage("wait while loading..!!");
        dialog_occupation.setCancelable(false);
        dialog_occupation.show();
        StringRequest postReq_Update = new StringRequest(Request.Method.GET, Class_Global.Base_Url + "get_occupation",
                new Response.Listener<String>() {
                    JSONArray arr = null;

                    @Override
                    public void onResponse(String response) {
                        dialog_occupation.dismiss();

                        try {
                            JSONArray arr = new JSONArray(response);
                            if (arr.length() > 0) {

                                for (int i = 0; i < arr.length(); i++) {
                                    JSONObject jObj = arr.getJSONObject(i);

                                    HashMap<String, Object> map = new HashMap<String, Object>();
                                    Occupation_list.add(jObj.getString("fld_occupation"));
                                    Occupation_list_id.add(jObj.getString("fld_occu_id"));
                                    android_material_design_spinner_occupation.setAdapter(dataAdapter_Occupation);
                                    OccupationItemClick();

                                }
                                android_material_design_spinner_occupation.setSelection(0);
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
                if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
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

        postReq_Update.setRetryPolicy(new DefaultRetryPolicy(25000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(postReq_Update);
    }

    private void OccupationItemClick() {
        android_material_design_spinner_occupation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (android_material_design_spinner_occupation.getSelectedItemPosition() != 0) {
                    // The position indexes the lists directly, with no name lookup, so two
                    // occupations with the same name still map to their own ids.
                    OccupationName = Occupation_list.get(position);
                    OccupationId = Occupation_list_id.get(position);

                    SharedPreferences preferences = getActivity().getSharedPreferences("preferences", getActivity().MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("E_OccupationId", OccupationId);
                    editor.putString("E_OccupationName", OccupationName);
                    editor.commit();

                    // Picking an occupation empties the education lists and reloads them. The
                    // placeholder goes back in before the response can append, for the same
                    // main-thread reason as in the religion listener.
                    Education_list.clear();
                    Education_list_id.clear();
                    Get_Education();
                    Education_list.add("Select Education");
                    Education_list_id.add("0");

                } else {
                    int spinFixPosition = Occupation_list.indexOf(Expected_occupation);
                    android_material_design_spinner_occupation.setSelection(spinFixPosition);

                }

            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }

    /**
     * Fetches every education entry by GET with no parameters, and makes EducationItemClick the
     * last link of the chain.
     */
    private void Get_Education() {
        dialog_education = new ProgressDialog(getActivity());
        dialog_education.setTitle("Getting Education");
        dialog_education.setMessage("wait while loading..!!");
        dialog_education.setCancelable(false);
        dialog_education.show();
        StringRequest postReq_Update = new StringRequest(Request.Method.GET, Class_Global.Base_Url + "get_education",
                new Response.Listener<String>() {
                    JSONArray arr = null;

                    @Override
                    public void onResponse(String response) {
                        dialog_education.dismiss();

                        try {
                            JSONArray arr = new JSONArray(response);
                            if (arr.length() > 0) {

                                for (int i = 0; i < arr.length(); i++) {
                                    JSONObject jObj = arr.getJSONObject(i);

                                    HashMap<String, Object> map = new HashMap<String, Object>();
                                    Education_list.add(jObj.getString("fld_edu"));
                                    Education_list_id.add(jObj.getString("fld_edu_id"));
                                    android_material_design_spinner_education.setAdapter(dataAdapter_Education);
                                    EducationItemClick();

                                }
                                android_material_design_spinner_education.setSelection(0);
                            } else {
                                Toast.makeText(getActivity(), "No Education available", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(getActivity(), "No internet connection..!", Toast.LENGTH_LONG).show();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog_education.dismiss();
                if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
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

        postReq_Update.setRetryPolicy(new DefaultRetryPolicy(25000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(postReq_Update);
    }

    private void EducationItemClick() {
        android_material_design_spinner_education.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Like the occupation listener, this one indexes by position. As the last link it
                // only stores the id and name, and nothing further is loaded.
                if (android_material_design_spinner_education.getSelectedItemPosition() != 0) {
                    EducationName = Education_list.get(position);
                    EducationId = Education_list_id.get(position);

                    SharedPreferences preferences = getActivity().getSharedPreferences("preferences", getActivity().MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("E_EducationId", EducationId);
                    editor.putString("E_EducationName", EducationName);
                    editor.commit();


                } else {
                    int spinFixPosition = Education_list.indexOf(Expected_edu);
                    android_material_design_spinner_education.setSelection(spinFixPosition);

                }

            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }

    /**
     * Validates the form from the spinners' positions and the text box. If it passes, it loads the
     * ids to post from shared preferences and sends the update when a connection is present.
     */
    public void submit() {
        SharedPreferences sharedPreferences_caste = getActivity().getSharedPreferences("preferences", getActivity().MODE_PRIVATE);
        E_CasteId = sharedPreferences_caste.getString("E_CasteId", CasteId);

        pos_religion = android_material_design_spinner_religion.getSelectedItemPosition();
        pos_caste = android_material_design_spinner_caste.getSelectedItemPosition();
        pos_subcaste = android_material_design_spinner_subcaste.getSelectedItemPosition();
        pos_education = android_material_design_spinner_education.getSelectedItemPosition();
        pos_occupation = android_material_design_spinner_occupation.getSelectedItemPosition();
        pos_marital_status = android_material_design_spinner_marital_status.getSelectedItemPosition();
        pos_body_type = android_material_design_spinner_body_type.getSelectedItemPosition();
        pos_physical_status = android_material_design_spinner_physical_status.getSelectedItemPosition();
        pos_height_from = android_material_design_spinner_marital_height_from.getSelectedItemPosition();
        pos_height_to = android_material_design_spinner_marital_height_to.getSelectedItemPosition();
        other_expectations = et_other_expectations.getText().toString().trim();

        // Checks run in a fixed order and only the first failure is reported. For example, with
        // caste and body type both on their placeholders, the user sees only the caste message.
        if (pos_religion == 0) {
            Snackbar.make(coordinatorLayout, "Please Select Religion", Snackbar.LENGTH_LONG).show();
        }  else if (pos_caste == 0) {
            Snackbar.make(coordinatorLayout, "Please Select Caste", Snackbar.LENGTH_LONG).show();
        }  else if (pos_subcaste == 0) {
            Snackbar.make(coordinatorLayout, "Please Select Subcaste", Snackbar.LENGTH_LONG).show();
        }  else if (pos_occupation == 0) {
            Snackbar.make(coordinatorLayout, "Please Select Occupation", Snackbar.LENGTH_LONG).show();
        }  else if (pos_education == 0) {
            Snackbar.make(coordinatorLayout, "Please Select Education", Snackbar.LENGTH_LONG).show();
        } else if (pos_marital_status == 0) {
            Snackbar.make(coordinatorLayout, "Please Select Marital Status", Snackbar.LENGTH_LONG).show();
        }  else if (pos_body_type == 0) {
            Snackbar.make(coordinatorLayout, "Please Select Body Type", Snackbar.LENGTH_LONG).show();
        } else if (pos_physical_status == 0) {
            Snackbar.make(coordinatorLayout, "Please Select Physical Status", Snackbar.LENGTH_LONG).show();
        } else if (other_expectations.length() == 0) {
            Snackbar.make(coordinatorLayout, "Please Enter Other Expectations", Snackbar.LENGTH_LONG).show();
        } else if (pos_height_from == 0) {
            Snackbar.make(coordinatorLayout, "Please Select Height From", Snackbar.LENGTH_LONG).show();
        } else if (pos_height_to == 0) {
            Snackbar.make(coordinatorLayout, "Please Select Height To", Snackbar.LENGTH_LONG).show();
        } else {

            // The ids come from the preferences the selection listeners wrote, not from the
            // current spinner items. The position checks above only make sure a real item is
            // showing. Missing keys give empty strings.
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("preferences", getActivity().MODE_PRIVATE);
            E_EducationId = sharedPreferences.getString("E_EducationId","");
            E_OccupationId = sharedPreferences.getString("E_OccupationId","");
            E_SubCasteId = sharedPreferences.getString("E_SubCasteId","");
            E_CasteId = sharedPreferences.getString("E_CasteId", "");
            E_ReligionId = sharedPreferences.getString("E_ReligionId","");

            // Connectivity is checked again here because it may have changed since init().
            if (cd.isConnectingToInternet()) {
                update_matrimony_profile_6();
            } else {
                Toast.makeText(getActivity(), "No Internet Connection.!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Posts every expectation value and closes the screen if the server answers with status
     * "success"; otherwise it stays open with an error message.
     */
    private void update_matrimony_profile_6() {


        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setTitle(R.string.app_name);
        dialog.setMessage("Loading");
        dialog.show();

        StringRequest postReq = new StringRequest(Request.Method.POST, Class_Global.Base_Url + "update_matrimony_profile_6",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dialog.dismiss();
                        // Only the status of the current response is checked
                        MyArrList_Update_6.clear();
                        // A body that is not a JSON object, or that has no "status", is only
                        // logged. The list stays empty, and the check below treats that as
                        // failure.
                        try {
                            JSONObject json = new JSONObject(response);
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put("status", json.getString("status"));
                            MyArrList_Update_6.add(map);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Success needs exactly the text "success" in the first map. Any other
                        // status, including a different case, shows the error snackbar and keeps
                        // the screen open for another try.
                        if (!MyArrList_Update_6.isEmpty() && MyArrList_Update_6.get(0).get("status").toString().equals("success")) {
                            Toast.makeText(getActivity(), "Record Updated Successfully.!", Toast.LENGTH_SHORT).show();
                            // Popping the back stack returns to the screen that opened this
                            // fragment.
                            getActivity().getFragmentManager().popBackStack();

                        } else {
                            Snackbar.make(coordinatorLayout, "Error while updating record, Please try later.!", Snackbar.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                dialog.dismiss();
                // Only timeouts, lost connections and server errors show a message. Auth, network
                // and parse failures just dismiss the dialog.
                if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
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
                params.put("E_EducationId", E_EducationId);
                params.put("E_OccupationId", E_OccupationId);
                params.put("E_SubCasteId", E_SubCasteId);
                params.put("E_CasteId", E_CasteId);
                params.put("E_ReligionId", E_ReligionId);
                params.put("E_other_expectations", et_other_expectations.getText().toString().trim());
                params.put("E_marital_status", E_marital_status);
                params.put("E_body_type", E_body_type);
                params.put("E_physical_status", E_physical_status);
                params.put("E_height_from", E_height_from);
                params.put("E_height_to", E_height_to);
                return params;

            }

        };
        // Same timing as the lookups: 25 s for the first try and 50 s for the single retry.
        postReq.setRetryPolicy(new DefaultRetryPolicy(25000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(postReq);
    }


    @Override
    public void onDestroy() {
        // Stops this screen's own queue so its dispatcher threads do not outlive the fragment. If
        // no request was ever sent, no queue was created and there is nothing to stop.
        if (requestQueue != null) requestQueue.stop();
        super.onDestroy();
    }

}
