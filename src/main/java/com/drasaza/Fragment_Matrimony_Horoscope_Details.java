/*
 * Shows a horoscope-details profile screen. init() looks up ten text views and copies the matching
 * string arguments into them. When the global image count is non-zero and a connection is found,
 * it also starts a footer slideshow in a ViewFlipper. A handler reposts the slideshow runnable
 * every Class_Global.FOOTER_SECONDS, and each tick loads the next URL that get_NextImage picks
 * using the shared index. The cycle runs until onDestroyView removes the callback.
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

public class Fragment_Matrimony_Horoscope_Details extends Fragment {

	View myview;

	TextView tv_surname, tv_gotra, tv_kuldevta, tv_nakshatra, tv_gan, tv_nadi,
			tv_charan, tv_rashi, tv_navras_nav, tv_manglik;
	String fld_kuli, fld_gotra, fld_devak, fld_nakshatra, fld_gan, fld_nadi,
			fld_charan, fld_rashi, fld_navras_nav, fld_manglik;
	ViewFlipper mViewFlipper;
	Class_ConnectionDetector cd;

	private Handler handler = new Handler();
	/**
	 * Shared across get_NextImage calls. It outlives the view, so a recreated view continues the
	 * image sequence where it left off.
	 */
	private int index = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		myview = inflater.inflate(R.layout.xml_matrimony_horoscope_details,
				container, false);
		ButterKnife.bind(this, myview);
		init();
		return myview;
	}

	public void init() {

		tv_surname = (TextView) myview.findViewById(R.id.tv_surname);
		tv_gotra = (TextView) myview.findViewById(R.id.tv_gotra);
		tv_kuldevta = (TextView) myview.findViewById(R.id.tv_kuldevta);
		tv_nakshatra = (TextView) myview.findViewById(R.id.tv_nakshatra);
		tv_gan = (TextView) myview.findViewById(R.id.tv_gan);
		tv_nadi = (TextView) myview.findViewById(R.id.tv_nadi);
		tv_charan = (TextView) myview.findViewById(R.id.tv_charan);
		tv_rashi = (TextView) myview.findViewById(R.id.tv_rashi);
		tv_navras_nav = (TextView) myview.findViewById(R.id.tv_navras_nav);
		tv_manglik = (TextView) myview.findViewById(R.id.tv_manglik);
		mViewFlipper = (ViewFlipper) myview.findViewById(R.id.viewFlipper);
		cd = new Class_ConnectionDetector(getActivity());

		// When the slideshow does not start, the flipper is set to GONE so it frees its space in
		// the layout.
		if (Class_Global.array_Size != 0 && cd.isConnectingToInternet()) {
			handler.post(footer_about_nnp);
		} else {
			mViewFlipper.setVisibility(View.GONE);
		}

		// Text is set only inside this block, so without arguments the views keep their layout
		// contents. A missing or null-valued key yields "" from getString's default, and the
		// literal text "null" is shown as it is.
		Bundle bd = this.getArguments();
		if (bd != null) {
			fld_kuli = bd.getString("fld_kuli", "");
			fld_gotra = bd.getString("fld_gotra", "");
			fld_devak = bd.getString("fld_devak", "");
			fld_nakshatra = bd.getString("fld_nakshatra", "");
			fld_gan = bd.getString("fld_gan", "");
			fld_nadi = bd.getString("fld_nadi", "");
			fld_charan = bd.getString("fld_charan", "");
			fld_rashi = bd.getString("fld_rashi", "");
			fld_navras_nav = bd.getString("fld_navras_nav", "");
			fld_manglik = bd.getString("fld_manglik", "");
			// The argument keys and view names do not match one to one: fld_kuli goes to
			// tv_surname and fld_devak goes to tv_kuldevta.
			tv_surname.setText(fld_kuli);
			tv_gotra.setText(fld_gotra);
			tv_kuldevta.setText(fld_devak);
			tv_nakshatra.setText(fld_nakshatra);
			tv_gan.setText(fld_gan);
			tv_nadi.setText(fld_nadi);
			tv_charan.setText(fld_charan);
			tv_rashi.setText(fld_rashi);
			tv_navras_nav.setText(fld_navras_nav);
			tv_manglik.setText(fld_manglik);

		}

	}

	/**
	 * Each tick adds a new ImageView that loads the next URL behind a placeholder, trims the
	 * flipper to two children, flips to the new one and reposts itself. An exception skips the
	 * repost and ends the cycle.
	 */
	final Runnable footer_about_nnp = new Runnable() {
		@Override
		public void run() {
			try {

				ImageView view = new ImageView(getActivity());
				view.setAdjustViewBounds(true);
				view.setScaleType(ImageView.ScaleType.FIT_XY);
				view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				UrlImageViewHelper.setUrlDrawable(view, get_NextImage(),
						R.mipmap.color_ply_add);

				if (mViewFlipper.getChildCount() > 1) mViewFlipper.removeViewAt(0);
				mViewFlipper.addView(view);
				mViewFlipper.showNext();
				handler.postDelayed(footer_about_nnp, Class_Global.FOOTER_SECONDS);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Returns the URL at index and then advances it, resetting index to 0 when it equals the list
	 * size. With two URLs the calls return entries 0, 1, 0, 1.
	 */
	protected String get_NextImage() {

		if (index == Class_Global.imageURLs.size())
			index = 0;
		return Class_Global.imageURLs.get(index++);
	}

	@Override
	public void onDestroyView() {
		// Removing the callback stops the repost loop, so no tick runs against a destroyed view.
		handler.removeCallbacks(footer_about_nnp);
		super.onDestroyView();
	}

}
