/*
 * Shows a two-column grid of gallery photos fetched from the server, with a rotating banner of
 * images in a ViewFlipper above or beside it. onCreateView inflates the layout and calls init,
 * which creates the adapter over the shared list and starts the POST request when a connection is
 * reported. The response listener fills that list and only then attaches the layout manager,
 * spacing decoration and adapter. The banner Runnable reposts itself on the handler until
 * onDestroyView removes it.
 */
package com.drasaza;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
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

public class Fragment_Photo_Gallery extends Fragment {
    View myview;
    Class_ConnectionDetector cd;

    RecyclerView rv_samaj_bandhav_photo_gallery;

    /**
     * One map per photo, with string values under fld_image_name, fld_image_desc and fld_image_id.
     * The response listener appends to it and the adapter reads it by position.
     */
    ArrayList<HashMap<String, Object>> MyArrList_Samaj_Bandhav_Photo_Gallery_List;
    private Samaj_Bandhav_Photo_Gallery_Adapter mAdapter;

    FrameLayout coordinatorLayout;
    ProgressDialog dialog_list;

    ViewFlipper mViewFlipper;

    /**
     * Created during field initialisation, so it uses the Looper of the thread that constructs the
     * fragment; it schedules the banner Runnable.
     */
    private Handler handler =new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myview = inflater.inflate(R.layout.xml_photo_gallery, container, false);
        // Binds annotated fields of the hosting activity, not of this fragment, using the inflated
        // view as the source; the views used here are looked up with findViewById in init instead.
        ButterKnife.bind(getActivity(), myview);
        init();

