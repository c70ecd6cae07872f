/*
 * Shows a family-details profile screen. When the view is created, init() looks up the text views
 * and fills each one from string arguments passed to the fragment. If a global image count is
 * non-zero and a connection is detected, init() also starts a repeating footer slideshow in a
 * ViewFlipper. The slideshow runnable and get_NextImage share the index field to cycle through the
 * global URL list. The handler keeps reposting the runnable until onDestroyView removes it. A
 * value that is missing, or equal to the literal text "null", is shown as empty.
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

public class Fragment_Matrimony_Family_Details extends Fragment {

	/**
	 * Root of the inflated layout. init() looks up every child view through it, so it must be set
	 * before init() runs.
	 */
	View myview;

	TextView tv_father_name, tv_father_occupation, tv_father_mobile_no,
			tv_mother_name, tv_mother_occupation, tv_family_annual_income,
			tv_landline_no, tv_no_of_brothers, tv_no_of_sisters,
			tv_relative_details, tv_family_assets, tv_address, tv_native_pace;
	Class_ConnectionDetector cd;
	ViewFlipper mViewFlipper;
	/**
	 * Both the first start in init() and every repost go through this one handler. That is what
	 * lets onDestroyView cancel the whole cycle with a single removeCallbacks call.
	 */
	private Handler handler = new Handler();
	/**
	 * Position in Class_Global.imageURLs of the next image to load, advanced only by
	 * get_NextImage. It lives on the fragment, not the view, so a recreated view continues the
	 * sequence where it stopped.
	 */
	private int index = 0;

	/**
	 * Raw values copied from the arguments bundle. They stay null when the fragment was given no
	 * arguments.
	 */
	String fld_father_name, fld_mother_name, fld_father_mobile_no,
			fld_family_annual_income, fld_family_address, fld_family_landline,
			fld_family_assets, fld_no_of_brothers, fld_no_of_sisters,
			father_occupation, mother_occupation, fld_native_place,
			fld_relative_details;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		myview = inflater.inflate(R.layout.xml_matrimony_family_details,
				container, false);
		ButterKnife.bind(this, myview);
		init();
		return myview;
	}

	public void init() {

		tv_father_name = (TextView) myview.findViewById(R.id.tv_father_name);
		tv_father_occupation = (TextView) myview
				.findViewById(R.id.tv_father_occupation);
		tv_father_mobile_no = (TextView) myview
				.findViewById(R.id.tv_father_mobile_no);
		tv_mother_name = (TextView) myview.findViewById(R.id.tv_mother_name);
		tv_mother_occupation = (TextView) myview
				.findViewById(R.id.tv_mother_occupation);
		tv_family_annual_income = (TextView) myview
				.findViewById(R.id.tv_family_annual_income);
		tv_landline_no = (TextView) myview.findViewById(R.id.tv_landline_no);
		tv_no_of_brothers = (TextView) myview
				.findViewById(R.id.tv_no_of_brothers);
		tv_no_of_sisters = (TextView) myview.findViewById(R.id.tv_no_of_sisters);
		tv_relative_details = (TextView) myview
				.findViewById(R.id.tv_relative_details);
		tv_family_assets = (TextView) myview.findViewById(R.id.tv_family_assets);

		tv_address = (TextView) myview.findViewById(R.id.tv_address);
		tv_native_pace = (TextView) myview.findViewById(R.id.tv_native_pace);

		mViewFlipper = (ViewFlipper) myview.findViewById(R.id.viewFlipper);
		cd = new Class_ConnectionDetector(getActivity());
		// The slideshow starts only when the global count is non-zero and a connection is found.
		// Otherwise the flipper is set to GONE so it takes no space in the layout.
		if (Class_Global.array_Size != 0 && cd.isConnectingToInternet()) {
			// Posting instead of calling run() directly makes the first image get added on a later
			// pass of the handler's queue, after onCreateView has returned the view.
			handler.post(footer_about_nnp);
		} else {
			mViewFlipper.setVisibility(View.GONE);
		}

		// Bundle.getString with a default returns "" for a missing key or a null-valued key, so
		// inside this block every field ends up non-null. Only a null bundle leaves them null.
		Bundle bd = this.getArguments();
		if (bd != null) {
			fld_father_name = bd.getString("fld_father_name", "");
			fld_mother_name = bd.getString("fld_mother_name", "");
			fld_father_mobile_no = bd.getString("fld_father_mobile_no", "");
			fld_family_annual_income = bd.getString("fld_family_annual_income",
					"");
			fld_family_address = bd.getString("fld_family_address", "");
			fld_family_landline = bd.getString("fld_family_landline", "");
			fld_family_assets = bd.getString("fld_family_assets", "");
			fld_no_of_brothers = bd.getString("fld_no_of_brothers", "");
			fld_no_of_sisters = bd.getString("fld_no_of_sisters", "");
			father_occupation = bd.getString("father_occupation", "");
			mother_occupation = bd.getString("mother_occupation", "");
			fld_native_place = bd.getString("fld_native_place", "");
			fld_relative_details = bd.getString("fld_relative_details", "");

		}
		// The same test repeats for every field below. A null field (no arguments at all) or the
		// literal text "null" both clear the view; any other text, such as "3" or "", is shown as
		// given.
		if (fld_father_name != null && !fld_father_name.equals("null")) {
			tv_father_name.setText(fld_father_name);
		} else {
			tv_father_name.setText("");
		}
		if (father_occupation != null
				&& !father_occupation.equals("null")) {
			tv_father_occupation.setText(father_occupation);
		} else {
			tv_father_occupation.setText("");
		}
		if (fld_father_mobile_no != null
				&& !fld_father_mobile_no.equals("null")) {
			tv_father_mobile_no.setText(fld_father_mobile_no);
		} else {
			tv_father_mobile_no.setText("");
		}
		if (fld_mother_name != null && !fld_mother_name.equals("null")) {
			tv_mother_name.setText(fld_mother_name);
		} else {
			tv_mother_name.setText("");
		}
		if (mother_occupation != null
				&& !mother_occupation.equals("null")) {
			tv_mother_occupation.setText(mother_occupation);
		} else {
			tv_mother_occupation.setText("");
		}
		if (fld_family_annual_income != null
				&& !fld_family_annual_income.equals("null")) {
			tv_family_annual_income.setText(fld_family_annual_income);
		} else {
			tv_family_annual_income.setText("");
		}
		if (fld_family_landline != null
				&& !fld_family_landline.equals("null")) {
			tv_landline_no.setText(fld_family_landline);
		} else {
			tv_landline_no.setText("");
		}
		if (fld_no_of_brothers != null
				&& !fld_no_of_brothers.equals("null")) {
			tv_no_of_brothers.setText(fld_no_of_brothers);
		} else {
			tv_no_of_brothers.setText("");
		}
		if (fld_no_of_sisters != null
				 && !fld_no_of_sisters.equals("null")) {
			tv_no_of_sisters.setText(fld_no_of_sisters);
			} 
		else {
			tv_no_of_sisters.setText("");
		}
		if (fld_relative_details != null
				&& !fld_relative_details.equals("null")) {
			tv_relative_details.setText(fld_relative_details);
		} else {
			tv_relative_details.setText("");
		}
		if (fld_family_assets != null
				 && !fld_family_assets.equals("null")) {
			tv_family_assets.setText(fld_family_assets);
			} 
		else {
			tv_family_assets.setText("");
		}
		if (fld_family_address != null
				 && !fld_family_address.equals("null")) {
			tv_address.setText(fld_family_address);
			} 
		else {
			tv_address.setText("");
		}
		if (fld_native_place != null
				 && !fld_native_place.equals("null")) {
			tv_native_pace.setText(fld_native_place);
			} 
		else {
			tv_native_pace.setText("");
		}

	}

	/**
	 * Adds one new image view per tick and flips to it, then reschedules itself every
	 * FOOTER_SECONDS until the view is destroyed. The oldest view is dropped, so the flipper holds
	 * at most two.
	 */
	final Runnable footer_about_nnp = new Runnable() {
		@Override
		public void run() {
			try {
				// A fresh ImageView is built on every tick. UrlImageViewHelper shows the
				// placeholder mipmap in it until the URL's image has loaded.
				ImageView view = new ImageView(getActivity());
				view.setAdjustViewBounds(true);
				view.setScaleType(ImageView.ScaleType.FIT_XY);
				view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

				UrlImageViewHelper.setUrlDrawable(view , get_NextImage(),
						R.mipmap.color_ply_add);

				// Removing child 0 before adding keeps at most two children: the one currently
				// shown and the new one that showNext moves to.
				if (mViewFlipper.getChildCount() > 1) mViewFlipper.removeViewAt(0);
				mViewFlipper.addView(view);
				mViewFlipper.showNext();
				// The repost is the last step inside the try, so an exception anywhere above skips
				// it and no further images appear on this view.
				handler.postDelayed(footer_about_nnp, Class_Global.FOOTER_SECONDS);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Returns the URL at index and then advances index, resetting it to 0 first when it equals the
	 * list size. With three URLs the calls return entries 0, 1, 2, then 0 again.
	 */
	protected String get_NextImage() {

		if (index == Class_Global.imageURLs.size())
			index = 0;
		return Class_Global.imageURLs.get(index++);
	}

	@Override
	public void onDestroyView() {
		// Cancelling before super keeps a pending tick from touching mViewFlipper or getActivity()
		// after the view is gone. init() starts the cycle again if the view is recreated.
		handler.removeCallbacks(footer_about_nnp);
		super.onDestroyView();
	}

}
