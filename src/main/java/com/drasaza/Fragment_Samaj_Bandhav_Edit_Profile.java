/*
 * Lets a signed-in member edit their profile. It POSTs for the saved profile, fills the form, and
 * then loads the occupation, education, blood group and country lists, preselecting each spinner
 * with the profile's ids. Location choices cascade: a chosen country starts the state fetch, a
 * state the district fetch and a district the taluka fetch, and each selection handler commits its
 * id and name to the "preferences" SharedPreferences file. On submit, update() validates the form
 * and update_profile() posts the text fields, the ids read back from those preferences and, if a
 * gallery or camera image was picked, its Base64 PNG. Every spinner has a name list paired
 * index-for-index with an id list and a placeholder at index 0. Most requests go through a queue
 * owned by the static sInstance, and a Handler cycles banner images in a footer ViewFlipper until
 * the view is destroyed.
 */
package com.drasaza;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Base64;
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
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.drasaza.cropimage.CropImage;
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
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the framework android.app.Fragment, so update_profile leaves the screen by popping the
 * activity's getFragmentManager() back stack.
 */
public class Fragment_Samaj_Bandhav_Edit_Profile extends Fragment {

    ImageView img_profile, img_Gallary, img_Camera;
    Class_ConnectionDetector cd;
    FrameLayout coordinatorLayout;
    Button btn_update;
    TextView et_photo;
    EditText et_full_name, et_dob, et_mobile_no, et_whatsapp, et_email, et_city, et_speciality, et_phone_no, et_address, et_aadhar_card;
    /**
     * MyArrList_User_Profile gets one map per profile response, and only index 0 is read back.
     * MyArrList_Update_Profile grows by one status map per update response, and the newest entry
     * is the one examined.
     */
    ArrayList<HashMap<String, Object>> MyArrList_User_Profile, MyArrList_Update_Profile;
    ProgressDialog dialog, dialog_profile, dialog_update, dialog_occupation, dialog_education, dialog_blood_group, dialog_state, dialog_district, dialog_taluka;
    /**
     * Values copied from the profile response. The id fields, bloodgroup and fld_occupation stay
     * null until that response is parsed; the list fetches then look them up to find the spinner
     * position to preselect.
     */
    String full_name, fld_dob, fld_whatsapp, fld_mobile, fld_phone, fld_email, fld_city, fld_gender, state_name, district_name, fld_edu, fld_blood_group, taluka_name, fld_speciality, fld_img, state_id, education_id, bloodgroup, taluka_id, fld_occupation, country_id;
    String fld_address;
    String fld_adharcard_no;
    /**
     * Ids read back from the "preferences" file inside update_profile's getParams, at the moment
     * Volley builds the request body.
     */
    String pref_StateId, pref_DistrictId, pref_TalukaId, pref_OccupationId, pref_EducationId, pref_BloodGroupId, pref_CountryId;
    Spinner android_material_design_spinner_state, android_material_design_spinner_district, android_material_design_spinner_occupation, android_material_design_spinner_education, android_material_design_spinner_country, android_material_design_spinner_bloodgroup, android_material_design_spinner_taluka;
    /**
     * Snapshot of the form taken by update() when the button is pressed. update_profile's
     * getParams sends these copies, so typing after the press does not change what is posted until
     * update() runs again.
     */
    String str_full_name, str_dob, str_whatsapp, str_phone_no, str_email, str_city, str_speciality, str_aadhar_card;
    /**
     * Name and id lists are kept in step: entry i of a name list is identified by entry i of its
     * id list. Index 0 holds the placeholder text with id "0", and every selection handler ignores
     * position 0.
     */
    final List<String> Occupation_list = new ArrayList<>();
    final List<String> Occupation_list_id = new ArrayList<>();
    final List<String> Education_list = new ArrayList<>();
    final List<String> Education_list_id = new ArrayList<>();
    final List<String> BloodGroup_list = new ArrayList<>();
    final List<String> BloodGroup_list_id = new ArrayList<>();
    final List<String> Country_list = new ArrayList<>();
    final List<String> Country_list_id = new ArrayList<>();
    ArrayAdapter<String> dataAdapter_Occupation, dataAdapter_Education, dataAdapter_BloodGroup, dataAdapter_district, dataAdapter_taluka, dataAdapter_state, dataAdapter_country;
    /**
     * Created in init(). Unlike the four final lists above, the state, district and taluka pairs
     * are cleared and refilled whenever the level above changes, and the placeholder is put back
     * at index 0.
     */
    List<String> State_list;
    List<String> State_list_id;
    List<String> District_list;
    List<String> Taluka_list;
    List<String> Taluka_list_id;
    List<String> District_list_id;
    /**
     * The last id and name picked in each spinner, set by the selection handlers. The same pairs
     * are committed to SharedPreferences, and update_profile reads them from there.
     */
    String DistrictId, DistrictName, CountryId, CountryName, StateId, StateName, TalukaId, TalukaName, BloodGroupId, BloodGroupName, EducationId, EducationName, OccupationId, OccupationName;
    /**
     * Starts empty rather than null. A district preselect that runs before any profile has loaded
     * therefore looks up "" in District_list_id, which gives -1 unless the server returns an empty
     * id.
     */
    String district_id = "";
    /**
     * Spinner positions captured by update(). Position 0 is the placeholder and fails validation.
     */
    int occupation_pos, education_pos, country_pos, state_pos, district_pos, taluka_pos;
    /**
     * Set in onCreateView and returned by getInstance(). The network helpers queue their requests
     * through it, so it refers to the fragment whose view was created most recently.
     */
    private static Fragment_Samaj_Bandhav_Edit_Profile sInstance;
    /**
     * Gallery pick request code. It has the same value as REQUEST_CODE_GALLERY, and
     * onActivityResult matches on this constant.
     */
    private static final int PICK_FROM_GALLERY = 1;
    /**
     * Request code for the camera capture, matched in onActivityResult.
     */
    private static final int REQUEST_CODE_CAMERA = 111;
    public static final int REQUEST_CODE_GALLERY = 1;
    /**
     * Request code that startCropImage passes with the crop screen intent.
     */
    public static final int REQUEST_CODE_CROP_IMAGE = 9;
    private File mFileTemp;
    /**
     * Static name that update_profile sends as str_photo. A gallery tap sets it to "img_" plus a
     * number from 10000 to 29999, because nextInt(20000) yields 0 to 19999 and 10000 is added. Any
     * non-OK activity result resets it to empty.
     */
    public static String TEMP_PHOTO_FILE_NAME = "";
    String img_profile_name = "";
    String filepath = "";
    private int serverResponseCode = 0;
    /**
     * Tag stamped on every request added through addToRequestQueue.
     */
    public static final String TAG = "VolleyPatterns";
    private RequestQueue mRequestQueue;
    FragmentManager fragment = getFragmentManager();
    ViewFlipper mViewFlipper;
    /**
     * Handler bound to the thread that builds the fragment. It posts and reposts footer_about_nnp.
     */
    private Handler handler = new Handler();
    /**
     * Next position in Class_Global.imageURLs that get_NextImage hands out.
     */
    private int index = 0;
    private String str_image_string = "";
    private final int GALLERY_ACTIVITY_CODE = 200;
    private final int RESULT_CROP = 400;

