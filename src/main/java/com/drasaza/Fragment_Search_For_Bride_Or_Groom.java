package com.drasaza;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.snackbar.Snackbar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The matrimony search form: looking for a bride or a groom, an age range, a marital status, and
 * religion, caste and sub-caste. Search opens Fragment_Matrimony_Dashboard with the results.
 */
public class Fragment_Search_For_Bride_Or_Groom extends Fragment {
    View myview;
    FrameLayout coordinatorLayout;
    RadioGroup rg_looking_for;
    Spinner android_material_design_spinner_age_from, android_material_design_spinner_age_to, android_material_design_spinner_marital_status,
            android_material_design_spinner_religion, android_material_design_spinner_caste, android_material_design_spinner_subcaste;
    Button btn_search;
    Class_ConnectionDetector cd;

    String[] arr_marital_status = {"--Select Marital Status--", "Unmarried", "Widow", "Divorcee", "Widower"};
    /** Ages from 18 to 60, after the placeholder. */
    final List<String> Age_list = new ArrayList<>();
    /** Each name list pairs with its id list by index; index 0 is the placeholder with id "0". */
    final List<String> Religion_list = new ArrayList<>();
    final List<String> Religion_list_id = new ArrayList<>();
    final List<String> Caste_list = new ArrayList<>();
    final List<String> Caste_list_id = new ArrayList<>();
    final List<String> Sub_Caste_list = new ArrayList<>();
    final List<String> Sub_Caste_list_id = new ArrayList<>();
    ArrayAdapter<String> dataAdapter_religion, dataAdapter_caste, dataAdapter_subcaste;
    String ReligionId = "", CasteId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myview = inflater.inflate(R.layout.xml_search_for_bride_or_groom, container, false);
        coordinatorLayout = (FrameLayout) myview.findViewById(R.id.coordinatorLayout);
        rg_looking_for = (RadioGroup) myview.findViewById(R.id.rg_looking_for);
        android_material_design_spinner_age_from = (Spinner) myview.findViewById(R.id.android_material_design_spinner_age_from);
        android_material_design_spinner_age_to = (Spinner) myview.findViewById(R.id.android_material_design_spinner_age_to);
        android_material_design_spinner_marital_status = (Spinner) myview.findViewById(R.id.android_material_design_spinner_marital_status);
        android_material_design_spinner_religion = (Spinner) myview.findViewById(R.id.android_material_design_spinner_religion);
        android_material_design_spinner_caste = (Spinner) myview.findViewById(R.id.android_material_design_spinner_caste);
        android_material_design_spinner_subcaste = (Spinner) myview.findViewById(R.id.android_material_design_spinner_subcaste);
        btn_search = (Button) myview.findViewById(R.id.btn_search);
        init();
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search();
            }
        });
        return myview;
    }

    void init() {
        cd = new Class_ConnectionDetector(getActivity());
        Age_list.add("--Select Age--");
        for (int age = 18; age <= 60; age++) Age_list.add(String.valueOf(age));
        android_material_design_spinner_age_from.setAdapter(adapter(Age_list));
        android_material_design_spinner_age_to.setAdapter(adapter(Age_list));
        android_material_design_spinner_marital_status.setAdapter(adapter(java.util.Arrays.asList(arr_marital_status)));

        Religion_list.add("Select Religion");
        Religion_list_id.add("0");
        dataAdapter_religion = adapter(Religion_list);
        android_material_design_spinner_religion.setAdapter(dataAdapter_religion);
        dataAdapter_caste = adapter(Caste_list);
        android_material_design_spinner_caste.setAdapter(dataAdapter_caste);
        dataAdapter_subcaste = adapter(Sub_Caste_list);
        android_material_design_spinner_subcaste.setAdapter(dataAdapter_subcaste);
        resetCastes();

        android_material_design_spinner_religion.setOnItemSelectedListener(new Listener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ReligionId = Religion_list_id.get(position);
                resetCastes();
                if (position != 0) Get_List("get_caste", "ReligionId", ReligionId, "fld_caste", "fld_caste_id", Caste_list, Caste_list_id, dataAdapter_caste);
            }
        });
        android_material_design_spinner_caste.setOnItemSelectedListener(new Listener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                CasteId = Caste_list_id.get(position);
                Sub_Caste_list.subList(1, Sub_Caste_list.size()).clear();
                Sub_Caste_list_id.subList(1, Sub_Caste_list_id.size()).clear();
                dataAdapter_subcaste.notifyDataSetChanged();
                android_material_design_spinner_subcaste.setSelection(0);
                if (position != 0) Get_List("get_subcaste", "caste_id", CasteId, "fld_sub_name", "fld_sub_id", Sub_Caste_list, Sub_Caste_list_id, dataAdapter_subcaste);
            }
        });

        if (cd.isConnectingToInternet()) {
            Get_List("get_religion", null, null, "fld_religion", "fld_rel_id", Religion_list, Religion_list_id, dataAdapter_religion);
        } else {
            Snackbar.make(coordinatorLayout, "No Internet Connection.!", Snackbar.LENGTH_LONG).show();
        }
    }

    private ArrayAdapter<String> adapter(List<String> list) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
        return adapter;
    }

    /** Empties the caste and sub-caste lists back to their placeholders. */
    private void resetCastes() {
        Caste_list.clear();
        Caste_list_id.clear();
        Caste_list.add("Select Caste");
        Caste_list_id.add("0");
        Sub_Caste_list.clear();
        Sub_Caste_list_id.clear();
        Sub_Caste_list.add("Select Sub-Caste");
        Sub_Caste_list_id.add("0");
        dataAdapter_caste.notifyDataSetChanged();
        dataAdapter_subcaste.notifyDataSetChanged();
        android_material_design_spinner_caste.setSelection(0);
        android_material_design_spinner_subcaste.setSelection(0);
    }

    /** Appends a lookup list after its placeholder; a POST with the one parameter when it has one. */
    private void Get_List(String endpoint, final String paramKey, final String paramValue, final String nameKey, final String idKey,
                          final List<String> names, final List<String> ids, final ArrayAdapter<String> adapter) {
        StringRequest request = new StringRequest(paramKey == null ? Request.Method.GET : Request.Method.POST, Class_Global.Base_Url + endpoint,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray arr = new JSONArray(response);
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject obj = arr.getJSONObject(i);
                                names.add(obj.getString(nameKey));
                                ids.add(obj.getString(idKey));
                            }
                        } catch (JSONException e) {
                            Toast.makeText(getActivity(), "No internet connection..!", Toast.LENGTH_LONG).show();
                        }
                        adapter.notifyDataSetChanged();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(getActivity(), "Time Out Error.!", Toast.LENGTH_LONG).show();
                        } else if (error instanceof ServerError) {
                            Toast.makeText(getActivity(), "Server Error", Toast.LENGTH_LONG).show();
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(paramKey, paramValue);
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(25000, 1, 1.0f));
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(request);
    }

    /** Checks the form, keeps the caste filters and opens the results. */
    public void search() {
        int looking_for = rg_looking_for.getCheckedRadioButtonId();
        int pos_from = android_material_design_spinner_age_from.getSelectedItemPosition();
        int pos_to = android_material_design_spinner_age_to.getSelectedItemPosition();
        int pos_marital = android_material_design_spinner_marital_status.getSelectedItemPosition();
        if (looking_for == -1) {
            Snackbar.make(coordinatorLayout, "Please Select Bride or Groom", Snackbar.LENGTH_LONG).show();
        } else if (pos_from > 0 && pos_to > 0 && pos_from > pos_to) {
            Snackbar.make(coordinatorLayout, "Age from must not be more than age to", Snackbar.LENGTH_LONG).show();
        } else if (!cd.isConnectingToInternet()) {
            Snackbar.make(coordinatorLayout, "No Internet Connection.!", Snackbar.LENGTH_LONG).show();
        } else {
            int pos_caste = android_material_design_spinner_caste.getSelectedItemPosition();
            int pos_subcaste = android_material_design_spinner_subcaste.getSelectedItemPosition();
            SharedPreferences.Editor editor = getActivity().getSharedPreferences("preferences", 0).edit();
            editor.putString("S_CasteId", pos_caste > 0 ? Caste_list_id.get(pos_caste) : "");
            editor.putString("S_SubCasteId", pos_subcaste > 0 ? Sub_Caste_list_id.get(pos_subcaste) : "");
            editor.commit();

            Bundle bundle = new Bundle();
            bundle.putString("val_age_from", pos_from > 0 ? Age_list.get(pos_from) : "");
            bundle.putString("val_age_to", pos_to > 0 ? Age_list.get(pos_to) : "");
            bundle.putString("val_looking_for", looking_for == R.id.rb_bride ? "F" : "M");
            bundle.putString("val_marital_status", pos_marital > 0 ? arr_marital_status[pos_marital] : "");
            Fragment_Matrimony_Dashboard dashboard = new Fragment_Matrimony_Dashboard();
            dashboard.setArguments(bundle);
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.content_frame, dashboard);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /** A selection listener that ignores "nothing selected". */
    abstract static class Listener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
}