        return myview;
    }

    public void init()
    {


        mViewFlipper =(ViewFlipper)myview.findViewById(R.id.viewFlipper);

        cd = new Class_ConnectionDetector(getActivity());

        MyArrList_Samaj_Bandhav_Photo_Gallery_List=new ArrayList<>();
        rv_samaj_bandhav_photo_gallery =(RecyclerView)myview.findViewById(R.id.rv_samaj_bandhav_photo_gallery);
        // The adapter is built before any data exists and holds the same list object, so items
        // appended later by the response are visible once the adapter is attached.
        mAdapter = new Samaj_Bandhav_Photo_Gallery_Adapter(MyArrList_Samaj_Bandhav_Photo_Gallery_List);
        coordinatorLayout =myview.findViewById(R.id.coordinatorLayout);

        if (cd.isConnectingToInternet())
        {
            Samaj_Bandhav_Photo_Gallery();
        }
        else
        {
            Snackbar.make(coordinatorLayout, "No Internet Connection.!",  Snackbar.LENGTH_LONG).show();
        }

        // The banner starts only when Class_Global.array_Size is non-zero and a connection is
        // reported; in every other case the flipper is hidden and never filled.
        if ((Class_Global.array_Size != 0))
        {
            if (cd.isConnectingToInternet())
            {
                handler.post(footer_about_nnp);
            }
            else
            {
                mViewFlipper.setVisibility(View.GONE);
            }
        }
        else
            {
                mViewFlipper.setVisibility(View.GONE);
        }

    }

    /**
     * Shows a modal progress dialog, posts to Base_Url plus "get_photo_gallery" and fills the
     * shared list from the reply; each call builds its own RequestQueue.
     */
    private void Samaj_Bandhav_Photo_Gallery() {
        //Showing the progress dialog
        dialog_list = new ProgressDialog(getActivity());

        dialog_list.setTitle(R.string.app_name);
        dialog_list.setMessage("Loading");
        dialog_list.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Class_Global.Base_Url + "get_photo_gallery",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        //dismiss the dialog
                        dialog_list.dismiss();
                        try {
                            // The body must be a JSON array of objects. A missing key makes
                            // getString throw, which ends the loop; maps already added stay in the
                            // list, and the failing map is never added, so every stored map has
                            // all three keys.
                            JSONArray jArr=new JSONArray(s);
                            for (int i=0; i<jArr.length(); i++){
                                JSONObject jsonobj = jArr.getJSONObject(i);
                                HashMap<String, Object> map = new HashMap<String, Object>();
                                map.put("fld_image_name", jsonobj.getString("fld_image_name"));
                                map.put("fld_image_desc", jsonobj.getString("fld_image_desc"));
                                map.put("fld_image_id", jsonobj.getString("fld_image_id"));
                                MyArrList_Samaj_Bandhav_Photo_Gallery_List.add(map);
                            }



                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs whether or not parsing failed: an empty list, from an empty array
                        // or an unparseable body, only shows a Snackbar and leaves the grid
                        // without a layout manager or adapter.
                        if(MyArrList_Samaj_Bandhav_Photo_Gallery_List.size()>0)
                        {
                            rv_samaj_bandhav_photo_gallery.setHasFixedSize(true);

                            GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
                            rv_samaj_bandhav_photo_gallery.setLayoutManager(mLayoutManager);

                            //for grid view design item space
                            int spanCount = 2; // 2 columns
                            // Converted through dpToPx, so on a screen with density 2.0 the gap is
                            // 20 px.
                            int spacing = dpToPx(10);
                            boolean includeEdge = true;
                            rv_samaj_bandhav_photo_gallery.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));

                            rv_samaj_bandhav_photo_gallery.setItemAnimator(new DefaultItemAnimator());
                            rv_samaj_bandhav_photo_gallery.setAdapter(mAdapter);}
                        else
                        {
                            Snackbar.make(coordinatorLayout, "No Match Record Found", Snackbar.LENGTH_LONG).show();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        //dismiss the dialog
                        dialog_list.dismiss();
                        // In Volley, NoConnectionError is a subclass of NetworkError, so it is
                        // caught by this first branch. Auth, other network and parse errors only
                        // dismiss the dialog.
                        if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError) {
                            Toast.makeText(getActivity(),"Time Out Error.!", Toast.LENGTH_LONG).show();
                        } else if (volleyError instanceof AuthFailureError) {
                        } else if (volleyError instanceof ServerError) {
                            Toast.makeText(getActivity(),"Server Error", Toast.LENGTH_LONG).show();
                        } else if (volleyError instanceof NetworkError) {
                        } else if (volleyError instanceof ParseError) {
                        }
                    }
                }
        ) {
            // Form body of the POST, with one field named search.
            @Override
            protected Map<String, String> getParams() {
                //Creating parameters
                Map<String, String> params = new HashMap<String, String>();

                //Adding parameters
                params.put("search", "");

                //returning parameters
                return params;
            }

        };
        // Initial socket timeout of 25000 ms, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                25000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        //Creating a Request Queue
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        //Adding request to the queue
        requestQueue.add(stringRequest);
    }

    /**
     * Reads the fragment's list field directly, so any change to that list must be followed by a
     * notify call once the adapter is attached.
     */
    class Samaj_Bandhav_Photo_Gallery_Adapter extends RecyclerView.Adapter<Samaj_Bandhav_Photo_Gallery_Adapter.MyViewHolder>
    {
        public boolean isImageFitToScreen;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView tv_event_name, tv_event_description;
            public ImageView img_gallery;

            public MyViewHolder(View view) {
                super(view);
                img_gallery= (ImageView) view.findViewById(R.id.img_gallery);
                tv_event_name = (TextView) view.findViewById(R.id.tv_event_name);
                tv_event_description = (TextView) view.findViewById(R.id.tv_event_description);
            }
        }

        /**
         * Assigns the outer fragment's field, not a field of the adapter; since init passes that
         * same field, the fragment and the adapter share one list.
         */
        public Samaj_Bandhav_Photo_Gallery_Adapter(ArrayList<HashMap<String, Object>> Game_qty) {
            MyArrList_Samaj_Bandhav_Photo_Gallery_List = Game_qty;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.grid_item_photo_gallery, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {


            // Safe to call toString here because every map in the list carries all three keys (see
            // the parsing loop).
            String image_name =MyArrList_Samaj_Bandhav_Photo_Gallery_List.get(position).get("fld_image_name").toString();
            String fld_event_description =MyArrList_Samaj_Bandhav_Photo_Gallery_List.get(position).get("fld_image_desc").toString();

            holder.tv_event_description.setText(fld_event_description);
            // With an empty name, no image is loaded and no click listener is set, so the
            // ImageView keeps whatever the item layout defines.
            if (!image_name.equals(""))
            {
                final   String url= "http://photos.example/mobile/uploads/images/"+image_name;
                try {
                    Picasso.with(getActivity())
                            .load(url)
                            .into(holder.img_gallery);

                    // The click handler rebuilds the URL from the list at the captured position
                    // and opens BigImage with it under the extra "img".
                    holder.img_gallery.setOnClickListener(new View.OnClickListener()
                    {
                        public void onClick(View view)
                        {
                            String   url1= "http://photos.example/mobile/uploads/images/"+MyArrList_Samaj_Bandhav_Photo_Gallery_List.get(position).get("fld_image_name").toString();
                            Intent i = new Intent(getActivity(), BigImage.class);
                            i.putExtra("img", url1);
                            startActivity(i);
                        }
                    });

                }
                catch (Exception e)
                {

                }
            }


        }

        @Override
        public int getItemCount()
        {
            // A null list counts as zero items.
            return (MyArrList_Samaj_Bandhav_Photo_Gallery_List !=null ? MyArrList_Samaj_Bandhav_Photo_Gallery_List.size() : 0);
        }

        /**
         * Returning the position makes every row its own view type, so a holder is only reused for
         * the same position. A holder therefore never shows another item's image or click
         * listener, at the cost of no reuse across rows.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

    }

    /**
     * RecyclerView item decoration - give equal margin around grid item
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The column comes from the adapter position modulo spanCount, so it works for any
            // span count, not just two.
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                // Worked example with spacing 20 and spanCount 2: column 0 gets left 20 and right
                // 10; column 1 gets left 10 and right 20. The outer edges are 20 and the inner gap
                // is 10 + 10 = 20, so all gaps are equal.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets a top margin; every item gets a bottom margin, so the
                // vertical gaps are also one spacing each.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, with spacing 20 and two columns: column 0 gets left 0 and right
                // 10, and column 1 gets left 10 and right 0. The outer edges are 0 and the inner
                // gap stays 20; rows after the first get a top margin instead of a bottom one.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    /**
     * Converting dp to pixel
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        // applyDimension multiplies dp by the display density, and the result is rounded to whole
        // pixels.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * Index of the next banner URL in Class_Global.imageURLs; it persists across runs of the
     * Runnable.
     */
    private int index = 0;
    /**
     * Each run adds a new ImageView to the flipper, dropping the oldest beyond two, and reposts
     * itself until the view is destroyed.
     */
    final Runnable footer_about_nnp = new Runnable() {
        public void run()
        {
            try
            {
                ImageView imageView = new ImageView(getActivity());
                imageView.setAdjustViewBounds(true);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // The placeholder mipmap is shown until the image at the returned URL has loaded.
                UrlImageViewHelper.setUrlDrawable(imageView , get_NextImage() , R.mipmap.color_ply_add);
                // When two children already exist, the oldest is removed before the new one is
                // added, so the flipper holds at most two ImageViews at a time.
                if (mViewFlipper.getChildCount() > 1) mViewFlipper.removeViewAt(0);
                mViewFlipper.addView(imageView);
                mViewFlipper.showNext();
                // postDelayed takes milliseconds, so FOOTER_SECONDS is used as a delay in
                // milliseconds. An exception thrown earlier in run skips this line, and the
                // rotation then stops for good.
                handler.postDelayed(footer_about_nnp, Class_Global.FOOTER_SECONDS);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    };

    //get image from arraylist
    protected String get_NextImage()
    {
        // With three URLs, successive calls return indices 0, 1, 2, 0, and so on. If the list is
        // empty, get(0) throws; inside the Runnable that exception is caught and the rotation
        // ends.
        if(index == Class_Global.imageURLs.size()){
            index = 0;     //reset to 0 as soon as it reaches the end of the arraylist
        }
        return Class_Global.imageURLs.get(index++); //returns url and increment counter
    }

    @Override
    public void onDestroyView() {
        // Removes the pending repost so the Runnable stops adding views to a flipper whose view
        // hierarchy is being torn down; it must run before the view is gone.
        handler.removeCallbacks(footer_about_nnp);
        super.onDestroyView();
    }
}