    //------------------------------------
    Calendar myCalendar;
    /**
     * Receives the picked day. The et_dob focus listener creates myCalendar just before the dialog
     * opens, so it is non-null here, and updateLabel then decides whether the day is written into
     * et_dob.
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        }
    };
    //-----------------------------------------------
    View myview;
    private static int istat;
    /**
     * Base64 PNG of the last picked or captured image. It stays empty until one arrives, and
     * update_profile adds it to the request only when it is non-blank.
     */
    String base64image = "";


    public Fragment_Samaj_Bandhav_Edit_Profile() {
        // Required empty public constructor
    }

    /**
     * Builds the form. It inflates the layout and looks up the views, then runs init() to wire the
     * listeners and start the profile download. It also asks for storage permission on API 23 and
     * above and hooks the update button to update().
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        myview = inflater.inflate(R.layout.xml_samaj_bandhav_edit_profile,
                container, false);

        //--------------------Butter knife initialization---------------
        ButterKnife.bind(this, myview);
        // Must be set before init() below, because init() queues the profile request through
        // getInstance(). On the first creation, a null instance would make that call throw.
        sInstance = this;

        //--------------------Spinner-------------------------------------------
        android_material_design_spinner_country = (Spinner) myview.findViewById(R.id.android_material_design_spinner_country);
        android_material_design_spinner_bloodgroup = (Spinner) myview.findViewById(R.id.android_material_design_spinner_bloodgroup);
        android_material_design_spinner_education = (Spinner) myview.findViewById(R.id.android_material_design_spinner_education);
        android_material_design_spinner_state = (Spinner) myview.findViewById(R.id.android_material_design_spinner_state);
        android_material_design_spinner_district = (Spinner) myview.findViewById(R.id.android_material_design_spinner_district);
        android_material_design_spinner_taluka = (Spinner) myview.findViewById(R.id.android_material_design_spinner_taluka);
        android_material_design_spinner_occupation = (Spinner) myview.findViewById(R.id.android_material_design_spinner_occupation);

        coordinatorLayout = (FrameLayout) myview.findViewById(R.id.coordinatorLayout);
        //----------------------------------------------------

        et_full_name = (EditText) myview.findViewById(R.id.et_full_name);
        et_dob = (EditText) myview.findViewById(R.id.et_dob);
        et_mobile_no = (EditText) myview.findViewById(R.id.et_mobile_no);
        et_whatsapp = (EditText) myview.findViewById(R.id.et_whatsapp);
        et_phone_no = (EditText) myview.findViewById(R.id.et_phone_no);
        et_email = (EditText) myview.findViewById(R.id.et_email);
        et_city = (EditText) myview.findViewById(R.id.et_city);
        et_speciality = (EditText) myview.findViewById(R.id.et_speciality);
        btn_update = (Button) myview.findViewById(R.id.btn_update);
        et_photo = (TextView) myview.findViewById(R.id.et_photo);
        et_address = (EditText) myview.findViewById(R.id.et_address);
        et_aadhar_card = (EditText) myview.findViewById(R.id.et_aadhar_card);


        // Runs after every findViewById above, because init() and the callbacks it starts write to
        // these fields and show Snackbars on coordinatorLayout.
        init();

        // Runtime permission checks apply only from API 23. On older versions, permissions are
        // granted at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!checkPermission()) {
                requestPermission();
            }
        }

        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update();
            }
        });

        istat = 0;


        return myview;
    }

    /**
     * Synchronized on the class. Returns the instance that last ran onCreateView, or null before
     * any has.
     */
    public static synchronized Fragment_Samaj_Bandhav_Edit_Profile getInstance() {

        return sInstance;
    }

    /**
     * Tags the request with TAG so the whole group could be cancelled by tag on this queue, then
     * adds it to the lazily created queue.
     */
    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    /**
     * Creates the queue on first use from the current activity, so the first call needs the
     * fragment to be attached. Later calls reuse the same queue for this fragment instance.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getActivity());
        }
        return mRequestQueue;
    }

    /**
     * Finishes setup once the views are found. It starts or hides the footer banner and wires the
     * gallery and camera buttons. It then builds each spinner adapter with its placeholder,
     * fetches the profile when online, and opens a date picker when the birth date field gains
     * focus.
     */
    public void init() {
        mViewFlipper = (ViewFlipper) myview.findViewById(R.id.viewFlipper);
        cd = new Class_ConnectionDetector(getActivity());
        // The banner is hidden when Class_Global reports no images or there is no connection.
        // Otherwise the first footer_about_nnp run is posted at once, and it reschedules itself.
        if (Class_Global.array_Size == 0 || !cd.isConnectingToInternet()) {

            mViewFlipper.setVisibility(View.GONE);


        } else {
            handler.post(footer_about_nnp);

        }

        img_profile = (ImageView) myview.findViewById(R.id.img_profile);
        img_Gallary = (ImageView) myview.findViewById(R.id.img_Gallary);
        img_Camera = (ImageView) myview.findViewById(R.id.img_Camera);

        img_Gallary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Picks a fresh file name on each gallery tap. The Random is seeded with the
                    // current time, so a draw of 5432, for example, gives img_15432.jpg.
                    TEMP_PHOTO_FILE_NAME = "img_" + (new Random(System.currentTimeMillis()).nextInt(20000) + 10000) + ".jpg";
                    // The temp file goes in shared external storage when it is mounted, otherwise
                    // in the app's private files directory. mFileTemp is the path startCropImage
                    // later hands to the crop screen.
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

                        mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
                        openGallery();
                    } else {
                        mFileTemp = new File(getActivity().getFilesDir(), TEMP_PHOTO_FILE_NAME);
                        openGallery();
                    }
                } catch (Exception e) {
                    // Any exception while building the file or launching the picker ends here with
                    // a toast instead of reaching the caller.
                    Toast.makeText(getActivity(), "Unable to Select Image. \n Please Allow all Permissions", Toast.LENGTH_LONG).show();
                }
            }
        });


        img_Camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera();
            }
        });


        // Replaces this thread's StrictMode policy with one that permits everything, so disk or
        // network work here raises no StrictMode violation. The version check passes on every API
        // above 9.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // Fresh result lists are made each time init() runs, so index 0 of the profile list
        // belongs to this view's own download.
        MyArrList_User_Profile = new ArrayList<HashMap<String, Object>>();
        MyArrList_Update_Profile = new ArrayList<HashMap<String, Object>>();


        // Each adapter wraps its name list directly, so items a response appends show up once the
        // adapter is set on the spinner. The placeholder and id "0" pushed right after reserve
        // index 0 for "nothing chosen".
        dataAdapter_country = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, Country_list);
        // The drop-down rows reuse the same simple item layout as the closed spinner.
        dataAdapter_country.setDropDownViewResource(android.R.layout.simple_spinner_item);
        Country_list.add("Select Country");
        Country_list_id.add("0");

        //--------------------------State Spinner--------------------
        State_list = new ArrayList<>();
        State_list_id = new ArrayList<>();
        dataAdapter_state = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, State_list);
        dataAdapter_state.setDropDownViewResource(android.R.layout.simple_spinner_item);
        State_list.add("Select State");
        State_list_id.add("0");
