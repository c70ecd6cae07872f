/*
 * Runs the first page of a matrimony sign-up form, gathering names, password, email, birth date
 * and time, gender, mother tongue, marital status and mobile number. Date and time come from
 * picker dialogs that write formatted text back into their fields, and a radio-group listener
 * keeps the gender code current. On submit, fields are checked in a fixed order and the first
 * failure is shown in a snackbar; when all pass, the email is posted to the server. A "success"
 * status stores every value in shared preferences and swaps in the step-two fragment.
 */
package com.drasaza;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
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
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TimePicker;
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
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Matrimony_Registration_Step_1 extends Fragment {
    RequestQueue requestQueue;

    View myview;
    /**
     * Snapshots of the form taken by submit_step_1; registration_step_2 and the request parameters
     * read these copies, not the live views.
     */
    String name, middle_name, last_name, password, email, dob, time;
    /**
     * Index of the checked button among the gender group's children, set by the radio listener.
     */
    int pos;
    /**
     * Stays "M" until the user changes the radio selection; the listener then sets "M" for the
     * first child and "F" for any other.
     */
    String gender = "M";
    String mobile_no;
    String mother_tongue;
    String marital_status;
    /**
     * Rebuilt empty on each submit that reaches the server call, so the response handler's entry
     * at index 0 belongs to the current request.
     */
    ArrayList<HashMap<String, Object>> MyArrList_email_id_validation;
    ProgressDialog dialog_email_id_validation;
    ArrayAdapter<String> dataAdapter_mother_tongue, dataAdapter_marital_status;
    EditText et_name, et_middle_name, et_last_name, et_password, et_email, et_dob, et_mobile_no;
    Spinner android_material_design_spinner_mother_tongue;
    RadioGroup rg_gender;
    Calendar myCalendar;
    /**
     * Static so that the static updateTime, called from the static SelectTimeFragment, can reach
     * it; it holds the field from the most recent onCreateView.
     */
    public static EditText et_time;
    /**
     * Assigned each time SelectTimeFragment builds its dialog.
     */
    public static TimePickerDialog timePickerDialog;
    Button btn_matrimony_step_1;
    FrameLayout coordinatorLayout;
    /**
     * Index 0 is a placeholder that submit_step_1 rejects by position, so the remaining order is
     * exactly what the spinner lists.
     */
    String[] arr_mother_tongue = {"--Select Language--", "Marathi", "Tamil", "Hindi", "Gujarati", "Urdu", "English", "Punjabi", "Telugu", "Malayalam", "Bengali", "Kannada", "Sindhi", "Konkani", "Oriya", "Arabic", "Marwari", "Aka", "Assamese", "Awadhi", "Bhojpuri", "Bhutia", "Chatlisgarhi", "Chinese", "Dogri", "French", "Garhwali", "Garo", "Haryanvi", "Kakbarak", "Kanauji", "Kashmiri", "Khandesi", "Khasi", "Koshali", "Kumoani", "Kutchi","Lepcha", "Magahi", "Maithili", "Malay", "Manipuri", "Miji", "Mizo", "Monpa", "Nepali", "Persian", "Rajasthani", "Russian", "Sanskrit", "Santhali", "Spanish", "Swedish", "Tagalog", "Tulu", "Other"};
    /**
     * Static for the same reason as et_time, since updateTime moves focus to it.
     */
    public static Spinner android_material_design_spinner_marital_status;
    /**
     * Position 0 is likewise a placeholder rejected on submit.
     */
    String[] arr_marital_status = {"--Select Marital Status--", "Unmarried", "Widow", "Divorcee", "Widower"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the framework adds the returned view to the container.
        myview = inflater.inflate(R.layout.xml_matrimony_registration_step_1, container, false);
        ButterKnife.bind(this, myview);

        et_name = (EditText) myview.findViewById(R.id.et_name);
        et_middle_name = (EditText) myview.findViewById(R.id.et_middle_name);
        et_last_name = (EditText) myview.findViewById(R.id.et_last_name);
        et_password = (EditText) myview.findViewById(R.id.et_password);
        et_email = (EditText) myview.findViewById(R.id.et_email);
        et_dob = (EditText) myview.findViewById(R.id.et_dob);
        et_time = (EditText) myview.findViewById(R.id.et_time);
        rg_gender = (RadioGroup) myview.findViewById(R.id.rg_gender);
        et_mobile_no = (EditText) myview.findViewById(R.id.et_mobile_no);
        android_material_design_spinner_mother_tongue = (Spinner) myview.findViewById(R.id.android_material_design_spinner_mother_tongue);
        android_material_design_spinner_marital_status = (Spinner) myview.findViewById(R.id.android_material_design_spinner_marital_status);
        btn_matrimony_step_1 = (Button) myview.findViewById(R.id.btn_matrimony_step_1);
        coordinatorLayout = (FrameLayout) myview.findViewById(R.id.coordinatorLayout);

        // Must follow the lookups above, because it sets adapters and listeners on those views.
        init();
        btn_matrimony_step_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                submit_step_1();
            }
        });

        return myview;

    }

    public void init() {

        // The same simple item layout serves both the closed spinner and its drop-down rows.
        dataAdapter_mother_tongue = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arr_mother_tongue);
        dataAdapter_mother_tongue.setDropDownViewResource(android.R.layout.simple_spinner_item);
        android_material_design_spinner_mother_tongue.setAdapter(dataAdapter_mother_tongue);

        dataAdapter_marital_status = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arr_marital_status);
        dataAdapter_marital_status.setDropDownViewResource(android.R.layout.simple_spinner_item);
        android_material_design_spinner_marital_status.setAdapter(dataAdapter_marital_status);


        // The date dialog opens when the field gains focus and starts at today; myCalendar is
        // replaced each time, so onDateSet writes into a fresh calendar.
        et_dob.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    myCalendar = Calendar.getInstance();
                    DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), date, myCalendar
                            .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                            myCalendar.get(Calendar.DAY_OF_MONTH));
                    datePickerDialog.show();
                }
            }
        });

        // Shows a DialogFragment under the "TimePicker" tag; the chosen time comes back through
        // the static updateTime.
        et_time.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    DialogFragment newFragment = new Fragment_Matrimony_Registration_Step_1.SelectTimeFragment();
                    newFragment.show(getFragmentManager(), "TimePicker");
                }
            }
        });

        // Uses the checked button's index rather than its ID, so the first button in layout order
        // maps to "M".
        rg_gender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                View radioButton = myview.findViewById(rg_gender.getCheckedRadioButtonId());
                pos = rg_gender.indexOfChild(radioButton);
                if (pos == 0) {
                    gender = "M";
                } else {
                    gender = "F";
                }
            }
        });
    }

    /**
     * Hosts the time picker; being static it has no outer fragment instance and passes results to
     * the static updateTime.
     */
    public static class SelectTimeFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            final int hour = c.get(Calendar.HOUR_OF_DAY);
            final int minute = c.get(Calendar.MINUTE);
            // Opens on the current time in 12-hour mode, with this fragment as the listener; the
            // dialog is also kept in the outer static field.
            timePickerDialog = new TimePickerDialog(getActivity(), SelectTimeFragment.this,
                    hour, minute, false);

            return timePickerDialog;
        }

        public void populateSetDate(int h, int m) {
            updateTime(h, m);
        }

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            populateSetDate(hourOfDay, minute);
        }
    }


    /**
     * Converts a 24-hour time to 12-hour text: 0:07 becomes "12:07 AM", 12:30 becomes "12:30 PM",
     * 13:05 becomes "1:05 PM" and 9:45 stays "9:45 AM". Minutes below 10 get a leading zero, hours
     * do not.
     */
    public static void updateTime(int hours, int mins) {

        String timeSet = "";
        if (hours > 12) {
            hours -= 12;
            timeSet = "PM";
        } else if (hours == 0) {
            hours += 12;
            timeSet = "AM";
        } else if (hours == 12)
            timeSet = "PM";
        else
            timeSet = "AM";

        String minutes = "";
        if (mins < 10)
            minutes = "0" + mins;
        else
            minutes = String.valueOf(mins);

        // Append in a StringBuilder
        String aTime = new StringBuilder().append(hours).append(':')
                .append(minutes).append(" ").append(timeSet).toString();

        et_time.setText(aTime);
        // Moving focus away lets a later tap on the time field count as a new focus gain, which is
        // what reopens the picker.
        android_material_design_spinner_marital_status.requestFocus();
    }


    /**
     * The month arrives zero-based from the picker, matching Calendar.MONTH, so it is stored as
     * is.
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

    private void updateLabel() {

        // Output is day-month-year with zero padding, so 5 March 2001 becomes "05-03-2001".
        String myFormat = "dd-MM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        try {
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy");
            String currentDateandTime = sdf1.format(cal.getTime());
            SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            Date currentDate = sdf2.parse(currentDateandTime);
            Date oxyDate = sdf2.parse(sdf2.format(myCalendar.getTime()));

            // Both dates are formatted and parsed back to drop the time of day that myCalendar
            // keeps from when the picker opened, so picking today compares equal; only a later
            // day is refused.
            if (currentDate.compareTo(oxyDate) == 0) {
                et_dob.setText(sdf.format(myCalendar.getTime()));
            } else if (currentDate.compareTo(oxyDate) < 0) {
                // A future date is refused with a toast, and the field keeps its previous text.
                Toast.makeText(getActivity(), "Please Enter Valid birth date", Toast.LENGTH_SHORT).show();
            } else if (currentDate.compareTo(oxyDate) > 0) {
                // Past dates land here and today lands in the first branch; both are written to
                // the field.
                et_dob.setText(sdf.format(myCalendar.getTime()));
            }

        } catch (Exception e) {
            // A parse failure is only logged and leaves the field unchanged.
            e.printStackTrace();
        }
    }


    public void submit_step_1() {

        // Every field is read up front so the instance copies match what gets validated and later
        // stored.
        name = et_name.getText().toString();
        middle_name = et_middle_name.getText().toString();
        last_name = et_last_name.getText().toString();
        password = et_password.getText().toString();
        email = et_email.getText().toString();
        dob = et_dob.getText().toString();
        time = et_time.getText().toString();
        // The selected item text is kept for storage, while the positions read below decide
        // validity.
        mother_tongue = android_material_design_spinner_mother_tongue.getSelectedItem().toString();
        marital_status = android_material_design_spinner_marital_status.getSelectedItem().toString();
        mobile_no = et_mobile_no.getText().toString();

        int pos_mother_tongue = android_material_design_spinner_mother_tongue.getSelectedItemPosition();
        int pos_marital_status = android_material_design_spinner_marital_status.getSelectedItemPosition();

        // Checks run in this order and only the first failure is reported; fixing it reveals the
        // next one.
        if (name.length() == 0) {
            Snackbar.make(coordinatorLayout, "Please Enter First name", Snackbar.LENGTH_LONG).show();
        } else if (middle_name.length() == 0) {
            Snackbar.make(coordinatorLayout, "Please Enter Middle name", Snackbar.LENGTH_LONG).show();
        } else if (last_name.length() == 0) {
            Snackbar.make(coordinatorLayout, "Please Enter Last name", Snackbar.LENGTH_LONG).show();
        } else if (password.length() == 0) {
            Snackbar.make(coordinatorLayout, "Please Enter Password", Snackbar.LENGTH_LONG).show();
        } else if (email.length() == 0) {
            Snackbar.make(coordinatorLayout, "Please Enter email ID", Snackbar.LENGTH_LONG).show();
        } else if (dob.length() == 0) {
            Snackbar.make(coordinatorLayout, "Please Enter Date of Birth", Snackbar.LENGTH_LONG).show();
        } else if (time.length() == 0) {
            Snackbar.make(coordinatorLayout, "Please Enter Birth Time", Snackbar.LENGTH_LONG).show();
        } else if (pos_mother_tongue == 0) {
            Snackbar.make(coordinatorLayout, "Please Select Mother Tongue", Snackbar.LENGTH_LONG).show();
        } else if (pos_marital_status == 0) {
            Snackbar.make(coordinatorLayout, "Please Select marital Status", Snackbar.LENGTH_LONG).show();
        } else if (mobile_no.length() == 0) {
            Snackbar.make(coordinatorLayout, "Please Enter Mobile No.", Snackbar.LENGTH_LONG).show();
        } else if (mobile_no.length() > 0 && mobile_no.length() < 10) {
            Snackbar.make(coordinatorLayout, "Please Enter Valid Mobile No.", Snackbar.LENGTH_LONG).show();
        } else if (email.length() > 0) {
            Pattern pattern = Pattern.compile(Class_Global.regEx);
            Matcher matcher = pattern.matcher(email);
            if (matcher.matches()) {
                MyArrList_email_id_validation = new ArrayList<HashMap<String, Object>>();
                check_email_id_validation();

            } else {
                Snackbar.make(coordinatorLayout, "Please Enter Valid Email Address", Snackbar.LENGTH_LONG).show();
            }
        }

    }

    private void check_email_id_validation() {

        // The progress dialog is dismissed in both the success and the error listener, so any
        // finished request closes it.
        dialog_email_id_validation = new ProgressDialog(getActivity());
        dialog_email_id_validation.setTitle(R.string.app_name);
        dialog_email_id_validation.setMessage("Loading");
        dialog_email_id_validation.show();

        // POSTs only the email, as form parameter user_email; the reply is expected to be a JSON
        // object with a string "status".
        StringRequest strRequest = new StringRequest(Request.Method.POST,  Class_Global.Base_Url + "matrimony_registration_step_1",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dialog_email_id_validation.dismiss();

                        try {
                            // A response that is not JSON or lacks "status" throws here, leaving
                            // the list empty so the check below returns early.
                            JSONObject jsonObject = new JSONObject(response);
                            HashMap<String, Object> item1 = new HashMap<String, Object>();
                            item1.put("status", jsonObject.getString("status"));
                            MyArrList_email_id_validation.add(item1);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Nothing was parsed from the response
                        if (MyArrList_email_id_validation.isEmpty()) {
                            return;
                        }

                        String str = MyArrList_email_id_validation.get(0).get("status").toString();

                        // Only these two statuses act; any other value leaves the screen as it is,
                        // with the dialog already closed.
                        if (str.equals("success")) {
                            registration_step_2();
                        } else if (str.equals("already_registered_with_mail_address")) {
                            Snackbar.make(coordinatorLayout, "Already Registered with this email address. Please enter another one", Snackbar.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog_email_id_validation.dismiss();

                        // NoConnectionError extends NetworkError in Volley, so it must be tested
                        // before the NetworkError branch to get the timeout toast; auth, network
                        // and parse errors show nothing.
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

            //Pass Your Parameters here
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_email", email);
                return params;
            }

        };

        // The first attempt waits 25 seconds; the retry count and backoff multiplier are Volley's
        // defaults.
        strRequest.setRetryPolicy(new DefaultRetryPolicy(25000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The screen's one queue, made on the first call and stopped in onDestroy.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(strRequest);
    }

    public void registration_step_2() {

        // Written to a private preferences file named "matrimony_registration"; the
        // "matrimony_reg_step_1" flag set to "1" marks this step as done.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("matrimony_registration", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString("matrimony_reg_step_1", "1");
        editor.putString("user_first_name", name);
        editor.putString("user_middle_name", middle_name);
        editor.putString("user_last_name", last_name);
        editor.putString("user_password", password);
        editor.putString("user_email", email);
        editor.putString("user_dob", dob);
        editor.putString("user_time", time);
        editor.putString("user_mother_tongue", mother_tongue);
        editor.putString("user_gender", gender);
        editor.putString("user_mobile_no", mobile_no);
        editor.putString("user_marital_status", marital_status);
        // commit writes synchronously, so the values are saved before the fragment is replaced
        // below.
        editor.commit();

        Fragment fragment_registration_step_2 = new Fragment_Matrimony_Registration_Step_2();

        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        // Replaces whatever occupies content_frame, this fragment included, with step two; the
        // transaction is not added to the back stack.
        fragmentTransaction.replace(R.id.content_frame, fragment_registration_step_2);
        fragmentTransaction.commit();

    }

    @Override
    public void onDestroy() {
        // Stops the queue's dispatchers when the fragment is destroyed; skipped if no request was
        // ever sent.
        if (requestQueue != null) requestQueue.stop();
        super.onDestroy();
    }

}
