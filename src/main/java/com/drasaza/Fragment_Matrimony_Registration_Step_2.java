/*
 * Collects the second registration step: a cropped profile photo, nine dropdown choices and
 * several text fields, then saves them and shows step three. The dropdowns fill in a chain over
 * Volley. init fetches religions, and a real choice in each spinner commits its id and name to the
 * "preferences" file and fetches the next list, through caste, sub-caste, occupation, education,
 * country, state, district and taluka. Each spinner has a name list and a parallel id list whose
 * index 0 is a placeholder with id "0". The photo goes from the system picker into mFileTemp,
 * through CropImage, and back to onActivityResult, which keeps it as Base64 text.
 */
package com.drasaza;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends the platform android.app.Fragment, so getActivity, getFragmentManager and
 * startActivityForResult here are the framework versions. Results of the activities started from
 * this fragment come back to its own onActivityResult.
 */
public class Fragment_Matrimony_Registration_Step_2 extends Fragment {

    /**
     * Holds the selected names and ids set by the spinner listeners, plus the str_ copies of the
     * form text that submit reads. Ids such as ReligionId, CasteId and CountryId are read by the
     * getParams of the next request, so each must be set before the request it feeds is queued.
     */
    String ReligionName, ReligionId, CasteName, CasteId, SubCasteName, SubCasteId, OccupationName, OccupationId, EducationName, EducationId, CountryName, CountryId, StateName, StateId, DistrictName, DistrictId, TalukaName, TalukaId, str_annual_income, str_education_details, str_photo, str_work_place, str_birth_place, str_about_me, str_address, str_landline, str_employed_in;
    /**
     * Set only by submit, which reads them back from the "preferences" file just before saving.
     * They mirror the keys that the spinner listeners commit.
     */
    String M_ReligionId, M_ReligionName, M_CasteId, M_CasteName, M_SubCasteId, M_SubCasteName, M_OccupationId, M_OccupationName, M_EducationId, M_EducationName, M_CountryName, M_CountryId, M_StateId, M_StateName, M_DistrictId, M_DistrictName, M_TalukaId, M_TalukaName;
    /**
     * Checked once, in init. Only the first request, for religions, is gated on connectivity;
     * later requests report failures through their Volley error listener.
     */
    Class_ConnectionDetector cd;
    /**
     * Each adapter wraps the matching name list itself, not a copy. Entries appended to that list
     * later are what the spinner shows once the adapter is set on it again.
     */
    ArrayAdapter<String> dataAdapter_religion, dataAdapter_caste, dataAdapter_subcaste, dataAdapter_Occupation, dataAdapter_Education, dataAdapter_Country, dataAdapter_State, dataAdapter_district, dataAdapter_taluka;
    /**
     * Created in init rather than at declaration. In every pair the name list and the id list grow
     * together, so index i in one always matches index i in the other.
     */
    ArrayList<String> Religion_list, Religion_list_id, Caste_list, Caste_list_id, Sub_Caste_list, Sub_Caste_list_id;
    /**
     * Same parallel pairing as the lists above, with index 0 held by a placeholder whose id is
     * "0".
     */
    final List<String> Education_list = new ArrayList<String>();
    final List<String> Education_list_id = new ArrayList<String>();
    final List<String> Occupation_list = new ArrayList<String>();
    final List<String> Occupation_list_id = new ArrayList<String>();
    /**
     * Country, state, district and taluka form the location part of the chain. Each pair is
     * cleared and refilled when a real entry is chosen in the spinner above it.
     */
    final List<String> Country_list = new ArrayList<String>();
    final List<String> Country_list_id = new ArrayList<String>();
    final List<String> State_list = new ArrayList<String>();
    final List<String> State_list_id = new ArrayList<String>();
    final List<String> District_list = new ArrayList<String>();
    final List<String> District_list_id = new ArrayList<String>();
    final List<String> Taluka_list = new ArrayList<String>();
    final List<String> Taluka_list_id = new ArrayList<String>();
    /**
     * Host view for the Snackbar messages shown by init and submit.
     */
    FrameLayout coordinatorLayout;
    String img_profile_name = "", filepath = "";
    private static final int PICK_FROM_GALLERY = 1;

    /**
     * Filled by submit from the spinners. Position 0 is always the placeholder, so 0 means nothing
     * has been chosen.
     */
    int pos_caste, pos_occupation, pos_subcaste, pos_education, pos_country, pos_state, pos_district, pos_taluka, pos_religion;


    Spinner android_material_design_spinner_caste, android_material_design_spinner_religion, android_material_design_spinner_occupation, android_material_design_spinner_subcaste, android_material_design_spinner_education, android_material_design_spinner_country, android_material_design_spinner_state, android_material_design_spinner_district, android_material_design_spinner_taluka;
    ImageView img_photo;
    /**
     * Of these fields, submit requires only education details, birth place, about me and address
     * to be non-empty. The other four may stay blank.
     */
    EditText et_education_details, et_annual_income, et_work_place, et_birth_place, et_about_me, et_address, et_landline, et_employed_in;
    /**
     * tv_photo receives the generated file name only when a crop succeeds, and submit treats an
     * empty tv_photo as no photo chosen.
     */
    TextView tv_photo, tv_next;
    View myview;
    /**
     * One progress dialog per list, except that Get_Sub_Caste reuses dialog_caste instead of
     * having its own.
     */
    ProgressDialog dialog_religion, dialog_caste, dialog_occupation, dialog_education, dialog_country, dialog_state, dialog_district, dialog_taluka;


