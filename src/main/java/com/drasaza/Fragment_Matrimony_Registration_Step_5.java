/*
 * Collects the fifth step of a matrimony registration: five astrological choices from spinners,
 * four free-text family fields and a yes/no manglik radio group. onCreateView inflates the layout,
 * looks up the widgets, wires the Next button to submit and then calls init. init fills the
 * spinners and installs listeners that copy each choice into fields as it changes. submit reads
 * the text boxes at click time, writes every value plus a step marker into the
 * "matrimony_registration" shared preferences, and swaps the content frame to the step 6 fragment.
 */
package com.drasaza;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

public class Fragment_Matrimony_Registration_Step_5 extends Fragment {
    Spinner android_material_design_spinner_nakshatra, android_material_design_spinner_gan, android_material_design_spinner_nadi,
            android_material_design_spinner_charan, android_material_design_spinner_rashi;
    ArrayAdapter<String> dataAdapter_nakshatra, dataAdapter_gan, dataAdapter_nadi, dataAdapter_charan, dataAdapter_rashi;
    TextView tv_next;
    EditText et_gotra, et_surname, et_kuldevta, et_navras_nav;
    RadioGroup rg_manglik;
    RadioButton rb_yes, rb_no;
    View myview;
    /**
     * Each position mirrors the spinner index, where 0 is the prompt row. pos_manglik starts at 0,
     * which init reads as "Yes".
     */
    int nakshatra_pos, gan_pos, nadi_pos, charan_pos, rashi_pos, pos_manglik;
    /**
     * The five spinner strings stay null until that spinner's listener first fires. The h_ strings
     * are filled only inside submit.
     */
    String nakshatra, gan, nadi, charan, rashi, h_gotra, h_surname, h_kuldevta, h_navras_nav, manglik="";

    /**
     * Index 0 of every array is a prompt, never stored as a value; the listeners map it to "". The
     * other rows are stored by their text, so renaming an entry changes what gets saved.
     */
    String arr_nakshatra[] = {"--SELECT NAKSHATRA--", "Ashwini", "Bharani", "Krittika", "Rohini", "Mrug", "Ardra", "Punarvasu", "Pushyami",
            "Aslesha", "Magha", "Purva Phalguni", "Uttara Phalguni", "Hasta", "Chitra", "Swati", "Visakha", "Anuradha", "Jyestha", "Moola",
            "Poorvashada", "Uttarashadha", "Sravana", "Dhanishtha", "Satabisha", "Poorvabhadrapada", "Uttarabhadrapada", "Revati"};
    String arr_gan[] = {"--SELECT GAN--", "Manushya", "Rakshas", "Dev"};
    String arr_nadi[] = {"--SELECT NADI--", "Aantya", "Madhya", "Aadya"};
    String arr_charan[] = {"--SELECT CHARAN--", "Pahile", "Dusare", "Tisre", "Chouthe"};
    String arr_rashi[] = {"--SELECT RASHI--", "Mesh", "Vrushabha", "Mithun", "Karka", "Sinha", "Kanya", "Tul", "Wrushik", "Dhanu", "Makar",
            "Kumbha", "Min"};

    /**
     * The framework re-creates fragments through a public no-argument constructor, so this one
     * must stay.
     */
    public Fragment_Matrimony_Registration_Step_5() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        myview = inflater.inflate(R.layout.xml_matrimony_registration_step_5, container, false);
        ButterKnife.bind(this, myview);
        et_surname = (EditText) myview.findViewById(R.id.et_surname);
        et_gotra = (EditText) myview.findViewById(R.id.et_gotra);
        et_kuldevta = (EditText) myview.findViewById(R.id.et_kuldevta);
        et_navras_nav = (EditText) myview.findViewById(R.id.et_navras_nav);
        android_material_design_spinner_nakshatra = (Spinner) myview.findViewById(R.id.android_material_design_spinner_nakshatra);
        android_material_design_spinner_gan = (Spinner) myview.findViewById(R.id.android_material_design_spinner_gan);
        android_material_design_spinner_nadi = (Spinner) myview.findViewById(R.id.android_material_design_spinner_nadi);
        android_material_design_spinner_charan = (Spinner) myview.findViewById(R.id.android_material_design_spinner_charan);
        android_material_design_spinner_rashi = (Spinner) myview.findViewById(R.id.android_material_design_spinner_rashi);
        rg_manglik = (RadioGroup) myview.findViewById(R.id.rg_manglik);
        tv_next = (TextView) myview.findViewById(R.id.tv_next);
        rb_yes = (RadioButton) myview.findViewById(R.id.rb_yes);
        rb_no = (RadioButton) myview.findViewById(R.id.rb_no);

