/*
 * Collects the family details step of a matrimony registration form: parents, their occupations,
 * siblings, maternal uncle, relatives, assets and address. When the view is built, it binds the
 * widgets and loads an occupation list from the server into one shared list that backs both
 * occupation spinners. The next button starts sumit. Each real spinner choice is written to the
 * "preferences" store straight away. sumit checks the fields in a fixed order, reads the stored
 * occupation ids back, saves every value to the "matrimony_registration" store and swaps in step
 * 5.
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The screen only works after onCreateView has run, because init and sumit use the widgets found
 * there.
 */
public class Fragment_Matrimony_Registration_Step_4 extends Fragment {
    RequestQueue requestQueue;
    View myview;
    EditText et_father_name;
    Spinner android_material_design_spinner_occuaption;
    Spinner android_material_design_spinner_mother_occuaption;
    EditText et_mobile_no;
    EditText et_mother_name;
    EditText et_family_income;
    EditText et_no_of_Brothers;
    EditText et_no_of_sisters;
    EditText et_mama;
    EditText et_mama_mobile_no;
    EditText et_mama_kul;
    EditText et_relative_details;
    EditText et_family_assets;
    EditText et_address;
    EditText et_native_place;
    EditText et_landline_no;
    TextView tv_next;
    FrameLayout coordinatorLayout;
    Class_ConnectionDetector cd;
    /**
     * Filled by sumit from the trimmed widget text on each click of next, so they hold the values
     * from the last attempt.
     */
    String str_father_name, str_occuaption_f, str_mobile_no, str_mother_name, str_mother_occuaption, str_family_income,
            str_no_of_Brothers, str_no_of_sisters, str_mama, str_mama_mobile_no, str_mama_kul,
            str_relative_details, str_family_assets, str_address, str_native_place, family_landline_no;
    ProgressDialog dialog_occupation,dialog_education;
    /**
     * Spinner positions captured by sumit; 0 is the placeholder and -1 means the spinner has no
     * adapter yet.
     */
    int pos_occuaption,pos_mother_occuaption;
    ArrayAdapter<String> dataAdapter_Occupation;
    /**
     * Index 0 holds the placeholder that init adds, and server entries follow from index 1. The
     * adapter wraps this list itself rather than a copy.
     */
    ArrayList<String> Occupation_list = new ArrayList<>();
    /**
     * Parallel to Occupation_list: the id at index i belongs to the name at index i, with "0"
     * paired with the placeholder.
     */
    ArrayList<String> Occupation_list_id = new ArrayList<>();
    /**
     * Scratch values shared by both spinner listeners; each selection overwrites them before they
     * are stored.
     */
    String OccupationName,OccupationId;
    /**
     * Loaded by sumit from the "preferences" store, with an empty string when the father's spinner
     * listener never stored a value.
     */
    String F_OccupationId, F_OccupationName;
    String Mo_OccupationId, Mo_OccupationName;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myview = inflater.inflate(R.layout.xml_matrimony_registration_step_4, container, false);
        ButterKnife.bind(this, myview);
        android_material_design_spinner_occuaption = (Spinner) myview.findViewById(R.id.android_material_design_spinner_occuaption);
        android_material_design_spinner_mother_occuaption = (Spinner) myview.findViewById(R.id.android_material_design_spinner_mother_occuaption);
        et_father_name = (EditText) myview.findViewById(R.id.et_father_name);
        et_mobile_no = (EditText) myview.findViewById(R.id.et_mobile_no);
        et_mother_name = (EditText) myview.findViewById(R.id.et_mother_name);
        et_family_income = (EditText) myview.findViewById(R.id.et_family_income);
        et_no_of_Brothers = (EditText) myview.findViewById(R.id.et_no_of_Brothers);
        et_no_of_sisters = (EditText) myview.findViewById(R.id.et_no_of_sisters);
        et_mama = (EditText) myview.findViewById(R.id.et_mama);
        et_mama_mobile_no = (EditText) myview.findViewById(R.id.et_mama_mobile_no);
        et_mama_kul = (EditText) myview.findViewById(R.id.et_mama_kul);
        et_relative_details = (EditText) myview.findViewById(R.id.et_relative_details);
        et_family_assets = (EditText) myview.findViewById(R.id.et_family_assets);
        et_address = (EditText) myview.findViewById(R.id.et_address);
        et_native_place = (EditText) myview.findViewById(R.id.et_native_place);
        et_landline_no = (EditText) myview.findViewById(R.id.et_landline_no);
        tv_next = (TextView) myview.findViewById(R.id.tv_next);
        coordinatorLayout = (FrameLayout) myview.findViewById(R.id.coordinatorLayout);