//----------------------------------------------District Spinner--------------
        District_list = new ArrayList<>();
        District_list_id = new ArrayList<>();
        dataAdapter_district = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, District_list);
        dataAdapter_district.setDropDownViewResource(android.R.layout.simple_spinner_item);
        District_list.add("Select District");
        District_list_id.add("0");
//----------------------------------------------Taluka Spinner--------------
        Taluka_list = new ArrayList<>();
        Taluka_list_id = new ArrayList<>();
        dataAdapter_taluka = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, Taluka_list);
        dataAdapter_taluka.setDropDownViewResource(android.R.layout.simple_spinner_item);
        Taluka_list.add("Select Taluka");
        Taluka_list_id.add("0");
        //--------------------------------------------Occupation Spinner---------------------
        dataAdapter_Occupation = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, Occupation_list);
        dataAdapter_Occupation.setDropDownViewResource(android.R.layout.simple_spinner_item);
        Occupation_list.add("Select Occupation");
        Occupation_list_id.add("0");
        //-------------------------------------------------Education---------------------------
        dataAdapter_Education = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, Education_list);
        dataAdapter_Education.setDropDownViewResource(android.R.layout.simple_spinner_item);
        Education_list.add("Select Education");
        Education_list_id.add("0");
        //-----------------------------------Blood Group-------------------------
        dataAdapter_BloodGroup = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, BloodGroup_list);
        dataAdapter_BloodGroup.setDropDownViewResource(android.R.layout.simple_spinner_item);
        BloodGroup_list.add("Select Blood Group");
        BloodGroup_list_id.add("0");
        //-------------------Spinner enable false--------------------------------
        // ----------------Blood group-----------------------------
        android_material_design_spinner_bloodgroup.setEnabled(false);
        //---------------------------------------------------------------


        if (cd.isConnectingToInternet()) {
            // The lookup lists follow once the profile has given the ids that they preselect, or has failed.
            Samaj_Bandhav_Profile();

        } else {
            // Offline, neither the profile nor any list is requested. The spinners then hold only
            // their placeholders, and update() cannot get past its position checks.
            Snackbar.make(coordinatorLayout, "No Internet Connection.!", Snackbar.LENGTH_LONG).show();

        }

        // The picker opens on focus gain and starts at today's date, because myCalendar is
        // recreated from the current time each time it opens.
        et_dob.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == true) {
                    myCalendar = Calendar.getInstance();

                    new DatePickerDialog(getActivity(), date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                            myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                }
            }
        });

    }

    /**
     * Launches the system camera. With no output file given, the result is a small bitmap in the
     * "data" extra, which onActivityResult reads. The resolveActivity check shows a toast instead
     * of starting an intent no app can handle.
     */
    private void openCamera() {

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivityForResult(cameraIntent, REQUEST_CODE_CAMERA);
        } else {
            Toast.makeText(getActivity(), "Camera not available", Toast.LENGTH_SHORT).show();
        }
    }




    /**
     * Writes the picked day into et_dob only when it falls before today; otherwise it shows a
     * toast.
     */
    private void updateLabel() {

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

        try {
            Calendar cal = Calendar.getInstance();
            // Formatting today as dd-MM-yyyy and parsing it back yields today at midnight, while
            // enterDate keeps the time of day that Calendar.getInstance() gave myCalendar. Picking
            // today therefore compares as later and shows the toast. An earlier day is written as
            // dd-MM-yyyy; for example, day 5 of month index 2 gives 05-03-yyyy, because months
            // count from 0.
            String currentDateStr = new SimpleDateFormat("dd-MM-yyyy").format(cal.getTime());

            Date currentDate = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).parse(currentDateStr);
            Date enterDate = myCalendar.getTime();

            // Reached only when the picked instant equals today's midnight exactly, which the time
            // of day kept in myCalendar makes unlikely.
            if (currentDate.compareTo(enterDate) == 0) {
                et_dob.setText(sdf.format(myCalendar.getTime()));
            } else if (currentDate.compareTo(enterDate) < 0) {
                Toast.makeText(getActivity(), "Please Enter Valid birth date", Toast.LENGTH_SHORT).show();
            } else if (currentDate.compareTo(enterDate) > 0) {
                et_dob.setText(sdf.format(myCalendar.getTime()));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Moving focus away means the next tap on et_dob counts as a new focus gain and reopens
        // the picker, because the focus listener reacts only to gaining focus.
        et_whatsapp.requestFocus();

    }


    /**
     * Copies the form into the str_ fields and spinner positions, then runs the checks in a fixed
     * order and shows the first failure's message. It calls update_profile only when all checks
     * pass and a connection exists. WhatsApp, email and speciality may be empty, and the mobile
     * number is neither checked nor sent.
     */
    public void update() {

        str_full_name = et_full_name.getText().toString();
        str_dob = et_dob.getText().toString();
        str_whatsapp = et_whatsapp.getText().toString();
        str_phone_no = et_phone_no.getText().toString();
        str_email = et_email.getText().toString();
        str_city = et_city.getText().toString();
        str_speciality = et_speciality.getText().toString();
        str_aadhar_card = et_aadhar_card.getText().toString();
        // Position 0 is each spinner's placeholder, so a 0 here means nothing was chosen. The
        // blood group spinner is not read.
        occupation_pos = android_material_design_spinner_occupation.getSelectedItemPosition();
        education_pos = android_material_design_spinner_education.getSelectedItemPosition();
        country_pos = android_material_design_spinner_country.getSelectedItemPosition();
        state_pos = android_material_design_spinner_state.getSelectedItemPosition();
        district_pos = android_material_design_spinner_district.getSelectedItemPosition();
        taluka_pos = android_material_design_spinner_taluka.getSelectedItemPosition();


        if (str_full_name.length() == 0) {
            Snackbar.make(coordinatorLayout, "Please Enter full name", Snackbar.LENGTH_LONG).show();
        } else if (str_dob.length() == 0) {
            Snackbar.make(coordinatorLayout, "Please Enter Date of Birth", Snackbar.LENGTH_LONG).show();
        } else if (str_phone_no.length() == 0) {
            Snackbar.make(coordinatorLayout, "Please Enter phone no", Snackbar.LENGTH_LONG).show();
        } else if (str_city.length() == 0) {
            Snackbar.make(coordinatorLayout, "Please Select City", Snackbar.LENGTH_LONG).show();
        } else if (occupation_pos == 0) {
            Snackbar.make(coordinatorLayout, "Please Select Occupation", Snackbar.LENGTH_LONG).show();
        } else if (education_pos == 0) {
            Snackbar.make(coordinatorLayout, "Please Select Education", Snackbar.LENGTH_LONG).show();
        } else if (country_pos == 0) {
            Snackbar.make(coordinatorLayout, "Please Select Country", Snackbar.LENGTH_LONG).show();
        } else if (state_pos == 0) {
            Snackbar.make(coordinatorLayout, "Please Select State", Snackbar.LENGTH_LONG).show();
        } else if (district_pos == 0) {
            Snackbar.make(coordinatorLayout, "Please Select District", Snackbar.LENGTH_LONG).show();
        } else if (taluka_pos == 0) {
            Snackbar.make(coordinatorLayout, "Please Select Taluka", Snackbar.LENGTH_LONG).show();
        } else if (et_address.getText().toString().length() == 0) {
            Snackbar.make(coordinatorLayout, "Please Enter Address", Snackbar.LENGTH_LONG).show();
        } else if (et_aadhar_card.getText().toString().length() > 0 && et_aadhar_card.getText().toString().length() < 12) {
            Snackbar.make(coordinatorLayout, "Please enter valid adhar card", Snackbar.LENGTH_LONG).show();
        } else {
            // Connectivity is checked again at submit time, since it may have changed after the
            // form loaded.
            if (cd.isConnectingToInternet()) {

                update_profile();
            } else {
                Snackbar.make(coordinatorLayout, "No Internet Connection", Snackbar.LENGTH_LONG).show();
            }
        }
    }

    //---------------------Get Country---------------------------------------
    private void Get_Country() {

        // Loads the country list with a GET behind a non-cancelable progress dialog, appends each
        // name and id after the placeholder, then preselects the profile's country_id. Unlike the
        // other fetches, it builds its own RequestQueue, so its request does not carry TAG.
        dialog = new ProgressDialog(getActivity());
        dialog.setTitle("Getting Country");
        dialog.setMessage("wait while loading..!!");
        dialog.setCancelable(false);
        dialog.show();

        String url = Class_Global.Base_Url + "get_country";
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            JSONArray arr = null;

            @Override
            public void onResponse(String response) {
                dialog.dismiss();

                try {
                    // The body must be a JSON array of objects with fld_name and fld_country_id. A
                    // malformed body or a missing key ends in the catch below.
                    arr = new JSONArray(response);

                    if (arr.length() > 0) {
                        for (int i = 0; i < arr.length(); i++) {

                            JSONObject obj = arr.getJSONObject(i);
                            HashMap<String, Object> MyArr = new HashMap<String, Object>();

                            Country_list.add(obj.getString("fld_name"));
                            Country_list_id.add(obj.getString("fld_country_id"));
                            // Each pass sets the same adapter again, and CountryItemClick replaces
                            // the spinner's single listener, so the repeated calls still leave
                            // exactly one listener.
                            android_material_design_spinner_country.setAdapter(dataAdapter_country);

                            CountryItemClick();
                        }

                    } else {
                        Toast.makeText(getActivity(), "No Country available", Toast.LENGTH_SHORT).show();
                    }

                    // If the profile has not supplied country_id, or the id is not in the list,
                    // indexOf returns -1. When the spinner reports a selection above position 0 to
                    // the listener, the state cascade starts.
                    int index = Country_list_id.indexOf(country_id);
                    android_material_design_spinner_country.setSelection(index, false);
                    CountryItemClick();


                } catch (Exception e) {
                    // Any parsing or listener failure is reported with this connection message,
                    // whatever its actual cause.
                    Toast.makeText(getActivity(), "No internet connection..!", Toast.LENGTH_LONG).show();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();

                // In Volley, NoConnectionError is a subclass of NetworkError, so it must be tested
                // before the NetworkError branch. It shares the timeout text.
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


        // 25000 ms initial timeout and one retry. Volley adds timeout times multiplier before
        // retrying, so with 1.0 the retry waits 25000 + 25000 = 50000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(25000, 1, 1.0f));
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(request);
    }

    /**
     * Installs the country spinner's listener. For a real country, it maps the shown name back to
     * its id through the first matching name, commits both to preferences, and rebuilds the state
     * list.
     */
    private void CountryItemClick() {
        android_material_design_spinner_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (android_material_design_spinner_country.getSelectedItemPosition() != 0) {
                    CountryName = android_material_design_spinner_country.getSelectedItem().toString();
                    int index = Country_list.indexOf(CountryName);
                    CountryId = Country_list_id.get(index).toString();

                    SharedPreferences preferences = getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("CountryId", CountryId);
                    editor.putString("CountryName", CountryName);
                    editor.commit();

                    // Clearing the lists, calling Get_State and then re-adding the placeholder
                    // works in this order because Get_State only queues the request. Volley posts
                    // the response to the main thread after this handler returns, so it appends
                    // behind the placeholder at index 0.
                    State_list.clear();
                    State_list_id.clear();
                    Get_State();
                    State_list.add("Select State");
                    State_list_id.add("0");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    //----------------------Get State--------------------------------------------
    private void Get_State() {

        // Fetches every state with a GET that sends no parameters, so the chosen country does not
        // filter the list. It appends the states after the placeholder and preselects the
        // profile's state_id.
        dialog_state = new ProgressDialog(getActivity());
        dialog_state.setTitle("State List");
        dialog_state.setMessage("wait while loading..!!");
        dialog_state.setCancelable(false);
        dialog_state.show();

        String url = Class_Global.Base_Url + "get_state";
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            JSONArray arr = null;

            @Override
            public void onResponse(String response) {
                dialog_state.dismiss();

                try {
                    arr = new JSONArray(response);

                    if (arr.length() > 0) {
                        for (int i = 0; i < arr.length(); i++) {

                            JSONObject obj = arr.getJSONObject(i);
                            HashMap<String, Object> MyArr = new HashMap<String, Object>();

                            State_list.add(obj.getString("fld_name"));
                            State_list_id.add(obj.getString("fld_state_id"));
                            android_material_design_spinner_state.setAdapter(dataAdapter_state);

                        }

                    } else {
                        Toast.makeText(getActivity(), "No Location available", Toast.LENGTH_SHORT).show();
                    }

                    // indexOf gives -1 when state_id is null or absent, and this lookup runs even
                    // when the array was empty. StateItemClick is registered before setSelection
                    // so the preselection reaches a listener.
                    int index = State_list_id.indexOf(state_id);
                    StateItemClick();
                    android_material_design_spinner_state.setSelection(index, false);

                } catch (Exception e) {
                    Toast.makeText(getActivity(), "No internet connection..!", Toast.LENGTH_LONG).show();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog_state.dismiss();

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


        // 0 ms initial timeout with one retry. With multiplier 1.0, the retry timeout stays 0,
        // since 0 + 0 × 1.0 = 0.
        request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
        // Queued through the static instance, which is this fragment as long as it is the most
        // recently created one.
        Fragment_Samaj_Bandhav_Edit_Profile.getInstance().addToRequestQueue(request);
    }


    /**
     * For a real state, it first takes name and id from the same position, then recomputes them by
     * looking up the shown name, so with duplicate names the id of the first match wins. It
     * commits StateId, StateName and the position as sel_pos, then rebuilds the districts.
     */
    private void StateItemClick() {
        android_material_design_spinner_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                if (android_material_design_spinner_state.getSelectedItemPosition() != 0) {
                    StateName = State_list.get(position);
                    StateId = State_list_id.get(position);
                    StateName = android_material_design_spinner_state.getSelectedItem().toString();
                    int index = State_list.indexOf(StateName);
                    StateId = State_list_id.get(index).toString();
                    SharedPreferences preferences = getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("StateId", StateId);
                    editor.putString("StateName", StateName);
                    editor.putInt("sel_pos", position);
                    // commit writes synchronously, so when Get_District's getParams runs later, it
                    // reads this StateId rather than an older one.
                    editor.commit();

                    // Same clear, fetch, placeholder order as the state rebuild, so the district
                    // response appends behind index 0.
                    District_list.clear();
                    District_list_id.clear();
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


    //--------------------------Get District---------------------------

    private void Get_District() {

        // POSTs the stored state id to get_district and fills District_list after its placeholder.
        // Only when the array is non-empty does it register DistrictItemClick and preselect
        // district_id; an empty array leaves just the placeholder and a toast.
        dialog_district = new ProgressDialog(getActivity());
        dialog_district.setTitle("District List");
        dialog_district.setMessage("wait while loading..!!");
        dialog_district.setCancelable(false);
        dialog_district.show();

        String url = Class_Global.Base_Url + "get_district";
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            JSONArray arr = null;

            @Override
            public void onResponse(String response) {
                dialog_district.dismiss();

                try {
                    arr = new JSONArray(response);

                    if (arr.length() > 0) {
                        for (int i = 0; i < arr.length(); i++) {

                            JSONObject obj = arr.getJSONObject(i);
                            HashMap<String, Object> MyArr = new HashMap<String, Object>();

                            District_list.add(obj.getString("fld_dist_name"));
                            District_list_id.add(obj.getString("fld_dist_id"));
                            android_material_design_spinner_district.setAdapter(dataAdapter_district);

                        }
                        // With district_id still "" or not among the ids, indexOf gives -1.
                        int index = District_list_id.indexOf(district_id);
                        DistrictItemClick();
                        android_material_design_spinner_district.setSelection(index, false);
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
                dialog_district.dismiss();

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

                // Volley calls this when it builds the body. The id committed by StateItemClick is
                // read from preferences, falling back to the profile's state_id when no StateId
                // has ever been stored.
                SharedPreferences pref = getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);
                StateId = pref.getString("StateId", state_id);

                Map<String, String> map = new HashMap<String, String>();

                map.put("StateId", StateId);
                return map;
            }
        };


        request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
        Fragment_Samaj_Bandhav_Edit_Profile.getInstance().addToRequestQueue(request);
    }

    //----------------------District Item Click ---------------------------
    private void DistrictItemClick() {
        // For a real district, it takes name and id by position, commits both, and rebuilds the
        // taluka list with the same clear, fetch, placeholder order, so the placeholder stays at
        // index 0.
        android_material_design_spinner_district.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (android_material_design_spinner_district.getSelectedItemPosition() != 0) {

                    DistrictName = District_list.get(position);
                    DistrictId = District_list_id.get(position);
                    SharedPreferences preferences = getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("DistrictId", DistrictId);
                    editor.putString("DistrictName", DistrictName);
                    editor.commit();

                    Taluka_list.clear();
                    Taluka_list_id.clear();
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

    //----------------------------Taluka----------------------
    private void Get_Taluka() {

        // POSTs the stored DistrictId to get_taluka, appends names and ids after the placeholder,
        // and preselects taluka_id when the array is non-empty. An empty array leaves the
        // placeholder and a toast.
        dialog_taluka = new ProgressDialog(getActivity());
        dialog_taluka.setTitle("Taluka List");
        dialog_taluka.setMessage("wait while loading..!!");
        dialog_taluka.setCancelable(false);
        dialog_taluka.show();

        String url = Class_Global.Base_Url + "get_taluka";
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            JSONArray arr = null;

            @Override
            public void onResponse(String response) {
                dialog_taluka.dismiss();

                try {
                    arr = new JSONArray(response);

                    if (arr.length() > 0) {
                        for (int i = 0; i < arr.length(); i++) {

                            JSONObject obj = arr.getJSONObject(i);
                            HashMap<String, Object> MyArr = new HashMap<String, Object>();

                            Taluka_list.add(obj.getString("fld_name"));
                            Taluka_list_id.add(obj.getString("fld_taluka_id"));
                            android_material_design_spinner_taluka.setAdapter(dataAdapter_taluka);

                        }
                        int index = Taluka_list_id.indexOf(taluka_id);
                        TalukaItemClick();
                        android_material_design_spinner_taluka.setSelection(index);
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
                dialog_taluka.dismiss();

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

                SharedPreferences pref = getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);
                // DistrictId defaults to "" when none was committed. DistrictName is also reloaded
                // into its field, although only the id is sent.
                DistrictId = pref.getString("DistrictId", "");
                DistrictName = pref.getString("DistrictName", "");

                Map<String, String> map = new HashMap<String, String>();
                map.put("DistrictId", DistrictId);
                return map;
            }
        };


        request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
        Fragment_Samaj_Bandhav_Edit_Profile.getInstance().addToRequestQueue(request);
    }

    //-----------------------------Spinner Taluka Click listener----------------------
    private void TalukaItemClick() {
        // The last level of the location cascade: a real taluka only commits TalukaId and
        // TalukaName, which update_profile later sends.
        android_material_design_spinner_taluka.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (android_material_design_spinner_taluka.getSelectedItemPosition() != 0) {

                    TalukaName = Taluka_list.get(position);
                    TalukaId = Taluka_list_id.get(position);
                    SharedPreferences preferences = getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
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

    //------------------------------------Get Occupasion---------------------------------
    private void Get_Occupation() {

        // GETs the occupation list, appends it after the placeholder, attaches
        // OccupationItemClick, and preselects by fld_occupation, which holds the profile's
        // fld_ocupation_id value. An empty array leaves the placeholder and a toast.
        dialog_occupation = new ProgressDialog(getActivity());
        dialog_occupation.setTitle("Getting Occupation");
        dialog_occupation.setMessage("wait while loading..!!");
        dialog_occupation.setCancelable(false);
        dialog_occupation.show();

        String url = Class_Global.Base_Url + "get_occupation";
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            JSONArray arr = null;

            @Override
            public void onResponse(String response) {
                dialog_occupation.dismiss();

                try {
                    arr = new JSONArray(response);

                    if (arr.length() > 0) {
                        for (int i = 0; i < arr.length(); i++) {

                            JSONObject obj = arr.getJSONObject(i);
                            HashMap<String, Object> MyArr = new HashMap<String, Object>();

                            Occupation_list.add(obj.getString("fld_occupation"));
                            Occupation_list_id.add(obj.getString("fld_occu_id"));
                            android_material_design_spinner_occupation.setAdapter(dataAdapter_Occupation);

                            OccupationItemClick();
                        }
                        // -1 when the profile has not supplied fld_occupation or it matches no id.
                        int index = Occupation_list_id.indexOf(fld_occupation);
                        android_material_design_spinner_occupation.setSelection(index, false);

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


        request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
        Fragment_Samaj_Bandhav_Edit_Profile.getInstance().addToRequestQueue(request);
    }

    /**
     * Commits the chosen occupation's id and name. update_profile sends the id from preferences
     * rather than from this spinner, so the stored value is what gets posted.
     */
    private void OccupationItemClick() {
        android_material_design_spinner_occupation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                if (android_material_design_spinner_occupation.getSelectedItemPosition() != 0) {

                    OccupationName = Occupation_list.get(position);
                    OccupationId = Occupation_list_id.get(position);
                    SharedPreferences preferences = getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("OccupationId", OccupationId);
                    editor.putString("OccupationName", OccupationName);

                    editor.commit();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    //--------------------------------Education List----------------------------------

    private void Get_Education() {

        // Same shape as Get_Occupation, for the education list, preselecting by the profile's
        // education_id.
        dialog_education = new ProgressDialog(getActivity());
        dialog_education.setTitle("Getting Education");
        dialog_education.setMessage("wait while loading..!!");
        dialog_education.setCancelable(false);
        dialog_education.show();

        String url = Class_Global.Base_Url + "get_education";
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            JSONArray arr = null;

            @Override
            public void onResponse(String response) {
                dialog_education.dismiss();

                try {
                    arr = new JSONArray(response);

                    if (arr.length() > 0) {
                        for (int i = 0; i < arr.length(); i++) {

                            JSONObject obj = arr.getJSONObject(i);
                            HashMap<String, Object> MyArr = new HashMap<String, Object>();

                            Education_list.add(obj.getString("fld_edu"));
                            Education_list_id.add(obj.getString("fld_edu_id"));
                            android_material_design_spinner_education.setAdapter(dataAdapter_Education);
                            EducationItemClick();
                        }
                        int index = Education_list_id.indexOf(education_id);
                        android_material_design_spinner_education.setSelection(index, false);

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


        request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
        Fragment_Samaj_Bandhav_Edit_Profile.getInstance().addToRequestQueue(request);
    }

    /**
     * Commits EducationId and EducationName for any real choice, including the preselection once
     * the spinner reports it.
     */
    private void EducationItemClick() {
        android_material_design_spinner_education.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                if (android_material_design_spinner_education.getSelectedItemPosition() != 0) {

                    EducationName = Education_list.get(position);
                    EducationId = Education_list_id.get(position);
                    SharedPreferences preferences = getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("EducationId", EducationId);
                    editor.putString("EducationName", EducationName);

                    editor.commit();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    //-----------------------Get Blood Group-----------------------------
    private void Get_Blood_Group() {

        // Same shape again, for blood groups, preselecting by bloodgroup. The spinner itself was
        // disabled in init().
        dialog_blood_group = new ProgressDialog(getActivity());
        dialog_blood_group.setTitle("Getting Blood Group");
        dialog_blood_group.setMessage("wait while loading..!!");
        dialog_blood_group.setCancelable(false);
        dialog_blood_group.show();

        String url = Class_Global.Base_Url + "get_blood_group";
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            JSONArray arr = null;

            @Override
            public void onResponse(String response) {
                dialog_blood_group.dismiss();

                try {
                    arr = new JSONArray(response);

                    if (arr.length() > 0) {
                        for (int i = 0; i < arr.length(); i++) {

                            JSONObject obj = arr.getJSONObject(i);
                            HashMap<String, Object> MyArr = new HashMap<String, Object>();

                            BloodGroup_list.add(obj.getString("fld_blood_group"));
                            BloodGroup_list_id.add(obj.getString("fld_blood_id"));
                            android_material_design_spinner_bloodgroup.setAdapter(dataAdapter_BloodGroup);
                            BloodGroupItemClick();

                        }
                        int index = BloodGroup_list_id.indexOf(bloodgroup);
                        android_material_design_spinner_bloodgroup.setSelection(index);

                    } else {
                        Toast.makeText(getActivity(), "No Blood Group available", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "No internet connection..!", Toast.LENGTH_LONG).show();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog_blood_group.dismiss();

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


        request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
        Fragment_Samaj_Bandhav_Edit_Profile.getInstance().addToRequestQueue(request);
    }

    /**
     * Commits the blood group id and name. update_profile reads BloodGroupId from preferences but
     * does not put it in the request map.
     */
    private void BloodGroupItemClick() {
        android_material_design_spinner_bloodgroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                if (android_material_design_spinner_bloodgroup.getSelectedItemPosition() != 0) {

                    BloodGroupName = BloodGroup_list.get(position);
                    BloodGroupId = BloodGroup_list_id.get(position);
                    SharedPreferences preferences = getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("BloodGroupId", BloodGroupId);
                    editor.putString("BloodGroupName", BloodGroupName);
                    editor.commit();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    //--------------------------get profile detail--------------

    private void Samaj_Bandhav_Profile() {

        // POSTs the stored user id to get_samaj_bandhav_profile and copies the first object of the
        // returned array into fields and form views. The success path and the error path both
        // start the same four lookup fetches.
        dialog_profile = new ProgressDialog(getActivity());
        dialog_profile.setTitle(R.string.app_name);
        dialog_profile.setMessage("Loading");
        dialog_profile.show();

        String url = Class_Global.Base_Url + "get_samaj_bandhav_profile";
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                dialog_profile.dismiss();
                // Stops when the fragment is no longer attached, since the code below needs
                // getActivity() and the views.
                if (getActivity() == null) return;
                try {
                    // Only element 0 is read. An empty array or any missing key throws
                    // JSONException, and the list then gets no entry.
                    JSONArray array = new JSONArray(response);
                    JSONObject obj = array.getJSONObject(0);
                    HashMap<String, Object> MyArr = new HashMap<String, Object>();
                    MyArr.put("fld_bandhav_id", obj.getString("fld_bandhav_id"));
                    MyArr.put("full_name", obj.getString("full_name"));
                    MyArr.put("fld_dob", obj.getString("fld_dob"));
                    MyArr.put("fld_whatsapp", obj.getString("fld_whatsapp"));
                    MyArr.put("fld_mobile", obj.getString("fld_mobile"));
                    MyArr.put("fld_phone", obj.getString("fld_phone"));
                    MyArr.put("fld_email", obj.getString("fld_email"));
                    MyArr.put("state_name", obj.getString("state_name"));
                    MyArr.put("district_name", obj.getString("district_name"));
                    MyArr.put("fld_edu", obj.getString("fld_edu"));
                    MyArr.put("fld_blood_group", obj.getString("fld_blood_group"));
                    MyArr.put("taluka_name", obj.getString("taluka_name"));
                    MyArr.put("fld_speciality", obj.getString("fld_speciality"));
                    MyArr.put("fld_gender", obj.getString("fld_gender"));
                    MyArr.put("fld_city", obj.getString("fld_city"));
                    MyArr.put("fld_img", obj.getString("fld_img"));
                    MyArr.put("fld_state_id", obj.getString("fld_state_id"));
                    MyArr.put("fld_district_id", obj.getString("fld_district_id"));
                    MyArr.put("fld_education_id", obj.getString("fld_education_id"));
                    MyArr.put("fld_bloodgroup", obj.getString("fld_bloodgroup"));
                    MyArr.put("fld_taluka_id", obj.getString("fld_taluka_id"));
                    // The server key is spelled fld_ocupation_id but is stored as fld_occupation,
                    // which is the value Get_Occupation preselects with.
                    MyArr.put("fld_occupation", obj.getString("fld_ocupation_id"));
                    MyArr.put("fld_country_id", obj.getString("fld_country_id"));
                    MyArr.put("fld_address", obj.getString("fld_address"));
                    MyArr.put("fld_adharcard_no", obj.getString("fld_adharcard_no"));
                    MyArrList_User_Profile.add(MyArr);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // If parsing failed above, get(0) on the empty list throws, and the outer catch
                // skips everything below. The form stays empty, but the lookup fetches after the
                // catch still run.
                try {
                    full_name = MyArrList_User_Profile.get(0).get("full_name").toString();
                    fld_dob = MyArrList_User_Profile.get(0).get("fld_dob").toString();
                    fld_whatsapp = MyArrList_User_Profile.get(0).get("fld_whatsapp").toString();
                    fld_mobile = MyArrList_User_Profile.get(0).get("fld_mobile").toString();
                    fld_phone = MyArrList_User_Profile.get(0).get("fld_phone").toString();
                    fld_email = MyArrList_User_Profile.get(0).get("fld_email").toString();
                    state_name = MyArrList_User_Profile.get(0).get("state_name").toString();
                    district_name = MyArrList_User_Profile.get(0).get("district_name").toString();
                    fld_edu = MyArrList_User_Profile.get(0).get("fld_edu").toString();
                    fld_blood_group = MyArrList_User_Profile.get(0).get("fld_blood_group").toString();
                    taluka_name = MyArrList_User_Profile.get(0).get("taluka_name").toString();
                    fld_speciality = MyArrList_User_Profile.get(0).get("fld_speciality").toString();
                    fld_gender = MyArrList_User_Profile.get(0).get("fld_gender").toString();
                    fld_city = MyArrList_User_Profile.get(0).get("fld_city").toString();
                    state_id = MyArrList_User_Profile.get(0).get("fld_state_id").toString();
                    district_id = MyArrList_User_Profile.get(0).get("fld_district_id").toString();
                    education_id = MyArrList_User_Profile.get(0).get("fld_education_id").toString();
                    bloodgroup = MyArrList_User_Profile.get(0).get("fld_bloodgroup").toString();
                    taluka_id = MyArrList_User_Profile.get(0).get("fld_taluka_id").toString();
                    fld_img = MyArrList_User_Profile.get(0).get("fld_img").toString();
                    fld_occupation = MyArrList_User_Profile.get(0).get("fld_occupation").toString();
                    country_id = MyArrList_User_Profile.get(0).get("fld_country_id").toString();
                    fld_address = MyArrList_User_Profile.get(0).get("fld_address").toString();
                    fld_adharcard_no = MyArrList_User_Profile.get(0).get("fld_adharcard_no").toString();




                    //================================Image downloading=====================================


                    if (!fld_img.equals("")) {

                        // An empty fld_img means no stored photo. Otherwise Picasso asynchronously
                        // loads the file name, appended to the uploads folder address, into
                        // img_profile.
                        String fld_img1 = "http://samaj-portal.example/mobile/uploads/bandhav_img/" + fld_img;
                        Picasso.with(getActivity()).load(fld_img1).into(img_profile);

                    }


                    //=======================================================================================

                    et_full_name.setText(full_name);
                    et_mobile_no.setText(fld_mobile);
                    et_whatsapp.setText(fld_whatsapp);
                    et_phone_no.setText(fld_phone);
                    et_email.setText(fld_email);
                    et_city.setText(fld_city);
                    et_speciality.setText(fld_speciality);
                    et_photo.setText(fld_img);
                    et_address.setText(fld_address);
                    // A stored value of "0" means no card number and is shown as empty, which also
                    // passes update()'s length check.
                    if (!fld_adharcard_no.equals("0")) {
                        et_aadhar_card.setText(fld_adharcard_no);
                    } else {
                        et_aadhar_card.setText("");
                    }


                    // The all-zero date string means no birth date and leaves the field empty. Any
                    // other value is parsed as yyyy-MM-dd and shown as dd-MM-yyyy, the same format
                    // updateLabel writes and update() submits.
                    if (!fld_dob.equals("0000-00-00")) {

                        String inputPattern = "yyyy-MM-dd";
                        String outputPattern = "dd-MM-yyyy";
                        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
                        Date date = null;

                        try {
                            date = inputFormat.parse(fld_dob);


                            SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
                            String str = outputFormat.format(date);
                            et_dob.setText(str);
                        } catch (ParseException e) {
                            // A parse failure leaves et_dob as it was.
                            e.printStackTrace();
                        }


                    } else {
                        et_dob.setText("");
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
                Get_Occupation();
                Get_Education();
                Get_Blood_Group();
                Get_Country();
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog_profile.dismiss();
                if (getActivity() == null) return;
                // Only timeouts, lost connections and server errors produce a toast; the other
                // branches are silent.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(getActivity(), "Time Out Error.!", Toast.LENGTH_LONG).show();
                } else if (error instanceof AuthFailureError) {
                } else if (error instanceof ServerError) {
                    Toast.makeText(getActivity(), "Server Error", Toast.LENGTH_LONG).show();
                } else if (error instanceof NetworkError) {
                } else if (error instanceof ParseError) {
                }
                Get_Occupation();
                Get_Education();
                Get_Blood_Group();
                Get_Country();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                // The user id comes from the "registartion_step" preferences file under
                // user_id_samaj_bandhav. An absent value is sent as an empty string.
                SharedPreferences pref = getActivity().getSharedPreferences("registartion_step",
                        Context.MODE_PRIVATE);
                String user_id = pref.getString("user_id_samaj_bandhav", "");

                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", user_id);
                System.out.println("user_iduser_id");
                return map;
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
        getInstance().addToRequestQueue(request);
    }


    //-----------------------------------Update Profile Details------------------------------------


    private void update_profile() {

        // POSTs the snapshot taken by update() to update_samaj_bandhav_profile. A "success" status
        // pops the back stack to leave the screen, "error" shows a Snackbar, and any other status
        // does nothing.
        dialog_update = new ProgressDialog(getActivity());
        dialog_update.setTitle(R.string.app_name);
        dialog_update.setMessage("Loading");
        dialog_update.show();

         String url = Class_Global.Base_Url + "update_samaj_bandhav_profile";
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                dialog_update.dismiss();
                if (getActivity() == null) return;
                try {
                    // The body must be a JSON object with a status string.
                    JSONObject object = new JSONObject(response);

                    HashMap<String, Object> MyArr = new HashMap<String, Object>();
                    MyArr.put("status", object.getString("status"));
                    MyArrList_Update_Profile.add(MyArr);

                } catch (JSONException e) {
                    e.printStackTrace();
                    Snackbar.make(coordinatorLayout, "Error in updating profile.Please update later", Snackbar.LENGTH_LONG).show();
                    // Returning here keeps the code below from reading an older status left in the
                    // list, or failing on an empty one.
                    return;
                }
                Log.d("updateResponse", response);
                // Latest status is the last one added
                String status = MyArrList_Update_Profile.get(MyArrList_Update_Profile.size() - 1).get("status").toString();
                if (status.equals("success")) {
                    getActivity().getFragmentManager().popBackStack();
                } else if (status.equals("error")) {
                    Snackbar.make(coordinatorLayout, "Error in updating profile.Please update later", Snackbar.LENGTH_LONG).show();
                }


            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog_update.dismiss();
                if (getActivity() == null) return;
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
                String str_image = et_photo.getText().toString();
                // Location and lookup ids come from the "preferences" file that the selection
                // handlers commit to. Each absent id is sent as "", except CountryId, which falls
                // back to the CountryId field.
                final SharedPreferences preferences = getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);
                pref_StateId = preferences.getString("StateId", "");
                pref_DistrictId = preferences.getString("DistrictId", "");
                pref_TalukaId = preferences.getString("TalukaId", "");
                pref_OccupationId = preferences.getString("OccupationId", "");
                pref_EducationId = preferences.getString("EducationId", "");
                pref_BloodGroupId = preferences.getString("BloodGroupId", "");
                pref_CountryId = preferences.getString("CountryId", CountryId);

                SharedPreferences pref = getActivity().getSharedPreferences("registartion_step",
                        Context.MODE_PRIVATE);
                String user_id = pref.getString("user_id_samaj_bandhav", "");
                Map<String, String> map = new HashMap<String, String>();
                map.put("str_full_name", str_full_name);
                map.put("str_dob", str_dob);
                map.put("str_whatsapp", str_whatsapp);
                map.put("str_phone_no", str_phone_no);
                map.put("str_email", str_email);
                map.put("str_city", str_city);
                map.put("str_speciality", str_speciality);
                map.put("StateId", pref_StateId);
                map.put("DistrictId", pref_DistrictId);
                map.put("TalukaId", pref_TalukaId);
                map.put("OccupationId", pref_OccupationId);
                map.put("EducationId", pref_EducationId);
                map.put("CountryId", pref_CountryId);
                map.put("user_id", user_id);
                // str_photo is the name made on the last gallery tap, or "" after a cancelled
                // result. A camera capture does not change it.
                map.put("str_photo", TEMP_PHOTO_FILE_NAME);
                // The address is read from the view when the body is built, not from the snapshot
                // taken in update().
                map.put("address", et_address.getText().toString());
                map.put("aadhar_card", str_aadhar_card);

                // The image string is added only after a gallery or camera result has produced
                // one.
                if (!base64image.trim().equals("") && base64image.trim().length() > 0) {
                    map.put("str_image_string", base64image);
                    System.out.println("base64image length " + base64image.length());
                }

                // Logs only the keys, not the values.
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    Log.e("TAG", "Key : " + entry.getKey());
                }
                return map;
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
        getInstance().addToRequestQueue(request);
    }

    /**
     * Cycles through Class_Global.imageURLs and wraps to 0 after the last; with three URLs it
     * returns 0, 1, 2, 0, and so on. With an empty list, get(0) throws, and footer_about_nnp
     * catches it.
     */
    protected String get_NextImage() {
        if (index == Class_Global.imageURLs.size())
            index = 0;

        return Class_Global.imageURLs.get(index++);
    }

    //   -------------------------Code start from here for Select Image
    private void openGallery() {
        // Opens a picker for any image type. The result comes back under PICK_FROM_GALLERY.
        Intent pickPhoto = new Intent(Intent.ACTION_PICK);
        pickPhoto.setType("image/*");
        startActivityForResult(pickPhoto, PICK_FROM_GALLERY);
    }

    /**
     * Opens the CropImage screen on the temp file with scaling, a 100:100 aspect ratio and a 200
     * by 200 output, under REQUEST_CODE_CROP_IMAGE.
     */
    private void startCropImage() {

        Intent intent = new Intent(getActivity(), CropImage.class);
        intent.putExtra("image-path", mFileTemp.getPath());
        intent.putExtra("scale", true);

        intent.putExtra("aspectX", 100);
        intent.putExtra("aspectY", 100);

        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);

        startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
    }

    /**
     * Handles picker and camera results. A cancelled or failed result clears TEMP_PHOTO_FILE_NAME
     * and returns before super is called.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Activity activity = getActivity();
        if (resultCode != Activity.RESULT_OK) {
            TEMP_PHOTO_FILE_NAME = "";
            return;
        }

        switch (requestCode) {
            case PICK_FROM_GALLERY:
                System.out.println("REQUEST_CODE_GALLERY1");

                // Decodes the picked URI into a full-size bitmap, shows it, and keeps its Base64
                // PNG for the next update. A URI that cannot be opened is rethrown as a
                // RuntimeException.
                if (data != null && data.getData() != null) {

                    Uri uri = data.getData();
                    InputStream imageStream = null;
                    try {
                        imageStream = getActivity().getContentResolver().openInputStream(uri);
                    } catch (FileNotFoundException e) {
                        throw new RuntimeException(e);
                    }
                    Bitmap myBitmap = BitmapFactory.decodeStream(imageStream);
                    try {
                        imageStream.close();
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                    img_profile.setImageBitmap(myBitmap);
                    System.out.println("myBitmap" + myBitmap);
                    img_profile.setDrawingCacheEnabled(true);
                    img_profile.buildDrawingCache();
                    base64image = getEncoded64ImageStringFromBitmap(myBitmap);

                } else {
                    Log.e("onActivityResult", "No image selected");

                }

                break;
            case REQUEST_CODE_CAMERA:
                // The camera returns only its thumbnail bitmap in the "data" extra, which is shown
                // and encoded the same way.
                Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
                img_profile.setImageBitmap(thumbnail);
                base64image = getEncoded64ImageStringFromBitmap(thumbnail);


                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

//----------------------------------Selecting Image finished here---------------------------

    private boolean checkPermission() {
        // Reports whether WRITE_EXTERNAL_STORAGE is already granted.
        int result = ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * When the platform says a rationale should be shown, only a toast appears and no request is
     * made. Otherwise the permission is requested with code 101 through the activity.
     */
    private void requestPermission() {

        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(getActivity(), "Write External Storage permission allows us to do store images. Please allow this permission in App Settings.", Toast.LENGTH_LONG).show();
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
        }
    }

    /**
     * Handles only code 101, and only by logging; nothing else changes on grant or denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 101:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e("value", "Permission Granted, Now you can use local drive .");
                } else {
                    Log.e("value", "Permission Denied, You cannot use local drive .");
                }
                break;
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1; for example, 2500 bytes are written as
     * 1024, 1024 and 452. Neither stream is closed, so the caller owns both.
     */
    public static void copyStream(InputStream input, OutputStream output)
            throws IOException {

        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    //==================================================================================================
    public String getEncoded64ImageStringFromBitmap(Bitmap bitmap) {
        // Encodes the bitmap as PNG, where the quality value 100 is ignored because PNG is
        // lossless, and returns it as Base64 with NO_WRAP so the string has no line breaks. Base64
        // turns every 3 bytes into 4 characters, so a 30000-byte PNG becomes 40000 characters.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteFormat = stream.toByteArray();
        // get the base 64 string
        String imgString = Base64.encodeToString(byteFormat, Base64.NO_WRAP);
        return imgString;
    }
    //=================================================================================================


    //---------------------------------Cycles footer images in the view flipper
    final Runnable footer_about_nnp = new Runnable() {
        // Shows the next footer image: a new ImageView is filled from the next URL with a
        // placeholder drawable and added to the flipper, which moves to it. It then reposts itself
        // with Class_Global.FOOTER_SECONDS as the postDelayed delay in milliseconds. An exception
        // skips that repost and stops the cycle.
        @Override
        public void run() {
            try {
                ImageView image = new ImageView(getActivity());
                image.setAdjustViewBounds(true);
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                UrlImageViewHelper.setUrlDrawable(image, get_NextImage(), R.mipmap.color_ply_add);
                // Once there are two children, the oldest is removed before the new one is added,
                // so the flipper holds at most two children and does not grow with each cycle.
                if (mViewFlipper.getChildCount() > 1) mViewFlipper.removeViewAt(0);
                mViewFlipper.addView(image);
                mViewFlipper.showNext();
                handler.postDelayed(footer_about_nnp, Class_Global.FOOTER_SECONDS);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * Removes any pending footer_about_nnp so the cycle stops with the view. init() starts it
     * again when a new view is built.
     */
    @Override
    public void onDestroyView() {
        handler.removeCallbacks(footer_about_nnp);
        super.onDestroyView();
    }

}
