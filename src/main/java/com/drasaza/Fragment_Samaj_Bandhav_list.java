/*
 * Fetches member records from a server with a POST search and shows them as a scrolling list, with
 * a rotating image slideshow in the same layout. onCreateView inflates the layout and calls init,
 * which wires the search and filter controls and sends the first request. Samaj_Bandhav_List posts
 * the search text and the chosen field, parses the JSON array into maps and appends them to a list
 * that the fragment and its adapter share by reference. Tapping a row copies its fields into a
 * Bundle and opens the details fragment; the call icon dials the row's mobile number. A Handler
 * runnable cycles images from Class_Global.imageURLs until onDestroyView removes it, and onDestroy
 * stops the request queue.
 */
package com.drasaza;

import android.Manifest;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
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

public class Fragment_Samaj_Bandhav_list extends Fragment{
    RecyclerView rv_samaj_bandhav;
    /**
     * Shared by reference with the adapter: a search clears it in place and the response appends
     * to it, so the adapter sees each change without a copy. Each map carries the seventeen keys
     * that onResponse copies from one JSON object.
     */
    ArrayList<HashMap<String,Object>> MyArrList_Samaj_Bandhav_List;
    View myview;
    ProgressDialog dialog_list;
    FragmentManager fragment=getFragmentManager();
    FrameLayout coordinatorLayout;
    EditText et_search;
    ImageView iv_filter,iv_search;
    Dialog popup_dialog_search;
    ListView lv_search;
    Button btn_close;
    /**
     * Hold the values of the last tapped row; they are written just before the Bundle for the
     * details screen is built.
     */
    String str_name,str_dob,str_mobile,str_edu,str_state_name,str_district_name,str_taluka_name,str_fld_city,str_fld_img;
    String str_address;
    Class_ConnectionDetector cd;
    private Samaj_Bandhav_Adapter mAdapter;
    /**
     * Stays empty until a field is picked in the filter dialog, and is sent as it stands with
     * every search.
     */
    String search_by="";
    /**
     * Created lazily on the first request, so it is still null if the screen opened offline and no
     * search has been sent.
     */
    RequestQueue queue;
    ViewFlipper mViewFlipper;
    /**
     * Built with no Looper argument, so it posts to the thread that constructs the fragment; the
     * slideshow runnable and its reschedules all run there.
     */
    private Handler handler = new Handler();
    /**
     * Position in Class_Global.imageURLs of the next slide; get_NextImage advances it and wraps it
     * to zero.
     */
    private int index = 0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework attaches the returned view to the container
        // itself.
        myview = inflater.inflate(R.layout.xml_samaj_bandhav_list, container, false);
        ButterKnife.bind(this,myview);
        coordinatorLayout=(FrameLayout)myview.findViewById(R.id.coordinatorLayout);
        et_search=(EditText)myview.findViewById(R.id.et_search);
        init();
        return myview;
    }

    public  void init()
    {
        mViewFlipper = (ViewFlipper)myview.findViewById(R.id.viewFlipper);
        cd=new Class_ConnectionDetector(getActivity());
        // The slideshow is hidden when Class_Global.array_Size is zero or there is no connection;
        // otherwise its first tick is posted at once and it reschedules itself from then on.
        if (Class_Global.array_Size ==0 || !cd.isConnectingToInternet()) {
            mViewFlipper.setVisibility(View.GONE);
        } else {
            handler.post(footer_about_nnp);
        }
        // A fresh list on every init, which happens each time the view is recreated; the adapter
        // built below wraps this same instance.
        MyArrList_Samaj_Bandhav_List=new ArrayList<HashMap<String, Object>>();
        rv_samaj_bandhav = (RecyclerView)myview.findViewById(R.id.rv_samaj_bandhav);
        et_search=(EditText)myview.findViewById(R.id.et_search);
        iv_filter=(ImageView)myview.findViewById(R.id.iv_filter);
        iv_search=(ImageView)myview.findViewById(R.id.iv_search);
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try
                {
                    // When offline, a tap on the search icon does nothing and shows no message.
                    if(cd.isConnectingToInternet()){
                        // Old rows are cleared and the adapter notified before the request, so the
                        // list empties while the new search loads. mAdapter cannot be null here
                        // because it is assigned during init, before any click can arrive.
                        MyArrList_Samaj_Bandhav_List.clear();
                        mAdapter.notifyDataSetChanged();
                        Samaj_Bandhav_List();
                        // The request runs asynchronously, so this adapter exists before the
                        // response arrives, and it is the one onResponse attaches to the
                        // RecyclerView.
                        mAdapter=new Samaj_Bandhav_Adapter(MyArrList_Samaj_Bandhav_List);
                    }
                }
                catch (Exception e)
                {

                }

            }
        });
        // Built before the first request so that onResponse always has an adapter to attach.
        mAdapter=new Samaj_Bandhav_Adapter(MyArrList_Samaj_Bandhav_List);
        if(cd.isConnectingToInternet())//Check if network available
        {
            Samaj_Bandhav_List();
        }
        else
            {
            // With no connection at start, no request is sent, the list stays empty and no adapter
            // is attached.
            Snackbar.make(coordinatorLayout,"No Internet Connection.!",Snackbar.LENGTH_SHORT).show();//Shows msg in bar if network not available
        }
        iv_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order of these labels must match the positions tested in onItemClick; for
                // example, tapping "State" at position 4 sets search_by to "state".
                String values[]={"Name","Occupation","Education","Country","State","District","Taluka","City"};
                popup_dialog_search=new Dialog(getActivity());
                popup_dialog_search.requestWindowFeature(Window.FEATURE_NO_TITLE);
                popup_dialog_search.setContentView(R.layout.xml_popup_search);
                // Taps outside the dialog do not close it; only picking a field or the close
                // button dismisses it.
                popup_dialog_search.setCanceledOnTouchOutside(false);
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,values);
                lv_search=(ListView)popup_dialog_search.findViewById(R.id.lv_search);
                lv_search.setAdapter(adapter);
                btn_close =(Button)popup_dialog_search.findViewById(R.id.btn_close);
                lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                       // Picking a field only stores its lowercase key and changes the hint;
                       // nothing is sent until the next search, when getParams reads search_by.
                       if(position==0)
                        {
                            search_by="name";
                            et_search.setHint("Enter Name to search");
                        }
                        else if(position==1)
                        {
                            search_by="occupation";
                            et_search.setHint("Enter Occupation to search");
                        }
                        else if(position==2)
                        {
                            search_by="education";
                            et_search.setHint("Enter Education to search");
                        }
                        else if(position==3)
                        {
                            search_by="country";
                            et_search.setHint("Enter Country to search");
                        }
                        else if(position==4)
                        {
                            search_by="state";
                            et_search.setHint("Enter State to search");
                        }
                        else if(position==5)
                        {
                            search_by="district";
                            et_search.setHint("Enter District to search");
                        }
                        else if(position==6)
                        {
                            search_by="taluka";
                            et_search.setHint("Enter Taluka to search");
                        }
                        else if(position==7)
                        {
                            search_by="city";
                            et_search.setHint("Enter City to search");
                        }
                        popup_dialog_search.dismiss();
                    }
                });
                btn_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popup_dialog_search.dismiss();
                    }
                });
                // A new dialog and adapter are built on every tap of the filter icon.
                popup_dialog_search.show();
            }
        });
    }


    /**
     * Shows a progress dialog and queues the POST. On success it appends the parsed rows to the
     * shared list and attaches the adapter; on failure it shows a toast for some error types.
     */
    private void Samaj_Bandhav_List()
    {
        dialog_list=new ProgressDialog(getActivity());
        dialog_list.setTitle(R.string.app_name);
        dialog_list.setMessage("Loading");
        // The dialog is shown before the request is queued and is dismissed first thing in both
        // listeners, so it closes on success and on failure alike.
        dialog_list.show();

        StringRequest postRequest=new StringRequest(Request.Method.POST, Class_Global.Base_Url + "get_samaj_bandhav_list",
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        dialog_list.dismiss();
                        // Returns once the fragment is detached, because the code below needs
                        // getActivity() for the layout manager, snackbars and toasts.
                        if (getActivity() == null) return;
                        try
                        {
                            // The response must be a JSON array of objects. getString throws when
                            // a key is absent, which ends the loop; rows added before that stay in
                            // the list. For example, if the third object lacks "fld_email", the
                            // first two rows are still shown.
                            JSONArray jsonArray = new JSONArray(response);
                            for(int i=0;i<jsonArray.length();i++)
                            {
                                JSONObject jsonObject=jsonArray.getJSONObject(i);
                                HashMap<String,Object> map = new HashMap<String,Object>();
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
                                // Appends without clearing; every caller clears the list, or
                                // builds it new, before sending the request.
                                MyArrList_Samaj_Bandhav_List.add(map);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The layout manager and animator are set again on each response that has
                        // rows; setting them again is harmless.
                        if(MyArrList_Samaj_Bandhav_List.size()>0)
                        {
                            rv_samaj_bandhav.setHasFixedSize(true);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                            rv_samaj_bandhav.setLayoutManager(layoutManager);
                            rv_samaj_bandhav.setItemAnimator(new DefaultItemAnimator());
                            rv_samaj_bandhav.setAdapter(mAdapter);
                        }
                        else
                        {
                            // The list is already empty here; attaching the adapter makes the
                            // RecyclerView show no rows alongside the snackbar.
                            MyArrList_Samaj_Bandhav_List.clear();
                            rv_samaj_bandhav.setAdapter(mAdapter);
                            Snackbar.make(coordinatorLayout,"No Match Record Found",Snackbar.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        dialog_list.dismiss();
                        if (getActivity() == null) return;
                        // Timeouts and lost connections share one message. In Volley,
                        // NoConnectionError is a subclass of NetworkError, so it must be tested
                        // before the NetworkError branch to get this toast. Auth, network and
                        // parse errors show nothing.
                        if (error instanceof TimeoutError || error instanceof NoConnectionError)
                        {
                            Toast.makeText(getActivity(),"Time Out Error.!", Toast.LENGTH_LONG).show();
                        } else if (error instanceof AuthFailureError)
                        {
                        } else if (error instanceof ServerError)
                        {
                            Toast.makeText(getActivity(),"Server Error", Toast.LENGTH_LONG).show();
                        } else if (error instanceof NetworkError)
                        {

                        } else if (error instanceof ParseError)
                        {

                        }
                    }
                })
        {
            @Override
            protected Map<String,String> getParams()
            {
                // Read when Volley builds the request body, not when the request is created, so
                // the text sent is whatever the search box holds at that moment, with the field
                // chosen in the filter dialog ("" for every field).
                String val=et_search.getText().toString();
                // Sent as the form fields "search" and "search_by" of the POST body.
                Map<String,String> map=new HashMap<String,String>();
                map.put("search",val);
                map.put("search_by",search_by);
                return  map;
            }
        };

        // Volley adds the timeout times the multiplier on each retry. A multiplier of 1 therefore
        // doubles it: the first attempt waits 25000 ms and the single default retry waits 50000
        // ms.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(25000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1));
        // One request queue serves every search of this screen, and stops with it.
        if (queue == null) queue = Volley.newRequestQueue(getActivity());
        queue.add(postRequest);
    }

    /**
     * Reads rows from the list reference it is given; the fragment owns that list and changes it.
     */
    class Samaj_Bandhav_Adapter extends RecyclerView.Adapter<Samaj_Bandhav_Adapter.MyViewHolder> {

        ArrayList<HashMap<String, Object>> MyArrList_Samaj_Bandhav_List;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView iv_samaj_bandhav;
            public TextView tv_samaj_bandhav_name,tv_samaj_bandhav_spouse_name,tv_samaj_bandhav_mobile_no,tv_samaj_bandhav_address;
            public ImageView iv_call;
            public LinearLayout ll_samaj_bandhav;
            public MyViewHolder(View view) {
                super(view);
                iv_samaj_bandhav=(ImageView)view.findViewById(R.id.iv_samaj_bandhav);
                tv_samaj_bandhav_name = (TextView) view.findViewById(R.id.tv_samaj_bandhav_name);
                tv_samaj_bandhav_spouse_name = (TextView) view.findViewById(R.id.tv_samaj_bandhav_spouse_name);
                tv_samaj_bandhav_mobile_no = (TextView) view.findViewById(R.id.tv_samaj_bandhav_mobile_no);
                tv_samaj_bandhav_address = (TextView) view.findViewById(R.id.tv_samaj_bandhav_address);
                iv_call = (ImageView) view.findViewById(R.id.iv_call);
                ll_samaj_bandhav=(LinearLayout) view.findViewById(R.id.ll_samaj_bandhav);
            }
        }


        /**
         * Stores the reference without copying, so clearing or appending in the fragment changes
         * what this adapter shows.
         */
        public Samaj_Bandhav_Adapter(ArrayList<HashMap<String, Object>> sambav_list) {
            this.MyArrList_Samaj_Bandhav_List = sambav_list;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_samaj_bandhav, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

            // onResponse puts every key read here for every row, so these lookups never return
            // null for maps it built.
            String state_name = MyArrList_Samaj_Bandhav_List.get(position).get("state_name").toString();
            String district_name = MyArrList_Samaj_Bandhav_List.get(position).get("district_name").toString();
            String taluka_name = MyArrList_Samaj_Bandhav_List.get(position).get("taluka_name").toString();
            String fld_city = MyArrList_Samaj_Bandhav_List.get(position).get("fld_city").toString();
            String fld_address = MyArrList_Samaj_Bandhav_List.get(position).get("fld_address").toString();
            holder.tv_samaj_bandhav_name.setText(MyArrList_Samaj_Bandhav_List.get(position).get("full_name").toString());
            holder.tv_samaj_bandhav_mobile_no.setText(MyArrList_Samaj_Bandhav_List.get(position).get("fld_mobile").toString());
            holder.tv_samaj_bandhav_address.setText(fld_address);
            String fld_img = MyArrList_Samaj_Bandhav_List.get(position).get("fld_img").toString();
            // An empty image name skips the load. Otherwise spaces are escaped for the URL, so "a
            // b.jpg" becomes "a%20b.jpg".
            if (!fld_img.equals(""))
            {
                String results = fld_img.replaceAll(" ", "%20");
                String image_url = "http://members.example/mobile/uploads/bandhav_img/" + results;
                // Picasso loads the image asynchronously into this holder's ImageView.
                Picasso.with(getActivity()).load(image_url).into(holder.iv_samaj_bandhav);
            }
            // position is captured when the row is bound, and the number is read from the list
            // only at click time.
            holder.iv_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try // place a call to the listed mobile number
                    {
                        String phoneNo = MyArrList_Samaj_Bandhav_List.get(position).get("fld_mobile").toString();

                        Intent call = new Intent(Intent.ACTION_CALL);
                        call.setData(Uri.parse("tel:" + phoneNo));
                        // Without the CALL_PHONE grant the click returns silently, and no
                        // permission prompt is shown.
                        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
                        {
                            return;
                        }
                        startActivity(call);
                    } catch (Exception e)
                    {
                        Log.w("Error", e);
                    }
                }
            });
            // Tapping a row opens its details screen, passing the row's values as strings under
            // keys named after the fields.
            holder.ll_samaj_bandhav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    str_state_name = MyArrList_Samaj_Bandhav_List.get(position).get("state_name").toString();
                    str_district_name = MyArrList_Samaj_Bandhav_List.get(position).get("district_name").toString();
                    str_taluka_name = MyArrList_Samaj_Bandhav_List.get(position).get("taluka_name").toString();
                    str_fld_city = MyArrList_Samaj_Bandhav_List.get(position).get("fld_city").toString();
                    str_fld_img = MyArrList_Samaj_Bandhav_List.get(position).get("fld_img").toString();

                    str_name=MyArrList_Samaj_Bandhav_List.get(position).get("full_name").toString();
                    str_dob=MyArrList_Samaj_Bandhav_List.get(position).get("fld_dob").toString();
                    str_mobile=MyArrList_Samaj_Bandhav_List.get(position).get("fld_mobile").toString();
                    str_edu=MyArrList_Samaj_Bandhav_List.get(position).get("fld_edu").toString();
                    str_address=MyArrList_Samaj_Bandhav_List.get(position).get("fld_address").toString();

                    Fragment_Samaj_Bandhav_Details fragment_samaj_bandhav_details=new Fragment_Samaj_Bandhav_Details();
                    Bundle bundle=new Bundle();
                    bundle.putString("str_name",str_name);
                    bundle.putString("str_dob",str_dob);
                    bundle.putString("str_mobile",str_mobile);
                    bundle.putString("str_edu",str_edu);
                    bundle.putString("str_state_name",str_state_name);
                    bundle.putString("str_district_name",str_district_name);
                    bundle.putString("str_taluka_name",str_taluka_name);
                    bundle.putString("str_fld_city",str_fld_city);
                    bundle.putString("str_fld_img",str_fld_img);
                    bundle.putString("str_address",str_address);
                    fragment_samaj_bandhav_details.setArguments(bundle);
                    // The transaction replaces content_frame and goes on the back stack, so Back
                    // returns to this list. The list's view is destroyed meanwhile, and on return
                    // onCreateView runs init again, which starts a new request.
                    FragmentTransaction fragmentTransaction= getFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.content_frame,fragment_samaj_bandhav_details);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
            });

        }

        /**
         * Every position is its own view type, so a holder is reused only for the same position
         * and onCreateViewHolder inflates a layout for each new position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            // The null check returns 0 for an adapter built without a list.
            return MyArrList_Samaj_Bandhav_List != null ? MyArrList_Samaj_Bandhav_List.size() : 0;
        }
    }

    // Rotating footer image slideshow
    final Runnable footer_about_nnp = new Runnable() {

        @Override
        public void run() {

            try {
                // A new ImageView is made on every tick, using the current Activity as its
                // context.
                ImageView img = new ImageView(getActivity());
                img.setAdjustViewBounds(true);

                img.setScaleType(ImageView.ScaleType.FIT_XY);
                img.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                // The color_ply_add drawable is shown until the downloaded image replaces it.
                UrlImageViewHelper.setUrlDrawable(img, get_NextImage(),
                        R.mipmap.color_ply_add);
                // The first child is removed only when more than one is present, before the new
                // one is added. From one child the flipper grows to two; from two it drops one and
                // adds one, so it stays at two. showNext then moves the display to the next child.
                if (mViewFlipper.getChildCount() > 1) mViewFlipper.removeViewAt(0);
                mViewFlipper.addView(img);
                mViewFlipper.showNext();
                // Reschedules itself, so the slideshow runs until the view is destroyed. Each tick
                // adds a new ImageView to the flipper and drops the oldest beyond two.
                handler.postDelayed(footer_about_nnp, Class_Global.FOOTER_SECONDS);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };


    /**
     * Wraps to 0 once index reaches the size; with three URLs it returns items 0, 1, 2, 0 and so
     * on. With an empty list, get(0) throws, the runnable's catch swallows it, and the reschedule
     * is skipped, so the slideshow stops.
     */
    protected String get_NextImage() {

        if (index == Class_Global.imageURLs.size()) {
            index = 0;
        }
        return Class_Global.imageURLs.get(index++);
    }

    @Override
    public void onDestroyView() {
        // Removes the pending tick so the runnable no longer touches this view once it is gone; a
        // recreated view starts the slideshow again through init.
        handler.removeCallbacks(footer_about_nnp);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Stopping the queue keeps queued requests from being sent after the fragment is
        // destroyed. The queue is null when no request was ever sent.
        if (queue != null) queue.stop();
        super.onDestroy();
    }
}
