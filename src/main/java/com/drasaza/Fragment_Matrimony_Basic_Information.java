/*
 * Shows a matrimony profile's basic details as text, each read from the fragment arguments by key,
 * plus the rotating footer banner. onCreateView inflates the layout, binds it with ButterKnife,
 * and calls init to look up the sixteen text views and fill them. Only then does it find the
 * flipper and start or hide the banner. The runnable, get_NextImage and onDestroyView share the
 * handler and the index counter; the runnable posts itself again until onDestroyView removes it.
 */
package com.drasaza;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

public class Fragment_Matrimony_Basic_Information extends Fragment {

	View myview;

	TextView tv_religion, tv_caste, tv_subcaste, tv_occupation, tv_education,
			tv_employed_in, tv_annual_income, tv_work_place,
			tv_birth_place, tv_about_me, tv_address, tv_landline_no,
			tv_country, tv_state, tv_district, tv_taluka;

	Class_ConnectionDetector cd;
	ViewFlipper mViewFlipper;
	private Handler handler = new Handler();

	/**
	 * These have no initial value and stay null unless init finds an arguments bundle.
	 */
	String own_religion, own_caste, own_subcaste,
			own_occupation, fld_edu,
			fld_employed_in, fld_annual_income, fld_work_place,
			fld_birth_place, fld_about_me, fld_address,
			fld_landline_no, own_country, own_state,
			own_district, own_taluka;

	/**
	 * Index into Class_Global.imageURLs of the next banner, kept across runs and advanced only by
	 * get_NextImage.
	 */
	private int index = 0;

	// Shows the next footer banner and schedules itself again.
	final Runnable footer_about_nnp = new Runnable() {
		public void run() {
			try {

				ImageView image = new ImageView(getActivity());
				image.setAdjustViewBounds(true);
				image.setScaleType(ImageView.ScaleType.FIT_XY);
				image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

				final String Image_URL = get_NextImage();
				UrlImageViewHelper.setUrlDrawable(image, Image_URL, R.mipmap.color_ply_add);

				// Removing the oldest child keeps two children at most, so showNext always moves
				// from the current banner to the one just added.
				if (mViewFlipper.getChildCount() > 1) mViewFlipper.removeViewAt(0);
				mViewFlipper.addView(image);
				mViewFlipper.showNext();

				// Queued last, so any exception above skips the repost and the rotation ends after
				// the stack trace is printed.
				handler.postDelayed(footer_about_nnp, Class_Global.FOOTER_SECONDS);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		myview = inflater.inflate(R.layout.xml_matrimony_basic_information,
				container, false);
		// init still looks up every view with findViewById itself.
		ButterKnife.bind(this, myview);

		// init touches only the text views, so the flipper lookup can follow it. The runnable must
		// not be posted before mViewFlipper is assigned, since it dereferences the flipper.
		init();


		mViewFlipper = (ViewFlipper) myview.findViewById(R.id.viewFlipper);
		cd = new Class_ConnectionDetector(getActivity());

		// The banner starts only when the global count is nonzero and a connection exists;
		// otherwise the strip is hidden and nothing is queued.
		if(Class_Global.array_Size != 0 &&  cd.isConnectingToInternet()){
			handler.post(footer_about_nnp);
		} else {
			mViewFlipper.setVisibility(View.GONE);
		}

		return myview;
	}

	public void init(){

		tv_religion = (TextView) myview.findViewById(R.id.tv_religion);
		tv_caste = (TextView) myview.findViewById(R.id.tv_caste);
		tv_subcaste = (TextView) myview.findViewById(R.id.tv_subcaste);
		tv_occupation = (TextView) myview.findViewById(R.id.tv_occupation);
		tv_education = (TextView) myview.findViewById(R.id.tv_education);
		tv_employed_in = (TextView) myview.findViewById(R.id.tv_employed_in);
		tv_annual_income = (TextView) myview.findViewById(R.id.tv_annual_income);
		tv_work_place = (TextView) myview.findViewById(R.id.tv_work_place);
		tv_birth_place = (TextView) myview.findViewById(R.id.tv_birth_place);
		tv_about_me = (TextView) myview.findViewById(R.id.tv_about_me);
		tv_address = (TextView) myview.findViewById(R.id.tv_address);
		tv_landline_no = (TextView) myview.findViewById(R.id.tv_landline_no);
		tv_country = (TextView) myview.findViewById(R.id.tv_country);
		tv_state = (TextView) myview.findViewById(R.id.tv_state);
		tv_district = (TextView) myview.findViewById(R.id.tv_district);
		tv_taluka = (TextView) myview.findViewById(R.id.tv_taluka);


		Bundle bundle = this.getArguments();
		// With no arguments, every text view keeps the text from the layout, because all setText
		// calls are inside this block.
		if (bundle != null) {

			// getString with a default gives empty text for a key that is missing or mapped to
			// null, so each view is cleared rather than set to null.
			own_religion = bundle.getString("own_religion", "");
			own_caste = bundle.getString("own_caste", "");
			own_subcaste = bundle.getString("own_subcaste", "");
			fld_edu = bundle.getString("fld_edu", "");
			fld_employed_in = bundle.getString("fld_employed_in", "");
			fld_annual_income = bundle.getString("fld_annual_income", "");
			fld_work_place = bundle.getString("fld_work_place", "");
			fld_birth_place = bundle.getString("fld_birth_place", "");
			fld_about_me = bundle.getString("fld_about_me", "");
			fld_address = bundle.getString("fld_address", "");
			fld_landline_no = bundle.getString("fld_landline_no", "");
			own_country = bundle.getString("own_country", "");
			own_state = bundle.getString("own_state", "");
			own_district = bundle.getString("own_district", "");
			own_taluka = bundle.getString("own_taluka", "");
			own_occupation= bundle.getString("own_occupation", "");

			tv_religion.setText(own_religion);
			tv_caste.setText(own_caste);
			tv_subcaste.setText(own_subcaste);
			tv_occupation.setText(own_occupation);
			tv_education.setText(fld_edu);
			tv_employed_in.setText(fld_employed_in);
			tv_annual_income.setText(fld_annual_income);
			tv_work_place.setText(fld_work_place);
			tv_birth_place.setText(fld_birth_place);
			tv_about_me.setText(fld_about_me);
			tv_address.setText(fld_address);
			tv_landline_no.setText(fld_landline_no);
			tv_country.setText(own_country);
			tv_state.setText(own_state);
			tv_district.setText(own_district);
			tv_taluka.setText(own_taluka);
		}
	}

	/**
	 * Returns the URL at index and advances it, resetting to 0 when index equals the size before
	 * the read: with three URLs the calls return items 0, 1, 2, 0.
	 */
	protected String get_NextImage() {
		final int size = Class_Global.imageURLs.size();

		if (index == size)
			index = 0;


		String href = Class_Global.imageURLs.get(index++);


		return href;
	}

	@Override
	public void onDestroyView() {
		// Removes queued runs so the banner stops adding views once this view is destroyed.
		handler.removeCallbacks(footer_about_nnp);
		super.onDestroyView();
	}

}
