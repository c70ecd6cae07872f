/*
 * Loads directory entries by POST from the server into a RecyclerView, with a text search, an
 * occupation filter popup and a rotating footer banner. onCreateView binds the views and calls
 * init, which starts the first entry request and, when allowed, the footer rotation. The search
 * icon and a pick in the occupation popup both clear the shared entry list and re-run the same
 * request, which sends the current search text and occupation_id. Tapping an entry row opens a
 * details fragment with all of that entry's fields in a Bundle, and its call icon dials the
 * entry's mobile number. The footer Runnable reposts itself through one Handler until
 * onDestroyView removes it.
 */
package com.drasaza;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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

public class Fragment_Samaj_Bandhav_Business_Directory extends Fragment {
    /**
     * Root view inflated in onCreateView; init looks up the ViewFlipper, the FrameLayout and the
     * RecyclerView inside it, so init must run after this is set.
     */
    View myview;

    @BindView(R.id.et_search_business)
    EditText et_search_business;

    @BindView(R.id.iv_search)
    ImageView iv_search;

    @BindView(R.id.iv_filter)
    ImageView iv_filter;

    @BindView(R.id.lv_business)
    ListView lv_business;

    @BindView(R.id.rv_samaj_bandhav_business_directory)
    RecyclerView rv_samaj_bandhav_business_directory;

    /**
     * Built in init with the hosting activity; it is checked before every entry request and before
     * each occupation pick triggers a reload.
     */
    Class_ConnectionDetector cd;
    /**
     * Shared backing list for the entry RecyclerView: the response callback appends to it, the
     * adapter reads from it, and search or filter clear it before each new request.
     */
    ArrayList<HashMap<String, Object>> MyArrList_Samaj_Bandhav_Business_List;
    /**
     * Adapter over the entry list; it holds no copy of the rows, so clearing or filling the list
     * changes what it shows once it is attached.
     */
    private Fragment_Samaj_Bandhav_Business_Directory.Samaj_Bandhav_Business_Directory_Adapter mAdapter;

    Dialog popup_dialog_business;
    RecyclerView rv_business_directory;
    /**
     * Occupation rows for the filter popup, each holding "fld_occu_id" and "fld_occupation";
     * cleared each time the popup opens.
     */
    ArrayList<HashMap<String, Object>> MyArrList_Business_Directory;
    Business_Directory_Adapter adapter;
    Button btn_close;
    /**
     * Progress dialog shared by both requests; each request builds a new one and its callbacks
     * dismiss whichever dialog the field points to at that moment.
     */
    ProgressDialog dialog_list;
    FrameLayout coordinatorLayout;
    ViewFlipper mViewFlipper;
    /**
     * Scratch copies of the tapped row's fields, filled in the row click handler just before they
     * are placed into the details Bundle.
     */
    String str_bandhav_id, str_full_name, str_fld_dob, str_fld_whatsapp, str_fld_mobile, str_fld_phone, str_fld_email, str_state_name, str_district_name,
            str_fld_edu, str_fld_blood_group, str_taluka_name, str_fld_speciality, str_fld_gender, str_fld_city, str_fld_img, str_fld_address, str_fld_occupation;

    /**
     * Occupation filter sent with every entry request; it starts empty and, once a popup pick sets
     * it, stays set for later text searches too.
     */
    String occupation_id = "";

    /**
     * The occupation list is created here instead of in init, so it already exists when show_popup
     * clears it.
     */
    public Fragment_Samaj_Bandhav_Business_Directory() {
        // Required empty public constructor
        MyArrList_Business_Directory = new ArrayList<HashMap<String, Object>>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set the layout for this fragment
        myview = inflater.inflate(R.layout.xml_business_directory, container, false);
        // Binding has to come before init, because the search field that getParams reads is
        // injected here.
        ButterKnife.bind(this, myview);
        // Runs the first load right away, so the list fills without any user action.
        init();
        return myview;
    }

