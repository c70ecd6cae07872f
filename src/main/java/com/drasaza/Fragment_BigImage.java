/*
 * Shows a full-screen zoomable image whose drawable resource id is read from the "bigimg" key in
 * the "preferences" shared preferences, so the caller must store that id before opening this
 * fragment. A missing key yields 0, and zoom is capped at a factor of four.
 */
package com.drasaza;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class Fragment_BigImage extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        SharedPreferences pref = getActivity().getSharedPreferences(
                "preferences", Context.MODE_PRIVATE);
        int img = pref.getInt("bigimg", 0);
        View view = inflater.inflate(R.layout.xml_big_image, container, false);
        TouchImageView largeImage = (TouchImageView) view.findViewById(R.id.iv_big_image);
        largeImage.setImageResource(img);
        largeImage.setMaxZoom(4f);
        return view;
    }
}