    /**
     * Inflates the layout, finds every view and, on API 23 and above, asks for storage permission.
     * It then calls init, which must come after the spinners are found because it sets their
     * adapters. The two click listeners are attached last, so the photo picker and submit run only
     * on user action.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        myview = inflater.inflate(R.layout.xml_matrimony_registration_step_2, container, false);
        // The ButterKnife binding runs, but every view below is still looked up by findViewById.
        ButterKnife.bind(this, myview);

        android_material_design_spinner_religion = (Spinner) myview.findViewById(R.id.android_material_design_spinner_religion);
        android_material_design_spinner_caste = (Spinner) myview.findViewById(R.id.android_material_design_spinner_caste);
        android_material_design_spinner_subcaste = (Spinner) myview.findViewById(R.id.android_material_design_spinner_subcaste);
        android_material_design_spinner_occupation = (Spinner) myview.findViewById(R.id.android_material_design_spinner_occupation);
        android_material_design_spinner_education = (Spinner) myview.findViewById(R.id.android_material_design_spinner_education);
        android_material_design_spinner_country = (Spinner) myview.findViewById(R.id.android_material_design_spinner_country);
        android_material_design_spinner_state = (Spinner) myview.findViewById(R.id.android_material_design_spinner_state);
        android_material_design_spinner_district = (Spinner) myview.findViewById(R.id.android_material_design_spinner_district);
        android_material_design_spinner_taluka = (Spinner) myview.findViewById(R.id.android_material_design_spinner_taluka);


        coordinatorLayout = (FrameLayout) myview.findViewById(R.id.coordinatorLayout);


        img_photo = (ImageView) myview.findViewById(R.id.img_photo);
        tv_photo = (TextView) myview.findViewById(R.id.tv_photo);
        tv_next = (TextView) myview.findViewById(R.id.tv_next);
        et_education_details = (EditText) myview.findViewById(R.id.et_education_details);
        et_annual_income = (EditText) myview.findViewById(R.id.et_annual_income);
        et_work_place = (EditText) myview.findViewById(R.id.et_work_place);
        et_birth_place = (EditText) myview.findViewById(R.id.et_birth_place);
        et_about_me = (EditText) myview.findViewById(R.id.et_about_me);
        et_address = (EditText) myview.findViewById(R.id.et_address);
        et_landline = (EditText) myview.findViewById(R.id.et_landline);
        et_employed_in = (EditText) myview.findViewById(R.id.et_employed_in);

        // Runtime permissions exist from API 23 on. Below that no check is made and the grant from
        // install time stands.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkPermission()) {
                // Permission already granted
            } else {
                requestPermission();
            }
        }

        // Starts the chain by fetching religions. Every other list loads only as the user picks
        // entries.
        init();

        img_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select_photo();
            }
        });

        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });

        return myview;
    }

    /**
     * Creates the six lists not built at declaration and wraps each of the nine name lists in an
     * adapter. It seeds every list pair with its placeholder and the id "0", then attaches the
     * adapters. Only the religion list is fetched here. Without a connection the Snackbar appears
     * and no list grows beyond its placeholder, since nothing else calls Get_Religion.
     */
    public void init() {

        cd = new Class_ConnectionDetector(getActivity());
        Religion_list = new ArrayList<String>();
        Religion_list_id = new ArrayList<String>();
        Caste_list = new ArrayList<String>();
        Caste_list_id = new ArrayList<String>();
        Sub_Caste_list = new ArrayList<String>();
        Sub_Caste_list_id = new ArrayList<String>();


        dataAdapter_religion = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, Religion_list);
        // simple_spinner_item is a single TextView, which is what lets submit cast getSelectedView
        // to TextView. The drop-down rows use the same layout.
        dataAdapter_religion.setDropDownViewResource(android.R.layout.simple_spinner_item);
        // The placeholder is added after the adapter is built. Because the adapter holds this same
        // list, the entry still shows, and its id "0" at index 0 keeps the two lists aligned.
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