    public void init() {
        // The ViewFlipper holds the footer banner images that the Runnable rotates.
        mViewFlipper = (ViewFlipper) myview.findViewById(R.id.viewFlipper);
        coordinatorLayout = (FrameLayout) myview.findViewById(R.id.coordinatorLayout);
        // The connectivity check is made once here and again before each request.
        cd = new Class_ConnectionDetector(getActivity());
        rv_samaj_bandhav_business_directory = (RecyclerView) myview.findViewById(R.id.rv_samaj_bandhav_business_directory);
        // A fresh list per view creation, so a recreated view does not show rows from an earlier
        // one.
        MyArrList_Samaj_Bandhav_Business_List = new ArrayList<HashMap<String, Object>>();
        // The adapter is created after the request is queued. This still works because Volley
        // delivers the response on the main thread, and that cannot happen until this method
        // returns, by which time mAdapter is set.
        if (cd.isConnectingToInternet()) {
            Samaj_Bandhav_Business_Directory();
            mAdapter = new Samaj_Bandhav_Business_Directory_Adapter(MyArrList_Samaj_Bandhav_Business_List);
        } else {
            // With no connection, no request or adapter is created and only the Snackbar is shown.
            Snackbar.make(coordinatorLayout, "No Internet Connection.!", Snackbar.LENGTH_LONG).show();
        }

        // The banner rotation runs only when the global array_Size is non-zero and there is a
        // connection; otherwise the flipper is hidden entirely.
        if (Class_Global.array_Size != 0 && cd.isConnectingToInternet()) {
            // post runs the Runnable on the next main-loop pass, and from then on it reschedules
            // itself.
            handler.post(footer_about_nnp);
        } else {
            mViewFlipper.setVisibility(View.GONE);
        }
    }

    /**
     * Search icon: reloads the entry list using the current text and whatever occupation_id is
     * already set.
     */
    @OnClick(R.id.iv_search)
    public void submit() {
        if (cd.isConnectingToInternet()) {
            // The old rows are cleared first, because the response callback only appends, and
            // results from two searches would otherwise pile up.
            MyArrList_Samaj_Bandhav_Business_List.clear();
            mAdapter = new Samaj_Bandhav_Business_Directory_Adapter(MyArrList_Samaj_Bandhav_Business_List);
            Samaj_Bandhav_Business_Directory();
        } else {
            Snackbar.make(coordinatorLayout, "No Internet Connection.!", Snackbar.LENGTH_LONG).show();
        }
    }

