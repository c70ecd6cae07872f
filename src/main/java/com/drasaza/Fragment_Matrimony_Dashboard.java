/*
 * Shows the matrimony search results as a scrolling list of profiles, with a rotating banner strip
 * above it. onCreateView inflates the layout and calls init. init reads the search filters from
 * the fragment arguments and the caste ids from shared preferences, then starts Matrimony_List
 * when the device is online. Matrimony_List POSTs the filters and parses the returned JSON array
 * into row maps in MyArrList_Matrimony. The adapter reads from that same list, and tapping a row
 * opens Fragment_Matrimony_Profile for that row's client id. The banner Runnable reposts itself on
 * the handler until onDestroyView removes it.
 */
package com.drasaza;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.snackbar.Snackbar;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Matrimony_Dashboard extends Fragment {

    /**
     * One map per result row, keyed by the ten server field names, each holding a String. The
     * adapter's constructor assigns this same list back to this field, so parsing and binding
     * share one list.
     */
    ArrayList<HashMap<String, Object>> MyArrList_Matrimony;
    Class_ConnectionDetector cd;
    FrameLayout coordinatorLayout;
    View myview;
    ProgressDialog dialog_list;
    Class_Global class_global;
    Matrimony_Adapter mAdapter;
    ViewFlipper mViewFlipper;

    /**
     * Values sent as form fields in getParams. They stay null when the fragment has no arguments
     * or the preference reads have not yet run.
     */
    String S_CasteId, S_SubCasteId, val_age_to, val_age_from, val_looking_for, val_marital_status;

    RecyclerView rv_matrimony_search_list;
    /**
     * Built with no Looper argument, so it posts to the looper of the thread that constructs the
     * fragment.
     */
    private Handler handler = new Handler();
    /**
     * Position in Class_Global.imageURLs of the next banner image; get_NextImage advances it.
     */
    private int index = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myview = inflater.inflate(R.layout.xml_matrimony_dashboard, container, false);
        ButterKnife.bind(this, myview);

        init();
        return myview;
    }

    /**
     * Adds one banner per tick, dropping the oldest beyond two, and reposts itself every
     * Class_Global.FOOTER_SECONDS until the view is destroyed. Any exception is printed and ends
     * the loop because the repost is skipped.
     */
    final Runnable footer_about_nnp = new Runnable() {
        @Override
        public void run() {
            try {

                ImageView imageView = new ImageView(getActivity());
                imageView.setAdjustViewBounds(true);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
                // Shows R.mipmap.color_ply_add until the image from the URL has loaded.
                UrlImageViewHelper.setUrlDrawable(imageView, get_NextImage(), R.mipmap.color_ply_add);

                // Keeps at most two banner children, the one on screen and the new one. With two
                // present, index 0 is removed before the add, so the count returns to two.
                if (mViewFlipper.getChildCount() > 1) mViewFlipper.removeViewAt(0);
                mViewFlipper.addView(imageView);
                mViewFlipper.showNext();
                // Reached only when every earlier step succeeded, so a thrown exception ends the
                // rotation.
                handler.postDelayed(footer_about_nnp, Class_Global.FOOTER_SECONDS);

            } catch (Exception error) {
                error.printStackTrace();
            }
        }
    };

    /**
     * Returns banner URLs in round-robin order and wraps to the start once index reaches the list
     * size. With three URLs the calls return items 0, 1, 2, 0, 1 and so on.
     */
    protected String get_NextImage() {
        String url_image;
        if (index == Class_Global.imageURLs.size()) {
            index = 0;
        }
        url_image = Class_Global.imageURLs.get(index++);
        return url_image;
    }

    public void init() {
        coordinatorLayout = myview.findViewById(R.id.coordinatorLayout);
        class_global = new Class_Global();
        mViewFlipper = myview.findViewById(R.id.viewFlipper);
        cd = new Class_ConnectionDetector(getActivity());
        // The banner runs only when Class_Global.array_Size is non-zero and the device is online.
        // Otherwise the flipper is hidden and the Runnable is never posted.
        if (Class_Global.array_Size != 0 && cd.isConnectingToInternet()) {
            handler.post(footer_about_nnp);
        } else {
            mViewFlipper.setVisibility(View.GONE);
        }

        Bundle b = getArguments();

        if (b != null) {
            // A missing key becomes "" instead of null.
            val_age_from = b.getString("val_age_from", "");
            val_age_to = b.getString("val_age_to", "");
            val_looking_for = b.getString("val_looking_for", "");
            val_marital_status = b.getString("val_marital_status", "");
        }


        // The list starts empty, and the adapter is created over it now. The adapter is attached
        // to the RecyclerView only after a response brings at least one row.
        MyArrList_Matrimony = new ArrayList<>();
        cd = new Class_ConnectionDetector(getActivity());
        mAdapter = new Matrimony_Adapter(MyArrList_Matrimony);
        rv_matrimony_search_list = myview.findViewById(R.id.rv_matrimony_search_list);

        // The caste ids are read before the request is queued, because getParams runs on Volley's
        // thread and may build the body at once.
        SharedPreferences sp_users_details = getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);
        S_SubCasteId = sp_users_details.getString("S_SubCasteId", "");
        S_CasteId = sp_users_details.getString("S_CasteId", "");

        // Without a connection no request is made, and the list stays empty after the snackbar.
        if (cd.isConnectingToInternet()) {
            Matrimony_List();
        } else {
            Snackbar.make(coordinatorLayout, "No Internet Connection.!", Snackbar.LENGTH_LONG).show();
        }

        SharedPreferences sp_registration = getActivity().getSharedPreferences("matrimony_registration", Context.MODE_PRIVATE);

        String S_LoginFlag = sp_registration.getString("login_flag", "");

        // Only the exact value "yes" shows the update-profile menu item. A missing key reads as
        // "", so the item is hidden.
        if (S_LoginFlag.equals("yes")) {
            class_global.nav_Menu.findItem(R.id.nav_shimpi_marriage_update_profile).setVisible(true);
        } else {
            class_global.nav_Menu.findItem(R.id.nav_shimpi_marriage_update_profile).setVisible(false);
        }


    }


    /**
     * Shows a progress dialog, then queues a form-encoded POST to Base_Url plus
     * "matrimony_search_list". The listeners below dismiss the dialog on success and on error.
     */
    public void Matrimony_List() {
        dialog_list = new ProgressDialog(getActivity());
        dialog_list.setTitle(R.string.app_name);
        dialog_list.setMessage("Loading");
        dialog_list.show();


        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                Class_Global.Base_Url + "matrimony_search_list",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dialog_list.dismiss();
                        // The dialog is dismissed first so it cannot outlive the request. The
                        // method then returns if the fragment has been detached, because
                        // getActivity is needed below.
                        if (getActivity() == null) return;

                        try {
                            // The response must be a top-level JSON array. Every element needs all
                            // ten keys, because getString throws JSONException on a missing key.
                            // That exception ends the loop, but rows already added stay in the
                            // list.
                            JSONArray arr_import = new JSONArray(response);
                            for (int i = 0; i < arr_import.length(); i++) {
                                JSONObject objdata = arr_import.getJSONObject(i);
                                HashMap<String, Object> SingleHashList = new HashMap<>();

                                SingleHashList.put("fld_client_id", objdata.getString("fld_client_id"));
                                SingleHashList.put("fld_first_name", objdata.getString("fld_first_name"));
                                SingleHashList.put("fld_last_name", objdata.getString("fld_last_name"));
                                SingleHashList.put("fld_birth_date", objdata.getString("fld_birth_date"));
                                SingleHashList.put("fld_height", objdata.getString("fld_height"));
                                SingleHashList.put("fld_complexion", objdata.getString("fld_complexion"));
                                SingleHashList.put("fld_birth_place", objdata.getString("fld_birth_place"));
                                SingleHashList.put("fld_occupation", objdata.getString("fld_occupation"));
                                SingleHashList.put("fld_edu", objdata.getString("fld_edu"));
                                SingleHashList.put("fld_photo", objdata.getString("fld_photo"));

                                MyArrList_Matrimony.add(SingleHashList);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Both an empty array and a parse failure before the first row end here
                        // with the "No Match Record Found" snackbar.
                        if (MyArrList_Matrimony.size() > 0) {
                            rv_matrimony_search_list.setHasFixedSize(true);
                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                            rv_matrimony_search_list.setLayoutManager(mLayoutManager);
                            rv_matrimony_search_list.setItemAnimator(new DefaultItemAnimator());
                            rv_matrimony_search_list.setAdapter(mAdapter);
                        } else {
                            Snackbar.make(coordinatorLayout, "No Match Record Found", Snackbar.LENGTH_LONG).show();
                        }

                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog_list.dismiss();
                if (getActivity() == null) return;
                // NoConnectionError is a Volley subtype of NetworkError, so it is caught by this
                // first branch and reported as a time-out. Auth, other network and parse errors
                // show nothing.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(getActivity(), "Time Out Error.!", Toast.LENGTH_LONG).show();
                } else if (error instanceof AuthFailureError) {

                } else if (error instanceof ServerError) {
                    Toast.makeText(getActivity(), "Server Error", Toast.LENGTH_LONG).show();
                } else if (error instanceof NetworkError) {

                } else if (error instanceof ParseError) {

                }
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("val_age_from", val_age_from);
                params.put("val_age_to", val_age_to);
                params.put("val_looking_for", val_looking_for);
                params.put("val_marital_status", val_marital_status);
                params.put("S_SubCasteId", S_SubCasteId);
                params.put("S_CasteId", S_CasteId);
                return params;
            }
        };
        int socketTimeout = 25000;
        // 25000 ms per attempt, one retry, backoff multiplier 1.0. The retry also gets 25000 ms,
        // so a request can take about 50 s before the error listener runs.
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        stringRequest.setRetryPolicy(retryPolicy);
        // A new RequestQueue is created on each call to this method.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(stringRequest);
    }

    class Matrimony_Adapter extends RecyclerView.Adapter<Matrimony_Adapter.MyViewHolder> {

        public Matrimony_Adapter(ArrayList<HashMap<String, Object>> data) {
            // Sets the outer field to the list passed in. init passes MyArrList_Matrimony itself,
            // so the field is unchanged.
            MyArrList_Matrimony = data;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tv_name, tv_bdate, tv_occupation, tv_education;
            ImageView iv_profile;
            LinearLayout ll_marriage_profile;

            public MyViewHolder(View view) {
                super(view);

                tv_name = view.findViewById(R.id.tv_name);
                tv_bdate = view.findViewById(R.id.tv_bdate);
                tv_occupation = view.findViewById(R.id.tv_occupation);
                tv_education = view.findViewById(R.id.tv_education);
                iv_profile = view.findViewById(R.id.iv_profile);
                ll_marriage_profile = view.findViewById(R.id.ll_marriage_profile);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Each position is its own view type, so RecyclerView creates and pools holders per
            // position and never rebinds one row's holder to another row.
            return position;
        }

        @Override
        public Matrimony_Adapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_matrimony_search, parent, false);

            return new Matrimony_Adapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(Matrimony_Adapter.MyViewHolder holder, final int position) {

            String S_Photo = MyArrList_Matrimony.get(position).get("fld_photo").toString();

            // When the photo name is empty, no load is started and iv_profile keeps whatever
            // drawable the layout gives it.
            if (!S_Photo.equals("")) {
                // Spaces are percent-encoded for the URL path. For example, "my photo.jpg" becomes
                // "my%20photo.jpg".
                if (S_Photo.contains(" "))
                    S_Photo = S_Photo.replace(" ", "%20");

                String imageUrl = "http://profile-photos.example/admin/upload/" + S_Photo;

                // Shows the progress_circle placeholder while loading and ic_avatar if the load
                // fails.
                Picasso.with(getActivity())
                        .load(imageUrl)
                        .placeholder(R.drawable.progress_circle)
                        .error(R.drawable.ic_avatar)
                        .into(holder.iv_profile);
            }

            String fld_first_name = MyArrList_Matrimony.get(position).get("fld_first_name").toString();
            String fld_last_name = MyArrList_Matrimony.get(position).get("fld_last_name").toString();
            String fld_birth_date = MyArrList_Matrimony.get(position).get("fld_birth_date").toString();
            String fld_height = MyArrList_Matrimony.get(position).get("fld_height").toString();
            String fld_complexion = MyArrList_Matrimony.get(position).get("fld_complexion").toString();
            String fld_birth_place = MyArrList_Matrimony.get(position).get("fld_birth_place").toString();
            String fld_occupation = MyArrList_Matrimony.get(position).get("fld_occupation").toString();
            String fld_edu = MyArrList_Matrimony.get(position).get("fld_edu").toString();

            holder.tv_name.setText(fld_first_name + " " + fld_last_name);

            // reverse the order of the three dash-separated date parts
            String arr_base[] = fld_birth_date.split("-");
            // For example, "1990-05-21" becomes "21-05-1990". A value that does not split into
            // exactly three parts is shown unchanged.
            String bdate_format = arr_base.length == 3 ? arr_base[2] + "-" + arr_base[1] + "-" + arr_base[0] : fld_birth_date;
            holder.tv_bdate.setText(bdate_format);

            holder.tv_occupation.setText(fld_occupation);
            holder.tv_education.setText(fld_edu);

            holder.ll_marriage_profile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The client id is read when the row is tapped, using the position captured at
                    // bind time.
                    String client_id = MyArrList_Matrimony.get(position).get("fld_client_id").toString();
                    Fragment_Matrimony_Profile fragment_matrimony_profile = new Fragment_Matrimony_Profile();
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    Bundle b = new Bundle();
                    b.putString("client_id", client_id);
                    fragment_matrimony_profile.setArguments(b);
                    transaction.replace(R.id.content_frame, fragment_matrimony_profile);
                    // Pushing onto the back stack lets Back return to this list.
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 while the list is null.
            return (MyArrList_Matrimony != null ? MyArrList_Matrimony.size() : 0);
        }
    }

    @Override
    public void onDestroyView() {
        // Removes pending banner ticks so the Runnable does not touch the flipper after its view
        // is gone.
        handler.removeCallbacks(footer_about_nnp);
        super.onDestroyView();
    }
}
