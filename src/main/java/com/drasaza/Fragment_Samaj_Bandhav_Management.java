/*
 * Inflates the xml_samaj_bandhav_management layout and returns it as this fragment's view, with no
 * data loading, listeners or state of its own.
 */
package com.drasaza;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment_Samaj_Bandhav_Management extends Fragment
{
    View myview;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        myview= inflater.inflate(R.layout.xml_samaj_bandhav_management, container, false);
        return myview;
    }
}
