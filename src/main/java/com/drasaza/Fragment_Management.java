/*
 * Inflates the management layout and returns it as is, with no data binding, listeners or
 * lifecycle handling of its own.
 */
package com.drasaza;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment_Management extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View myview = inflater.inflate(R.layout.xml_management, container, false);


		return myview;
	}
}
