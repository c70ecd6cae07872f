/*
 * Drives the first page of a member registration form. It collects name, birth date, phone numbers
 * and email, plus a country, state, district and taluka chosen from cascading spinners whose lists
 * are fetched from the server. Choosing an entry in one of the first three spinners saves its id
 * and name to the "preferences" SharedPreferences file, then clears and reloads the next level's
 * list. submit() validates the fields, reads the saved location ids back from those preferences,
 * and passes everything to registerUser(). On success that stores the returned user id and swaps
 * in step 2, while a debounced Retrofit call separately checks the typed mobile number against the
 * server.
 */
package com.drasaza;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Uses the platform android.app.Fragment. The view setup, the spinner listeners and the network
 * callbacks all read and write the fields below rather than passing values to one another, so the
 * order in which those callbacks run decides what gets sent.
 */
public class Fragment_Registration_Samaj_Bandhav_Step_1 extends Fragment {

    /**
     * Root of the inflated layout. Every view field is looked up from it once, in onCreateView.
     */
    private View myview;

    FragmentManager fragment = getFragmentManager();
    EditText et_full_name, et_dob, et_mobile_no, et_whatsapp, et_phone_no, et_email;
    Spinner android_material_design_spinner_state, android_material_design_spinner_district, android_material_design_spinner_taluka, android_material_design_spinner_country;
    FrameLayout coordinatorLayout;
    Button btn_next_step;

    /**
     * Each name list has a parallel _id list, so index i in one matches index i in the other.
     * Index 0 of each pair is a placeholder row with id "0". Because each adapter wraps its name
     * list directly, a spinner position is also an index into both lists.
     */
    List<String> State_list;
    List<String> State_list_id;
    List<String> Taluka_list;
    List<String> Taluka_list_id;
    List<String> District_list;
    List<String> District_list_id;
    final List<String> Country_list = new ArrayList<>();
    final List<String> Country_list_id = new ArrayList<>();

    /**
     * Holds the parsed reply of the last registerUser() call as a single map at index 0. Being
     * static, it is shared by every instance of this fragment and replaced on every submit().
     */
    public static ArrayList<HashMap<String, Object>> MyArrList_register;

    /**
     * Current selections, set by the spinner listeners and refreshed from preferences inside the
     * request getParams() overrides.
     */
    String StateId, StateName, DistrictId, DistrictName, TalukaId, TalukaName, CountryId, CountryName;
    /**
     * Snapshot of the saved location ids and names taken by submit(). registerUser() sends these
     * values, not the spinner positions.
     */
    String pref_StateId, pref_StateName, pref_DistrictId, pref_DistrictName, pref_TalukaId, pref_TalukaName, pref_CountryId, pref_CountryName;
    /**
     * One progress dialog field shared by every request. Each loader replaces it, and each
     * callback dismisses whichever dialog the field holds at that moment.
     */
    ProgressDialog dialog;

    /**
     * Form values captured by submit(). registerUser()'s getParams() reads them later, when Volley
     * builds the request body.
     */
    String str_full_name, str_dob, str_mobile_no, str_whatsapp, str_phone_no, str_email;
    Class_ConnectionDetector cd;
    /**
     * Spinner positions read by submit() only for its checks; -1 means the spinner has no adapter
     * yet.
     */
    int pos_state, pos_district, pos_taluka;
    ArrayAdapter<String> dataAdapter_state, dataAdapter_district, dataAdapter_taluka, dataAdapter_country;

    /**
     * Recreated on each click of the birth-date field, then filled in by the date listener.
     */
    Calendar myCalendar;
    public static DatePickerDialog datePickerDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false; the fragment framework attaches the returned view, and the
        // container only supplies layout parameters.
        myview = inflater.inflate(R.layout.xml_registration_samaj_bandhav_step_1, container, false);
        ButterKnife.bind(this, myview);