        // Text fields are read only when Next is clicked, so edits made up to that moment are
        // included.
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
        // init must run after the lookups above because it uses rg_manglik, myview and the
        // spinners.
        init();
        return myview;
    }

    public void init() {

        rg_manglik.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Finds the index of the checked button among all children of the group. If the
                // check is cleared, the id is -1 and findViewById returns null, so indexOfChild
                // gives -1 and manglik becomes "No". "Yes" therefore depends on rb_yes being the
                // group's first child.
                pos_manglik = rg_manglik.indexOfChild(myview.findViewById(rg_manglik.getCheckedRadioButtonId()));
                if (pos_manglik == 0) {
                    manglik = "Yes";
                } else {
                    manglik = "No";
                }
            }
        });
        // Runs once at setup, before any tap. With pos_manglik still 0, manglik starts as "Yes"
        // even when neither button is checked.
        if (pos_manglik == 0) {
            manglik = "Yes";
        } else {
            manglik = "No";
        }

        dataAdapter_nakshatra = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arr_nakshatra);

        // The drop-down rows reuse the closed spinner's row layout, so open and closed items look
        // the same.
        dataAdapter_nakshatra.setDropDownViewResource(android.R.layout.simple_spinner_item);
        // attaching data adapter to spinner
        android_material_design_spinner_nakshatra.setAdapter(dataAdapter_nakshatra);
        android_material_design_spinner_nakshatra.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                // The adapter position is read back from the spinner itself. Example: choosing
                // Rohini gives position 4, so nakshatra becomes "Rohini"; the prompt at 0 gives
                // "".
                nakshatra_pos = android_material_design_spinner_nakshatra.getSelectedItemPosition();
                if (nakshatra_pos == 0) {
                    nakshatra = "";
                } else {
                    nakshatra = android_material_design_spinner_nakshatra.getSelectedItem().toString();
                }

            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        dataAdapter_gan = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arr_gan);

        dataAdapter_gan.setDropDownViewResource(android.R.layout.simple_spinner_item);
        // attaching data adapter to spinner
        android_material_design_spinner_gan.setAdapter(dataAdapter_gan);
        android_material_design_spinner_gan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                // Same rule for gan: position 0 yields "", and for example 2 yields "Rakshas".
                gan_pos = android_material_design_spinner_gan.getSelectedItemPosition();
                if (gan_pos == 0) {
                    gan = "";
                } else {
                    gan = android_material_design_spinner_gan.getSelectedItem().toString();
                }

            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        dataAdapter_nadi = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arr_nadi);

        dataAdapter_nadi.setDropDownViewResource(android.R.layout.simple_spinner_item);
        // attaching data adapter to spinner
        android_material_design_spinner_nadi.setAdapter(dataAdapter_nadi);
        android_material_design_spinner_nadi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                // Same rule for nadi: position 3 yields "Aadya".
                nadi_pos = android_material_design_spinner_nadi.getSelectedItemPosition();
                if (nadi_pos == 0) {
                    nadi = "";
                } else {
                    nadi = android_material_design_spinner_nadi.getSelectedItem().toString();
                }

            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        dataAdapter_charan = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arr_charan);

        dataAdapter_charan.setDropDownViewResource(android.R.layout.simple_spinner_item);
        // attaching data adapter to spinner
        android_material_design_spinner_charan.setAdapter(dataAdapter_charan);
        android_material_design_spinner_charan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                // Same rule for charan: positions 1 to 4 give the four names, and 0 gives "".
                charan_pos = android_material_design_spinner_charan.getSelectedItemPosition();
                if (charan_pos == 0) {
                    charan = "";
                } else {
                    charan = android_material_design_spinner_charan.getSelectedItem().toString();
                }

            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        dataAdapter_rashi = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arr_rashi);

        dataAdapter_rashi.setDropDownViewResource(android.R.layout.simple_spinner_item);
        // attaching data adapter to spinner
        android_material_design_spinner_rashi.setAdapter(dataAdapter_rashi);
        android_material_design_spinner_rashi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                // Same rule for rashi across twelve names. Position 12 yields "Min".
                rashi_pos = android_material_design_spinner_rashi.getSelectedItemPosition();
                if (rashi_pos == 0) {
                    rashi = "";

                } else {
                    rashi = android_material_design_spinner_rashi.getSelectedItem().toString();
                }

            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }


    public void submit() {
        // getText is read here, not in listeners, so each text value is a snapshot taken at click
        // time.
        h_surname = et_surname.getText().toString();
        h_gotra = et_gotra.getText().toString();
        h_kuldevta = et_kuldevta.getText().toString();
        h_navras_nav = et_navras_nav.getText().toString();

        // Every step value lands in one private preferences file under fixed keys. Renaming a key
        // means any reader of that key must change too.
        SharedPreferences prefs = getActivity().getSharedPreferences("matrimony_registration", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Stores "5" under the step key, recording that this step has been saved.
        editor.putString("matrimony_reg_step_1", "5");
        editor.putString("user_M_nakshatra", nakshatra);
        editor.putString("user_M_gan", gan);
        editor.putString("user_M_nadi", nadi);
        editor.putString("user_M_charan", charan);
        editor.putString("user_M_rashi", rashi);
        editor.putString("user_h_surname", h_surname);
        editor.putString("user_h_gotra", h_gotra);
        editor.putString("user_h_kuldevta", h_kuldevta);
        editor.putString("user_h_navras_nav", h_navras_nav);
        // manglik holds "Yes" or "No" from the radio listener or from the default set in init.
        editor.putString("user_is_manglik", manglik);
        // commit writes synchronously, so the values are on disk before the next fragment is
        // shown.
        editor.commit();

        Fragment_Matrimony_Registration_Step_6 fragment = new Fragment_Matrimony_Registration_Step_6();
        android.app.FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace removes this fragment from content_frame. No back-stack entry is added, so this
        // transaction cannot be popped to return to step 5.
        fragmentTransaction.replace(R.id.content_frame, fragment);
        fragmentTransaction.commit();


    }

}