        dataAdapter_Country = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, Country_list);
        dataAdapter_Country.setDropDownViewResource(android.R.layout.simple_spinner_item);
        Country_list.add("Select Country");
        Country_list_id.add("0");
        android_material_design_spinner_country.setAdapter(dataAdapter_Country);

        dataAdapter_State = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, State_list);
        dataAdapter_State.setDropDownViewResource(android.R.layout.simple_spinner_item);
        State_list.add("Select State");
        State_list_id.add("0");
        android_material_design_spinner_state.setAdapter(dataAdapter_State);


        dataAdapter_district = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, District_list);
        dataAdapter_district.setDropDownViewResource(android.R.layout.simple_spinner_item);
        District_list.add("Select District");
        District_list_id.add("0");
        android_material_design_spinner_district.setAdapter(dataAdapter_district);

        dataAdapter_taluka = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, Taluka_list);
        dataAdapter_taluka.setDropDownViewResource(android.R.layout.simple_spinner_item);
        Taluka_list.add("Select Taluka");
        Taluka_list_id.add("0");
        android_material_design_spinner_taluka.setAdapter(dataAdapter_taluka);


        // Religions head the chain. Every later list is requested from a selection listener, so
        // this is the only network call made at start.
        if (cd.isConnectingToInternet()) {
            Get_Religion();
        } else {
            Snackbar.make(coordinatorLayout, "No Internet Connection.!", Snackbar.LENGTH_LONG).show();
        }


    }


    //Method for select photo
    public void select_photo() {

        try {
            // Builds a fresh name from a Random seeded with the current time. nextInt(20000) gives
            // 0 to 19999 and adding 10000 gives 10000 to 29999, so a draw of 4321 yields
            // img_14321.jpg. The static TEMP_PHOTO_FILE_NAME keeps the name, and submit stores it
            // later.
            TEMP_PHOTO_FILE_NAME = "img_" + (new Random(System.currentTimeMillis()).nextInt(20000) + 10000) + ".jpg";
            // mFileTemp is placed on external storage when it is mounted and in the app's private
            // files directory otherwise. Both branches then go on to openGallery.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
                openGallery();
            } else {
                mFileTemp = new File(getActivity().getFilesDir(), TEMP_PHOTO_FILE_NAME);
                openGallery();
            }
        } catch (Exception e) {
            // A failure here only logs the trace and shows a toast. TEMP_PHOTO_FILE_NAME may
            // already hold the new name by this point.
            e.printStackTrace();
            Toast.makeText(getActivity(), "Unable to Select Image. \n Please Allow all Permissions", Toast.LENGTH_LONG).show();
        }
    }

    /*****************		Get Details 	******************/
    //Method for online religions list
    private void Get_Religion() {
        // The non-cancellable dialog keeps the user off the form until the response or error
        // listener dismisses it. Both listeners dismiss it before doing anything else.
        dialog_religion = new ProgressDialog(getActivity());
        dialog_religion.setTitle("Getting Religion");
        dialog_religion.setMessage("wait while loading..!!");
        dialog_religion.setCancelable(false);
        dialog_religion.show();

        // A GET with no parameters. The body is expected to be a JSON array of objects carrying
        // fld_religion and fld_rel_id.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Class_Global.Base_Url + "get_religion",
                new Response.Listener<String>() {
                    // A field of the anonymous listener, reassigned on each response. No state is
                    // needed across calls.
                    JSONArray arr = null;

                    @Override
                    public void onResponse(String s) {
                        dialog_religion.dismiss();

                        try {
                            // A parsing failure or a missing key throws into the catch below,
                            // which shows a connection message. Entries appended before the
                            // failing element stay in the lists.
                            arr = new JSONArray(s);

                            if (arr.length() > 0) {
                                for (int i = 0; i < arr.length(); i++) {
                                    JSONObject jsonobject = arr.getJSONObject(i);
                                    HashMap<String, String> beanarr = new HashMap<String, String>();

                                    // These locals shadow the M_ fields of the same names, so
                                    // those fields are left untouched here. Only submit sets them.
                                    String M_ReligionName = jsonobject.getString("fld_religion");
                                    // Name and id are appended in the same pass. After n elements
                                    // both lists hold n + 1 entries, with index 0 being the
                                    // placeholder.
                                    Religion_list.add(M_ReligionName);
                                    String M_ReligionId = jsonobject.getString("fld_rel_id");
                                    Religion_list_id.add(M_ReligionId);


                                    // The adapter is set once per element, and setting it again
                                    // makes the spinner re-read the list, which was changed
                                    // directly rather than through the adapter. Attaching the
                                    // listener inside the loop replaces it on each pass with an
                                    // identical one, so one listener remains.
                                    android_material_design_spinner_religion.setAdapter(dataAdapter_religion);
                                    ReligionItemClick();
                                }
                                // Selecting position 0 after a new adapter means any resulting
                                // selection event reports the placeholder, which the listener
                                // ignores through its position check. A freshly loaded list
                                // therefore never starts the next load on its own.
                                android_material_design_spinner_religion.setSelection(0);
                            } else {
                                // Reached when the server returns an empty array. The spinner
                                // keeps only its placeholder and no listener is attached, so the
                                // chain stops at this list.
                                Toast.makeText(getActivity(), "No Location available", Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            Toast.makeText(getActivity(), "No internet connection..!", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // error
                        dialog_religion.dismiss();
                        // In Volley, NoConnectionError is a subclass of NetworkError. It must be
                        // tested before the NetworkError branch, or it would be reported as a
                        // NetworkError. Here it shares the timeout message.
                        if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError) {
                            Toast.makeText(getActivity(), "TimeoutError", Toast.LENGTH_LONG).show();
                        } else if (volleyError instanceof AuthFailureError) {
                            Toast.makeText(getActivity(), "AuthFailureError", Toast.LENGTH_LONG).show();
                        } else if (volleyError instanceof ServerError) {
                            Toast.makeText(getActivity(), "ServerError", Toast.LENGTH_LONG).show();
                        } else if (volleyError instanceof NetworkError) {
                            Toast.makeText(getActivity(), "NetworkError", Toast.LENGTH_LONG).show();
                        } else if (volleyError instanceof ParseError) {
                            Toast.makeText(getActivity(), "ParseError", Toast.LENGTH_LONG).show();
                        } else {
                            // Any other VolleyError falls back to its own toString.
                            Toast.makeText(getActivity(), volleyError.toString(), Toast.LENGTH_LONG).show();
                        }
                    }
                }
        );
        // Sets a 25000 ms timeout, one retry and a backoff multiplier of 1.0. Volley grows the
        // timeout by timeout × multiplier on a retry, so the second attempt waits 25000 + 25000 ×
        // 1.0 = 50000 ms, about 75 seconds in all before the error listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(25000, 1, 1.0f));
        // A new request queue is created on each call, and every loader below does the same.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(stringRequest);
    }

    /**
     * Handles a religion choice; position 0 is the placeholder and does nothing. A real choice
     * looks up its id, commits the name and id to "preferences" for submit, and reloads the caste
     * list.
     */
    private void ReligionItemClick() {
        android_material_design_spinner_religion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
                                       long id) {

                if (android_material_design_spinner_religion.getSelectedItemPosition() != 0) {
                    ReligionName = android_material_design_spinner_religion.getSelectedItem().toString();
                    // The id is found through the name's first index. If two religions share a
                    // name, the first one's id is taken; with distinct names the index equals
                    // position.
                    int indx0 = Religion_list.indexOf(ReligionName);
                    ReligionId = Religion_list_id.get(indx0).toString();

                    SharedPreferences.Editor editor = getActivity().getSharedPreferences("preferences", 0).edit();
                    editor.putString("M_ReligionId", ReligionId);
                    editor.putString("M_ReligionName", ReligionName);
                    // commit writes synchronously, so submit finds the value even if it runs right
                    // after this.
                    editor.commit();

                    // The caste lists are emptied and the request queued before the placeholder is
                    // added back. Volley delivers responses on the main thread after this handler
                    // returns, so the placeholder is always appended before any caste name. It
                    // lands at index 0, matching id "0".
                    Caste_list.clear();
                    Caste_list_id.clear();
                    Get_Caste();
                    Caste_list.add("Select Caste");
                    Caste_list_id.add("0");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    //Method for online Caste list
    private void Get_Caste() {
        // Same dialog pattern as Get_Religion, but this request is a POST whose form body carries
        // the selected religion id.
        dialog_caste = new ProgressDialog(getActivity());
        dialog_caste.setTitle("Getting Caste");
        dialog_caste.setMessage("wait while loading..!!");
        dialog_caste.setCancelable(false);
        dialog_caste.show();

        // Expects a JSON array of objects with fld_caste and fld_caste_id.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Class_Global.Base_Url + "get_caste",
                new Response.Listener<String>() {
                    JSONArray arr = null;

                    @Override
                    public void onResponse(String s) {

                        dialog_caste.dismiss();
                        try {
                            arr = new JSONArray(s);

                            if (arr.length() > 0) {
                                for (int i = 0; i < arr.length(); i++) {
                                    JSONObject jsonobject = arr.getJSONObject(i);
                                    HashMap<String, String> beanarr = new HashMap<String, String>();

                                    String M_CasteName = jsonobject.getString("fld_caste");
                                    Caste_list.add(M_CasteName);
                                    String M_CasteId = jsonobject.getString("fld_caste_id");
                                    Caste_list_id.add(M_CasteId);
                                    android_material_design_spinner_caste.setAdapter(dataAdapter_caste);
                                    CasteItemClick();
                                }

                                android_material_design_spinner_caste.setSelection(0);
                            } else {
                                // With an empty caste array only the placeholder remains, and the
                                // sub-caste list and every list below it keep whatever they held
                                // before.
                                Toast.makeText(getActivity(), "No Location available", Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            Toast.makeText(getActivity(), "No internet connection..!", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // error
                        dialog_caste.dismiss();
                        if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError) {
                            Toast.makeText(getActivity(), "TimeoutError", Toast.LENGTH_LONG).show();
                        } else if (volleyError instanceof AuthFailureError) {
                            Toast.makeText(getActivity(), "AuthFailureError", Toast.LENGTH_LONG).show();
                        } else if (volleyError instanceof ServerError) {
                            Toast.makeText(getActivity(), "ServerError", Toast.LENGTH_LONG).show();
                        } else if (volleyError instanceof NetworkError) {
                            Toast.makeText(getActivity(), "NetworkError", Toast.LENGTH_LONG).show();
                        } else if (volleyError instanceof ParseError) {
                            Toast.makeText(getActivity(), "ParseError", Toast.LENGTH_LONG).show();
                        } else {

                            Toast.makeText(getActivity(), volleyError.toString(), Toast.LENGTH_LONG).show();
                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // getParams runs when Volley builds the request body, so it sends ReligionId as it
                // stands at that moment. ReligionItemClick sets the field before calling
                // Get_Caste.
                params.put("ReligionId", ReligionId);
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(25000, 1, 1.0f));
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(stringRequest);
    }

    /**
     * Mirrors ReligionItemClick one level down. A real caste choice saves M_CasteId and
     * M_CasteName and reloads the sub-castes.
     */
    private void CasteItemClick() {
        android_material_design_spinner_caste.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
                                       long id) {

                if (android_material_design_spinner_caste.getSelectedItemPosition() != 0) {
                    CasteName = android_material_design_spinner_caste.getSelectedItem().toString();
                    int indx0 = Caste_list.indexOf(CasteName);
                    // The id comes from the name's first index, as for religions, so a repeated
                    // name resolves to its first id.
                    CasteId = Caste_list_id.get(indx0).toString();
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences("preferences", 0).edit();
                    editor.putString("M_CasteId", CasteId);
                    editor.putString("M_CasteName", CasteName);
                    editor.commit();

                    // Clears the lists, queues the request, then adds the placeholder. This is the
                    // same order as in ReligionItemClick and keeps the placeholder at index 0.
                    Sub_Caste_list.clear();
                    Sub_Caste_list_id.clear();
                    Get_Sub_Caste();
                    Sub_Caste_list.add("Select Sub-Caste");
                    Sub_Caste_list_id.add("0");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    //Method for online Sub Caste list
    private void Get_Sub_Caste() {
        // Reuses the dialog_caste field and its title. The caste dialog is already dismissed by
        // then, because this runs from a caste choice that could only be made after that dialog
        // closed.
        dialog_caste = new ProgressDialog(getActivity());
        dialog_caste.setTitle("Getting Caste");
        dialog_caste.setMessage("wait while loading..!!");
        dialog_caste.setCancelable(false);
        dialog_caste.show();
        // A POST whose reply elements are read by fld_sub_name and fld_sub_id.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Class_Global.Base_Url + "get_subcaste",
                new Response.Listener<String>() {
                    JSONArray arr = null;

                    @Override
                    public void onResponse(String s) {


                        dialog_caste.dismiss();
                        try {
                            arr = new JSONArray(s);

                            if (arr.length() > 0) {
                                for (int i = 0; i < arr.length(); i++) {
                                    JSONObject jsonobject = arr.getJSONObject(i);
                                    HashMap<String, String> beanarr = new HashMap<String, String>();

                                    String M_SubCasteName = jsonobject.getString("fld_sub_name");
                                    Sub_Caste_list.add(M_SubCasteName);
                                    String M_SubCasteId = jsonobject.getString("fld_sub_id");
                                    Sub_Caste_list_id.add(M_SubCasteId);

                                    android_material_design_spinner_subcaste.setAdapter(dataAdapter_subcaste);
                                    SubCasteItemClick();
                                }
                                android_material_design_spinner_subcaste.setSelection(0);
                            } else {
                                // With an empty sub-caste list no listener is attached, so the
                                // occupation load is never reached along this path.
                                Toast.makeText(getActivity(), "No Location available", Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            Toast.makeText(getActivity(), "No internet connection..!", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // error
                        dialog_caste.dismiss();
                        if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError) {
                            Toast.makeText(getActivity(), "TimeoutError", Toast.LENGTH_LONG).show();
                        } else if (volleyError instanceof AuthFailureError) {
                            Toast.makeText(getActivity(), "AuthFailureError", Toast.LENGTH_LONG).show();
                        } else if (volleyError instanceof ServerError) {
                            Toast.makeText(getActivity(), "ServerError", Toast.LENGTH_LONG).show();
                        } else if (volleyError instanceof NetworkError) {
                            Toast.makeText(getActivity(), "NetworkError", Toast.LENGTH_LONG).show();
                        } else if (volleyError instanceof ParseError) {
                            Toast.makeText(getActivity(), "ParseError", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), volleyError.toString(), Toast.LENGTH_LONG).show();

                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The key is the lower-case caste_id, unlike the ReligionId, CountryId, StateId
                // and DistrictId keys of the other POSTs.
                params.put("caste_id", CasteId);
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(25000, 1, 1.0f));
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(stringRequest);

    }

    /**
     * A real sub-caste choice saves its id and name and starts the occupation load. That request
     * sends no sub-caste; it is only the next link of the chain.
     */
    private void SubCasteItemClick() {
        android_material_design_spinner_subcaste.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
                                       long id) {
                if (android_material_design_spinner_subcaste.getSelectedItemPosition() != 0) {

                    SubCasteName = android_material_design_spinner_subcaste.getSelectedItem().toString();
                    // The id comes from the name's first index, like religions and castes.
                    int indx0 = Sub_Caste_list.indexOf(SubCasteName);
                    SubCasteId = Sub_Caste_list_id.get(indx0).toString();
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences("preferences", 0).edit();
                    editor.putString("M_SubCasteId", SubCasteId);
                    editor.putString("M_SubCasteName", SubCasteName);
                    editor.commit();

                    Occupation_list.clear();
                    Occupation_list_id.clear();
                    Get_Occupation();
                    Occupation_list.add("Select Occupation");
                    Occupation_list_id.add("0");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    //Method for online Occupation list
    private void Get_Occupation() {
        dialog_occupation = new ProgressDialog(getActivity());
        dialog_occupation.setTitle("Getting Occupation");
        dialog_occupation.setMessage("wait while loading..!!");
        dialog_occupation.setCancelable(false);
        dialog_occupation.show();

        // A GET without parameters, so the same occupation list arrives whatever sub-caste was
        // picked. Elements carry fld_occupation and fld_occu_id.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Class_Global.Base_Url + "get_occupation",
                new Response.Listener<String>() {
                    JSONArray arr = null;

                    @Override
                    public void onResponse(String s) {


                        dialog_occupation.dismiss();
                        try {
                            arr = new JSONArray(s);

                            if (arr.length() > 0) {
                                for (int i = 0; i < arr.length(); i++) {
                                    JSONObject jsonobject = arr.getJSONObject(i);
                                    HashMap<String, String> beanarr = new HashMap<String, String>();
                                    String M_OccupationName = jsonobject.getString("fld_occupation");
                                    Occupation_list.add(M_OccupationName);
                                    String M_OccupationId = jsonobject.getString("fld_occu_id");
                                    Occupation_list_id.add(M_OccupationId);

                                    // Re-set for each element, as in Get_Religion, so the spinner
                                    // picks up the entries appended to the list.
                                    android_material_design_spinner_occupation.setAdapter(dataAdapter_Occupation);
                                    OccupationItemClick();
                                }
                                // The placeholder is selected after loading, so the next step
                                // waits for a user choice.
                                android_material_design_spinner_occupation.setSelection(0);
                            } else {
                                Toast.makeText(getActivity(), "No Occupation available", Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            Toast.makeText(getActivity(), "No internet connection..!", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // error
                        dialog_occupation.dismiss();
                        if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError) {
                            Toast.makeText(getActivity(), "TimeoutError", Toast.LENGTH_LONG).show();
                        } else if (volleyError instanceof AuthFailureError) {
                            Toast.makeText(getActivity(), "AuthFailureError", Toast.LENGTH_LONG).show();
                        } else if (volleyError instanceof ServerError) {
                            Toast.makeText(getActivity(), "ServerError", Toast.LENGTH_LONG).show();
                        } else if (volleyError instanceof NetworkError) {
                            Toast.makeText(getActivity(), "NetworkError", Toast.LENGTH_LONG).show();
                        } else if (volleyError instanceof ParseError) {
                            Toast.makeText(getActivity(), "ParseError", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), volleyError.toString(), Toast.LENGTH_LONG).show();
                        }
                    }
                }
        );
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(25000, 1, 1.0f));
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(stringRequest);
    }

    /**
     * Saves the chosen occupation and reloads education.
     */
    private void OccupationItemClick() {
        android_material_design_spinner_occupation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
                                       long id) {
                if (android_material_design_spinner_occupation.getSelectedItemPosition() != 0) {

                    // Reads name and id straight at position, unlike the religion, caste and
                    // sub-caste listeners. This is valid because the two lists stay aligned, and a
                    // repeated name keeps its own id here.
                    OccupationName = Occupation_list.get(position);
                    OccupationId = Occupation_list_id.get(position);
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences("preferences", 0).edit();
                    editor.putString("M_OccupationId", OccupationId);
                    editor.putString("M_OccupationName", OccupationName);
                    editor.commit();

                    // Education is emptied and refetched on every real occupation choice. Its
                    // placeholder goes back at index 0 before the reply, so the education spinner
                    // shows nothing chosen again.
                    Education_list.clear();
                    Education_list_id.clear();
                    Get_Education();
                    Education_list.add("Select Education");
                    Education_list_id.add("0");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    //Method for online Education list
    private void Get_Education() {
        dialog_education = new ProgressDialog(getActivity());
        dialog_education.setTitle("Getting Education");
        dialog_education.setMessage("wait while loading..!!");
        dialog_education.setCancelable(false);
        dialog_education.show();

        // A GET whose elements need fld_edu and fld_edu_id. Any element without them ends the loop
        // through the catch.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Class_Global.Base_Url + "get_education",
                new Response.Listener<String>() {
                    JSONArray arr = null;

                    @Override
                    public void onResponse(String s) {

                        dialog_education.dismiss();
                        try {
                            arr = new JSONArray(s);

                            if (arr.length() > 0) {
                                for (int i = 0; i < arr.length(); i++) {
                                    JSONObject jsonobject = arr.getJSONObject(i);
                                    HashMap<String, String> beanarr = new HashMap<String, String>();
                                    String M_EducationName = jsonobject.getString("fld_edu");
                                    Education_list.add(M_EducationName);

                                    String M_EducationId = jsonobject.getString("fld_edu_id");
                                    Education_list_id.add(M_EducationId);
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
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        dialog_education.dismiss();

                        if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError) {
                            Toast.makeText(getActivity(), "TimeoutError", Toast.LENGTH_LONG).show();
                        } else if (volleyError instanceof AuthFailureError) {
                            Toast.makeText(getActivity(), "AuthFailureError", Toast.LENGTH_LONG).show();
                        } else if (volleyError instanceof ServerError) {
                            Toast.makeText(getActivity(), "ServerError", Toast.LENGTH_LONG).show();
                        } else if (volleyError instanceof NetworkError) {
                            Toast.makeText(getActivity(), "NetworkError", Toast.LENGTH_LONG).show();
                        } else if (volleyError instanceof ParseError) {
                            Toast.makeText(getActivity(), "ParseError", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), volleyError.toString(), Toast.LENGTH_LONG).show();
                        }
                    }
                }
        );
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(25000, 1, 1.0f));
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(stringRequest);
    }

    /**
     * Saves the education choice by position and starts the location part of the chain with the
     * country list.
     */
    private void EducationItemClick() {
        android_material_design_spinner_education.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
                                       long id) {
                if (android_material_design_spinner_education.getSelectedItemPosition() != 0) {
                    EducationName = Education_list.get(position);
                    EducationId = Education_list_id.get(position);
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences("preferences", 0).edit();
                    editor.putString("M_EducationId", EducationId);
                    editor.putString("M_EducationName", EducationName);
                    editor.commit();

                    // Same clear, request, placeholder order as the other listeners, so "Select
                    // Country" stays at index 0.
                    Country_list.clear();
                    Country_list_id.clear();
                    Get_Coutry();
                    Country_list.add("Select Country");
                    Country_list_id.add("0");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }


    //Method for online Country list
    private void Get_Coutry() {
        dialog_country = new ProgressDialog(getActivity());
        dialog_country.setTitle("State List");
        dialog_country.setMessage("wait while loading..!!");
        dialog_country.setCancelable(false);
        dialog_country.show();

        // A GET whose country elements are read by fld_name and fld_country_id.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Class_Global.Base_Url + "get_country",
                new Response.Listener<String>() {
                    JSONArray arr = null;

                    @Override
                    public void onResponse(String s) {

                        dialog_country.dismiss();
                        try {
                            arr = new JSONArray(s);

                            if (arr.length() > 0) {
                                for (int i = 0; i < arr.length(); i++) {
                                    JSONObject jsonobject = arr.getJSONObject(i);
                                    HashMap<String, String> beanarr = new HashMap<String, String>();

                                    String M_CountryName = jsonobject.getString("fld_name");
                                    Country_list.add(M_CountryName);
                                    String M_CountryId = jsonobject.getString("fld_country_id");
                                    Country_list_id.add(M_CountryId);
                                    android_material_design_spinner_country.setAdapter(dataAdapter_Country);
                                    CountryItemClick();
                                }
                                // Once loaded, the country spinner starts on its placeholder and
                                // waits for the user.
                                android_material_design_spinner_country.setSelection(0);
                            } else {
                                Toast.makeText(getActivity(), "No Country available", Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            Toast.makeText(getActivity(), "No internet connection..!", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // error
                        dialog_country.dismiss();
                        if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError) {
                            Toast.makeText(getActivity(), "TimeoutError", Toast.LENGTH_LONG).show();
                        } else if (volleyError instanceof AuthFailureError) {
                            Toast.makeText(getActivity(), "AuthFailureError", Toast.LENGTH_LONG).show();
                        } else if (volleyError instanceof ServerError) {
                            Toast.makeText(getActivity(), "ServerError", Toast.LENGTH_LONG).show();
                        } else if (volleyError instanceof NetworkError) {
                            Toast.makeText(getActivity(), "NetworkError", Toast.LENGTH_LONG).show();
                        } else if (volleyError instanceof ParseError) {
                            Toast.makeText(getActivity(), "ParseError", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), volleyError.toString(), Toast.LENGTH_LONG).show();
                        }
                    }
                }
        );
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(25000, 1, 1.0f));
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(stringRequest);
    }

    /**
     * Saves the country and reloads states. CountryId is the field that Get_State's getParams
     * sends.
     */
    private void CountryItemClick() {
        android_material_design_spinner_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
                                       long id) {
                if (android_material_design_spinner_country.getSelectedItemPosition() != 0) {

                    CountryName = android_material_design_spinner_country.getSelectedItem().toString();
                    int indx0 = Country_list.indexOf(CountryName);
                    // The id comes from the name's first index, so two countries with one name
                    // resolve to the first id.
                    CountryId = Country_list_id.get(indx0).toString();
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences("preferences", 0).edit();
                    editor.putString("M_CountryId", CountryId);
                    editor.putString("M_CountryName", CountryName);
                    editor.commit();

                    State_list.clear();
                    State_list_id.clear();
                    Get_State();
                    State_list.add("Select State");
                    State_list_id.add("0");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    //Method for online State list
    private void Get_State() {
        dialog_state = new ProgressDialog(getActivity());
        dialog_state.setTitle("State List");
        dialog_state.setMessage("wait while loading..!!");
        dialog_state.setCancelable(false);
        dialog_state.show();

        // A POST whose state elements arrive as fld_name and fld_state_id.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Class_Global.Base_Url + "get_state",
                new Response.Listener<String>() {
                    JSONArray arr = null;

                    @Override
                    public void onResponse(String s) {

                        dialog_state.dismiss();
                        try {
                            arr = new JSONArray(s);

                            if (arr.length() > 0) {
                                for (int i = 0; i < arr.length(); i++) {
                                    JSONObject jsonobject = arr.getJSONObject(i);
                                    HashMap<String, String> beanarr = new HashMap<String, String>();
                                    String M_StateName = jsonobject.getString("fld_name");
                                    State_list.add(M_StateName);
                                    String M_StateId = jsonobject.getString("fld_state_id");
                                    State_list_id.add(M_StateId);


                                    android_material_design_spinner_state.setAdapter(dataAdapter_State);
                                    StateItemClick();

                                }
                                android_material_design_spinner_state.setSelection(0);
                            } else {
                                Toast.makeText(getActivity(), "No Location available", Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            Toast.makeText(getActivity(), "No internet connection..!", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // error
                        dialog_state.dismiss();
                        if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError) {
                            Toast.makeText(getActivity(), "TimeoutError", Toast.LENGTH_LONG).show();
                        } else if (volleyError instanceof AuthFailureError) {
                            Toast.makeText(getActivity(), "AuthFailureError", Toast.LENGTH_LONG).show();
                        } else if (volleyError instanceof ServerError) {
                            Toast.makeText(getActivity(), "ServerError", Toast.LENGTH_LONG).show();
                        } else if (volleyError instanceof NetworkError) {
                            Toast.makeText(getActivity(), "NetworkError", Toast.LENGTH_LONG).show();
                        } else if (volleyError instanceof ParseError) {
                            Toast.makeText(getActivity(), "ParseError", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), volleyError.toString(), Toast.LENGTH_LONG).show();

                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Sent in the POST body, so the states are those of the chosen country.
                params.put("CountryId", CountryId);
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(25000, 1, 1.0f));
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(stringRequest);
    }


    /**
     * A real state choice commits its id, its name and its spinner position, then reloads
     * districts.
     */
    private void StateItemClick() {
        android_material_design_spinner_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
                                       long id) {
                if (android_material_design_spinner_state.getSelectedItemPosition() != 0) {
                    StateName = android_material_design_spinner_state.getSelectedItem().toString();
                    int indx0 = State_list.indexOf(StateName);
                    StateId = State_list_id.get(indx0).toString();
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences("preferences", 0).edit();
                    editor.putString("M_StateId", StateId);
                    editor.putString("M_StateName", StateName);
                    // position counts the placeholder, so the first real state is stored as 1.
                    editor.putInt("sel_pos", position);
                    editor.commit();

                    District_list.clear();
                    District_list_id.clear();
                    // Get_District reads M_StateId from the commit just above, so the commit has
                    // to come before this call.
                    Get_District();
                    District_list.add("Select District");
                    District_list_id.add("0");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    //Method for online District list
    private void Get_District() {
        dialog_district = new ProgressDialog(getActivity());
        dialog_district.setTitle("District List");
        dialog_district.setMessage("wait while loading..!!");
        dialog_district.setCancelable(false);
        dialog_district.show();

        // A POST with StateId; districts are read by fld_dist_name and fld_dist_id.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Class_Global.Base_Url + "get_district",
                new Response.Listener<String>() {
                    JSONArray arr = null;

                    @Override
                    public void onResponse(String s) {

                        dialog_district.dismiss();
                        try {
                            arr = new JSONArray(s);

                            if (arr.length() > 0) {
                                for (int i = 0; i < arr.length(); i++) {
                                    JSONObject jsonobject = arr.getJSONObject(i);
                                    HashMap<String, String> beanarr = new HashMap<String, String>();

                                    String M_MA_DistrictName = jsonobject.getString("fld_dist_name");
                                    District_list.add(M_MA_DistrictName);
                                    String M_DistrictId = jsonobject.getString("fld_dist_id");
                                    District_list_id.add(M_DistrictId);
                                    android_material_design_spinner_district.setAdapter(dataAdapter_district);
                                    DistrictItemClick();
                                }
                                android_material_design_spinner_district.setSelection(0);
                            } else {
                                Toast.makeText(getActivity(), "No Location available", Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            Toast.makeText(getActivity(), "No internet connection..!", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // error
                        dialog_district.dismiss();
                        if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError) {
                            Toast.makeText(getActivity(), "TimeoutError", Toast.LENGTH_LONG).show();
                        } else if (volleyError instanceof AuthFailureError) {
                            Toast.makeText(getActivity(), "AuthFailureError", Toast.LENGTH_LONG).show();
                        } else if (volleyError instanceof ServerError) {
                            Toast.makeText(getActivity(), "ServerError", Toast.LENGTH_LONG).show();
                        } else if (volleyError instanceof NetworkError) {
                            Toast.makeText(getActivity(), "NetworkError", Toast.LENGTH_LONG).show();
                        } else if (volleyError instanceof ParseError) {
                            Toast.makeText(getActivity(), "ParseError", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), volleyError.toString(), Toast.LENGTH_LONG).show();
                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                SharedPreferences sharedpreferences = getActivity().getSharedPreferences("preferences", 0);
                // Reads the id back from "preferences", falling back to the current field.
                // StateItemClick commits M_StateId before calling Get_District, so the stored
                // value and the field agree here.
                StateId = sharedpreferences.getString("M_StateId", StateId);
                StateName = sharedpreferences.getString("StateName", StateName);

                Map<String, String> params = new HashMap<String, String>();
                params.put("StateId", StateId);
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(25000, 1, 1.0f));
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(stringRequest);
    }

    /**
     * Saves the district by position and reloads talukas.
     */
    private void DistrictItemClick() {
        android_material_design_spinner_district.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
                                       long id) {

                if (android_material_design_spinner_district.getSelectedItemPosition() != 0) {

                    // Position-based lookup, like occupation and education, relying on the
                    // parallel lists staying aligned.
                    DistrictName = District_list.get(position);
                    DistrictId = District_list_id.get(position);
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences("preferences", 0).edit();
                    editor.putString("M_DistrictId", DistrictId);
                    editor.putString("M_DistrictName", DistrictName);
                    editor.commit();

                    // Clears the lists, queues the request, then adds the placeholder, keeping
                    // "Select Taluka" at index 0 when the reply arrives.
                    Taluka_list.clear();
                    Taluka_list_id.clear();
                    Get_Taluka();
                    Taluka_list.add("Select Taluka");
                    Taluka_list_id.add("0");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    //Method for online Taluka list
    private void Get_Taluka() {
        dialog_taluka = new ProgressDialog(getActivity());
        dialog_taluka.setTitle("Taluka List");
        dialog_taluka.setMessage("wait while loading..!!");
        dialog_taluka.setCancelable(false);
        dialog_taluka.show();

        // A POST with DistrictId; talukas are read by fld_name and fld_taluka_id.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Class_Global.Base_Url + "get_taluka",
                new Response.Listener<String>() {
                    JSONArray arr = null;

                    @Override
                    public void onResponse(String s) {

                        dialog_taluka.dismiss();
                        try {
                            arr = new JSONArray(s);

                            if (arr.length() > 0) {
                                // A reply of n elements leaves n + 1 entries in each taluka list,
                                // with the placeholder at 0.
                                for (int i = 0; i < arr.length(); i++) {
                                    JSONObject jsonobject = arr.getJSONObject(i);
                                    HashMap<String, String> beanarr = new HashMap<String, String>();

                                    String M_TalukaName = jsonobject.getString("fld_name");
                                    Taluka_list.add(M_TalukaName);

                                    String M_TalukaId = jsonobject.getString("fld_taluka_id");
                                    Taluka_list_id.add(M_TalukaId);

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
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // error
                        dialog_taluka.dismiss();
                        if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError) {
                            Toast.makeText(getActivity(), "TimeoutError", Toast.LENGTH_LONG).show();
                        } else if (volleyError instanceof AuthFailureError) {
                            Toast.makeText(getActivity(), "AuthFailureError", Toast.LENGTH_LONG).show();
                        } else if (volleyError instanceof ServerError) {
                            Toast.makeText(getActivity(), "ServerError", Toast.LENGTH_LONG).show();
                        } else if (volleyError instanceof NetworkError) {
                            Toast.makeText(getActivity(), "NetworkError", Toast.LENGTH_LONG).show();
                        } else if (volleyError instanceof ParseError) {
                            Toast.makeText(getActivity(), "ParseError", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), volleyError.toString(), Toast.LENGTH_LONG).show();

                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                SharedPreferences sharedpreferences = getActivity().getSharedPreferences("preferences", 0);
                // DistrictId comes only from preferences, with "" when the key is missing, rather
                // than from the field. DistrictItemClick commits it before this request is built.
                DistrictId = sharedpreferences.getString("M_DistrictId", "");
                DistrictName = sharedpreferences.getString("DistrictName", "");

                Map<String, String> params = new HashMap<String, String>();
                params.put("DistrictId", DistrictId);
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(25000, 1, 1.0f));
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(stringRequest);
    }

    /**
     * The last link of the chain. A real taluka choice is only saved, and nothing further is
     * loaded.
     */
    private void TalukaItemClick() {
        android_material_design_spinner_taluka.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
                                       long id) {

                if (android_material_design_spinner_taluka.getSelectedItemPosition() != 0) {

                    // Position-based, so the name and id come from the same index of the two
                    // aligned lists.
                    TalukaName = Taluka_list.get(position);
                    TalukaId = Taluka_list_id.get(position);
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences("preferences", 0).edit();
                    editor.putString("M_TalukaId", TalukaId);
                    editor.putString("M_TalukaName", TalukaName);
                    editor.commit();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * Snapshots every spinner position and text field, then runs the checks in a fixed order. It
     * shows an error on the first one that fails and returns without saving. Photo, the five
     * profile spinners and four required texts come before the four location spinners, so a
     * missing photo is reported before any dropdown.
     */
    public void submit() {
        pos_religion = android_material_design_spinner_religion.getSelectedItemPosition();
        pos_caste = android_material_design_spinner_caste.getSelectedItemPosition();
        pos_subcaste = android_material_design_spinner_subcaste.getSelectedItemPosition();
        pos_occupation = android_material_design_spinner_occupation.getSelectedItemPosition();
        pos_education = android_material_design_spinner_education.getSelectedItemPosition();
        pos_country = android_material_design_spinner_country.getSelectedItemPosition();
        pos_state = android_material_design_spinner_state.getSelectedItemPosition();
        pos_district = android_material_design_spinner_district.getSelectedItemPosition();
        pos_taluka = android_material_design_spinner_taluka.getSelectedItemPosition();
        str_photo = tv_photo.getText().toString();
        str_education_details = et_education_details.getText().toString();
        str_annual_income = et_annual_income.getText().toString();
        str_work_place = et_work_place.getText().toString();
        str_birth_place = et_birth_place.getText().toString();
        str_about_me = et_about_me.getText().toString();
        str_address = et_address.getText().toString();
        str_landline = et_landline.getText().toString();
        str_employed_in = et_employed_in.getText().toString();


        // TextView.length() is the length of its text. tv_photo is set only by a successful crop,
        // so an empty one means no photo made it through.
        if (tv_photo.length() == 0) {
            Snackbar.make(coordinatorLayout, "Please Select Photo", Snackbar.LENGTH_LONG).show();
        } else if (pos_religion == 0) {
            // getSelectedView is the row built from simple_spinner_item, a TextView, so setError
            // shows the error on the spinner itself. The same cast is used for every spinner check
            // below.
            TextView errorText = (TextView) android_material_design_spinner_religion.getSelectedView();
            errorText.setError("Please Select Religion");
        } else if (pos_caste == 0) {
            TextView errorText = (TextView) android_material_design_spinner_caste.getSelectedView();
            errorText.setError("Please Select Caste");
        } else if (pos_subcaste == 0) {
            TextView errorText = (TextView) android_material_design_spinner_subcaste.getSelectedView();
            errorText.setError("Please Select Subcaste");
        } else if (pos_occupation == 0) {
            TextView errorText = (TextView) android_material_design_spinner_occupation.getSelectedView();
            errorText.setError("Please Select Occupation");
        } else if (pos_education == 0) {
            TextView errorText = (TextView) android_material_design_spinner_education.getSelectedView();
            errorText.setError("Please Select Education");
        } else if (str_education_details.length() == 0) {
            et_education_details.setError("Please Enter Education Details");
        } else if (str_birth_place.length() == 0) {
            et_birth_place.setError("Please Enter Birth Place");
        } else if (str_about_me.length() == 0) {
            et_about_me.setError("Please Enter About me");
        } else if (str_address.length() == 0) {
            et_address.setError("Please Enter Address");
        } else if (pos_country == 0) {
            TextView errorText = (TextView) android_material_design_spinner_country.getSelectedView();
            errorText.setError("Please Select Country");
        } else if (pos_state == 0) {
            TextView errorText = (TextView) android_material_design_spinner_state.getSelectedView();
            errorText.setError("Please Select State");
        } else if (pos_district == 0) {
            TextView errorText = (TextView) android_material_design_spinner_district.getSelectedView();
            errorText.setError("Please Select District");
        } else if (pos_taluka == 0) {
            TextView errorText = (TextView) android_material_design_spinner_taluka.getSelectedView();
            errorText.setError("Please Select Taluka");
        } else {


            // Ids and names are read from "preferences" rather than from the fields, with "" when
            // a key is absent. A non-zero position can come only from a user selection, and each
            // of those ran a listener that committed its values.
            SharedPreferences sharedpreferences = getActivity().getSharedPreferences("preferences", 0);
            M_TalukaId = sharedpreferences.getString("M_TalukaId", "");
            M_TalukaName = sharedpreferences.getString("M_TalukaName", "");
            M_DistrictId = sharedpreferences.getString("M_DistrictId", "");
            M_DistrictName = sharedpreferences.getString("M_DistrictName", "");
            M_StateId = sharedpreferences.getString("M_StateId", "");
            M_StateName = sharedpreferences.getString("M_StateName", "");
            M_CountryName = sharedpreferences.getString("M_CountryName", "");
            M_CountryId = sharedpreferences.getString("M_CountryId", "");
            M_EducationId = sharedpreferences.getString("M_EducationId", "");
            M_EducationName = sharedpreferences.getString("M_EducationName", "");
            M_OccupationId = sharedpreferences.getString("M_OccupationId", "");
            M_OccupationName = sharedpreferences.getString("M_OccupationName", "");
            M_SubCasteId = sharedpreferences.getString("M_SubCasteId", "");
            M_SubCasteName = sharedpreferences.getString("M_SubCasteName", "");
            M_CasteId = sharedpreferences.getString("M_CasteId", "");
            M_CasteName = sharedpreferences.getString("M_CasteName", "");
            M_ReligionId = sharedpreferences.getString("M_ReligionId", "");
            M_ReligionName = sharedpreferences.getString("M_ReligionName", "");


            // Results go to a second file, "matrimony_registration", where matrimony_reg_step_1
            // set to "2" marks this step done. Only ids are copied; the names read above are not
            // saved here.
            SharedPreferences.Editor editor = getActivity().getSharedPreferences("matrimony_registration", 0).edit();
            editor.putString("matrimony_reg_step_1", "2");
            editor.putString("user_M_TalukaId", M_TalukaId);
            editor.putString("user_M_DistrictId", M_DistrictId);
            editor.putString("user_M_StateId", M_StateId);
            editor.putString("user_M_CountryId", M_CountryId);
            editor.putString("user_M_EducationId", M_EducationId);
            editor.putString("user_M_OccupationId", M_OccupationId);
            editor.putString("user_M_SubCasteId", M_SubCasteId);
            editor.putString("user_M_CasteId", M_CasteId);
            editor.putString("user_M_ReligionId", M_ReligionId);

            // The photo name is stored twice, under user_M_str_photo and user_photoname. The
            // Base64 image from the last crop is stored beside it.
            editor.putString("user_M_str_photo", TEMP_PHOTO_FILE_NAME);
            editor.putString("user_M_str_education_details", str_education_details);
            editor.putString("user_M_str_annual_income", str_annual_income);
            editor.putString("user_M_str_work_place", str_work_place);
            editor.putString("user_M_str_birth_place", str_birth_place);
            editor.putString("user_M_str_about_me", str_about_me);
            editor.putString("user_M_str_address", str_address);
            editor.putString("user_M_str_landline", str_landline);
            editor.putString("user_M_str_employed_in", str_employed_in);

            editor.putString("user_M_str_image_string", str_image_string);
            editor.putString("user_photoname", TEMP_PHOTO_FILE_NAME);
            // commit is synchronous, so the saved values are in place before the next step's
            // fragment is created.
            editor.commit();

            Fragment_Matrimony_Registration_Step_3 step = new Fragment_Matrimony_Registration_Step_3();
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // The replace is done without addToBackStack, so this step is not kept for the back
            // button.
            fragmentTransaction.replace(R.id.content_frame, step);
            fragmentTransaction.commit();
        }
    }


    // * Facility to pick up image from GALLERY or take using CAMERA



    private File mFileTemp;
    /**
     * Static, so one value is shared by every instance and outlives this one. select_photo writes
     * a new name each time the picker opens, and a cancelled or failed result puts back the text
     * from tv_photo.
     */
    public static String TEMP_PHOTO_FILE_NAME = "";

    /**
     * Launches the system image picker for external media. mFileTemp is set here to a fixed name
     * in the external storage root, replacing the file chosen in select_photo. That fixed file is
     * where the picked image is copied and what the crop reads.
     */
    private void openGallery() {
        mFileTemp = new File(Environment.getExternalStorageDirectory(),
                "TEMP_PHOTO_FILE_NAME.jpg");

        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                REQUEST_CODE_GALLERY);
    }

    /**
     * Value 1 identifies the picker's result in onActivityResult.
     */
    public static final int REQUEST_CODE_GALLERY = 0x1;
    /**
     * Results under this code go straight to the crop with no copy step, so mFileTemp must already
     * hold the image.
     */
    public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
    /**
     * Request code for the crop activity; 9 only needs to differ from the two codes above.
     */
    public static final int REQUEST_CODE_CROP_IMAGE = 9;
    /**
     * Base64 JPEG of the last cropped image. It stays "" until a crop completes, and submit saves
     * whatever it holds.
     */
    private String str_image_string = "";

    private final int GALLERY_ACTIVITY_CODE = 200;
    private final int RESULT_CROP = 400;


    //Start crop image Activity
    private void startCropImage() {
        // Sends the working file's path and the crop settings as extras. aspectX and aspectY of
        // 100 and 100 ask for a 1:1 square, and outputX and outputY for 200 by 200. The result
        // returns under REQUEST_CODE_CROP_IMAGE.
        Intent intent = new Intent(getActivity(), CropImage.class);
        intent.putExtra("image-path", mFileTemp.getPath());
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 100);
        intent.putExtra("aspectY", 100);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any cancelled or failed result puts back the photo name that tv_photo shows, whichever
        // request it came from: that of an earlier successful crop, or "" when there was none.
        if (resultCode != getActivity().RESULT_OK) {
            TEMP_PHOTO_FILE_NAME = tv_photo.getText().toString();
            return;
        }
        // Only OK results reach this switch. The gallery case copies the picked content into
        // mFileTemp and then starts the crop, so the crop always works on a local file.
        switch (requestCode) {
            case REQUEST_CODE_GALLERY:
                try {
                    // getData is the content URI of the picked image. A failure anywhere in the
                    // copy is swallowed by the empty catch, so the crop does not start and nothing
                    // is shown.
                    InputStream inputStream = getActivity().getContentResolver().openInputStream(data.getData());
                    FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
                    copyStream(inputStream, fileOutputStream);
                    // The streams are closed after the copy, output first, because copyStream
                    // closes neither.
                    fileOutputStream.close();
                    inputStream.close();
                    startCropImage();
                } catch (Exception e) {
                }
                break;
            case REQUEST_CODE_TAKE_PICTURE:
                startCropImage();
                break;
            case REQUEST_CODE_CROP_IMAGE:
                // A crop result without image-path ends the handler early, without calling super.
                String path = data.getStringExtra("image-path");
                if (path == null) {
                    return;
                }
                // The bitmap is decoded from mFileTemp, not from the returned path, which only
                // decides whether this step runs.
                Bitmap bitmap = BitmapFactory.decodeFile(mFileTemp.getPath());
                // Setting tv_photo is what satisfies submit's photo check.
                tv_photo.setText(TEMP_PHOTO_FILE_NAME);
                img_photo.setImageBitmap(bitmap);
                ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
                // Re-encodes as JPEG at quality 100 into memory. Base64 turns every 3 bytes into 4
                // characters, so a 30000-byte JPEG gives 40000 characters, and DEFAULT adds
                // padding and line breaks on top.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayBitmapStream);
                byte[] b = byteArrayBitmapStream.toByteArray();
                str_image_string = Base64.encodeToString(b, Base64.DEFAULT);
                break;
        }
        // Reached for every OK result except a crop result without a path.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Returns true only when WRITE_EXTERNAL_STORAGE is granted to the app.
     */
    private boolean checkPermission() {

        int result = ContextCompat.checkSelfPermission(getActivity(), WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * When the system says a rationale is due, as it does after an earlier denial, only a toast is
     * shown and no request is made. Otherwise the permission dialog opens with request code 101.
     */
    private void requestPermission() {

        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(getActivity(), "Write External Storage permission allows us to do store images. Please allow this permission in App Settings.", Toast.LENGTH_LONG).show();
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{WRITE_EXTERNAL_STORAGE}, 101);
        }
    }

    /**
     * Matches code 101 from requestPermission and only logs the outcome, so nothing else changes.
     * Other request codes fall through and are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 101:

                // An empty grantResults array means the request was interrupted, and it is treated
                // as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e("value", "Permission Granted, Now you can use local drive .");
                } else {
                    Log.e("value", "Permission Denied, You cannot use local drive .");
                }
                break;
        }
    }

    /**
     * Copies until read returns -1, in chunks of at most 1024 bytes, so a 2500-byte input is
     * written as 1024, 1024 and 452. It neither flushes nor closes either stream; the caller does
     * that.
     */
    public static void copyStream(InputStream input, OutputStream output)
            throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

}
