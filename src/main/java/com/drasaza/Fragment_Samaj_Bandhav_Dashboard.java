/*
 * Home grid for the member section: four tiles, each of which replaces the content_frame container
 * with another fragment and pushes the change on the back stack. init also shows or hides the
 * business directory menu item from a stored registration step, shows a news title from shared
 * preferences, and starts the same rotating footer loop used by the other member screens. The loop
 * runs on the fragment's Handler and is removed in onDestroyView.
 */
package com.drasaza;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.ArrayList;

public class Fragment_Samaj_Bandhav_Dashboard extends Fragment {
    GridView grid_samaj_bandhav_dashboard;
    View myview;
    private ArrayList<RowItem> items;
    /**
     * images and names are parallel arrays: index i of each makes tile i, and the click handler
     * depends on this order (0 list, 1 business directory, 2 birthday list, 3 profile).
     */
    final int[] images = {
            R.drawable.write,
            R.drawable.business_list,
            R.drawable.birthday_cake,
            R.drawable.man_user,
    };
    final String[] names = {
            "Samaj Bandhav List",
            "Business Directory",
            "Birthday List",
            "Profile"
    };

    Class_ConnectionDetector cd;
    ViewFlipper mViewFlipper;
    private Handler handler = new Handler();
    private int index = 0;
    String news_title;
    TextView tv_news;
    Class_Global class_global;
    FragmentManager fragment = getFragmentManager();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myview = inflater.inflate(R.layout.xml_samaj_bandhav_dashboard, container, false);

        init();

        return myview;
    }

    public void init() {
        class_global = new Class_Global();
        mViewFlipper = (ViewFlipper) myview.findViewById(R.id.viewFlipper);

        cd = new Class_ConnectionDetector(getActivity());

        // Only the stored value samaj_bandhav_3 shows the business directory item; a missing key
        // yields an empty string and hides it. Class_Global.nav_Menu must already be set, or
        // findItem fails.
        SharedPreferences pref = getActivity().getSharedPreferences("registartion_step",0);
        String register_step = pref.getString("register_step","");

        if(register_step.equals("samaj_bandhav_3")){
            Class_Global.nav_Menu.findItem(R.id.nav_business_directory).setVisible(true);
        }else{
            Class_Global.nav_Menu.findItem(R.id.nav_business_directory).setVisible(false);
        }

        // Falls back to an empty title when the news preferences hold no news_title.
        news_title = getActivity().getSharedPreferences("news",0).getString("news_title","");

        tv_news = (TextView) myview.findViewById(R.id.tv_news);
        // Selecting the TextView is what lets marquee ellipsizing scroll, if the layout uses it.
        tv_news.setSelected(true);
        tv_news.setText(news_title);

        items = new ArrayList<RowItem>();
        grid_samaj_bandhav_dashboard = (GridView) myview.findViewById(R.id.grid_samaj_bandhav_dashboard);

        // Loops to images.length, so names must be at least as long.
        for (int i = 0; i < images.length; i++) {
            RowItem item = new RowItem(images[i], names[i]);
            items.add(item);
        }
        Class_GridCustomerAdapter adapter = new Class_GridCustomerAdapter(getActivity(), R.layout.grid_dashboard, items);
        grid_samaj_bandhav_dashboard.setAdapter(adapter);
        // The grid position picks the fragment; each branch replaces content_frame and adds to the
        // back stack, so Back returns to this grid, and indexes outside 0 to 3 do nothing.
        grid_samaj_bandhav_dashboard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 0) {
                    Fragment_Samaj_Bandhav_list fragment_samaj_bandhav_list = new Fragment_Samaj_Bandhav_list();
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.content_frame, fragment_samaj_bandhav_list);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
                if (i == 1){
                    Fragment_Samaj_Bandhav_Business_Directory fragment_samaj_bandhav_business_directory = new Fragment_Samaj_Bandhav_Business_Directory();
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.content_frame, fragment_samaj_bandhav_business_directory);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
                if (i == 2){
                    Fragment_Samaj_Bandhav_Birthday_List fragment_samaj_bandhav_birthday_list = new Fragment_Samaj_Bandhav_Birthday_List();
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.content_frame, fragment_samaj_bandhav_birthday_list);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
                if (i == 3){
                    Fragment_Samaj_Bandhav_Profile fragment_samaj_bandhav_Profile = new Fragment_Samaj_Bandhav_Profile();
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.content_frame, fragment_samaj_bandhav_Profile);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
            }
        });

        // Footer images run only with a nonzero array_Size and a connection; otherwise the flipper
        // is hidden.
        if (Class_Global.array_Size != 0 && cd.isConnectingToInternet()) {
            handler.post(footer_about_nnp);
        } else {
            mViewFlipper.setVisibility(View.GONE);
        }
    }

    /**
     * Reposts every FOOTER_SECONDS and adds a new ImageView each cycle, dropping the oldest beyond
     * two, until the view is destroyed; any exception stops the cycle.
     */
    final Runnable footer_about_nnp = new Runnable() {
        public void run() {
            try {
                ImageView imageView = new ImageView(getActivity());
                imageView.setAdjustViewBounds(true);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                UrlImageViewHelper.setUrlDrawable(imageView, get_NextImage(), R.mipmap.color_ply_add);
                // At most two children stay in the flipper: with [A, B], adding C removes A first,
                // and showNext moves to C.
                if (mViewFlipper.getChildCount() > 1) mViewFlipper.removeViewAt(0);
                mViewFlipper.addView(imageView);
                mViewFlipper.showNext();
                handler.postDelayed(footer_about_nnp, Class_Global.FOOTER_SECONDS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Cycles through Class_Global.imageURLs, resetting index to 0 once it reaches the list size;
     * e.g. with two URLs the order is 0, 1, 0, 1.
     */
    protected String get_NextImage() {
        if (index == Class_Global.imageURLs.size())
            index = 0;

        return Class_Global.imageURLs.get(index++);
    }

    @Override
    public void onDestroyView() {
        // Cancels the pending footer update before the view is torn down.
        handler.removeCallbacks(footer_about_nnp);
        super.onDestroyView();
    }
}
