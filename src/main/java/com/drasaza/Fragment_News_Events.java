/*
 * Fetches the news list from the server with a Volley POST, turns each JSON item into a map of
 * strings, and shows the maps in a RecyclerView. Each row shows a reformatted date, a title, a
 * description cut to 35 characters and an image loaded with Picasso. Tapping a row's read-more
 * view copies that row's fields into fragment fields, and complaint_dialog then reads those fields
 * into a popup. When the global image list is non-empty and the device is online, a Handler loop
 * swaps footer images in a ViewFlipper every Class_Global.FOOTER_SECONDS, cycling through
 * Class_Global.imageURLs. onDestroyView stops that loop.
 */
package com.drasaza;

import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.snackbar.Snackbar;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_News_Events extends Fragment {
    FrameLayout coordinatorLayout;
    View myview;
    Class_ConnectionDetector cd;
    /**
     * Backing list shared by the fragment and the adapter. Each entry maps the five JSON keys to
     * their string values, and only the response handler appends to it.
     */
    ArrayList<HashMap<String, Object>> MyArrList_News_Events;
    RecyclerView rv_samaj_bandhav_news_events;
    ProgressDialog dialog_list;
    News_Events_Adapter mAdapter;
    TextView tv_news, tv_news_date, tv_news_description;
    Button btn_close;
    /**
     * Fields of the row tapped most recently. The read-more click fills them and complaint_dialog
     * reads them. fld_date1 holds the reformatted date when parsing succeeds and the raw value
     * otherwise.
     */
    String fld_news_title1, fld_date1, fld_description1, fld_news_id1;
    Dialog popup_dialog_details;
//footer ad
    ViewFlipper mViewFlipper;
    /**
     * Handler bound to the thread that creates the fragment. It drives the footer rotation loop,
     * and its pending callbacks are cleared in onDestroyView.
     */
    private Handler handler = new Handler();
    /**
     * Position in Class_Global.imageURLs of the next footer image; get_NextImage advances it.
     */
    private int index = 0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myview = inflater.inflate(R.layout.xml_news_events, container, false);
        ButterKnife.bind(this, myview);
        init();
        return myview;
    }

    public void init() {
        coordinatorLayout = (FrameLayout)myview.findViewById(R.id.coordinatorLayout);
        mViewFlipper = (ViewFlipper)myview.findViewById(R.id.viewFlipper);
        cd = new Class_ConnectionDetector(getActivity());
        MyArrList_News_Events = new ArrayList<>();
        rv_samaj_bandhav_news_events = (RecyclerView)myview.findViewById(R.id.rv_samaj_bandhav_news_events);
        cd = new Class_ConnectionDetector(getActivity());
        // The adapter is built before the request is sent, so the response handler only has to
        // attach it. Its constructor assigns the same list back to MyArrList_News_Events.
        mAdapter = new News_Events_Adapter(MyArrList_News_Events);
        // Without a connection no request is sent and the list stays empty, so the RecyclerView
        // never gets an adapter.
        if (cd.isConnectingToInternet()) {
            News_Events_List();
        } else {
            Snackbar.make(coordinatorLayout, "No Internet Connection.!", Snackbar.LENGTH_LONG).show();
        }
        // Rotation starts only when the global image count is non-zero and the device is online.
        // Otherwise the flipper is set to GONE so it takes no layout space.
        if (Class_Global.array_Size != 0 && cd.isConnectingToInternet()) {
            handler.post(footer_about_nnp);
        } else {
            mViewFlipper.setVisibility(View.GONE);
        }
    }
    private void News_Events_List() {
        dialog_list = new ProgressDialog(getActivity());
        dialog_list.setTitle(R.string.app_name);
        dialog_list.setMessage("Loading");
        // The progress dialog stays up until either the success or the error listener dismisses
        // it.
        dialog_list.show();
        StringRequest postRequest = new StringRequest(Request.Method.POST, Class_Global.Base_Url+ "get_news",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dialog_list.dismiss();
                        // A JSONException, including one from getString on a missing key, ends the
                        // loop but keeps entries already added. A reply that breaks at item 2
                        // still shows items 0 and 1.
                        try {
                            JSONArray objArray = new JSONArray(response);
                            HashMap<String, Object> map;
                            for (int i = 0; i < objArray.length(); i++) {
                                JSONObject obj = objArray.getJSONObject(i);
                                map = new HashMap<>();
                                map.put("fld_news_id", obj.getString("fld_news_id"));
                                map.put("fld_news_title", obj.getString("fld_news_title"));
                                map.put("fld_date", obj.getString("fld_date"));
                                map.put("fld_image", obj.getString("fld_image"));
                                map.put("fld_description", obj.getString("fld_description"));
                                MyArrList_News_Events.add(map);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The adapter is attached only when at least one row exists. An empty
                        // array, or a reply that fails before its first item, shows the snackbar
                        // instead.
                        if (MyArrList_News_Events.size() > 0) {
                            rv_samaj_bandhav_news_events.setHasFixedSize(true);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                            rv_samaj_bandhav_news_events.setLayoutManager(layoutManager);
                            rv_samaj_bandhav_news_events.setItemAnimator(new DefaultItemAnimator());
                            rv_samaj_bandhav_news_events.setAdapter(mAdapter);
                        } else {
                            Snackbar.make(coordinatorLayout, "No Match Record Found", Snackbar.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog_list.dismiss();
                        // NoConnectionError gets the same message as a timeout and is tested
                        // before NetworkError. Auth, network and parse errors only close the
                        // dialog.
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
                // The form body carries an empty search term.
                params.put("search", "");
                return params;
            }
        };
        // 25 second timeout, with Volley's default retry count and backoff multiplier.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(25000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(postRequest);
    }
//footer ad
    final Runnable footer_about_nnp = new Runnable() {
        @Override
        public void run() {
            try {
                // Each tick builds a new full-size ImageView. UrlImageViewHelper fills it from the
                // next URL and uses a bundled default drawable until the image loads or if it
                // fails.
                ImageView imgview = new ImageView(getActivity());
                imgview.setAdjustViewBounds(true);
                imgview.setScaleType(ImageView.ScaleType.FIT_XY);
                imgview.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                UrlImageViewHelper.setUrlDrawable(imgview, get_NextImage(),
                        R.mipmap.color_ply_add);
                // The flipper holds at most two children. Trace from empty: tick 1 adds the first
                // child; tick 2 sees one child and adds a second; tick 3 sees two, removes the
                // oldest, then adds. showNext then moves to the new image.
                if (mViewFlipper.getChildCount() > 1) mViewFlipper.removeViewAt(0);
                mViewFlipper.addView(imgview);
                mViewFlipper.showNext();
                // The runnable reposts itself, so the loop runs until onDestroyView removes it. An
                // exception before this line is printed and skips the repost, which ends the loop.
                handler.postDelayed(footer_about_nnp, Class_Global.FOOTER_SECONDS);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };
    protected String get_NextImage() {
        // The index wraps to 0 once it reaches the list size, and the URL is returned before the
        // post-increment. With three URLs the order is 0, 1, 2, 0, 1.
        if (index == Class_Global.imageURLs.size())
            index = 0;
        return Class_Global.imageURLs.get(index++);
    }
    /**
     * Binds rows by position from MyArrList_News_Events. Each row's read-more click feeds the
     * fragment's popup.
     */
    class News_Events_Adapter extends RecyclerView.Adapter<News_Events_Adapter.MyViewHolder> {
        public News_Events_Adapter(ArrayList<HashMap<String, Object>> listdata) {
            MyArrList_News_Events = listdata;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_news_events, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            String fld_news_title = MyArrList_News_Events.get(position).get("fld_news_title").toString();
            String fld_date = MyArrList_News_Events.get(position).get("fld_date").toString();
            String fld_description = MyArrList_News_Events.get(position).get("fld_description").toString();
            final String fld_news_id = MyArrList_News_Events.get(position).get("fld_news_id").toString();
            // A date of "0000-00-00" shows as empty text. Other values are parsed as yyyy-MM-dd
            // and shown as day, short month and year joined by " - ". If parsing fails, the date
            // text is left unchanged.
            if (!fld_date.equals("0000-00-00")) {
                SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd");
                Date dt1 = null;
                try {
                    dt1 = dt.parse(fld_date);
                    SimpleDateFormat dt2 = new SimpleDateFormat("dd - MMM - yyyy");
                    String cal = dt2.format(dt1);
                    holder.tv_news_date.setText(cal);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                holder.tv_news_date.setText("");
            }
            holder.tv_news.setText(fld_news_title);
            // Descriptions longer than 35 characters keep their first 35 characters plus "...", so
            // a 50-character text shows 35 characters and the ellipsis. Shorter ones are shown
            // whole.
            if (fld_description.length() > 35) {
                String lesstext = fld_description.substring(0, Math.min(fld_description.length(), 35));
                holder.tv_news_description.setText(lesstext+"...");
            } else {
                holder.tv_news_description.setText(fld_description);
            }
            String iv_news_image = MyArrList_News_Events.get(position).get("fld_image").toString();
            // An empty image name skips loading and leaves the image view as it is. Otherwise the
            // name is appended to a fixed uploads path, with a spinner placeholder while loading
            // and a fallback drawable on error.
            if (!iv_news_image.equals("")) {
                String imageurl = "http://community.example/mobile/uploads/news/" + iv_news_image;
                Picasso.with(getActivity()).load(imageurl)
                        .error(R.mipmap.news_events).placeholder(R.drawable.progress_circle)
                        .into(holder.iv_news);
            }
            // The click reads the list at the position captured when the row was bound. It copies
            // the fields into the fragment, reformats the date the same way as the row, and opens
            // the popup.
            holder.tv_read_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fld_news_title1 = MyArrList_News_Events.get(position).get("fld_news_title").toString();
                    fld_date1 = MyArrList_News_Events.get(position).get("fld_date").toString();
                    fld_description1 = MyArrList_News_Events.get(position).get("fld_description").toString();
                    fld_news_id1 = MyArrList_News_Events.get(position).get("fld_news_id").toString();
                    if (!fld_date1.equals("0000-00-00")) {
                        SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd");
                        Date dt1 = null;
                        try {
                            dt1 = dt.parse(fld_date1);
                            SimpleDateFormat dt2 = new SimpleDateFormat("dd - MMM - yyyy");
                            fld_date1 = dt2.format(dt1);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    complaint_dialog();
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            // Returns zero when the list is null, so the RecyclerView shows no rows instead of
            // failing.
            return (MyArrList_News_Events != null) ? MyArrList_News_Events.size() : 0;
        }

        /**
         * Holds one row's views, looked up once when the holder is created so binding does not
         * search the layout again.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView iv_news;
            public TextView tv_news, tv_news_date, tv_news_description, tv_read_more;

            public MyViewHolder(View itemView) {
                super(itemView);
                iv_news = (ImageView) itemView.findViewById(R.id.iv_news);
                tv_news_description = (TextView) itemView.findViewById(R.id.tv_news_description);
                tv_news_date = (TextView) itemView.findViewById(R.id.tv_news_date);
                tv_news = (TextView) itemView.findViewById(R.id.tv_news);
                tv_read_more = (TextView)itemView.findViewById(R.id.tv_read_more);
            }
        }
    }
    /**
     * Builds a new untitled dialog on every call and fills it from the fields set by the last
     * click. It points tv_news, tv_news_date and tv_news_description at the dialog's views.
     * Touches outside the dialog do not close it, so the close button is the way out.
     */
    private void complaint_dialog() {
        popup_dialog_details = new Dialog(getActivity());
        popup_dialog_details.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popup_dialog_details.setContentView(R.layout.xml_popup_news);
        popup_dialog_details.setCanceledOnTouchOutside(false);
        tv_news = (TextView) popup_dialog_details.findViewById(R.id.tv_news);
        tv_news_date = (TextView) popup_dialog_details.findViewById(R.id.tv_news_date);
        tv_news_description = (TextView) popup_dialog_details.findViewById(R.id.tv_news_description);
        btn_close = (Button) popup_dialog_details.findViewById(R.id.btn_close);
        tv_news.setText(fld_news_title1);
        tv_news_date.setText(fld_date1);
        tv_news_description.setText(fld_description1);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup_dialog_details.dismiss();
            }
        });
        popup_dialog_details.show();
    }

    @Override
    public void onDestroyView() {
        // Removes any pending footer tick before the view is torn down, so the loop stops touching
        // the flipper.
        handler.removeCallbacks(footer_about_nnp);
        super.onDestroyView();
    }
}
