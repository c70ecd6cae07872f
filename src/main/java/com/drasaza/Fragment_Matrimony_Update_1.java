/*
 * Runs the first step of editing a matrimony profile. It fills a form from the shared profile in
 * Class_Global, lets the user pick a birth date and time through pickers, checks the fields in a
 * fixed order and posts them to the server. onCreateView calls init once, which finds the widgets,
 * sets up the adapters and listeners and prefills every field. submit_step_1 copies the form into
 * the str_ fields, and getParams reads those fields later, so they must be set before the request
 * is queued. Date picks flow through the date listener into updateLabel, and time picks flow from
 * SelectTimeFragment into updateTime on this fragment, its target. When the server reports
 * success, the fragment pops itself off the back stack.
 */
package com.drasaza;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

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
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Matrimony_Update_1  extends Fragment {

    View rootview;
    FrameLayout coordinatorLayout;
    /**
     * MyArrList_email_id_validation is recreated before each request, and the response handler
     * adds at most one map to it, holding the "status" value, so its index 0 always belongs to the
     * current response.
     */
    ArrayList<HashMap<String, Object>> MyArrList_Matrimony_Profile,MyArrList_email_id_validation;
    ProgressDialog dialog_profile,dialog_email_id_validation;
    Button btn_matrimony_step_1;
    /**
     * Static, so every instance shares it; it is reassigned each time SelectTimeFragment builds
     * its dialog.
     */
    public static TimePickerDialog timePickerDialog;
    /**
     * Read in init from the "matrimony_registration" preferences, defaulting to an empty string,
     * and sent as the first request parameter.
     */
    String user_id_matrimony;
    /**
     * Values read from Class_Global.class_matrimony_profile in init, used only to prefill the
     * form; gender starts as "M".
     */
    String first_name,middle_name,last_name,birth_date,  birth_hrs,
            birth_mins,birth_ampm, marital_status,mother_tongue,gender="M",
            mobile_no,email_id,password;
    int pos;

    /**
     * Index 0 is a placeholder that submit_step_1 rejects by selected position, and init finds the
     * stored language by exact, case-sensitive match, so "Marathi" selects position 1.
     */
    String[] arr_mother_tongue = { "--Select Language--","Marathi","Tamil","Hindi","Gujarati","Urdu","English"
            ,"Punjabi","Telugu","Malayalam","Bengali","Kannada","Sindhi","Konkani","Oriya","Arabic","Marwari","Aka","Assamese"
            ,"Awadhi","Bhojpuri","Bhutia","Chatlisgarhi","Chinese","Dogri","French","Garhwali","Garo","Haryanvi",
            "Kakbarak","Kanauji","Kashmiri","Khandesi","Khasi","Koshali","Kumoani","Kutchi","Lepcha","Magahi","Maithili","Malay"
            ,"Manipuri","Miji","Mizo","Monpa","Nepali","Persian","Rajasthani","Russian","Sanskrit","Santhali","Spanish","Swedish",
            "Tagalog","Tulu","Other"};

    /**
     * Same placeholder rule as the language list: position 0 fails validation, and "Widow" sits at
     * position 2.
     */
    String[] arr_marital_status = { "--Select Marital Status--","Unmarried","Widow","Divorcee","Widower"};

    Spinner android_material_design_spinner_mother_tongue,
            android_material_design_spinner_marital_status;
    ArrayAdapter<String> dataAdapter_mother_tongue,dataAdapter_marital_status;

    EditText et_name,et_middle_name,et_last_name,et_dob,et_time,et_password,et_email,et_mobile_no;
    /**
     * A fresh instance is made each time et_dob gains focus, and the date listener writes into it,
     * so that focus handler must run before any date is set.
     */
    Calendar myCalendar;
    /**
     * A snapshot of the form taken by submit_step_1; getParams reads these when Volley builds the
     * request body, not when the request is created.
     */
    String str_first_name,str_middle_name, str_last_name, str_birth_date, str_time,
            str_mother_tongue , str_marital_status,
            str_mobile_no, str_password;
    String str_email_id;

    Class_Global class_global=new Class_Global();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework attaches the returned view itself.
        rootview = inflater.inflate(R.layout.xml_matrimony_update_1, container, false);
        init();
        return rootview;
    }

    public void init()
    {
        et_name=(EditText)rootview. findViewById(R.id.et_name);
        et_middle_name=(EditText)rootview. findViewById(R.id.et_middle_name);
        et_last_name=(EditText)rootview. findViewById(R.id.et_last_name);

        et_password=(EditText)rootview. findViewById(R.id.et_password);
        et_email=(EditText)rootview. findViewById(R.id.et_email);
        et_dob=(EditText)rootview. findViewById(R.id.et_dob);
        et_time=(EditText)rootview. findViewById(R.id.et_time);
        android_material_design_spinner_mother_tongue = (Spinner)rootview. findViewById(R.id.android_material_design_spinner_mother_tongue);
        android_material_design_spinner_marital_status= (Spinner)rootview. findViewById(R.id.android_material_design_spinner_marital_status);

        et_mobile_no=(EditText)rootview. findViewById(R.id.et_mobile_no);
        btn_matrimony_step_1=(Button)rootview. findViewById(R.id.btn_matrimony_step_1);
        coordinatorLayout = (FrameLayout) rootview.findViewById(R.id.coordinatorLayout);

        SharedPreferences sp1 = getActivity().getSharedPreferences("matrimony_registration", Activity.MODE_PRIVATE);
        user_id_matrimony = sp1.getString("user_id_matrimony", "");

        MyArrList_Matrimony_Profile = new ArrayList<HashMap<String, Object>>();

        //to get mother_tongue data into spinner
        dataAdapter_mother_tongue = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item,arr_mother_tongue);
        dataAdapter_mother_tongue.setDropDownViewResource(android.R.layout.simple_spinner_item);
        //Setting the ArrayAdapter data on the Spinner
        android_material_design_spinner_mother_tongue.setAdapter(dataAdapter_mother_tongue);

