/*
 * Shows a form that takes a mobile number and posts it to the server's forgot-password endpoint,
 * so that the account's username and password can be sent to that number by SMS. Tapping submit
 * validates the field and checks connectivity through cd. ForgotPassword() then shows a progress
 * dialog and queues a Volley POST, and its listener parses the JSON status into
 * MyArrList_Forgot_Password and reacts to it. On "success_sms" the login fragment is swapped into
 * content_frame with a back-stack entry, while the other known statuses and network failures only
 * show a Snackbar or Toast.
 */
package com.drasaza;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Samaj_Bandhav_Forgot_Password extends Fragment
{
    /**
     * Root view inflated in onCreateView; init() finds every widget through it, so it must be set
     * before init() runs.
     */
    View myview;
    TextView tv_submit;

    EditText et_mobile_no;
    /**
     * Trimmed number captured by submit() and read later by getParams() when Volley builds the
     * request body.
     */
    String mobile_no;
    FrameLayout coordinatorLayout;

    Class_ConnectionDetector cd;
    ProgressDialog dialog;

    FragmentManager fragment=getFragmentManager();

    /**
     * Holds the parsed reply of the current request; submit() clears it so that index 0 is the
     * entry added by the latest response.
     */
    ArrayList<HashMap<String, Object>> MyArrList_Forgot_Password;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        myview= inflater.inflate(R.layout.xml_forgot_password, container, false);
        ButterKnife.bind(this, myview);
        // coordinatorLayout anchors every Snackbar shown by this fragment.
        coordinatorLayout=(FrameLayout)myview.findViewById(R.id.coordinatorLayout);
        init();
        return myview;
    }

    public void init()
    {
        MyArrList_Forgot_Password = new ArrayList<HashMap<String, Object>>();

        cd = new Class_ConnectionDetector(getActivity());
        tv_submit = (TextView) myview.findViewById(R.id.tv_submit);
        et_mobile_no = (EditText) myview.findViewById(R.id.et_mobile_no);

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    public void submit()
    {
        // Clearing happens before any validation, so a status left from an earlier tap can never
        // be read at index 0.
        MyArrList_Forgot_Password.clear();
        mobile_no = et_mobile_no.getText().toString().trim();
        // An empty field sets an inline error on the EditText, and nothing is sent.
        if (et_mobile_no.getText().toString().length() == 0) {

            et_mobile_no.setError("Please Enter Mobile No.");
        }  else {

            // The request only goes out when cd reports a connection; otherwise a Snackbar is
            // shown and the list stays empty.
            if (cd.isConnectingToInternet()) {
                // Connection Detect
                ForgotPassword();

            } else {
                Snackbar.make(coordinatorLayout, "No Internet Connection..!!", Snackbar.LENGTH_LONG).show();
            }
        }
    }
    private void ForgotPassword() {
        // A new dialog is created on each call and stored in the field that both Volley callbacks
        // dismiss.
        dialog = new ProgressDialog(getActivity());
        dialog.setTitle(R.string.app_name);
        dialog.setMessage("Loading");
        dialog.show();

        // The endpoint is Class_Global.Base_Url with "forgot_password_samaj_bandhav" appended, and
        // the body comes from getParams() below.
        StringRequest request = new StringRequest(Request.Method.POST,
                Class_Global.Base_Url + "forgot_password_samaj_bandhav",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissing first closes the dialog on every path, including the one
                        // where the fragment has since been detached.
                        dialog.dismiss();
                        // Volley delivers on the main thread, possibly after the fragment has left
                        // its activity; returning here avoids Snackbars and fragment transactions
                        // on a detached fragment.
                        if (getActivity() == null) return;
                        JSONObject json;
                        try {
                            // getString throws JSONException when "status" is missing, so a reply
                            // with no status takes the same error path as malformed JSON and
                            // returns before index 0 is read.
                            json = new JSONObject(response);
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put("status", json.getString("status"));
                            MyArrList_Forgot_Password.add(map);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Snackbar.make(coordinatorLayout, "Error in finding username and password. Please try later", Snackbar.LENGTH_LONG).show();
                            return;
                        }
                        // Example: the body {"status":"not_registered"} stores "not_registered" at
                        // index 0, skips the first branch and shows "Mobile no. not registered". A
                        // status matching none of the three values shows nothing.
                        String status = MyArrList_Forgot_Password.get(0).get("status").toString();
                        if (status.equals("success_sms"))
                        {
                            Snackbar.make(coordinatorLayout, "Your username and password has been sent to your registered mobile no.", Snackbar.LENGTH_LONG).show();

                            // On success this form is replaced in content_frame, and
                            // addToBackStack lets back navigation restore it.
                            Fragment_Samaj_Bandhav_Login signup = new Fragment_Samaj_Bandhav_Login();
                            FragmentTransaction sig = getFragmentManager().beginTransaction();
                            sig.replace(R.id.content_frame, signup);
                            sig.addToBackStack(null);
                            sig.commit();
                        }else if (status.equals("not_registered"))
                        {
                            Snackbar.make(coordinatorLayout, "Mobile no. not registered", Snackbar.LENGTH_LONG).show();
                        }else if (status.equals("error_sms"))
                        {
                            Snackbar.make(coordinatorLayout, "Error in finding username and password. Please try later", Snackbar.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                if (getActivity() == null) return;
                // NoConnectionError is a subclass of NetworkError in Volley, so it must be tested
                // first to get the timeout Toast. Auth, network and parse errors only have the
                // dialog dismissed.
                if (error instanceof TimeoutError
                        || error instanceof NoConnectionError) {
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
                // Volley calls getParams when it builds the body, so it sends the mobile_no set by
                // submit() for this tap.
                params.put("mobile_no", mobile_no);
                return params;// sending parameters
            }

        };

        // 25000 ms is the initial socket timeout; the retry count and backoff multiplier are
        // Volley's defaults.
        int socketTimeout = 25000;// 25 seconds
        RetryPolicy policy = new DefaultRetryPolicy(
                socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);

        // add it to the RequestQueue
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(request);

    }

}