        // init must run after coordinatorLayout is found, because the offline Snackbar is anchored
        // to it.
        init();
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sumit();
            }
        });

        return myview;
    }

    /**
     * Seeds the placeholder before any server data arrives, so server entries start at index 1 and
     * spinner positions line up with Occupation_list_id. Offline, no request is made and the
     * spinners keep no adapter.
     */
    public void init() {
        cd = new Class_ConnectionDetector(getActivity());
        dataAdapter_Occupation = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item,Occupation_list);
        // The drop-down rows use the same simple item layout as the closed spinner.
        dataAdapter_Occupation.setDropDownViewResource(android.R.layout.simple_spinner_item);
        Occupation_list.add("Select Occupation");
        Occupation_list_id.add("0");
        if(cd.isConnectingToInternet()){
            Get_Occupation();
        }else {
            Snackbar.make(coordinatorLayout, "No Internet Connection.!", Snackbar.LENGTH_LONG).show();
        }

    }

    /**
     * Reads every field first, then runs an if-else chain that stops at the first failing field.
     * Each click therefore shows one error at most. Only when all checks pass are the values saved
     * and step 5 shown. The landline number is never checked, so it is saved even when empty.
     */
    public void sumit() {
        str_father_name = et_father_name.getText().toString().trim();
        pos_occuaption = android_material_design_spinner_occuaption.getSelectedItemPosition();
        // A spinner whose list never loaded has no selected item and position -1.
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


        if (str_father_name.length() == 0) {
            et_father_name.setError("Please Enter Father Name");
        }  else if (pos_occuaption <= 0) {
            // With the placeholder selected, the selected view is the TextView from
            // simple_spinner_item, so the cast holds and the error icon appears on it. At -1 there
            // is no selected view, and the click ends with no message.
            if (pos_occuaption == 0) ((TextView) android_material_design_spinner_occuaption.getSelectedView()).setError("Please Select Father Occuaption");
        } else if (str_mobile_no.length() == 0) {
            et_mobile_no.setError("Please Enter Mobile Number");
        } else if (str_mobile_no.length() > 0 && str_mobile_no.length() < 10) {
            et_mobile_no.setError("Please Enter Father's Mobile Number");
        } else if (str_mother_name.length() == 0) {
            et_mother_name.setError("Please Enter Mother Name");
        } else if (pos_mother_occuaption <= 0) {
            if (pos_mother_occuaption == 0) ((TextView) android_material_design_spinner_mother_occuaption.getSelectedView()).setError("Please Select Mother Occupation");
        } else if (str_family_income.length() == 0) {
            et_family_income.setError("Please Enter Family Income");
        } else if (str_no_of_Brothers.length() == 0) {
            et_no_of_Brothers.setError("Please Enter No. Of Brothers");
        }  else if (str_no_of_sisters.length() == 0) {
            et_no_of_sisters.setError("Please Enter No. Of Sisters");
        } else if (str_mama.length() == 0) {
            et_mama.setError("Please Enter Mama Name");
        } else if (str_mama_mobile_no.length() == 0) {
            et_mama_mobile_no.setError("Please Enter Mama's Mobile No.");
        } else if (str_mama_mobile_no.length() > 0 && str_mama_mobile_no.length() < 10) {
            et_mama_mobile_no.setError("Please Enter Valid No.");
        }else if (str_mama_kul.length() == 0) {
            et_mama_kul.setError("Please Enter mama's kul");
        }else if (str_relative_details.length() == 0) {
            et_relative_details.setError("Please Enter Relative Details");
        } else if (str_family_assets.length() == 0) {
            et_family_assets.setError("Please Enter Family Assets");
        } else if (str_address.length() == 0) {
            et_address.setError("Please Enter Address");
        } else if (str_native_place.length() == 0) {
            et_native_place.setError("Please Enter Native Place");
        } else {
            // The occupation ids come from what the spinner listeners stored, not from the spinner
            // positions read above.
            SharedPreferences sp = getActivity().getSharedPreferences("preferences",Context.MODE_PRIVATE);
            F_OccupationId = sp.getString("F_OccupationId","");
            F_OccupationName = sp.getString("F_OccupationName","");
            Mo_OccupationId = sp.getString("Mo_OccupationId","");
            Mo_OccupationName = sp.getString("Mo_OccupationName","");
            SharedPreferences pref = getActivity().getSharedPreferences("matrimony_registration",Context.MODE_PRIVATE);
            SharedPreferences.Editor ed1 = pref.edit();
            // Stores the value 4 under this key together with the form data.
            ed1.putString("matrimony_reg_step_1","4");
            ed1.putString("str_father_name",str_father_name);
            // Only the occupation ids are saved to the registration store; the names stay in the
            // "preferences" store.
            ed1.putString("father_occuaption",F_OccupationId);
            ed1.putString("str_mobile_no",str_mobile_no);
            ed1.putString("str_mother_name",str_mother_name);
            ed1.putString("mother_occuaption",Mo_OccupationId);

            ed1.putString("str_family_income",str_family_income);
            ed1.putString("user_no_of_Brothers",str_no_of_Brothers);
            ed1.putString("user_no_of_sisters",str_no_of_sisters);
            ed1.putString("str_mama",str_mama);
            ed1.putString("str_mama_mobile_no",str_mama_mobile_no);
            ed1.putString("str_mama_kul",str_mama_kul);

            ed1.putString("user_relative_details",str_relative_details);
            ed1.putString("user_family_assets",str_family_assets);
            ed1.putString("family_address",str_address);
            ed1.putString("user_native_place",str_native_place);
            ed1.putString("family_landline_no",family_landline_no);

            // commit writes to disk before returning, so step 5 can read these values as soon as
            // it starts.
            ed1.commit();


            Fragment_Matrimony_Registration_Step_5 fragment=new Fragment_Matrimony_Registration_Step_5();
            FragmentTransaction ft=getFragmentManager().beginTransaction();
            // The transaction is not added to the back stack, so pressing back does not return to
            // this step.
            ft.replace(R.id.content_frame, fragment);
            ft.commit();
        }
    }

    /**
     * Shows a progress dialog that cannot be cancelled and that both the success and the error
     * callback dismiss. It then queues a GET for a JSON array of objects that hold fld_occupation
     * and fld_occu_id. The selection listeners are attached right after queueing, before any
     * response arrives.
     */
    private void Get_Occupation() {
        dialog_occupation = new ProgressDialog(getActivity());
        dialog_occupation.setTitle("Getting Occupation");
        dialog_occupation.setMessage("wait while loading..!!");
        dialog_occupation.setCancelable(false);
        dialog_occupation.show();
        StringRequest jor = new StringRequest(Class_Global.Base_Url+"get_occupation", new Response.Listener<String>() {
            JSONArray arr = null;
            @Override
            public void onResponse(String response) {
                dialog_occupation.dismiss();
                try {
                    // A body that is not a JSON array, or an item missing either key, throws and
                    // ends up in the catch below.
                    arr = new JSONArray(response);
                    if (arr.length() > 0) {
                        JSONObject jo;
                        for (int i = 0; i < arr.length(); i++) {
                            jo = arr.getJSONObject(i);
                            new HashMap<String, String>();
                            // Each entry is added to both lists at once, which keeps the two lists
                            // the same length and aligned.
                            Occupation_list.add(jo.getString("fld_occupation"));
                            Occupation_list_id.add(jo.getString("fld_occu_id"));

                            // The adapter is set again on each pass, and both spinners share it.
                            // The same position therefore means the same occupation and id in
                            // either spinner.
                            android_material_design_spinner_occuaption.setAdapter(dataAdapter_Occupation);
                            android_material_design_spinner_mother_occuaption.setAdapter(dataAdapter_Occupation);
                        }
                        // Starts both spinners on the placeholder, so the user must choose before
                        // sumit accepts the form.
                        android_material_design_spinner_occuaption.setSelection(0);
                        android_material_design_spinner_mother_occuaption.setSelection(0);

                    }else {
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
                // Timeouts and failed connections share one message, and they are checked first
                // because NoConnectionError is also a NetworkError.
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

        // 25000 ms initial timeout, one retry and a backoff multiplier of 1. The retry timeout
        // grows to 25000 + 25000 × 1 = 50000 ms, so the wait can last about 75 s before the error
        // callback runs.
        jor.setRetryPolicy(new DefaultRetryPolicy(25000, 1,1));
        // One request queue serves every call of this screen, and stops with it.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(jor);

        android_material_design_spinner_occuaption.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder, including the automatic selection made by
                // setSelection(0). It stores nothing, so an id saved earlier stays in the store.
                if (android_material_design_spinner_occuaption.getSelectedItemPosition() == 0) {

                } else {
                    // position indexes both parallel lists; choosing position 3 stores the name
                    // and id found at index 3.
                    OccupationName = Occupation_list.get(position);
                    OccupationId = Occupation_list_id.get(position);

                    SharedPreferences pref = getActivity().getSharedPreferences("preferences",Context.MODE_PRIVATE);

                    SharedPreferences.Editor ed1 = pref.edit();
                    ed1.putString("F_OccupationId",OccupationId);
                    ed1.putString("F_OccupationName",OccupationName);
                    // commit saves the choice at once, so sumit can read it later.
                    ed1.commit();

                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        android_material_design_spinner_mother_occuaption.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Works like the father's listener, but saves under the Mo_ keys that sumit reads
                // for the mother's occupation.
                if (android_material_design_spinner_mother_occuaption.getSelectedItemPosition() == 0) {

                } else {
                    OccupationName = Occupation_list.get(position);
                    OccupationId = Occupation_list_id.get(position);

                    SharedPreferences pref = getActivity().getSharedPreferences("preferences",Context.MODE_PRIVATE);

                    SharedPreferences.Editor ed1 = pref.edit();
                    ed1.putString("Mo_OccupationId",OccupationId);
                    ed1.putString("Mo_OccupationName",OccupationName);
                    ed1.commit();

                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    @Override
    public void onDestroy() {
        // Stops the queue's dispatch threads when the fragment is destroyed; the null check covers
        // screens where Get_Occupation never ran.
        if (requestQueue != null) requestQueue.stop();
        super.onDestroy();
    }

}
