/*
 * Fetches community member records from the server and lists them with name, formatted date of
 * birth, photo and a call button, while a footer banner rotates images below. onCreateView
 * inflates the layout and calls init, which builds the adapter over an empty shared list, sends
 * the request when a connection is present and starts the footer loop. The response handler fills
 * that same list, so the adapter created earlier sees the rows once it is attached to the
 * RecyclerView. The footer Runnable reschedules itself on the fragment's Handler until
 * onDestroyView removes it.
 */
package com.drasaza;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Fragment;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.snackbar.Snackbar;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Samaj_Bandhav_Birthday_List extends Fragment {
    FrameLayout coordinatorLayout;
    Class_ConnectionDetector cd;
    View myview;
    RecyclerView rv_samaj_bandhav_birthday_list;
    ProgressDialog dialog_list;
    /**
     * Rows from the server, one map per record keyed by the JSON field names; mAdapter holds this
     * same list by reference, so adding to it is what the adapter displays.
     */
    ArrayList<HashMap<String, Object>> MyArrList_Samaj_Bandhav_Bday_List;
    private Samaj_Bandhav_Birthday_Adapter mAdapter;

    ViewFlipper mViewFlipper;
    /**
     * Handler bound to the thread that constructs the fragment; it runs footer_about_nnp and is
     * cleared in onDestroyView.
     */
    private Handler handler = new Handler();
    /**
     * Position of the next footer image in Class_Global.imageURLs, advanced and wrapped by
     * get_NextImage.
     */
    private int index = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        myview = inflater.inflate(R.layout.xml_samaj_bandhav_birthday_list, container, false);

        init();

        return myview;
    }

    public void init() {
        mViewFlipper = (ViewFlipper) myview.findViewById(R.id.viewFlipper);
        MyArrList_Samaj_Bandhav_Bday_List = new ArrayList<HashMap<String, Object>>();
        cd = new Class_ConnectionDetector(getActivity());

        // The adapter exists before any data arrives but is only attached in the success path of
        // the request, so an empty or failed response leaves the RecyclerView without an adapter.
        mAdapter = new Samaj_Bandhav_Birthday_Adapter(MyArrList_Samaj_Bandhav_Bday_List);
        rv_samaj_bandhav_birthday_list = (RecyclerView) myview.findViewById(R.id.rv_samaj_bandhav_birthday_list);

        // Without a connection no request is sent, the list stays empty and only a Snackbar is
        // shown.
        if (cd.isConnectingToInternet()) {
            Samaj_Bandhav_List();
        } else {
            Snackbar.make(myview, "No Internet Connection.!", Snackbar.LENGTH_LONG).show();
        }

        // The footer loop needs both a nonzero array_Size and a connection; otherwise the flipper
        // is hidden so it takes no space.
        if (Class_Global.array_Size != 0 && cd.isConnectingToInternet()) {
            handler.post(footer_about_nnp);
        } else {
            mViewFlipper.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a progress dialog, then POSTs to Base_Url plus get_samaj_bday_list; each listener
     * dismisses the dialog first, so it closes whatever the outcome.
     */
    private void Samaj_Bandhav_List() {
        dialog_list = new ProgressDialog(getActivity());
        dialog_list.setTitle(R.string.app_name);
        dialog_list.setMessage("Loading");
        dialog_list.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Class_Global.Base_Url + "get_samaj_bday_list",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dialog_list.dismiss();
                        // Stops after dismissing if the fragment is no longer attached, because
                        // the steps below need the activity for Toasts and the layout manager.
                        if (getActivity() == null) return;

                        try {
                            // The body must be a JSON array of objects, each carrying every key
                            // read below; getString throws JSONException on a missing key, which
                            // ends the loop and keeps only the rows added before it.
                            JSONArray jarray = new JSONArray(response);
                            for (int i = 0; i < jarray.length(); i++) {

                                JSONObject jobject = jarray.getJSONObject(i);
                                HashMap<String, Object> hmap = new HashMap<String, Object>();
                                hmap.put("fld_bandhav_id", jobject.getString("fld_bandhav_id"));
                                hmap.put("full_name", jobject.getString("full_name"));
                                hmap.put("fld_dob", jobject.getString("fld_dob"));
                                hmap.put("fld_whatsapp", jobject.getString("fld_whatsapp"));
                                hmap.put("fld_mobile", jobject.getString("fld_mobile"));
                                hmap.put("fld_phone", jobject.getString("fld_phone"));
                                hmap.put("fld_email", jobject.getString("fld_email"));
                                hmap.put("state_name", jobject.getString("state_name"));
                                hmap.put("district_name", jobject.getString("district_name"));
                                hmap.put("fld_edu", jobject.getString("fld_edu"));
                                hmap.put("fld_blood_group", jobject.getString("fld_blood_group"));
                                hmap.put("taluka_name", jobject.getString("taluka_name"));
                                hmap.put("fld_speciality", jobject.getString("fld_speciality"));
                                hmap.put("fld_gender", jobject.getString("fld_gender"));
                                hmap.put("fld_city", jobject.getString("fld_city"));
                                hmap.put("fld_img", jobject.getString("fld_img"));
                                // Values are kept as Strings under the keys the adapter reads
                                // later: full_name, fld_dob, fld_img and fld_mobile.
                                MyArrList_Samaj_Bandhav_Bday_List.add(hmap);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The rows went into the list the adapter already holds, so attaching the
                        // adapter here is enough to show them without a notify call.
                        if (MyArrList_Samaj_Bandhav_Bday_List.size() > 0) {
                            myview.findViewById(R.id.tv_no_birthday).setVisibility(View.GONE);
                            // Tells the RecyclerView that item changes do not change its own size,
                            // so it can skip relayout of its parent.
                            rv_samaj_bandhav_birthday_list.setHasFixedSize(true);
                            final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                            rv_samaj_bandhav_birthday_list.setLayoutManager(layoutManager);
                            rv_samaj_bandhav_birthday_list.setItemAnimator(new DefaultItemAnimator());
                            rv_samaj_bandhav_birthday_list.setAdapter(mAdapter);
                        } else {
                            // Reached for an empty array and also when parsing failed before the
                            // first row was added.
                            myview.findViewById(R.id.tv_no_birthday).setVisibility(View.VISIBLE);
                            Toast.makeText(getActivity(), "No Match Record Found", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog_list.dismiss();
                if (getActivity() == null) return;
                // Only timeouts, lost connections and server errors are reported to the user; the
                // other Volley error types end silently.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(getActivity(), "Time Out Error.!", Toast.LENGTH_LONG).show();
                } else if (error instanceof AuthFailureError) {

                } else if (error instanceof ServerError) {
                    Toast.makeText(getActivity(), "Server Error", Toast.LENGTH_LONG).show();
                } else if (error instanceof NetworkError) {
                } else if (error instanceof ParseError) {
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("search","");
                return params;
            }
        };

        // Volley grows the timeout by timeout times multiplier on each retry, so the first try
        // waits 25 s and the single retry 25000 + 25000 × 1.0 = 50000 ms before onErrorResponse
        // runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(25000, 1, 1.0f));
        // A queue is created here for this request and started by Volley.newRequestQueue before
        // the request is added.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(stringRequest);
    }

    /**
     * Adds one footer image per run and shows it, then schedules itself again after
     * Class_Global.FOOTER_SECONDS. Each run adds another child to the flipper and drops the oldest
     * beyond two; the loop stops when the view is destroyed.
     */
    final Runnable footer_about_nnp = new Runnable() {
        public void run() {
            try {
                ImageView imageView = new ImageView(getActivity());
                imageView.setAdjustViewBounds(true);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Loads the URL asynchronously and shows the color_ply_add placeholder until it
                // arrives.
                UrlImageViewHelper.setUrlDrawable(imageView, get_NextImage(), R.mipmap.color_ply_add);
                // With children [A, B], A is removed and C added, giving [B, C]; showNext then
                // moves to the new image.
                if (mViewFlipper.getChildCount() > 1) mViewFlipper.removeViewAt(0);
                mViewFlipper.addView(imageView);
                mViewFlipper.showNext();
                // Rescheduling comes last, so an exception in any step above skips it and the loop
                // ends.
                handler.postDelayed(footer_about_nnp, Class_Global.FOOTER_SECONDS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Round-robin over Class_Global.imageURLs: with three URLs it returns indexes 0, 1, 2, then
     * index equals the size, resets and returns 0 again. With an empty list get(0) throws, which
     * the runnable's catch swallows, ending the loop.
     */
    protected String get_NextImage() {
        if (index == Class_Global.imageURLs.size())
            index = 0;

        return Class_Global.imageURLs.get(index++);
    }

    /**
     * Binds each record map to a row; it reads the fragment's list by reference, so rows added by
     * the request appear without copying.
     */
    class Samaj_Bandhav_Birthday_Adapter extends RecyclerView.Adapter<Samaj_Bandhav_Birthday_Adapter.MyViewHolder> {
        ArrayList<HashMap<String, Object>> MyArrList_Samaj_Bandhav_Bday_List;

        public Samaj_Bandhav_Birthday_Adapter(ArrayList<HashMap<String, Object>> MyArr) {
            this.MyArrList_Samaj_Bandhav_Bday_List = MyArr;

        }

        /**
         * Finds the row's child views once per inflated row so binding does no lookups.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView tv_bottom_line;
            public ImageView img_profile_photo;
            public TextView tv_samaj_bandhav_name;
            public TextView tv_samaj_bandav_dob;
            public ImageView iv_call;

            public MyViewHolder(View view) {
                super(view);
                tv_bottom_line = (TextView) view.findViewById(R.id.tv_bottom_line);
                img_profile_photo = (ImageView) view.findViewById(R.id.img_profile_photo);
                tv_samaj_bandhav_name = (TextView) view.findViewById(R.id.tv_samaj_bandhav_name);
                tv_samaj_bandav_dob = (TextView) view.findViewById(R.id.tv_samaj_bandav_dob);
                iv_call = (ImageView) view.findViewById(R.id.iv_call);
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_birthday_list, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            // toString needs both keys present, which the request handler guarantees for every row
            // it adds.
            String name = MyArrList_Samaj_Bandhav_Bday_List.get(position).get("full_name").toString();
            String birthday = MyArrList_Samaj_Bandhav_Bday_List.get(position).get("fld_dob").toString();

            // 0000-00-00 counts as no date and clears the field; any other value must match
            // yyyy-MM-dd, e.g. 1990-07-05 becomes 05 - Jul - 1990 with month names from the
            // default locale. A value that fails to parse leaves whatever text the recycled row
            // held.
            if (!birthday.equals("0000-00-00")) {
                DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date dob = null;
                try {
                    dob = originalFormat.parse(birthday);
                    SimpleDateFormat targetFormat = new SimpleDateFormat("dd - MMM - yyyy");
                    String formattedDate = targetFormat.format(dob);
                    holder.tv_samaj_bandav_dob.setText(formattedDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }else{
                holder.tv_samaj_bandav_dob.setText("");
            }


            holder.tv_samaj_bandhav_name.setText(name);

            // The bottom line shows only under the last row, e.g. position 9 of a 10-row list.
            if ((position + 1) == (MyArrList_Samaj_Bandhav_Bday_List.size())) {
                holder.tv_bottom_line.setVisibility(View.VISIBLE);
            } else {
                holder.tv_bottom_line.setVisibility(View.GONE);
            }

            String str_img_url = MyArrList_Samaj_Bandhav_Bday_List.get(position).get("fld_img").toString();

            // Spaces in the file name are percent-encoded before it is appended to the upload
            // folder URL; an empty name loads nothing, so a recycled row keeps its earlier photo.
            if (!str_img_url.equals("")) {
                str_img_url = "http://community-portal.example/mobile/uploads/bandhav_img/" + str_img_url.replaceAll(" ", "%20");
                Picasso.with(getActivity()).load(str_img_url).into(holder.img_profile_photo);
            }

            // The listener captures this bind's position and reads fld_mobile when tapped, dialing
            // the number directly with ACTION_CALL.
            holder.iv_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        String Mobile_No = MyArrList_Samaj_Bandhav_Bday_List.get(position).get("fld_mobile").toString();

                        Intent it = new Intent(Intent.ACTION_CALL);
                        it.setData(Uri.parse("tel:" + Mobile_No));

                        // Without CALL_PHONE granted the tap does nothing; no permission request
                        // is made here.
                        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE)
                                != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        startActivity(it);
                    } catch (Exception e) {
                        Log.w("Error", e);
                    }
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position makes each position its own view type for recycling purposes.
            return position;
        }

        @Override
        public int getItemCount() {
            // The fragment always passes a non-null list, so the null branch only matters for
            // other callers.
            return MyArrList_Samaj_Bandhav_Bday_List != null ? MyArrList_Samaj_Bandhav_Bday_List.size() : 0;
        }
    }

    @Override
    public void onDestroyView() {
        // Removing the pending runnable first keeps the footer loop from running against a view
        // that is being torn down.
        handler.removeCallbacks(footer_about_nnp);
        super.onDestroyView();
    }
}
