/*
 * Serves as the login screen and as the entry point back into a multi-step registration. The login
 * button validates the username and password and checks connectivity, then LoginUser() posts them
 * with Volley. The JSON status decides whether to open the dashboard, show an error, or send the
 * user to OTP verification. Both the success and unverified-OTP replies write a step marker and a
 * user id to the "registartion_step" preferences. The register link reads that same marker in
 * submit() to resume registration at the matching fragment, and the forgot-password link swaps in
 * the recovery form.
 */
package com.drasaza;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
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

public class Fragment_Samaj_Bandhav_Login extends Fragment

{
    /**
     * Root view; every widget lookup in onCreateView goes through it.
     */
    View myview;
    TextView tv_register_now, tv_forgot_password, tv_login;
    EditText et_username, et_password;
    /**
     * Values read from preferences by submit(); register_step picks which screen "REGISTER NOW"
     * opens.
     */
    String user_id_samaj_bandhav,register_step;
    FrameLayout coordinatorLayout;

    /**
     * Parsed login reply; login() clears it before each attempt, so index 0 belongs to the latest
     * response.
     */
    ArrayList<HashMap<String, Object>> MyArrList_Login;
    /**
     * Trimmed credentials set by login() and read later by getParams() when Volley builds the POST
     * body.
     */
    String str_username,str_password;
    Class_ConnectionDetector cd;
    ProgressDialog dialog;

    FragmentManager fragment=getFragmentManager();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        myview = inflater.inflate(R.layout.xml_samaj_bandhav_login, container, false);
        ButterKnife.bind(this, myview);
        tv_register_now = (TextView) myview.findViewById(R.id.tv_register_now);
        tv_forgot_password = (TextView) myview.findViewById(R.id.tv_forgot_password);
        tv_login = (TextView) myview.findViewById(R.id.tv_login);

        et_username = (EditText) myview.findViewById(R.id.et_username);
        et_password = (EditText) myview.findViewById(R.id.et_password);

        coordinatorLayout=(FrameLayout)myview.findViewById(R.id.coordinatorLayout);

