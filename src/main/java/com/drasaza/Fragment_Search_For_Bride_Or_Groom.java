/*
 * Turns the search form into filters for the matrimony results screen, sending no request of its
 * own. init fills the age and marital-status spinners from local lists and sets up three server
 * lookup lists chained religion, caste, sub-caste, loading only religion and only when online.
 * search validates the bride-or-groom choice and the age range, then stores the caste and
 * sub-caste ids in the "preferences" file. It passes age, gender letter and marital status to
 * Fragment_Matrimony_Dashboard as arguments. Optional filters left unchosen travel as empty
 * strings.
 */
package com.drasaza;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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

    /**
     * Index 0 is a placeholder, so search treats position 0 as no filter and otherwise sends the
     * text at that index, e.g. position 2 sends "Widow".
     */
    String[] arr_marital_status = {"--Select Marital Status--", "Unmarried", "Widow", "Divorcee", "Widower"};
    /** Ages from 18 to 60, after the placeholder. */
    final List<String> Age_list = new ArrayList<>();
    Class_Lookup_List religion, caste, subcaste;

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
        // Adds 43 ages after the placeholder, 44 entries in all, so position p above 0 holds age
        // 17 + p: position 1 is "18" and position 43 is "60".
        for (int age = 18; age <= 60; age++) Age_list.add(String.valueOf(age));
        // Both age spinners share one ascending list, so search can compare positions instead of
        // parsing numbers.
        android_material_design_spinner_age_from.setAdapter(Class_Lookup_List.adapter(getActivity(), Age_list));
        android_material_design_spinner_age_to.setAdapter(Class_Lookup_List.adapter(getActivity(), Age_list));
        android_material_design_spinner_marital_status.setAdapter(Class_Lookup_List.adapter(getActivity(), Arrays.asList(arr_marital_status)));

        religion = new Class_Lookup_List(getActivity(), android_material_design_spinner_religion, "Select Religion", "get_religion", "fld_religion", "fld_rel_id");
        caste = new Class_Lookup_List(getActivity(), android_material_design_spinner_caste, "Select Caste", "get_caste", "fld_caste", "fld_caste_id");
        subcaste = new Class_Lookup_List(getActivity(), android_material_design_spinner_subcaste, "Select Sub-Caste", "get_subcaste", "fld_sub_name", "fld_sub_id");
        // Links caste to religion and sub-caste to caste, each link naming a request parameter;
        // only religion is loaded directly below.
        religion.then(caste, "ReligionId");
        caste.then(subcaste, "caste_id");

        if (cd.isConnectingToInternet()) {
            religion.load();
        } else {
            Snackbar.make(coordinatorLayout, "No Internet Connection.!", Snackbar.LENGTH_LONG).show();
        }
    }

    /** Checks the form, keeps the caste filters and opens the results. */
    public void search() {
        int looking_for = rg_looking_for.getCheckedRadioButtonId();
        int pos_from = android_material_design_spinner_age_from.getSelectedItemPosition();
        int pos_to = android_material_design_spinner_age_to.getSelectedItemPosition();
        int pos_marital = android_material_design_spinner_marital_status.getSelectedItemPosition();
        // getCheckedRadioButtonId returns -1 when neither bride nor groom is chosen.
        if (looking_for == -1) {
            Snackbar.make(coordinatorLayout, "Please Select Bride or Groom", Snackbar.LENGTH_LONG).show();
        } else if (pos_from > 0 && pos_to > 0 && pos_from > pos_to) {
            Snackbar.make(coordinatorLayout, "Age from must not be more than age to", Snackbar.LENGTH_LONG).show();
        } else if (!cd.isConnectingToInternet()) {
            Snackbar.make(coordinatorLayout, "No Internet Connection.!", Snackbar.LENGTH_LONG).show();
        } else {
            SharedPreferences.Editor editor = getActivity().getSharedPreferences("preferences", 0).edit();
            // The caste filters go into shared preferences rather than the bundle; an unpicked
            // list stores an empty string, replacing any value from an earlier search.
            editor.putString("S_CasteId", caste.picked() ? caste.selectedId() : "");
            editor.putString("S_SubCasteId", subcaste.picked() ? subcaste.selectedId() : "");
            editor.commit();

            Bundle bundle = new Bundle();
            bundle.putString("val_age_from", pos_from > 0 ? Age_list.get(pos_from) : "");
            bundle.putString("val_age_to", pos_to > 0 ? Age_list.get(pos_to) : "");
            // rb_bride sends "F", and any other checked button sends "M".
            bundle.putString("val_looking_for", looking_for == R.id.rb_bride ? "F" : "M");
            bundle.putString("val_marital_status", pos_marital > 0 ? arr_marital_status[pos_marital] : "");
            Fragment_Matrimony_Dashboard dashboard = new Fragment_Matrimony_Dashboard();
            dashboard.setArguments(bundle);
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.content_frame, dashboard);
            // The results screen goes on the back stack, so Back returns to this form.
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }
}
