/*
 * Shows an edit form for the surname, gotra, kuldevta, navras name, nakshatra, gan, nadi, charan,
 * rashi and manglik fields of a matrimony profile, then posts the edited values to the server. The
 * form is prefilled from the profile held statically in Class_Global. onCreateView finds the
 * views, wires the Next button to submit and then calls init. init loads the saved user id, fills
 * the fields and registers listeners that keep the String fields in step with the spinners and
 * radio group. submit copies the text boxes into fields and checks connectivity.
 * update_matrimony_profile_5 then sends all fields in a Volley POST and closes the screen when the
 * server reports success.
 */
package com.drasaza;

import android.app.Fragment;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Matrimony_Update_5 extends Fragment {
	View rootview;

	EditText et_surname,et_gotra,et_kuldevta,et_navras_nav;
	Spinner android_material_design_spinner_nakshatra,
			android_material_design_spinner_gan,
			android_material_design_spinner_nadi,
			android_material_design_spinner_charan,
			android_material_design_spinner_rashi;
	ArrayAdapter<String> dataAdapter_nakshatra,dataAdapter_gan,dataAdapter_nadi,dataAdapter_charan,dataAdapter_rashi;

	/**
	 * The h_ fields are filled from the text boxes only when submit runs. nakshatra through rashi
	 * start with the profile's saved values and are then overwritten by the spinner listeners,
	 * with an empty string for a placeholder choice. getParams reads all of them.
	 */
	String h_surname, h_gotra, h_kuldevta, nakshatra, gan, nadi, charan, rashi, h_navras_nav;

	/**
	 * Holds at most one map, carrying the "status" from the latest response. It is cleared before
	 * each parse, so an earlier reply never decides the outcome.
	 */
	ArrayList<HashMap<String, Object>> MyArrList_Update_5;
	/**
	 * kuli, gotra, devak and navras_nav are used only to prefill the text boxes. manglik is also
	 * changed by the radio listener and is sent to the server.
	 */
	String kuli, gotra, devak, navras_nav, user_id_matrimony, manglik;

	TextView tv_next;

	int pos_manglik, nakshatra_pos, gan_pos, nadi_pos, charan_pos, rashi_pos;
	FrameLayout coordinatorLayout;

	Class_Global class_global;
	Class_ConnectionDetector cd;

	RadioGroup rg_manglik;

	RadioButton rb_yes;

	RadioButton rb_no;

	/**
	 * Index 0 of each choice array is a placeholder. The listeners turn position 0 into an empty
	 * string, so the placeholder text is never sent. Saved values are found by exact,
	 * case-sensitive string match.
	 */
	String[]  arr_nakshatra = new String[] {"--SELECT NAKSHATRA--","Ashwini","Bharani","Krittika","Rohini","Mrug","Ardra",
			"Punarvasu","Pushyami","Aslesha","Magha","Purva Phalguni","Uttara Phalguni","Hasta","Chitra","Swati","Visakha","Anuradha",
			"Jyestha","Moola","Poorvashada","Uttarashadha","Sravana","Dhanishtha","Satabisha","Poorvabhadrapada","Uttarabhadrapada","Revati"
	};

	String[]  arr_gan = new String[] {"--SELECT GAN--","Manushya","Rakshas","Dev"};

	String[]  arr_nadi = new String[] {"--SELECT NADI--","Aantya","Madhya","Aadya"};

	String[]  arr_charan = new String[] {"--SELECT CHARAN--","Pahile","Dusare","Tisre","Chouthe"};

	String[]  arr_rashi = new String[] {"--SELECT RASHI--","Mesh","Vrushabha","Mithun",
			"Karka","Sinha","Kanya",
			"Tul","Wrushik","Dhanu",
			"Makar","Kumbha","Min"
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment's container attaches the returned view
		// itself.
		rootview = inflater.inflate(R.layout.xml_matrimony_update_5, container,
				false);
		ButterKnife.bind(this, rootview);

		et_surname=(EditText)rootview.findViewById(R.id.et_surname);
		et_gotra=(EditText)rootview.findViewById(R.id.et_gotra);
		et_kuldevta=(EditText)rootview.findViewById(R.id.et_kuldevta);
		android_material_design_spinner_nakshatra=(Spinner)rootview.findViewById(R.id.android_material_design_spinner_nakshatra);
		android_material_design_spinner_gan=(Spinner)rootview.findViewById(R.id.android_material_design_spinner_gan);
		android_material_design_spinner_nadi=(Spinner)rootview.findViewById(R.id.android_material_design_spinner_nadi);
		android_material_design_spinner_charan=(Spinner)rootview.findViewById(R.id.android_material_design_spinner_charan);
		android_material_design_spinner_rashi=(Spinner)rootview.findViewById(R.id.android_material_design_spinner_rashi);
		et_navras_nav=(EditText)rootview.findViewById(R.id.et_navras_nav);

		tv_next=(TextView)rootview.findViewById(R.id.tv_next);
		rg_manglik=(RadioGroup)rootview.findViewById(R.id.rg_manglik);
		rb_yes=(RadioButton)rootview.findViewById(R.id.rb_yes);
		rb_no=(RadioButton)rootview.findViewById(R.id.rb_no);
		coordinatorLayout=(FrameLayout)rootview.findViewById(R.id.coordinatorLayout);


		tv_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});


		// init must run after the lookups above, because it uses these views right away.
		init();
		return rootview;
	}


	public void init() {
		class_global = new Class_Global();
		cd = new Class_ConnectionDetector(this.getActivity());
		SharedPreferences mSharedPreferences = this.getActivity().getSharedPreferences("matrimony_registration",
				Context.MODE_PRIVATE);
		// Falls back to an empty string when no id has been saved.
		user_id_matrimony = mSharedPreferences.getString("user_id_matrimony", "");

		kuli = Class_Global.class_matrimony_profile.getFld_kuli();
		gotra = Class_Global.class_matrimony_profile.getFld_gotra();
		devak = Class_Global.class_matrimony_profile.getFld_devak();
		nakshatra = Class_Global.class_matrimony_profile.getFld_nakshatra();
		gan = Class_Global.class_matrimony_profile.getFld_gan();
		nadi = Class_Global.class_matrimony_profile.getFld_nadi();
		charan = Class_Global.class_matrimony_profile.getFld_charan();
		rashi = Class_Global.class_matrimony_profile.getFld_rashi();
		navras_nav = Class_Global.class_matrimony_profile.getFld_navras_nav();
		manglik = Class_Global.class_matrimony_profile.getFld_manglik();
		MyArrList_Update_5 = new ArrayList<>();



		// manglik
		rg_manglik.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Position comes from the checked button's index inside the group. This relies on
				// the Yes button being the group's first child: index 0 gives "Yes", and any other
				// index gives "No".
				pos_manglik = rg_manglik.indexOfChild(rootview.findViewById(rg_manglik.getCheckedRadioButtonId()));
				if(pos_manglik == 0){
					manglik = "Yes";
				}
				else{
					manglik = "No";
				}
			}
		});

		// A saved value other than exactly "Yes" or "No" leaves both buttons unchecked. In that
		// case manglik keeps the loaded text until the user picks one.
		if(manglik.equals("Yes")){
			rb_yes.setChecked(true);
		}
		else if(manglik.equals("No")){
			rb_no.setChecked(true);
		}



		et_surname.setText(kuli);
		et_gotra.setText(gotra);
		et_kuldevta.setText(devak);
		et_navras_nav.setText(navras_nav);

		/*for nakshatra*/
		dataAdapter_nakshatra = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item, arr_nakshatra);
		// The dropdown rows reuse the plain item layout instead of a separate dropdown layout.
		dataAdapter_nakshatra.setDropDownViewResource(android.R.layout.simple_spinner_item);
		android_material_design_spinner_nakshatra.setAdapter(dataAdapter_nakshatra);

		// Maps the stored text to its spinner position. For example, a saved "Rohini" gives index
		// 4, so the spinner opens on Rohini.
		int nakshatra_index = Arrays.asList(arr_nakshatra).indexOf(nakshatra);
		android_material_design_spinner_nakshatra.setSelection(nakshatra_index);

		// Each reported selection overwrites nakshatra. Position 0 clears it, and any other
		// position copies the shown text. The last choice is what getParams sends.
		android_material_design_spinner_nakshatra.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				nakshatra_pos = android_material_design_spinner_nakshatra.getSelectedItemPosition();
				if(nakshatra_pos == 0){
					nakshatra = "";
				}
				else{
					nakshatra = android_material_design_spinner_nakshatra.getSelectedItem().toString();
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});


		/*for gan*/
		dataAdapter_gan = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item, arr_gan);
		dataAdapter_gan.setDropDownViewResource(android.R.layout.simple_spinner_item);
		android_material_design_spinner_gan.setAdapter(dataAdapter_gan);

		// Same lookup as for nakshatra: a saved "Rakshas" gives index 2.
		int gan_index = Arrays.asList(arr_gan).indexOf(gan);
		android_material_design_spinner_gan.setSelection(gan_index);

		android_material_design_spinner_gan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				gan_pos = android_material_design_spinner_gan.getSelectedItemPosition();
				if(gan_pos == 0){
					gan = "";
				}
				else{
					gan = android_material_design_spinner_gan.getSelectedItem().toString();
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});




		/*for nadi*/
		dataAdapter_nadi = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item, arr_nadi);
		dataAdapter_nadi.setDropDownViewResource(android.R.layout.simple_spinner_item);
		android_material_design_spinner_nadi.setAdapter(dataAdapter_nadi);

		// A saved "Madhya" gives index 2 in arr_nadi.
		int nadi_index = Arrays.asList(arr_nadi).indexOf(nadi);
		android_material_design_spinner_nadi.setSelection(nadi_index);

		android_material_design_spinner_nadi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				nadi_pos = android_material_design_spinner_nadi.getSelectedItemPosition();
				if(nadi_pos == 0){
					nadi = "";
				}
				else{
					nadi = android_material_design_spinner_nadi.getSelectedItem().toString();
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});



		/*for charan*/
		dataAdapter_charan = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item, arr_charan);
		dataAdapter_charan.setDropDownViewResource(android.R.layout.simple_spinner_item);
		android_material_design_spinner_charan.setAdapter(dataAdapter_charan);

		// A saved "Tisre" gives index 3 in arr_charan.
		int charan_index = Arrays.asList(arr_charan).indexOf(charan);
		android_material_design_spinner_charan.setSelection(charan_index);

		android_material_design_spinner_charan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				charan_pos = android_material_design_spinner_charan.getSelectedItemPosition();
				if(charan_pos == 0){
					charan = "";
				}
				else{
					charan = android_material_design_spinner_charan.getSelectedItem().toString();
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});


		/*for rashi*/
		dataAdapter_rashi = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item, arr_rashi);
		dataAdapter_rashi.setDropDownViewResource(android.R.layout.simple_spinner_item);
		android_material_design_spinner_rashi.setAdapter(dataAdapter_rashi);

		// A saved "Karka" gives index 4 in arr_rashi.
		int rashi_index = Arrays.asList(arr_rashi).indexOf(rashi);
		android_material_design_spinner_rashi.setSelection(rashi_index);

		android_material_design_spinner_rashi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				rashi_pos = android_material_design_spinner_rashi.getSelectedItemPosition();
				if(rashi_pos == 0){
					rashi = "";
				}
				else{
					rashi = android_material_design_spinner_rashi.getSelectedItem().toString();
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

	}


	/**
	 * Only the text boxes are read here, at click time. The spinner and radio values are already
	 * kept current by their listeners.
	 */
	public void submit()
	{
		h_surname = et_surname.getText().toString();
		h_gotra = et_gotra.getText().toString();
		h_kuldevta = et_kuldevta.getText().toString();
		h_navras_nav = et_navras_nav.getText().toString();

		// When there is no connection, only a toast is shown and nothing is sent.
		if(cd.isConnectingToInternet()){
			update_matrimony_profile_5();
		}
		else{
			Toast.makeText(getActivity(), "No Internet Connection.!", Toast.LENGTH_SHORT).show();
		}
	}


	// Function to update Profile
	private void update_matrimony_profile_5() {
		// The dialog stays up until either the success or the error listener dismisses it.
		final ProgressDialog dialog_update_profile_5 = new ProgressDialog(getActivity());
		dialog_update_profile_5.setTitle(R.string.app_name);
		dialog_update_profile_5.setMessage("Loading");
		dialog_update_profile_5.show();
		// The request is a form POST to Base_Url plus the endpoint name. The reply is read as
		// plain text and parsed into JSON by hand.
		StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST,  Class_Global.Base_Url+"update_matrimony_profile_5",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						dialog_update_profile_5.dismiss();
						// The dialog is dismissed first, so it never stays open. The method then
						// stops if the fragment has left its activity, because the toast, snackbar
						// and back-stack calls all need getActivity().
						if (getActivity() == null) return;
						MyArrList_Update_5.clear();
						try {
							JSONObject jsonObject = new JSONObject(response);
							HashMap<String, Object> map2 = new HashMap<>();
							map2.put("status", jsonObject.getString("status"));
							MyArrList_Update_5.add(map2);
						} catch (JSONException e) {
							e.printStackTrace();
						}

						// Only the exact status "success" counts. In that case the fragment is
						// popped from the back stack, returning to the previous screen.
						if (!MyArrList_Update_5.isEmpty() && MyArrList_Update_5.get(0).get("status").toString().equals("success")) {
							Toast.makeText(getActivity(), "Record Updated Successfully.!", Toast.LENGTH_SHORT).show();
							getActivity().getFragmentManager().popBackStack();
						} else {
							Snackbar.make(coordinatorLayout, "Error while updating record, Please try later.!", Snackbar.LENGTH_LONG).show();
						}

					}
				},

				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dialog_update_profile_5.dismiss();
						if (getActivity() == null) return;
						// Volley's NoConnectionError is a subclass of NetworkError, so it has to
						// be tested before the NetworkError branch to get the timeout toast. Auth,
						// network and parse errors only close the dialog and show no message.
						if(error instanceof TimeoutError || error instanceof NoConnectionError){
							Toast.makeText(getActivity(), "Time Out Error.!", Toast.LENGTH_LONG).show();
						}else if(error instanceof AuthFailureError){

						}else if(error instanceof ServerError){
							Toast.makeText(getActivity(), "Server Error", Toast.LENGTH_LONG).show();
						}else if(error instanceof NetworkError){

						}else if(error instanceof ParseError){

						}

					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<>();
				params.put("user_id_matrimony", user_id_matrimony);
				params.put("h_surname", h_surname);
				params.put("h_gotra", h_gotra);
				params.put("h_kuldevta", h_kuldevta);
				params.put("h_navras_nav", h_navras_nav);
				params.put("rashi", rashi);
				params.put("charan", charan);
				params.put("nadi", nadi);
				params.put("gan", gan);
				params.put("nakshatra", nakshatra);
				params.put("manglik", manglik);
				return params;
			}
		};

		// The first attempt waits 25,000 ms and one retry is allowed. With a multiplier of 1.0,
		// Volley adds 25,000 × 1.0 to the timeout, so the retry waits 50,000 ms.
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(25000,1,1.0f));
		// Each submit creates a new request queue for this single request.
		Volley.newRequestQueue(getActivity()).add(jsonObjectRequest);
	}
}
