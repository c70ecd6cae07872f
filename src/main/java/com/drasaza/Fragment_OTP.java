/*
 * Handles OTP confirmation during registration. Submit posts the typed code and the user id from
 * shared preferences to the verify endpoint, and resend posts the user id to ask for a new code.
 * Each handler parses the reply into a status map, appends it to MyArrList_OTP and reads the last
 * entry back. On "success" the verify path stores the next registration step and replaces the
 * content frame with the dashboard fragment. Other statuses show snackbars.
 */
package com.drasaza;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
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

public class Fragment_OTP extends Fragment {
    View myview;
    EditText et_otp;
    TextView tv_finish, tv_resend_otp;
    /**
     * Starts as a single space. It is replaced by the "otp_samaj_bandhav" argument when arguments
     * exist, and by the otp field of a resend reply.
     */
    String otp = " ";
    /**
     * Log of parsed replies. Both handlers append to it and then read only the newest element.
     */
    ArrayList<HashMap<String, Object>> MyArrList_OTP;
    ProgressDialog dialog_otp;
    FrameLayout coordinatorLayout;
    Class_ConnectionDetector cd;
    FragmentManager fragment = getFragmentManager();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myview = inflater.inflate(R.layout.xml_otp, container, false);
        ButterKnife.bind(this, myview);
        init();
        return myview;
    }

    public void init() {
        if (getArguments() != null) {
            // Bundle.getString returns null when the key is absent, so otp can become null here.
            otp = getArguments().getString("otp_samaj_bandhav");
        }
        et_otp = (EditText) myview.findViewById(R.id.et_otp);
        tv_finish = (TextView) myview.findViewById(R.id.tv_finish);
        tv_resend_otp = (TextView) myview.findViewById(R.id.tv_resend_otp);
        coordinatorLayout = (FrameLayout)myview.findViewById(R.id.coordinatorLayout);
        MyArrList_OTP = new ArrayList<>();
        cd = new Class_ConnectionDetector(getActivity());
        tv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        tv_resend_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resend_otp();
            }
        });
    }
    public void submit(){
        // Empty input sets an error on the field and sends nothing. Any non-empty text is sent
        // only when a connection is available.
        if (et_otp.getText().toString().length() == 0) {
            et_otp.setError("Enter OTP");
        } else if (cd.isConnectingToInternet()) {
            otp_verify();
        } else {
            Snackbar.make(coordinatorLayout, "No Internet Connection", Snackbar.LENGTH_LONG).show();
        }
    }

    public void resend_otp() {
        // Each resend creates a new progress dialog that the listeners dismiss.
        dialog_otp = new ProgressDialog(getActivity());
        dialog_otp.setTitle(R.string.app_name);
        dialog_otp.setMessage("Loading");
        dialog_otp.show();
        StringRequest postRequest = new StringRequest(Request.Method.POST, Class_Global.Base_Url + "samaj_bandhav_resend_otp",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dialog_otp.dismiss();

                        try {
                            JSONObject obj = new JSONObject(response);
                            // status uses getString, so a missing status throws and reaches the
                            // catch. otp uses optString, which yields an empty string when the key
                            // is absent.
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("status", obj.getString("status"));
                            map.put("otp", obj.optString("otp"));
                            MyArrList_OTP.add(map);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Snackbar.make(coordinatorLayout, "Error in sending OTP. Please try later", Snackbar.LENGTH_LONG).show();
                            // Returning here skips reading the list, which may be empty or hold
                            // only an older reply.
                            return;
                        }
                        // the latest response is the last entry
                        String status = MyArrList_OTP.get(MyArrList_OTP.size() - 1).get("status").toString();
                        try {
                            // Copies the code from the newest reply into otp. Any failure is
                            // printed and leaves the previous value.
                            otp = MyArrList_OTP.get(MyArrList_OTP.size() - 1).get("otp").toString();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Statuses other than "success" and "error" close the dialog without any
                        // message.
                        if (status.equals("success")) {
                            Snackbar.make(coordinatorLayout, "OTP has been send ", Snackbar.LENGTH_LONG).show();
                        } else if (status.equals("error")) {
                            Snackbar.make(coordinatorLayout, "Error in sending OTP. Please try later", Snackbar.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog_otp.dismiss();
                        // Stops if the fragment is detached, so no Toast is built without an
                        // activity.
                        if (getActivity() == null) return;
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
                // The user id comes from the "registartion_step" preferences. An empty string is
                // sent when none is stored.
                SharedPreferences sp = getActivity().getSharedPreferences("registartion_step", Context.MODE_PRIVATE);
                String idw = sp.getString("user_id_samaj_bandhav", "");
                params.put("user_id", idw);
                return params;
            }
        };
        // 25 second timeout, with Volley's default retry count and backoff multiplier.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(25000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(postRequest);
    }
    private void otp_verify() {
        dialog_otp = new ProgressDialog(getActivity());
        dialog_otp.setTitle(R.string.app_name);
        dialog_otp.setMessage("Loading");
        dialog_otp.show();
        StringRequest postRequest = new StringRequest(Request.Method.POST, Class_Global.Base_Url + "verify_otp",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dialog_otp.dismiss();
                        // Checks attachment before parsing, because the success path needs the
                        // activity for preferences and navigation.
                        if (getActivity() == null) return;
                        try {
                            JSONObject obj = new JSONObject(response);
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("status", obj.getString("status"));
                            MyArrList_OTP.add(map);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Snackbar.make(coordinatorLayout, "Error in verifying OTP. Please try later", Snackbar.LENGTH_LONG).show();
                            return;
                        }
                        // the latest response is the last entry
                        String status = MyArrList_OTP.get(MyArrList_OTP.size() - 1).get("status").toString();
                        // The step marker is written with commit, which writes synchronously,
                        // before the fragment swap. So the saved step is in place before the
                        // dashboard appears.
                        if (status.equals("success")) {
                            SharedPreferences.Editor editor = getActivity().getSharedPreferences("registartion_step", Context.MODE_PRIVATE).edit();
                            editor.putString("register_step", "samaj_bandhav_3");
                            editor.commit();
                            Fragment fr = new Fragment_Samaj_Bandhav_Dashboard();
                            FragmentManager fm = getFragmentManager();
                            FragmentTransaction fragmentTransaction = fm.beginTransaction();
                            // The transaction is not added to the back stack, so Back does not
                            // return to this OTP screen.
                            fragmentTransaction.replace(R.id.content_frame, fr);
                            fragmentTransaction.commit();
                        } else if (status.equals("wrong_otp")) {
                            Snackbar.make(coordinatorLayout, "Entered OTP is wrong", Snackbar.LENGTH_LONG).show();
                        } else if (status.equals("")) {
                            Snackbar.make(coordinatorLayout, "Error in verifying OTP. Please try later", Snackbar.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog_otp.dismiss();
                        if (getActivity() == null) return;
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
                SharedPreferences sp = getActivity().getSharedPreferences("registartion_step", Context.MODE_PRIVATE);
                String user_id = sp.getString("user_id_samaj_bandhav", "");
                // The code is read from the field when Volley builds the request body, so it
                // reflects the field's text at send time.
                params.put("otp", et_otp.getText().toString());
                params.put("user_id", user_id);
                return params;
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(25000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(postRequest);
    }
}