    @OnClick(R.id.iv_filter)
    public void show_popup() {
        // Clearing first keeps occupations from an earlier popup from being repeated, since the
        // callback appends.
        MyArrList_Business_Directory.clear();
        // The request is queued before the dialog and rv_business_directory exist. The callback
        // runs on the main thread only after this method returns, so by then both the RecyclerView
        // and adapter are assigned.
        Get_Business_Directory();
        adapter = new Business_Directory_Adapter(MyArrList_Business_Directory);
        popup_dialog_business = new Dialog(getActivity());
        popup_dialog_business.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popup_dialog_business.setContentView(R.layout.xml_popup_business);
        // Outside touches are ignored, so the dialog closes only through btn_close or by picking
        // an occupation.
        popup_dialog_business.setCanceledOnTouchOutside(false);
        rv_business_directory = (RecyclerView) popup_dialog_business.findViewById(R.id.rv_business_directory);
        btn_close = (Button) popup_dialog_business.findViewById(R.id.btn_close);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup_dialog_business.dismiss();
            }
        });
        popup_dialog_business.show();
    }

    /**
     * Shows a progress dialog and posts to get_samaj_bandhav_business_directory. On success it
     * parses a JSON array into the shared entry list and attaches mAdapter; on failure it reports
     * the error class through a Toast.
     */
    private void Samaj_Bandhav_Business_Directory() {
        dialog_list = new ProgressDialog(getActivity());
        dialog_list.setTitle(R.string.app_name);
        dialog_list.setMessage("Loading");
        dialog_list.show();
        StringRequest postRequest = new StringRequest(Request.Method.POST, Class_Global.Base_Url + "get_samaj_bandhav_business_directory",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dialog_list.dismiss();
                        try {
                            // A response that is not a JSON array throws here, so nothing is added
                            // and the empty branch below shows "No Match Record Found".
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                HashMap<String, Object> map = new HashMap<String, Object>();
                                // getString throws JSONException when a key is missing; the catch
                                // then ends the loop, and rows already added stay in the list.
                                map.put("fld_bandhav_id", jsonObject.getString("fld_bandhav_id"));
                                map.put("full_name", jsonObject.getString("full_name"));
                                map.put("fld_dob", jsonObject.getString("fld_dob"));
                                map.put("fld_whatsapp", jsonObject.getString("fld_whatsapp"));
                                map.put("fld_mobile", jsonObject.getString("fld_mobile"));
                                map.put("fld_phone", jsonObject.getString("fld_phone"));
                                map.put("fld_email", jsonObject.getString("fld_email"));
                                map.put("state_name", jsonObject.getString("state_name"));
                                map.put("district_name", jsonObject.getString("district_name"));
                                map.put("fld_edu", jsonObject.getString("fld_edu"));
                                map.put("fld_blood_group", jsonObject.getString("fld_blood_group"));
                                map.put("taluka_name", jsonObject.getString("taluka_name"));
                                map.put("fld_speciality", jsonObject.getString("fld_speciality"));
                                map.put("fld_gender", jsonObject.getString("fld_gender"));
                                map.put("fld_city", jsonObject.getString("fld_city"));
                                map.put("fld_img", jsonObject.getString("fld_img"));
                                map.put("fld_address", jsonObject.getString("fld_address"));
                                map.put("fld_occupation", jsonObject.getString("fld_occupation"));
                                MyArrList_Samaj_Bandhav_Business_List.add(map);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The adapter and layout manager are attached only when at least one row
                        // was parsed. For example, three parsed objects give a three-row list.
                        if (MyArrList_Samaj_Bandhav_Business_List.size() > 0) {
                            rv_samaj_bandhav_business_directory.setHasFixedSize(true);
                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                            rv_samaj_bandhav_business_directory.setLayoutManager(mLayoutManager);
                            rv_samaj_bandhav_business_directory.setItemAnimator(new DefaultItemAnimator());
                            rv_samaj_bandhav_business_directory.setAdapter(mAdapter);

                        } else {
                            // The list is already empty here. Attaching the adapter anyway makes
                            // the RecyclerView show zero rows instead of the previous results.
                            MyArrList_Samaj_Bandhav_Business_List.clear();
                            rv_samaj_bandhav_business_directory.setAdapter(mAdapter);
                            Snackbar.make(coordinatorLayout, "No Match Record Found", Snackbar.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog_list.dismiss();
                        // Timeouts and no-connection failures show the same message; server errors
                        // get their own Toast; auth, network and parse failures only dismiss the
                        // progress dialog.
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
                String search = et_search_business.getText().toString();
                Map<String, String> MyData = new HashMap<String, String>();
                MyData.put("search", search);
                MyData.put("occupation_id", occupation_id);
                return MyData;
            }
        };
        // A 25000 ms first timeout with Volley's default retry count and backoff multiplier means
        // one retry, whose timeout grows to 25000 + 25000 × 1 = 50000 ms.
        int socketTimeout = 25000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postRequest.setRetryPolicy(policy);
        // Each call builds a new RequestQueue from the activity instead of sharing one.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(postRequest);
    }

    /**
     * Posts to get_business_directory with no parameters and fills the occupation list that the
     * popup RecyclerView shows.
     */
    private void Get_Business_Directory() {
        dialog_list = new ProgressDialog(getActivity());
        dialog_list.setTitle(R.string.app_name);
        dialog_list.setMessage("Loading");
        dialog_list.show();
        StringRequest postRequest = new StringRequest(Request.Method.POST, Class_Global.Base_Url + "get_business_directory",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dialog_list.dismiss();
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            // Each array element becomes one popup row; a missing key ends the
                            // loop and keeps the rows parsed before it.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                HashMap<String, Object> map = new HashMap<String, Object>();
                                map.put("fld_occu_id", jsonObject.getString("fld_occu_id"));
                                map.put("fld_occupation", jsonObject.getString("fld_occupation"));
                                MyArrList_Business_Directory.add(map);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // rv_business_directory and adapter are set by show_popup before this
                        // callback can run, since both run on the main thread.
                        if (MyArrList_Business_Directory.size() > 0) {
                            rv_business_directory.setHasFixedSize(true);
                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                            rv_business_directory.setLayoutManager(mLayoutManager);
                            rv_business_directory.setItemAnimator(new DefaultItemAnimator());
                            rv_business_directory.setAdapter(adapter);

                        } else {
                            MyArrList_Business_Directory.clear();
                            rv_business_directory.setAdapter(adapter);
                            // An empty or unparseable response leaves the popup open with no rows
                            // and shows this short Toast.
                            Toast.makeText(getActivity(), "No Record Found", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog_list.dismiss();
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
        );
        int socketTimeout = 25000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postRequest.setRetryPolicy(policy);
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(postRequest);
    }

    /**
     * Adapter for entry rows. Each row shows name, mobile, a composed address and an optional
     * photo; it dials on the call icon and opens the details fragment on a row tap.
     */
    class Samaj_Bandhav_Business_Directory_Adapter extends RecyclerView.Adapter<Fragment_Samaj_Bandhav_Business_Directory.Samaj_Bandhav_Business_Directory_Adapter.MyViewHolder> {
        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView img_profile_photo, iv_call;
            TextView tv_businessman_name, tv_businessman_no, tv_businessman_address;
            LinearLayout ll_business_directory;

            public MyViewHolder(View view) {
                super(view);
                ll_business_directory = (LinearLayout) view.findViewById(R.id.ll_business_directory);
                img_profile_photo = (ImageView) view.findViewById(R.id.img_profile_photo);
                tv_businessman_name = (TextView) view.findViewById(R.id.tv_businessman_name);
                tv_businessman_no = (TextView) view.findViewById(R.id.tv_businessman_no);
                tv_businessman_address = (TextView) view.findViewById(R.id.tv_businessman_address);
                iv_call = (ImageView) view.findViewById(R.id.iv_call);
            }
        }


        public Samaj_Bandhav_Business_Directory_Adapter(ArrayList<HashMap<String, Object>> mylist) {
            // This assigns the passed list back to the outer field, so adapter and fragment work
            // on one list object.
            MyArrList_Samaj_Bandhav_Business_List = mylist;
        }

        @Override
        public Fragment_Samaj_Bandhav_Business_Directory.Samaj_Bandhav_Business_Directory_Adapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int ViewType) {
            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.list_item_business_directory, viewGroup, false);

            return new Fragment_Samaj_Bandhav_Business_Directory.Samaj_Bandhav_Business_Directory_Adapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(Fragment_Samaj_Bandhav_Business_Directory.Samaj_Bandhav_Business_Directory_Adapter.MyViewHolder viewHolder, final int position) {
            // Keys must match those written in the response callback; a missing key would make get
            // return null, and toString would then throw.
            final String tv_bus_name = MyArrList_Samaj_Bandhav_Business_List.get(position).get("full_name").toString();
            final String tv_bus_no = MyArrList_Samaj_Bandhav_Business_List.get(position).get("fld_mobile").toString();
            String tv_bus_state = MyArrList_Samaj_Bandhav_Business_List.get(position).get("state_name").toString();
            String tv_bus_district = MyArrList_Samaj_Bandhav_Business_List.get(position).get("district_name").toString();
            String tv_bus_taluka = MyArrList_Samaj_Bandhav_Business_List.get(position).get("taluka_name").toString();
            String tv_bus_city = MyArrList_Samaj_Bandhav_Business_List.get(position).get("fld_city").toString();
            // Address is built smallest to largest: city "A", taluka "B", district "C", state "D"
            // gives "A, B, C, D".
            viewHolder.tv_businessman_address.setText(tv_bus_city + ", " + tv_bus_taluka + ", " + tv_bus_district + ", " + tv_bus_state);
            viewHolder.tv_businessman_name.setText(tv_bus_name);
            viewHolder.tv_businessman_no.setText(tv_bus_no);
            String fld_img = MyArrList_Samaj_Bandhav_Business_List.get(position).get("fld_img").toString();
            // An empty image name skips loading, so no request is made for that row.
            if (!(fld_img.equals(""))) {
                // Only spaces are escaped: "my photo.jpg" becomes "my%20photo.jpg" before it is
                // joined to the uploads path.
                fld_img = fld_img.replaceAll(" ", "%20");
                String Photo_url = "http://community-portal.example/mobile/uploads/bandhav_img/" + fld_img;
                Picasso.with(getActivity())
                        .load(Photo_url).into(viewHolder.img_profile_photo);
            }
            viewHolder.iv_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The number is read from the list again at click time, using the position
                        // captured when the row was bound.
                        final String tv_bus_no = MyArrList_Samaj_Bandhav_Business_List.get(position).get("fld_mobile").toString();
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        callIntent.setData(Uri.parse("tel:" + tv_bus_no));

                        // Call only when the CALL_PHONE permission is already granted
                        if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            // Without CALL_PHONE the tap just returns: no call is started and
                            // nothing is shown.
                            return;
                        }
                        startActivity(callIntent);
                    } catch (Exception e) {
                        // Any failure while starting the call is logged under the tag "Error" and
                        // not shown to the user.
                        Log.w("Error", e);
                    }
                }
            });

            viewHolder.ll_business_directory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // All eighteen fields are copied for the tapped row; the Bundle keys below are
                    // these field names with a "str_" prefix, and the details fragment must read
                    // them under exactly these keys.
                    str_bandhav_id = MyArrList_Samaj_Bandhav_Business_List.get(position).get("fld_bandhav_id").toString();
                    str_full_name = MyArrList_Samaj_Bandhav_Business_List.get(position).get("full_name").toString();
                    str_fld_dob = MyArrList_Samaj_Bandhav_Business_List.get(position).get("fld_dob").toString();
                    str_fld_whatsapp = MyArrList_Samaj_Bandhav_Business_List.get(position).get("fld_whatsapp").toString();
                    str_fld_mobile = MyArrList_Samaj_Bandhav_Business_List.get(position).get("fld_mobile").toString();
                    str_fld_phone = MyArrList_Samaj_Bandhav_Business_List.get(position).get("fld_phone").toString();
                    str_fld_email = MyArrList_Samaj_Bandhav_Business_List.get(position).get("fld_email").toString();
                    str_state_name = MyArrList_Samaj_Bandhav_Business_List.get(position).get("state_name").toString();
                    str_district_name = MyArrList_Samaj_Bandhav_Business_List.get(position).get("district_name").toString();
                    str_fld_edu = MyArrList_Samaj_Bandhav_Business_List.get(position).get("fld_edu").toString();
                    str_fld_blood_group = MyArrList_Samaj_Bandhav_Business_List.get(position).get("fld_blood_group").toString();
                    str_taluka_name = MyArrList_Samaj_Bandhav_Business_List.get(position).get("taluka_name").toString();
                    str_fld_speciality = MyArrList_Samaj_Bandhav_Business_List.get(position).get("fld_speciality").toString();
                    str_fld_gender = MyArrList_Samaj_Bandhav_Business_List.get(position).get("fld_gender").toString();
                    str_fld_city = MyArrList_Samaj_Bandhav_Business_List.get(position).get("fld_city").toString();
                    str_fld_img = MyArrList_Samaj_Bandhav_Business_List.get(position).get("fld_img").toString();
                    str_fld_address = MyArrList_Samaj_Bandhav_Business_List.get(position).get("fld_address").toString();
                    str_fld_occupation = MyArrList_Samaj_Bandhav_Business_List.get(position).get("fld_occupation").toString();
                    Fragment_Business_Directory_Details fr = new Fragment_Business_Directory_Details();
                    Bundle b = new Bundle();
                    b.putString("str_bandhav_id", str_bandhav_id);
                    b.putString("str_full_name", str_full_name);
                    b.putString("str_fld_dob", str_fld_dob);
                    b.putString("str_fld_whatsapp", str_fld_whatsapp);
                    b.putString("str_fld_mobile", str_fld_mobile);
                    b.putString("str_fld_phone", str_fld_phone);
                    b.putString("str_fld_email", str_fld_email);
                    b.putString("str_state_name", str_state_name);
                    b.putString("str_district_name", str_district_name);
                    b.putString("str_fld_edu", str_fld_edu);
                    b.putString("str_fld_blood_group", str_fld_blood_group);
                    b.putString("str_taluka_name", str_taluka_name);
                    b.putString("str_fld_speciality", str_fld_speciality);
                    b.putString("str_fld_gender", str_fld_gender);
                    b.putString("str_fld_city", str_fld_city);
                    b.putString("str_fld_img", str_fld_img);
                    b.putString("str_fld_address", str_fld_address);
                    b.putString("str_fld_occupation", str_fld_occupation);

                    fr.setArguments(b);
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    // The list fragment in content_frame is replaced; adding the transaction to
                    // the back stack lets Back return to this list.
                    fragmentTransaction.replace(R.id.content_frame, fr);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list reports zero rows instead of throwing.
            return MyArrList_Samaj_Bandhav_Business_List != null ? MyArrList_Samaj_Bandhav_Business_List.size() : 0;
        }


        @Override
        public int getItemViewType(int position) {
            // Each position is its own view type, so a row's holder is never reused for a
            // different position.
            return position;
        }
    }

    /**
     * Adapter for the filter popup. Each row shows an occupation name, and tapping it applies that
     * occupation's id as the filter and reloads the entry list.
     */
    class Business_Directory_Adapter extends RecyclerView.Adapter<Business_Directory_Adapter.MyViewHolder> {
        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tv_business;
            LinearLayout ll_business;

            public MyViewHolder(View view) {
                super(view);
                tv_business = (TextView) view.findViewById(R.id.tv_business);
                ll_business = (LinearLayout) view.findViewById(R.id.ll_business);
            }

        }

        public Business_Directory_Adapter(ArrayList<HashMap<String, Object>> mylist) {
            // Like the entry adapter, this points the outer field at the given list, which is the
            // same object show_popup cleared.
            MyArrList_Business_Directory = mylist;
        }

        @Override
        public Business_Directory_Adapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_business, parent, false);

            return new Business_Directory_Adapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final Business_Directory_Adapter.MyViewHolder viewHolder, final int position) {
            String tv_business_name = MyArrList_Business_Directory.get(position).get("fld_occupation").toString();
            viewHolder.tv_business.setText(tv_business_name);
            viewHolder.ll_business.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The chosen id is stored on the fragment, so getParams sends it on this
                    // reload and on every later search.
                    occupation_id = MyArrList_Business_Directory.get(position).get("fld_occu_id").toString();
                    // The popup is closed before reloading, so the progress dialog of the new
                    // request is not shown behind it.
                    popup_dialog_business.dismiss();
                    if (cd.isConnectingToInternet()) {
                        // The old results are cleared because the response callback only appends;
                        // mAdapter is reused since it reads this same list.
                        MyArrList_Samaj_Bandhav_Business_List.clear();
                        Samaj_Bandhav_Business_Directory();
                    } else {
                        Snackbar.make(coordinatorLayout, "No Internet Connection.!", Snackbar.LENGTH_LONG).show();
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            // A null list gives zero popup rows.
            return MyArrList_Business_Directory != null ? MyArrList_Business_Directory.size() : 0;
        }

        @Override
        public int getItemViewType(int position) {
            // As in the entry adapter, one view type per position stops holders from being reused
            // across rows.
            return position;
        }
    }

    /**
     * Returns banner URLs in a cycle: with three URLs, calls return items 0, 1, 2, then index
     * equals the size, resets to 0, and item 0 comes again.
     */
    protected String get_NextImage() {
        if (index == Class_Global.imageURLs.size())
            index = 0;
        return Class_Global.imageURLs.get(index++);
    }

    /**
     * Position of the next banner URL; it persists across Runnable runs and is reset only when it
     * reaches the list size.
     */
    private int index = 0;
    /**
     * One Handler, created on the thread that builds the fragment; it both posts and cancels the
     * footer Runnable, so the removal in onDestroyView matches what was posted.
     */
    private Handler handler = new Handler();
    // Shows the next footer image and schedules itself again
    final Runnable footer_about_nnp = new Runnable() {
        @Override
        public void run() {
            try {
                // A new ImageView is built for every tick and filled from the next URL, with the
                // R.mipmap.color_ply_add drawable used as the placeholder.
                ImageView image = new ImageView(getActivity());
                image.setAdjustViewBounds(true);
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                image.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                UrlImageViewHelper.setUrlDrawable(image, get_NextImage(), R.mipmap.color_ply_add);
                // At most two children are kept. From [A, B], A is removed giving [B], then C is
                // added giving [B, C], and showNext moves the display to the newest image.
                if (mViewFlipper.getChildCount() > 1) mViewFlipper.removeViewAt(0);
                mViewFlipper.addView(image);
                mViewFlipper.showNext();
                // Rescheduling happens only when everything above succeeds. An exception skips
                // this line, so the catch stops the rotation until init posts it again.
                handler.postDelayed(footer_about_nnp, Class_Global.FOOTER_SECONDS);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    };

    @Override
    public void onDestroyView() {
        // Pending ticks are removed before the view is torn down, so the Runnable cannot run
        // against a detached flipper or a null activity.
        handler.removeCallbacks(footer_about_nnp);
        super.onDestroyView();
    }
}