//to get marital_status data into spinner
        dataAdapter_marital_status= new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item,arr_marital_status);
        dataAdapter_marital_status.setDropDownViewResource(android.R.layout.simple_spinner_item);
        //Setting the ArrayAdapter data on the Spinner
        android_material_design_spinner_marital_status.setAdapter(dataAdapter_marital_status);

        // The date picker opens when the field gains focus, not on click, and starts at today's
        // date.
        et_dob.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                {
                    myCalendar = Calendar.getInstance();
                    new DatePickerDialog(getActivity(), date, myCalendar
                            .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                            myCalendar.get(Calendar.DAY_OF_MONTH)).show();


                }}
        });


        // Setting this fragment as target lets SelectTimeFragment cast getTargetFragment and pass
        // the chosen time to updateTime.
        et_time.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                {
                    SelectTimeFragment picker = new SelectTimeFragment();
                    picker.setTargetFragment(Fragment_Matrimony_Update_1.this, 0);
                    picker.show(getFragmentManager(), "TimePicker");
                }
            }
        });

        // class_matrimony_profile must already be non-null here, since each getter is called on it
        // directly.
        first_name=Class_Global.class_matrimony_profile.getFld_first_name();
        password=Class_Global.class_matrimony_profile.getFld_password();
        middle_name=Class_Global.class_matrimony_profile.getFld_middle_name();
        last_name=Class_Global.class_matrimony_profile.getFld_last_name();
        birth_date=Class_Global.class_matrimony_profile.getFld_birth_date();
        birth_hrs=Class_Global.class_matrimony_profile.getFld_birth_hrs();
        birth_mins=Class_Global.class_matrimony_profile.getFld_birth_mins();
        birth_ampm=Class_Global.class_matrimony_profile.getFld_birth_ampm();
        marital_status=Class_Global.class_matrimony_profile.getFld_marital_status();
        mother_tongue=Class_Global.class_matrimony_profile.getFld_mother_tongue();
        mobile_no=Class_Global.class_matrimony_profile.getFld_mobile_no();

        email_id=Class_Global.class_matrimony_profile.getFld_email_id();

