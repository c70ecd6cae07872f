/*
 * Collects the third page of a multi-step matrimony registration: height, weight, complexion,
 * blood group, diet, body type and physical status. onCreateView inflates the layout, looks up the
 * views, calls init to give each of the six spinners an adapter and a selection listener, and
 * wires the next button to submit. The listeners keep the string fields up to date as the user
 * picks. submit checks that every spinner has left its placeholder row and that weight is not
 * blank, then saves the fields to the "matrimony_registration" preferences and swaps in the step 4
 * fragment.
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
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

public class Fragment_Matrimony_Registration_Step_3 extends Fragment {
    View myview;
    TextView tv_next;
    /**
     * Display labels for the height spinner, with the placeholder at index 0. It is parallel to
     * arr_height_value, and both hold 49 entries, so a spinner position indexes either array.
     */
    String[] arr_height = {"--SELECT HEIGHT--", "4. 1 Inch", "4. 2 Inch", "4. 3 Inch", "4. 4 Inch", "4. 5 Inch"
            , "4. 6 Inch", "4. 7 Inch", "4. 8 Inch", "4. 9 Inch", "4. 10 Inch", "4. 11 Inch", "5 Feet", "5. 1 Inch", "5. 2 Inch", "5. 3 Inch"
            , "5. 4 Inch", "5. 5 Inch", "5. 6 Inch", "5. 7 Inch", "5. 8 Inch", "5. 9 Inch", "5. 10 Inch", "5. 11 Inch"
            , "6 Feet", "6. 1 Inch", "6. 2 Inch", "6. 3 Inch", "6. 4 Inch", "6. 5 Inch"
            , "6. 6 Inch", "6. 7 Inch", "6. 8 Inch", "6. 9 Inch", "6. 10 Inch", "6. 11 Inch"
            , "7 Feet", "7. 1 Inch", "7. 2 Inch", "7. 3 Inch", "7. 4 Inch", "7. 5 Inch"
            , "7. 6 Inch", "7. 7 Inch", "7. 8 Inch", "7. 9 Inch", "7. 10 Inch", "7. 11 Inch"
            , "8 Feet",};

    /**
     * Stored height codes, with the same index as arr_height. Feet come before the point and
     * inches are two digits after it. For example, position 13 shows "5. 1 Inch" and maps to
     * "5.01", and position 12 shows "5 Feet" and maps to "5.00".
     */
    String[] arr_height_value = {"0", "4.01", "4.02", "4.03", "4.04", "4.05", "4.06", "4.07", "4.08", "4.09", "4.10", "4.11", "5.00",
            "5.01", "5.02", "5.03", "5.04", "5.05", "5.06", "5.07", "5.08", "5.09", "5.10", "5.11", "6.00",
            "6.01", "6.02", "6.03", "6.04", "6.05", "6.06", "6.07", "6.08", "6.09", "6.10", "6.11", "7.00",
            "7.01", "7.02", "7.03", "7.04", "7.05", "7.06", "7.07", "7.08", "7.09", "7.10", "7.11", "8.00"};

    /**
     * Complexion, body type, blood group and physical status have no value arrays, so their
     * selected label text is saved as shown.
     */
    String[] arr_complexion = {"--SELECT COMLEXION/COLOR--", "Fair", "Very Fair", "Whistish", "Dark"};
    String[] arr_diet = {"--SELECT DIET--", "Vegitrian", "Non-vegitrian", "Both(Veg and Non-Veg)"};
    /**
     * Parallel to arr_diet, with four entries each. Position 2 ("Non-vegitrian") is saved as
     * "Nonveg". Index 0 pairs with the placeholder, which submit never lets through.
     */
    String[] arr_diet_value = {"Selected", "Veg", "Nonveg", "Both"};
    String[] arr_body_type = {"--SELECT BODY TYPE--", "Slim", "Medium", "Atletic", "Heavy"};
    String[] arr_blood_group = {"--SELECT BLOOD GROUP--", "A+", "A-", "B+", "B-", "AB+", "AB-", "O+", "O-"};
    String[] arr_physical_status = {"--SELECT PHYSICAL STATUS--", "Normal", "Handicaped"};

    ArrayAdapter<String> dataAdapter_height, dataAdapter_complexion, dataAdapter_blood_group, dataAdapter_diet, dataAdapter_body_type, dataAdapter_physical_status;
    Spinner android_material_design_spinner_height, android_material_design_spinner_complexion, android_material_design_spinner_blood_group, android_material_design_spinner_diet, android_material_design_spinner_body_type, android_material_design_spinner_physical_status;
    /**
     * Written only by the spinner listeners, except str_weight, which submit fills. submit saves
     * these fields rather than re-reading the spinners, so a selection only reaches preferences
     * through its listener.
     */
    String height, complexion, blood_group, diet, body_type, physical_status,str_weight;
    EditText et_weight;
    /**
     * Snapshot of each spinner's position, taken at the start of submit. Position 0 means the
     * placeholder is still selected.
     */
    int pos_height, pos_complexion, pos_blood_group, pos_diet, pos_body_type, pos_physical_status;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        myview = inflater.inflate(R.layout.xml_matrimony_registration_step_3, container, false);

        ButterKnife.bind(this, myview);

        // The views are looked up here by findViewById. This has to happen before init, which
        // dereferences every spinner field.
        android_material_design_spinner_height = (Spinner) myview.findViewById(R.id.android_material_design_spinner_height);
        android_material_design_spinner_complexion = (Spinner) myview.findViewById(R.id.android_material_design_spinner_complexion);
        android_material_design_spinner_blood_group = (Spinner) myview.findViewById(R.id.android_material_design_spinner_blood_group);
        android_material_design_spinner_diet = (Spinner) myview.findViewById(R.id.android_material_design_spinner_diet);
        android_material_design_spinner_body_type = (Spinner) myview.findViewById(R.id.android_material_design_spinner_body_type);
        android_material_design_spinner_physical_status = (Spinner) myview.findViewById(R.id.android_material_design_spinner_physical_status);
        et_weight = (EditText) myview.findViewById(R.id.et_weight);
        tv_next = (TextView) myview.findViewById(R.id.tv_next);

        // init also needs getActivity() as the adapter context, which is available once
        // onCreateView runs.
        init();


        // Every tap reruns the full validation in submit. Nothing is saved until all checks pass.
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        return myview;
    }

    /**
     * Repeats one pattern for each spinner: build an ArrayAdapter over its label array, use the
     * same simple_spinner_item layout for the dropdown rows, attach the adapter, and register a
     * listener that copies the choice into a field. Height and diet store the mapped code from
     * their value arrays, and the other four store the label text.
     */
    public void init(){
        dataAdapter_complexion = new ArrayAdapter<String>
                (getActivity(), android.R.layout.simple_spinner_item, arr_complexion);

        dataAdapter_complexion.setDropDownViewResource
                (android.R.layout.simple_spinner_item);

        android_material_design_spinner_complexion.setAdapter(dataAdapter_complexion);

        // Spinner on item selected listener
        android_material_design_spinner_complexion
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent,
                                               View view, int position, long id) {
                        int pos = android_material_design_spinner_complexion.getSelectedItemPosition();
                        // Saves the visible label, for example "Very Fair" at position 2. The
                        // placeholder text is also stored while it is selected, but submit blocks
                        // it.
                        complexion = android_material_design_spinner_complexion.getSelectedItem().toString();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });

        dataAdapter_height = new ArrayAdapter<String>
                (getActivity(), android.R.layout.simple_spinner_item, arr_height);

        dataAdapter_height.setDropDownViewResource
                (android.R.layout.simple_spinner_item);

        android_material_design_spinner_height.setAdapter(dataAdapter_height);

        // Spinner on item selected listener
        android_material_design_spinner_height
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent,
                                               View view, int position, long id) {
                        int pos = android_material_design_spinner_height.getSelectedItemPosition();
                        // Looks up the code by position in the parallel array. This works only
                        // while arr_height and arr_height_value stay the same length and order.
                        height = arr_height_value[pos];
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });

        dataAdapter_diet = new ArrayAdapter<String>
                (getActivity(), android.R.layout.simple_spinner_item, arr_diet);

        dataAdapter_diet.setDropDownViewResource
                (android.R.layout.simple_spinner_item);

        android_material_design_spinner_diet.setAdapter(dataAdapter_diet);

        // Spinner on item selected listener
        android_material_design_spinner_diet
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent,
                                               View view, int position, long id) {
                        int pos = android_material_design_spinner_diet.getSelectedItemPosition();
                        // Like height, diet saves a short code rather than the label shown on
                        // screen.
                        diet = arr_diet_value[pos];
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });

        dataAdapter_body_type = new ArrayAdapter<String>
                (getActivity(), android.R.layout.simple_spinner_item, arr_body_type);

        dataAdapter_body_type.setDropDownViewResource
                (android.R.layout.simple_spinner_item);

        android_material_design_spinner_body_type.setAdapter(dataAdapter_body_type);

        // Spinner on item selected listener
        android_material_design_spinner_body_type
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent,
                                               View view, int position, long id) {
                        int pos = android_material_design_spinner_body_type.getSelectedItemPosition();
                        // Saves the label text directly, for example "Medium" at position 2.
                        body_type = android_material_design_spinner_body_type.getSelectedItem().toString();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });

        dataAdapter_blood_group = new ArrayAdapter<String>
                (getActivity(), android.R.layout.simple_spinner_item, arr_blood_group);

        dataAdapter_blood_group.setDropDownViewResource
                (android.R.layout.simple_spinner_item);

        android_material_design_spinner_blood_group.setAdapter(dataAdapter_blood_group);

        // Spinner on item selected listener
        android_material_design_spinner_blood_group
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent,
                                               View view, int position, long id) {
                        int pos = android_material_design_spinner_blood_group.getSelectedItemPosition();
                        // Blood group labels such as "AB+" are saved exactly as shown.
                        blood_group = android_material_design_spinner_blood_group.getSelectedItem().toString();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });

        dataAdapter_physical_status = new ArrayAdapter<String>
                (getActivity(), android.R.layout.simple_spinner_item, arr_physical_status);

        dataAdapter_physical_status.setDropDownViewResource
                (android.R.layout.simple_spinner_item);

        android_material_design_spinner_physical_status.setAdapter(dataAdapter_physical_status);

        // Spinner on item selected listener
        android_material_design_spinner_physical_status
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent,
                                               View view, int position, long id) {
                        int pos = android_material_design_spinner_physical_status.getSelectedItemPosition();
                        // Saves "Normal" or "Handicaped", or the placeholder text while nothing
                        // has been chosen.
                        physical_status = android_material_design_spinner_physical_status.getSelectedItem().toString();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });

    }


    /**
     * Checks the fields in a fixed order and stops at the first failure, so only one error shows
     * per tap: height, weight, complexion, blood group, diet, body type, physical status. Only
     * when all pass does it save and move to step 4.
     */
    public void  submit(){
        pos_height = android_material_design_spinner_height.getSelectedItemPosition();
        pos_complexion = android_material_design_spinner_complexion.getSelectedItemPosition();
        pos_blood_group = android_material_design_spinner_blood_group.getSelectedItemPosition();
        pos_diet = android_material_design_spinner_diet.getSelectedItemPosition();
        pos_body_type = android_material_design_spinner_body_type.getSelectedItemPosition();
        pos_physical_status = android_material_design_spinner_physical_status.getSelectedItemPosition();
        // Trimmed so that a weight made only of spaces counts as empty. The value is otherwise
        // saved as typed and is never parsed as a number.
        str_weight = et_weight.getText().toString().trim();

        if(pos_height==0){
            // The row shown in a spinner comes from simple_spinner_item, whose root is a TextView,
            // so the cast lets setError place the error indicator on the spinner's visible row.
            TextView errorText = (TextView)android_material_design_spinner_height.getSelectedView();
            errorText.setError("Please Select Height");
        }
        else if(str_weight.length()==0){
            // Weight is checked second, so an empty weight is reported only once a height has been
            // chosen.
            et_weight.setError("Please Enter Weight");
        }
        else if(pos_complexion==0){
            TextView errorText = (TextView)android_material_design_spinner_complexion.getSelectedView();
            errorText.setError("Please Select Complexion");
        }
        else if(pos_blood_group==0){
            TextView errorText = (TextView)android_material_design_spinner_blood_group.getSelectedView();
            errorText.setError("Please Select Blood Group");
        }
        else if(pos_diet==0){
            TextView errorText = (TextView)android_material_design_spinner_diet.getSelectedView();
            errorText.setError("Please Select Diet");
        }
        else if(pos_body_type==0){
            TextView errorText = (TextView)android_material_design_spinner_body_type.getSelectedView();
            errorText.setError("Please Select Body Type");
        }
        else if(pos_physical_status==0){
            TextView errorText = (TextView)android_material_design_spinner_physical_status.getSelectedView();
            errorText.setError("Please Select Physical Status");
        }
        else{
            // MODE_PRIVATE keeps the file readable only by this app. The same file name and keys
            // are how the saved answers are found again under this name.
            SharedPreferences preferences= getActivity().getSharedPreferences("matrimony_registration", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // Writes "3" under the key "matrimony_reg_step_1" in the same commit as the answers,
            // so the step marker and the data are saved together.
            editor.putString("matrimony_reg_step_1", "3");
            editor.putString("user_M_Complexion", complexion);
            editor.putString("user_M_height", height);
            editor.putString("user_M_weight", str_weight);
            editor.putString("user_M_diet", diet);
            editor.putString("user_M_body_type", body_type);
            editor.putString("user_M_blood_group", blood_group);
            editor.putString("user_M_physical_status", physical_status);
            // commit() writes synchronously before the transaction below starts, so step 4 can
            // read these keys as soon as it is created.
            editor.commit();

            Fragment_Matrimony_Registration_Step_4 fragment = new Fragment_Matrimony_Registration_Step_4();
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            // The transaction is not added to the back stack, so the Back button does not reverse
            // this replace and return to step 3.
            fragmentTransaction.replace(R.id.content_frame, fragment);
            fragmentTransaction.commit();

        }
    }
}