        et_full_name = (EditText) myview.findViewById(R.id.et_full_name);
        et_dob = (EditText) myview.findViewById(R.id.et_dob);
        et_mobile_no = (EditText) myview.findViewById(R.id.et_mobile_no);
        et_whatsapp = (EditText) myview.findViewById(R.id.et_whatsapp);
        et_phone_no = (EditText) myview.findViewById(R.id.et_phone_no);
        et_email = (EditText) myview.findViewById(R.id.et_email);

        android_material_design_spinner_state = (Spinner) myview.findViewById(R.id.android_material_design_spinner_state);
        android_material_design_spinner_district = (Spinner) myview.findViewById(R.id.android_material_design_spinner_district);
        android_material_design_spinner_taluka = (Spinner) myview.findViewById(R.id.android_material_design_spinner_taluka);
        android_material_design_spinner_country = (Spinner) myview.findViewById(R.id.android_material_design_spinner_country);

        coordinatorLayout = (FrameLayout) myview.findViewById(R.id.coordinatorLayout);
        btn_next_step = (Button) myview.findViewById(R.id.btn_next_step);

        // Must run after the lookups above, because it attaches listeners to these views and may
        // show a Snackbar on coordinatorLayout.
        init();

        btn_next_step.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });

        return myview;
    }

    /**
     * Wires the mobile-number debounce and the date picker, then builds the four adapters, each
     * with its placeholder row. It then starts the country fetch, which leads in turn to the
     * state, district and taluka fetches.
     */
    void init() {
        cd = new Class_ConnectionDetector(getActivity());
        et_mobile_no.addTextChangedListener(new TextWatcher() {
            // A Handler created with no Looper argument binds to the thread running init(), the
            // main thread, so the delayed check runs there.
            private final Handler handler = new Handler();
            private Runnable runnable;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Cancels the check still waiting from the previous keystroke, so only the last
                // edit in a burst triggers a request.
                if (runnable != null) {
                    handler.removeCallbacks(runnable);
                }
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        // The text is read when the timer fires, not when the key was pressed. For
                        // example, typing ten digits with gaps under one second sends a single
                        // check one second after the last digit. No length check is made here, so
                        // a cleared field also sends its trimmed text.
                        String str_mobile_no = editable.toString().trim();
                        checkMobileNoExist(str_mobile_no);
                    }
                };
                handler.postDelayed(runnable, 1000); // Delay of 1 second to ensure user has stopped typing.
            }
        });

        et_dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh Calendar each time makes the picker open on today's date rather than on
                // the previous pick.
                myCalendar = Calendar.getInstance();

                // The shared `date` listener writes the chosen day into myCalendar, which is why
                // myCalendar must be set just above.
                DatePickerDialog dialog = new DatePickerDialog(getActivity(), date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                dialog.show();
            }
        });

        // The adapter keeps a reference to Country_list itself, so rows added to the list later
        // are what the spinner shows once the adapter is attached.
        dataAdapter_country = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, Country_list);
        dataAdapter_country.setDropDownViewResource(android.R.layout.simple_spinner_item);
        // The placeholder and its "0" id go in first, so server rows start at index 1 in both
        // parallel lists.
        Country_list.add("Select Country");
        Country_list_id.add("0");

        State_list = new ArrayList<>();
        State_list_id = new ArrayList<>();
        dataAdapter_state = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, State_list);
        dataAdapter_state.setDropDownViewResource(android.R.layout.simple_spinner_item);
        State_list.add("Select State");
        State_list_id.add("0");

        District_list = new ArrayList<>();
        District_list_id = new ArrayList<>();
        dataAdapter_district = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, District_list);
        dataAdapter_district.setDropDownViewResource(android.R.layout.simple_spinner_item);
        District_list.add("Select District");
        District_list_id.add("0");

        Taluka_list = new ArrayList<>();
        Taluka_list_id = new ArrayList<>();
        dataAdapter_taluka = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, Taluka_list);
        dataAdapter_taluka.setDropDownViewResource(android.R.layout.simple_spinner_item);
        Taluka_list.add("Select Taluka");
        Taluka_list_id.add("0");

        // call function for spinner
        if (cd.isConnectingToInternet()) {
            // Only the country list loads here. The state, district and taluka lists load one
            // after another from the selection listeners.
            Get_Country();
        } else {
            // Nothing retries later, and no adapter gets attached, so the spinners stay empty and
            // report position -1 until the view is created again.
            Snackbar.make(coordinatorLayout, "No Internet Connection.!", Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Receives the picked date from the dialog opened by the birth-date field. Year, month and day
     * replace those fields of myCalendar, while the time of day stays as it was when the picker
     * opened.
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // DatePicker months and Calendar.MONTH both count from 0. For example, March arrives
            // as 2 and is stored as 2, and the "MM" pattern later prints it as "03".
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        }
    };

    /**
     * Writes the picked date into the birth-date field only when it does not fall after the
     * current moment. For example, 5 March 1990 becomes "05-03-1990".
     */
    private void updateLabel() {
        String myFormat = "dd-MM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        try {

            Calendar calobj = Calendar.getInstance();

            // Formatting and parsing back drops the time of day, so `current` is today at
            // midnight.
            String currentDate = new SimpleDateFormat("dd-MM-yyyy").format(calobj.getTime());
            Date current = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).parse(currentDate);
            // date2 keeps the clock time from when the picker was opened. Any picked moment after
            // today's midnight therefore compares greater than `current`.
            Date date2 = myCalendar.getTime();

            // Zero or positive compareTo results set the text. A negative one, meaning a date
            // after `current`, only shows the toast and leaves the field as it was.
            if (current.compareTo(date2) == 0) {
                et_dob.setText(sdf.format(myCalendar.getTime()));
            } else if (current.compareTo(date2) < 0) {
                //current date is smaller
                Toast.makeText(getActivity(), "Please Enter Valid birth date", Toast.LENGTH_SHORT).show();

            } else if (current.compareTo(date2) > 0) {
                et_dob.setText(sdf.format(myCalendar.getTime()));

            }

        } catch (Exception e) {
            // Only the parse step can throw here. A failure is printed, and the field is not
            // changed.
            e.printStackTrace();
        }
    }

    /**
     * Validates the form, stopping at the first failing field and marking only that one with an
     * error. When every check passes and cd.isConnectingToInternet() is true, it calls
     * registerUser().
     */
    public void submit() {
        // A new list is created before each attempt, so registerUser()'s response handler never
        // sees the map from an earlier attempt.
        MyArrList_register = new ArrayList<>();

        // These values were written by the spinner listeners and stay stored between sessions. A
        // value is "" only if it was never saved.
        SharedPreferences sp = getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);
        pref_StateId = sp.getString("StateId", "");
        pref_StateName = sp.getString("StateName", "");
        pref_DistrictId = sp.getString("DistrictId", "");
        pref_DistrictName = sp.getString("DistrictName", "");
        pref_TalukaId = sp.getString("TalukaId", "");
        pref_TalukaName = sp.getString("TalukaName", "");

        pref_CountryId = sp.getString("CountryId", "");
        pref_CountryName = sp.getString("CountryName", "");

        // Read only for the placeholder checks further down; the ids actually sent come from the
        // preference values above.
        pos_district = android_material_design_spinner_district.getSelectedItemPosition();
        pos_state = android_material_design_spinner_state.getSelectedItemPosition();
        pos_taluka = android_material_design_spinner_taluka.getSelectedItemPosition();

        str_full_name = et_full_name.getText().toString();
        str_dob = et_dob.getText().toString();
        str_mobile_no = et_mobile_no.getText().toString();
        str_whatsapp = et_whatsapp.getText().toString();
        str_phone_no = et_phone_no.getText().toString();
        str_email = et_email.getText().toString();
        boolean pass = true;

        // The else-if chain means a single error is shown per tap, in field order: name, DOB,
        // mobile, WhatsApp, phone, email, then the spinners.
        if (str_full_name.length() == 0) {
            et_full_name.setError("Full name is required!");
        } else if (str_dob.length() == 0) {
            et_dob.setError("DOB is required!");
        } else if (str_mobile_no.length() == 0) {
            et_mobile_no.setError("Mobile no. is required!");
        } else if (str_mobile_no.length() > 0 && str_mobile_no.length() < 10) {
            et_mobile_no.setError("Enter Valid Mobile No.");
        } else if (str_whatsapp.length() > 0 && str_whatsapp.length() < 10) {
            et_whatsapp.setError("Enter Valid Whatsapp no");
        } else if (str_phone_no.length() == 0) {
            et_phone_no.setError("Phone no. is required!");
        } else if (str_phone_no.length() > 0 && str_phone_no.length() < 10) {
            et_phone_no.setError("Enter Valid phone no.");
        } else if (str_email.length() == 0) {
            et_email.setError("Email is required!");
        } else if (str_email.length() > 0) {
            // matches() requires the whole email string to fit the pattern in Class_Global.regEx,
            // not just a part of it.
            Pattern pattern = Pattern.compile(Class_Global.regEx);

            Matcher matcher = pattern.matcher(str_email);
            if (!matcher.matches()) {
                // Clearing `pass` keeps the spinner checks and the registration call from running
                // after an email error.
                pass = false;
                et_email.setError("Enter valid email address");
            }
            if (pass) {
                // The spinner checks run district, state, then taluka. The error is placed on the
                // TextView the spinner currently shows, which is the placeholder row when the
                // position is 0; a spinner whose list never loaded (-1) shows none.
                if (pos_district <= 0) {
                    TextView errorText11 = (TextView) android_material_design_spinner_district.getSelectedView();
                    if (errorText11 != null) errorText11.setError("Please Select District");
                } else if (pos_state <= 0) {
                    TextView errorText11 = (TextView) android_material_design_spinner_state.getSelectedView();
                    if (errorText11 != null) errorText11.setError("Please Select State");
                } else if (pos_taluka <= 0) {
                    TextView errorText11 = (TextView) android_material_design_spinner_taluka.getSelectedView();
                    if (errorText11 != null) errorText11.setError("Please Select Taluka");
                } else {
                    // Connectivity is checked again at submit time, since it may have changed
                    // since init().
                    if (cd.isConnectingToInternet()) {
                        registerUser();
                    } else {
                        Snackbar.make(coordinatorLayout, "No Internet Connection.!", Snackbar.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Fetches the country list, appends it after the placeholder row, attaches the adapter and
     * selection listener, and leaves the placeholder selected.
     */
    private void Get_Country() {
        dialog = new ProgressDialog(getActivity());
        dialog.setTitle("Getting Country");
        dialog.setMessage("wait while loading..!!");
        // The dialog cannot be cancelled, so the screen stays blocked until one of the two
        // callbacks dismisses it.
        dialog.setCancelable(false);
        dialog.show();
        // The two-argument StringRequest constructor sends a GET request.
        StringRequest strreq = new StringRequest(Class_Global.Base_Url + "get_country", new Response.Listener<String>() {
            JSONArray result = null;

            @Override
            public void onResponse(String response) {
                // The dialog is dismissed first, so it closes on both the parse path and the
                // exception path.
                dialog.dismiss();
                try {
                    // A body that is not a JSON array, or an element missing either key, throws
                    // JSONException. That lands in the catch below, with rows parsed before the
                    // failure left in the list.
                    result = new JSONArray(response);
                    if (result.length() > 0) {
                        for (int i = 0; i < result.length(); i++) {
                            JSONObject obj = result.getJSONObject(i);
                            HashMap<String, Object> map = new HashMap<>();

                            // Element i of the reply lands at index i + 1, behind the placeholder.
                            // For example, a three-element reply fills indices 1 to 3.
                            Country_list.add(obj.getString("fld_name"));
                            Country_list_id.add(obj.getString("fld_country_id"));
                            // These run on every pass but always set the same adapter object and
                            // an equivalent listener, so the end state matches doing it once.
                            android_material_design_spinner_country.setAdapter(dataAdapter_country);
                            CountryItemClick();
                        }
                        // Selecting position 0 shows the placeholder row; the listener's position
                        // check ignores it.
                        android_material_design_spinner_country.setSelection(0);
                    } else {
                        // With an empty reply no adapter is attached, so the country spinner stays
                        // empty.
                        Toast.makeText(getActivity(), "No Country available", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Any parse failure is reported with this connection message.
                    Toast.makeText(getActivity(), "No internet connection..!", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                // In Volley, NoConnectionError is a subclass of NetworkError, so testing it here
                // first routes it to the timeout message instead of the NetworkError branch below.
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
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Refreshes CountryId and CountryName from preferences, keeping the current field
                // value when no key is stored.
                SharedPreferences sp_country = getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);
                CountryId = sp_country.getString("CountryId", CountryId);
                CountryName = sp_country.getString("CountryName", CountryName);

                Map<String, String> params = new HashMap<>();
                params.put("CountryId", CountryId);
                return params;
            }
        };
        // 25 s initial timeout, one retry, backoff multiplier 1. The retry's timeout grows by
        // 25000 × 1 to 50 s, so a dead connection can hold the dialog for about 75 s.
        strreq.setRetryPolicy(new DefaultRetryPolicy(25000, 1, 1));
        // Each call builds and starts a new RequestQueue rather than sharing one.
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        queue.add(strreq);
    }

    /**
     * Installs the country listener, which saves the chosen country and restarts the state list.
     */
    private void CountryItemClick() {
        android_material_design_spinner_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 is skipped, which also covers the automatic callback fired after
                // setAdapter() and setSelection(0).
                if (android_material_design_spinner_country.getSelectedItemPosition() != 0) {
                    CountryName = android_material_design_spinner_country.getSelectedItem().toString();
                    // The id is found by name through indexOf, which returns the first match. If
                    // two countries shared a name, both would map to the first one's id.
                    int pos = Country_list.indexOf(CountryName);
                    CountryId = Country_list_id.get(pos).toString();

                    SharedPreferences sp = getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("CountryId", CountryId);
                    editor.putString("CountryName", CountryName);
                    // commit() writes synchronously, so any getParams() that reads these keys
                    // afterwards sees the new country.
                    editor.commit();

                    // Clearing first drops the previous country's states.
                    State_list.clear();
                    State_list_id.clear();
                    Get_State();
                    // The placeholder is added after Get_State() returns but before its response
                    // can arrive on the main thread, so it still ends up at index 0 ahead of the
                    // fetched rows.
                    State_list.add("Select State");
                    State_list_id.add("0");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Fetches the state list with a GET request and no parameters. It fills State_list the same
     * way Get_Country() fills the country list, behind the placeholder added by the country
     * listener.
     */
    private void Get_State() {
        dialog = new ProgressDialog(getActivity());
        dialog.setTitle("State List");
        dialog.setMessage("wait while loading..!!");
        dialog.setCancelable(false);
        dialog.show();
        StringRequest strreq = new StringRequest(Class_Global.Base_Url + "get_state", new Response.Listener<String>() {
            JSONArray result = null;

            @Override
            public void onResponse(String response) {
                dialog.dismiss();
                try {
                    result = new JSONArray(response);
                    if (result.length() > 0) {
                        for (int i = 0; i < result.length(); i++) {
                            JSONObject obj = result.getJSONObject(i);
                            HashMap<String, Object> map = new HashMap<>();

                            // States use the keys "fld_name" and "fld_state_id".
                            State_list.add(obj.getString("fld_name"));
                            State_list_id.add(obj.getString("fld_state_id"));
                            android_material_design_spinner_state.setAdapter(dataAdapter_state);
                            StateItemClick();
                        }
                        android_material_design_spinner_state.setSelection(0);
                    } else {
                        Toast.makeText(getActivity(), "No State available", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "No internet connection..!", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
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
        strreq.setRetryPolicy(new DefaultRetryPolicy(25000, 1, 1));
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        queue.add(strreq);
    }

    /**
     * Installs the state listener, which saves the chosen state and restarts the district list.
     */
    private void StateItemClick() {
        android_material_design_spinner_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (android_material_design_spinner_state.getSelectedItemPosition() != 0) {
                    StateName = android_material_design_spinner_state.getSelectedItem().toString();
                    // As with countries, a duplicate state name resolves to the id of its first
                    // occurrence.
                    int pos = State_list.indexOf(StateName);
                    StateId = State_list_id.get(pos).toString();
                    SharedPreferences sp = getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("StateId", StateId);
                    editor.putString("StateName", StateName);
                    // Also stores the raw spinner position under "sel_pos"; nothing in this
                    // fragment reads it back.
                    editor.putInt("sel_pos", position);
                    editor.commit();
                    District_list.clear();

                    District_list_id.clear();
                    // As with the state list, the district placeholder is added after the fetch
                    // starts but before its reply is handled, so it sits at index 0.
                    Get_District();
                    District_list.add("Select District");
                    District_list_id.add("0");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Fetches the districts of the saved state and fills District_list behind its placeholder.
     */
    private void Get_District() {
        dialog = new ProgressDialog(getActivity());
        dialog.setTitle("District List");
        dialog.setMessage("wait while loading..!!");
        dialog.setCancelable(false);
        dialog.show();
        // This request is a POST, so the map returned by getParams() is sent as the form body.
        StringRequest strreq = new StringRequest(Request.Method.POST, Class_Global.Base_Url + "get_district", new Response.Listener<String>() {
            JSONArray result = null;

            @Override
            public void onResponse(String response) {
                dialog.dismiss();
                try {
                    result = new JSONArray(response);
                    if (result.length() > 0) {
                        for (int i = 0; i < result.length(); i++) {
                            JSONObject obj = result.getJSONObject(i);
                            HashMap<String, Object> map = new HashMap<String, Object>();

                            // Districts use the keys "fld_dist_name" and "fld_dist_id", unlike the
                            // "fld_name" key used for the other levels.
                            District_list.add(obj.getString("fld_dist_name"));
                            District_list_id.add(obj.getString("fld_dist_id"));
                            android_material_design_spinner_district.setAdapter(dataAdapter_district);
                            DistrictItemClick();
                        }
                        android_material_design_spinner_district.setSelection(0);
                    } else {
                        // The same "No Location available" message is used for an empty taluka
                        // reply.
                        Toast.makeText(getActivity(), "No Location available", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "No internet connection..!", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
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
        }) {
            @Override
            protected Map<String, String> getParams() {
                SharedPreferences sp_state = getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);
                // The StateId just committed by the state listener is read here, falling back to
                // the field's value when no key is stored.
                StateId = sp_state.getString("StateId", StateId);
                StateName = sp_state.getString("StateName", StateName);

                Map<String, String> params = new HashMap<String, String>();
                params.put("StateId", StateId);

                return params;
            }
        };
        strreq.setRetryPolicy(new DefaultRetryPolicy(25000, 1, 1));
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        queue.add(strreq);

    }

    /**
     * Installs the district listener, which saves the chosen district and restarts the taluka
     * list.
     */
    private void DistrictItemClick() {
        android_material_design_spinner_district.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (android_material_design_spinner_district.getSelectedItemPosition() != 0) {
                    // Unlike the country and state listeners, this one indexes by position
                    // directly, relying on spinner positions matching the parallel lists. For
                    // example, position 3 is the third fetched district, and
                    // District_list_id.get(3) is its id.
                    DistrictName = District_list.get(position);
                    DistrictId = District_list_id.get(position);
                    SharedPreferences sp = getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("DistrictId", DistrictId);
                    editor.putString("DistrictName", DistrictName);
                    editor.commit();
                    Taluka_list.clear();
                    Taluka_list_id.clear();
                    // As above, the taluka placeholder is added after the fetch starts but before
                    // its reply is handled, so it lands at index 0.
                    Get_Taluka();

                    Taluka_list.add("Select Taluka");
                    Taluka_list_id.add("0");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Fetches the talukas of the saved district with a POST request and fills Taluka_list behind
     * its placeholder.
     */
    private void Get_Taluka() {
        dialog = new ProgressDialog(getActivity());
        dialog.setTitle("Taluka List");
        dialog.setMessage("wait while loading..!!");
        dialog.setCancelable(false);
        dialog.show();
        StringRequest strreq = new StringRequest(Request.Method.POST, Class_Global.Base_Url + "get_taluka", new Response.Listener<String>() {
            JSONArray result = null;

            @Override
            public void onResponse(String response) {
                dialog.dismiss();
                try {
                    result = new JSONArray(response);
                    if (result.length() > 0) {
                        for (int i = 0; i < result.length(); i++) {
                            JSONObject obj = result.getJSONObject(i);
                            HashMap<String, Object> map = new HashMap<String, Object>();

                            // Talukas use the keys "fld_name" and "fld_taluka_id".
                            Taluka_list.add(obj.getString("fld_name"));
                            Taluka_list_id.add(obj.getString("fld_taluka_id"));
                            android_material_design_spinner_taluka.setAdapter(dataAdapter_taluka);
                            TalukaItemClick();
                        }
                        android_material_design_spinner_taluka.setSelection(0);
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
                dialog.dismiss();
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
        }) {
            @Override
            protected Map<String, String> getParams() {
                SharedPreferences sp_state = getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);
                // Unlike the other loaders, this one defaults to "" rather than the current field
                // when no district is stored.
                DistrictId = sp_state.getString("DistrictId", "");
                DistrictName = sp_state.getString("DistrictName", "");

                Map<String, String> params = new HashMap<String, String>();
                params.put("DistrictId", DistrictId);

                return params;
            }
        };
        strreq.setRetryPolicy(new DefaultRetryPolicy(25000, 1, 1));
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        queue.add(strreq);
    }

    /**
     * Installs the taluka listener, the last level. It only saves the chosen taluka and loads
     * nothing further.
     */
    private void TalukaItemClick() {
        android_material_design_spinner_taluka.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (android_material_design_spinner_taluka.getSelectedItemPosition() != 0) {
                    TalukaName = Taluka_list.get(position);
                    TalukaId = Taluka_list_id.get(position);
                    SharedPreferences sp = getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("TalukaId", TalukaId);
                    editor.putString("TalukaName", TalukaName);
                    editor.commit();

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Posts the step-1 form and reads back a status. "success" records the user id and opens step
     * 2, "already_exists_mobile_no" marks the mobile field, and any other status only closes the
     * dialog.
     */
    private void registerUser() {
        dialog = new ProgressDialog(getActivity());
        dialog.setTitle(R.string.app_name);
        dialog.setMessage("Loading");
        // Unlike the list loaders, this dialog keeps the default cancelable setting.
        dialog.show();
        StringRequest strreq = new StringRequest(Request.Method.POST, Class_Global.Base_Url + "register_user_step_1", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                dialog.dismiss();
                // A callback can arrive after the fragment has been detached. Returning here
                // avoids using a null Activity for toasts, preferences or the fragment manager.
                if (getActivity() == null) return;
                MyArrList_register.clear();
                try {
                    JSONObject jsonRootObject = new JSONObject(response);
                    HashMap<String, Object> map = new HashMap<>();
                    // getString throws when "status" is missing, which sends control to the catch.
                    // optString returns "" when "user_id" is absent.
                    map.put("Status", jsonRootObject.getString("status"));
                    map.put("user_id", jsonRootObject.optString("user_id"));

                    MyArrList_register.add(map);

                } catch (JSONException e) {

                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Server Error", Toast.LENGTH_LONG).show();
                    // Returning here means a malformed reply never reaches the status checks
                    // below.
                    return;
                }
                // The status is read back from the map just stored at index 0.
                String Status = MyArrList_register.get(0).get("Status").toString();
                if (Status.equals("success")) {
                    String user_id_samaj_bandhav = MyArrList_register.get(0).get("user_id").toString();
                    // Step 2 and later code can find the saved step marker and user id in the
                    // "registartion_step" preferences file, spelled as written here.
                    SharedPreferences sp_resolved = getActivity().getSharedPreferences("registartion_step", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor_res = sp_resolved.edit();
                    editor_res.putString("register_step", "samaj_bandhav_1");
                    editor_res.putString("user_id_samaj_bandhav", user_id_samaj_bandhav);
                    editor_res.commit();

                    Fragment_Registration_Samaj_Bandhav_Step_2 fgmt = new Fragment_Registration_Samaj_Bandhav_Step_2();
                    FragmentManager manager = getFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    // Step 2 replaces whatever fragment is in content_frame. No back-stack entry
                    // is added, so Back does not return to this step.
                    transaction.replace(R.id.content_frame, fgmt);
                    transaction.commit();
                } else if (Status.equals("already_exists_mobile_no")) {
                    et_mobile_no.setError("Already registered with this mobile no.");
                    Snackbar.make(coordinatorLayout, "Already registered with this mobile no.", Snackbar.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                if (getActivity() == null) return;
                // Only timeout, no-connection and server errors show a message. The other Volley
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
                // Every value comes from the snapshots taken in submit(). The location ids are the
                // saved preference values, sent as "" for any level that was never chosen.
                Map<String, String> params = new HashMap<>();

                params.put("StateId", pref_StateId);
                params.put("DistrictId", pref_DistrictId);
                params.put("TalukaId", pref_TalukaId);
                params.put("full_name", str_full_name);
                params.put("dob", str_dob);
                params.put("mobile_no", str_mobile_no);
                params.put("whatsapp", str_whatsapp);
                params.put("phone_no", str_phone_no);
                params.put("email", str_email);
                params.put("CountryId", pref_CountryId);

                // Each key and value is written to the log at error level under the tag "TAG".
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    Log.e("TAG", "Key : " + entry.getKey() + " : " + entry.getValue());
                }

                return params;
            }
        };

        strreq.setRetryPolicy(new DefaultRetryPolicy(25000, 1, 1));
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        queue.add(strreq);

    }

    /**
     * Asks the server whether the given number is already registered, and marks the mobile field
     * if it is. It is called from the one-second debounce in init().
     */
    private void checkMobileNoExist(String mobileNo) {
        // Make a network request to check if the mobile number already exists
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile_no", mobileNo);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            Log.e("TAG", "Key : " + entry.getKey() + " : " + entry.getValue());
        }

        // isMobileNoRegistered(params) comes from MyRetrofit. enqueue() runs the call
        // asynchronously, and on Android Retrofit delivers the callback on the main thread.
        Call<BaseRetroResponse> call = MyRetrofit.getRetrofitAPI().isMobileNoRegistered(params);

        call.enqueue(
                new Callback<BaseRetroResponse>() {
                    @Override
                    public void onResponse(Call<BaseRetroResponse> call, retrofit2.Response<BaseRetroResponse> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            // A true status means the number is taken. A false one leaves the
                            // field and any earlier error unchanged.
                            if (response.body().getStatus()) {
                                et_mobile_no.setError("Already registered with this mobile no.");
                                Snackbar.make(coordinatorLayout, "Already registered with this mobile no.", Snackbar.LENGTH_LONG).show();
                            }
                        } else {
                            // Reached for non-2xx replies or an empty body.
                            Toast.makeText(getActivity(), "Invalid Response ", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRetroResponse> call, Throwable t) {

                    }
                });

    }

}