// The local pos shadows the field of the same name, and indexOf returns -1 when the stored text
// matches no entry.
int pos=Arrays.asList(arr_marital_status).indexOf(marital_status);
        android_material_design_spinner_marital_status.setSelection(pos);
        int pos_tongue=Arrays.asList(arr_mother_tongue).indexOf(mother_tongue);
        android_material_design_spinner_mother_tongue.setSelection(pos_tongue);
        et_name.setText(first_name);
        et_middle_name.setText(middle_name);
        et_last_name.setText(last_name);

        et_password.setText(password);
        et_email.setText(email_id);
        et_dob.setText(birth_date);
        // String concatenation turns any null part into the text "null", and stored parts 7, 05
        // and PM give "7:05 PM".
        et_time.setText(birth_hrs + ":" + birth_mins  + " " + birth_ampm);

        et_mobile_no.setText(mobile_no);

        // The button only starts validation; the network call happens only if every check in
        // submit_step_1 passes.
        btn_matrimony_step_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit_step_1();
            }
        });
    }

    /**
     * The time picker is a DialogFragment; its result is written back through updateTime of the
     * form, its target fragment. Public and static, so the framework can recreate it.
     */
    public static class SelectTimeFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
        /**
         * The picker opens at the current hour and minute in 12-hour mode, since the last argument
         * (is24HourView) is false.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar cal = Calendar.getInstance();
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int minute = cal.get(Calendar.MINUTE);

            // Create a new instance of TimePickerDialog and return it
            timePickerDialog = new TimePickerDialog(getActivity(), this, hour, minute, false);
            return timePickerDialog;
        }

        /**
         * The cast fails with ClassCastException if the target fragment is not this class.
         */
        public void populateSetDate(int hourOfDay, int minute) {
            ((Fragment_Matrimony_Update_1) getTargetFragment()).updateTime(hourOfDay, minute);
        }

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            populateSetDate(hourOfDay, minute); // To populate the edit text
        }
    }

    /**
     * Converts a 24-hour picker value to 12-hour text: 0 becomes 12 AM, 9 becomes 9 AM, 12 stays
     * 12 PM and 13 becomes 1 PM. Minutes below 10 get a leading zero, so 13 and 5 give "1:05 PM",
     * while hours are never padded.
     */
    private void updateTime(int hours, int mins) {

        String timeSet = "";
        if (hours > 12) {
            hours -= 12;
            timeSet = "PM";
        } else if (hours == 0) {
            hours += 12;
            timeSet = "AM";
        } else if (hours == 12) {
            timeSet = "PM";
        } else {
            timeSet = "AM";
        }

        String min = "";
        if (mins < 10) {
            min = "0" + mins;
        } else {
            min = String.valueOf(mins);
        }

        String aTime = hours + ":" + min + " " + timeSet;
        et_time.setText(aTime);
        // Moving focus off et_time means a later tap makes it gain focus again, and gaining focus
        // is what reopens the picker.
        android_material_design_spinner_marital_status.requestFocus();
    }

    /**
     * The picked year, month and day replace those parts of myCalendar, whose time of day is still
     * the moment the picker opened. The month is zero-based as DatePicker reports it.
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        }

    };

    /**
     * Accepts only today or a past date. Both sides are cut down to midnight by a format-and-parse
     * round trip before comparing. A future date shows a toast and leaves et_dob unchanged. Any
     * other date is written as dd-MM-yyyy, so 5 March 1990 becomes "05-03-1990". Parse exceptions
     * are caught and only printed.
     */
    private void updateLabel()
    {
        String myFormat = "dd-MM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        try {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat(myFormat);
            String currentTimeStamp = df.format(c.getTime());
            // Formatting today's date and parsing it back gives midnight today, which matches how
            // date_selected is built below.
            final Date today_date = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).parse(currentTimeStamp);

            // myCalendar came from Calendar.getInstance() when the picker opened, so it still
            // carries the current time of day; formatting and parsing it drops that, so that a
            // pick of today compares equal to midnight today.
            Date date_selected = sdf.parse(sdf.format(myCalendar.getTime()));

            // A result of zero means the same calendar day, below zero means a future pick, and
            // above zero means a past one.
            if(today_date.compareTo(date_selected)==0){

                et_dob.setText(sdf.format(myCalendar.getTime()));
            }
            else if (today_date.compareTo(date_selected)<0) {
                Toast.makeText(getActivity(),"Please Enter Valid birth date",Toast.LENGTH_SHORT).show();
            }
            else if (today_date.compareTo(date_selected)>0 ) {

                et_dob.setText(sdf.format(myCalendar.getTime()));
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks run in a fixed order: first, middle and last name, password, birth date, birth time,
     * mother tongue, marital status, mobile number, then email. Only the first failure shows a
     * Snackbar, and the request is sent only when all pass. Lengths are of the raw text with no
     * trimming, so a field holding only spaces passes.
     */
    public void submit_step_1() {
        str_first_name = et_name.getText().toString();
        str_middle_name = et_middle_name.getText().toString();
        str_last_name = et_last_name.getText().toString();
        str_password = et_password.getText().toString();
        str_email_id=et_email.getText().toString();

        str_birth_date = et_dob.getText().toString();
        str_time = et_time.getText().toString();

        // This is the display text of the selected entry, which the server receives as-is; the
        // placeholder is caught by the position checks below.
        str_mother_tongue = android_material_design_spinner_mother_tongue.getSelectedItem().toString();
        str_marital_status = android_material_design_spinner_marital_status.getSelectedItem().toString();


        str_mobile_no = et_mobile_no.getText().toString();


        int pos_mother_tongue = android_material_design_spinner_mother_tongue.getSelectedItemPosition();
        int pos_marital_status = android_material_design_spinner_marital_status.getSelectedItemPosition();

        if (str_first_name.length() == 0) {
            Snackbar.make(coordinatorLayout, "Please Enter First name", Snackbar.LENGTH_LONG).show();

        } else if (str_middle_name.length() == 0) {
            Snackbar.make(coordinatorLayout, "Please Enter Middle name", Snackbar.LENGTH_LONG).show();
        }
        else if (str_last_name.length() == 0) {
            Snackbar.make(coordinatorLayout, "Please Enter Last name", Snackbar.LENGTH_LONG).show();
        }
        else if (str_password.length() == 0) {
            Snackbar.make(coordinatorLayout, "Please Enter Password", Snackbar.LENGTH_LONG).show();
        }


        else if (str_birth_date.length() == 0) {
            Snackbar.make(coordinatorLayout, "Please Enter Date of Birth", Snackbar.LENGTH_LONG).show();
        } else if (str_time.length() == 0) {
            Snackbar.make(coordinatorLayout, "Please Enter Birth Time", Snackbar.LENGTH_LONG).show();
        }

        else if (pos_mother_tongue == 0) {
            Snackbar.make(coordinatorLayout, "Please Select Mother Tongue", Snackbar.LENGTH_LONG).show();


        } else if (pos_marital_status == 0) {
            Snackbar.make(coordinatorLayout, "Please Select marital Status", Snackbar.LENGTH_LONG).show();

        }

        else if (str_mobile_no.length() == 0) {
            Snackbar.make(coordinatorLayout, "Please Enter Mobile No.", Snackbar.LENGTH_LONG).show();
        } else if (str_mobile_no.length() > 0 && str_mobile_no.length() < 10) {
            Snackbar.make(coordinatorLayout, "Please Enter Valid Mobile No.", Snackbar.LENGTH_LONG).show();
        }
        else if (str_email_id.length() == 0) {
            Snackbar.make(coordinatorLayout, "Please Enter Email Address.", Snackbar.LENGTH_LONG).show();
        } else if (str_email_id.length() > 0) {
            //email id validation

            Pattern pattern;
            Matcher matcher;

            // matches() requires the whole address to fit Class_Global.regEx; a match found inside
            // part of it is not enough.
            pattern = Pattern.compile(Class_Global.regEx);

            matcher = pattern.matcher(str_email_id);
            if (!matcher.matches()) {
                Snackbar.make(coordinatorLayout, "Please Enter Valid Email Address", Snackbar.LENGTH_LONG).show();
            } else {

                // Resetting the list before each request keeps an older response's status from
                // being read at index 0.
                MyArrList_email_id_validation = new ArrayList<HashMap<String, Object>>();
                update_matrimony_profile_1();
            }
        }

    }
    /**
     * Shows a progress dialog, then POSTs the str_ snapshot to Class_Global.Base_Url plus
     * "update_matrimony_profile_1". The listeners below close the dialog on every outcome.
     */
    private void update_matrimony_profile_1() {

        dialog_email_id_validation =new ProgressDialog(getActivity());
        // Set progress dialog title
        dialog_email_id_validation.setTitle(R.string.app_name);
        // Set progress dialog message
        dialog_email_id_validation.setMessage("Loading");
        dialog_email_id_validation.show();

        StringRequest request = new StringRequest(Request.Method.POST, Class_Global.Base_Url + "update_matrimony_profile_1",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The dialog is dismissed first so it closes on every outcome. The early
                        // return then skips the toasts and the back-stack pop, which need an
                        // attached activity.
                        dialog_email_id_validation.dismiss();
                        if (getActivity() == null) return;

                        JSONObject reader;
                        try {
                            // The body must be a JSON object with a string "status". Anything else
                            // throws JSONException, which is caught and leaves the list empty.
                            reader = new JSONObject(response);
                            HashMap<String, Object> Arr = new HashMap<String, Object>();
                            Arr.put("status", reader.getString("status"));


                            MyArrList_email_id_validation.add(Arr);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // an unparseable response leaves the list empty and falls through to the error message
                        String status_res= MyArrList_email_id_validation.isEmpty() ? "" : MyArrList_email_id_validation.get(0).get("status").toString();
                        // "success" shows a toast and leaves the screen,
                        // "email_address_already_used" asks for another address, and any other
                        // status, including the empty string for a bad body, shows the generic
                        // error.
                        if (status_res.equals("success")) {
                            Toast.makeText(getActivity(),"Record Updated Successfully.!",Toast.LENGTH_SHORT).show();
                            // Popping the back stack removes this form and returns to the previous
                            // screen.
                            getActivity().getFragmentManager().popBackStack();
                        }
                        else if (status_res.equals("email_address_already_used")){
                            Snackbar.make(coordinatorLayout, "Already Registered with this email address. Please enter another one", Snackbar.LENGTH_LONG).show();
                        }
                        else {
                            Snackbar.make(coordinatorLayout, "Error while updating record, Please try later.!", Snackbar.LENGTH_LONG).show();


                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //This code is executed if there is an error.
                dialog_email_id_validation.dismiss();
                if (getActivity() == null) return;
                // NoConnectionError is a subclass of NetworkError in Volley, so testing it here
                // first gives it the timeout toast. AuthFailureError, other NetworkError and
                // ParseError only close the dialog without showing a message.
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
                Map<String, String> MyData = new HashMap<String, String>();
                MyData.put("user_id_matrimony", user_id_matrimony);
                MyData.put("str_first_name", str_first_name);
                MyData.put("str_middle_name", str_middle_name);
                MyData.put("str_last_name", str_last_name);
                MyData.put("str_email_id", str_email_id);

                MyData.put("str_birth_date", str_birth_date);
                MyData.put("str_time", str_time);
                MyData.put("str_mother_tongue", str_mother_tongue);
                MyData.put("str_marital_status", str_marital_status);
                MyData.put("str_mobile_no", str_mobile_no);
                MyData.put("str_password", str_password);

                return MyData;
            }
        };

        // The first attempt times out after 25000 ms, and one retry is allowed. Volley grows the
        // timeout by the backoff multiplier of 1, so the retry waits 50000 ms, for up to about 75
        // seconds in all.
        request.setRetryPolicy(new DefaultRetryPolicy(
                25000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // A new request queue is created and started on every submit.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(request);
    }

}