        // submit() does not log in; it routes to the registration step recorded in preferences.
        tv_register_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });

        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });

        tv_forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit_forgot_password();
            }
        });

        // init() creates the list and cd that login() needs, and it runs before the view is
        // returned, so both exist by the time any tap can happen.
        init();
        return myview;
    }
    void init()
    {
        MyArrList_Login = new ArrayList<HashMap<String, Object>>();
        cd = new Class_ConnectionDetector(getActivity());
        // Each link gets an UnderlineSpan over its whole text, from index 0 to its length, with
        // flags 0.
        SpannableString text_cretae_account=new SpannableString("Forgot Password");
        text_cretae_account.setSpan(new UnderlineSpan(),0,text_cretae_account.length(),0);
        tv_forgot_password.setText(text_cretae_account);

        SpannableString text_register_now=new SpannableString("REGISTER NOW");
        text_register_now.setSpan(new UnderlineSpan(),0,text_register_now.length(),0);
        tv_register_now.setText(text_register_now);
    }

    public  void login()
    {
        MyArrList_Login.clear();
        str_username = et_username.getText().toString().trim();
        str_password = et_password.getText().toString().trim();
        // The username is checked first, so when both fields are empty only the username error
        // shows. After trimming, a field holding only spaces counts as empty.
        if (str_username.length() == 0)
        {
            et_username.setError("Enter Username");
        }

       else if (str_password.length() == 0)
        {
            et_password.setError("Enter Password");
        }
        else {

            // The request only goes out when cd reports a connection; otherwise a Snackbar is
            // shown.
            if (cd.isConnectingToInternet()) {
                // Connection Detect
                LoginUser();

            } else {
                Snackbar.make(coordinatorLayout, "No Internet Connection.!", Snackbar.LENGTH_LONG).show();
            }
        }
    }

    public void submit()
    {
        // Mode 0 is Context.MODE_PRIVATE. A missing key reads as "", which routes to step 1 below.
        SharedPreferences register_pref = getActivity().getSharedPreferences("registartion_step", 0);
        register_step = (register_pref.getString("register_step", ""));
        user_id_samaj_bandhav = (register_pref.getString("user_id_samaj_bandhav", ""));

        // Example: after a login reply of "otp_not_verified", register_step is "samaj_bandhav_2",
        // so this chain opens Fragment_OTP; after "success" it is "samaj_bandhav_3" and opens the
        // dashboard. Any other stored value matches no branch, and nothing happens.
        if (register_step.equals(""))
        {
            Fragment_Registration_Samaj_Bandhav_Step_1 signup = new Fragment_Registration_Samaj_Bandhav_Step_1();
            FragmentTransaction sig = getFragmentManager().beginTransaction();
            sig.replace(R.id.content_frame, signup);
            // Each registration route goes on the back stack, so back navigation returns to this
            // login screen.
            sig.addToBackStack(null);
            sig.commit();
        }
        else if (register_step.equals("samaj_bandhav_1"))
        {
            Fragment_Registration_Samaj_Bandhav_Step_2 signup = new Fragment_Registration_Samaj_Bandhav_Step_2();
            FragmentTransaction sig = getFragmentManager().beginTransaction();
            sig.replace(R.id.content_frame, signup);
            sig.addToBackStack(null);
            sig.commit();
        }
        else if (register_step.equals("samaj_bandhav_2"))
        {
            Fragment_OTP signup = new Fragment_OTP();
            FragmentTransaction sig = getFragmentManager().beginTransaction();
            sig.replace(R.id.content_frame, signup);
            sig.addToBackStack(null);
            sig.commit();
        }
        else if (register_step.equals("samaj_bandhav_3"))
        {
            Fragment_Samaj_Bandhav_Dashboard signup = new Fragment_Samaj_Bandhav_Dashboard();
            FragmentTransaction sig = getFragmentManager().beginTransaction();
            sig.replace(R.id.content_frame, signup);
            sig.addToBackStack(null);
            sig.commit();
        }
    }

    public void submit_forgot_password()
    {

             // Unlike the registration routes, this replacement is committed without
             // addToBackStack.
             Fragment_Samaj_Bandhav_Forgot_Password signup = new Fragment_Samaj_Bandhav_Forgot_Password();
            FragmentTransaction sig = getFragmentManager().beginTransaction();
            sig.replace(R.id.content_frame, signup);
            sig.commit();

    }
    private void LoginUser() {
        // One dialog per call, kept in the field that both callbacks dismiss.
        dialog = new ProgressDialog(getActivity());
        dialog.setTitle(R.string.app_name);
        dialog.setMessage("Loading");
        dialog.show();

        StringRequest request = new StringRequest(Request.Method.POST,
                Class_Global.Base_Url + "samaj_bandhav_login",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dialog.dismiss();
                        // Volley delivers on the main thread, possibly after detach; returning
                        // avoids touching preferences and the fragment manager without an
                        // activity.
                        if (getActivity() == null) return;
                        JSONObject json;
                        try {
                            // "status" is read with getString, so a missing status is handled as a
                            // JSONException. "user_id" and "otp" use optString and become "" when
                            // absent.
                            json = new JSONObject(response);

                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put("status", json.getString("status"));
                            map.put("user_id", json.optString("user_id"));
                            map.put("otp", json.optString("otp"));
                            MyArrList_Login.add(map);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // For malformed JSON or a missing status, a Toast is shown and the
                            // method returns before index 0 is read, leaving the list empty.
                            Toast.makeText(getActivity(), "Server Error", Toast.LENGTH_LONG).show();
                            return;
                        }
                        String status = MyArrList_Login.get(0).get("status").toString();
                        if (status.equals("success"))
                        {
                            String str_user_id_samaj_bandhav = MyArrList_Login.get(0).get("user_id").toString();
                            // Step "samaj_bandhav_3" makes later REGISTER NOW taps open the
                            // dashboard directly. commit() writes synchronously, so the values are
                            // stored before the transaction below runs.
                            SharedPreferences sharedpreferences = getActivity().getSharedPreferences("registartion_step", 0);
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.putString("register_step", "samaj_bandhav_3");
                            editor.putString("user_id_samaj_bandhav", str_user_id_samaj_bandhav);
                            editor.commit();

                            Fragment_Samaj_Bandhav_Dashboard home = new Fragment_Samaj_Bandhav_Dashboard();
                            FragmentTransaction ft = getFragmentManager().beginTransaction();
                            // The dashboard replaces the login screen without a back-stack entry.
                            ft.replace(R.id.content_frame, home);
                            ft.commit();
                        }
                        else if (status.equals("error"))
                        {
                            Snackbar.make(coordinatorLayout, "Invalid Username or Password", Snackbar.LENGTH_LONG).show();
                        }else if (status.equals("otp_not_verified"))
                        {
                            // Both values come from optString, so they are "" if the server
                            // omitted them.
                            String str_user_id_samaj_bandhav = MyArrList_Login.get(0).get("user_id").toString();
                            String str_otp = MyArrList_Login.get(0).get("otp").toString();

                            Snackbar.make(coordinatorLayout, "OTP not verified. Please Verify OTP", Snackbar.LENGTH_LONG).show();
                            SharedPreferences sharedpreferences = getActivity().getSharedPreferences("registartion_step", 0);
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            // Step "samaj_bandhav_2" makes a later REGISTER NOW tap open
                            // Fragment_OTP as well, although submit() creates it without the otp
                            // argument passed here.
                            editor.putString("register_step", "samaj_bandhav_2");
                            editor.putString("user_id_samaj_bandhav", str_user_id_samaj_bandhav);
                            editor.commit();


                            Fragment_OTP home = new Fragment_OTP();

                            Bundle b=new Bundle();
                            // Fragment_OTP receives the server's otp under the key
                            // "otp_samaj_bandhav".
                            b.putString("otp_samaj_bandhav", str_otp);
                            home.setArguments(b);

                            FragmentTransaction ft = getFragmentManager().beginTransaction();
                            ft.replace(R.id.content_frame, home);
                            ft.commit();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                if (getActivity() == null) return;
                // NoConnectionError is a subclass of NetworkError in Volley, so it is tested first
                // and gets the timeout Toast. Auth, network and parse errors only have the dialog
                // dismissed.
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
                // Volley calls getParams when it builds the body, so it sends the values login()
                // captured for this attempt.
                params.put("username", str_username);
                params.put("password", str_password);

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
