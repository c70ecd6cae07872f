/*
 * Runs the matrimony login screen. The login tap checks that username and password are non-empty
 * and that the device is online, then posts both fields to the server's matrimony_login endpoint
 * and acts on the JSON "status" it returns. A "success" status stores the returned user id, a
 * login flag and step "6" in the "matrimony_registration" preferences, then replaces the screen
 * with the bride-or-groom search. "wrong_password" and "wrong_username" show a snackbar instead.
 * The register tap reads the same step value to resume registration where it stopped. The click
 * handler sets the fields that the request parameters and the response handler later read.
 */
package com.drasaza;

import android.app.Fragment;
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

public class Fragment_Matrimony_Login extends Fragment {
    /**
     * Created by the first login request, reused by later taps, and stopped in onDestroy.
     */
    RequestQueue requestQueue;

    View myview;
    ProgressDialog dialog_login;

    EditText et_username, et_password;
    TextView tv_forgot_password, tv_register_now, tv_login;

    FrameLayout coordinatorLayout;

    /**
     * Set by the login click handler just before LoginUser runs, and read again by getParams when
     * Volley builds the request body.
     */
    String str_username, str_password;

    Class_ConnectionDetector cd;

    /**
     * Replaced by a new empty list before each request. The response handler appends one map
     * holding "status" and "user_id", then reads entry 0.
     */
    ArrayList<HashMap<String, Object>> MyArrList_Login;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myview = inflater.inflate(R.layout.xml_matrimony_login, container, false);

        ButterKnife.bind(getActivity(), myview);

        init();

        return myview;
    }

    public void init() {

        coordinatorLayout = (FrameLayout) myview.findViewById(R.id.coordinatorLayout);

        et_username = (EditText) myview.findViewById(R.id.et_username);
        et_password = (EditText) myview.findViewById(R.id.et_password);

        tv_forgot_password = (TextView) myview.findViewById(R.id.tv_forgot_password);
        tv_register_now = (TextView) myview.findViewById(R.id.tv_register_now);
        tv_login = (TextView) myview.findViewById(R.id.tv_login);

        cd = new Class_ConnectionDetector(getActivity());

        tv_forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Fragment fragment = new Fragment_Matrimony_Forget_Password();
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, fragment);
                // Added to the back stack, so Back returns from the forgot-password screen to this
                // login screen.
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();

            }

        });

        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                str_username = et_username.getText().toString();
                str_password = et_password.getText().toString();

                // Username is checked first, so if both fields are empty only "Enter Username"
                // shows. A request is sent only when both fields are non-empty and the device
                // reports a connection.
                if (str_username.length() == 0) {

                    Snackbar snackbar = Snackbar.make(coordinatorLayout, "Enter Username", Snackbar.LENGTH_LONG);
                    snackbar.show();

                } else if (str_password.length() == 0) {

                    Snackbar snackbar = Snackbar.make(coordinatorLayout, "Enter Password", Snackbar.LENGTH_LONG);
                    snackbar.show();

                } else {

                    if (cd.isConnectingToInternet()) {

                        // A fresh list for this request, so the response handler's entry 0 is not
                        // a map left by an earlier tap.
                        MyArrList_Login = new ArrayList<>();

                        LoginUser();

                    } else {

                        Snackbar snackbar = Snackbar.make(coordinatorLayout, "No Internet Connection", Snackbar.LENGTH_LONG);
                        snackbar.show();

                    }

                }

            }

        });

        tv_register_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                shimpi_marriage();

            }

        });

    }

    /**********************   Resume Registration   *********************/

    public void shimpi_marriage(){

        // The stored step value picks the screen: "" (never started) opens step 1, and "1" to "5"
        // open steps 2 to 6, one step after the stored value. For example, a stored "3" opens
        // Step_4. "6" opens the search screen. Any other value matches no branch, so the tap does
        // nothing.
        SharedPreferences shared_marriage_registration = getActivity().getSharedPreferences("matrimony_registration", Context.MODE_PRIVATE);

        String shared_marriage_step_1 = (shared_marriage_registration.getString("matrimony_reg_step_1", ""));

        if (shared_marriage_step_1.equals("")) {

            Fragment fragment = new Fragment_Matrimony_Registration_Step_1();
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, fragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();

        } else if (shared_marriage_step_1.equals("1")) {

            Fragment fragment = new Fragment_Matrimony_Registration_Step_2();
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, fragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();

        } else if (shared_marriage_step_1.equals("2")) {

            Fragment fragment = new Fragment_Matrimony_Registration_Step_3();
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, fragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();

        } else if (shared_marriage_step_1.equals("3")) {

            Fragment fragment = new Fragment_Matrimony_Registration_Step_4();
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, fragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();

        } else if (shared_marriage_step_1.equals("4")) {

            Fragment fragment = new Fragment_Matrimony_Registration_Step_5();
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, fragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();

        } else if (shared_marriage_step_1.equals("5")){

            Fragment fragment = new Fragment_Matrimony_Registration_Step_6();
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, fragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();

        } else if (shared_marriage_step_1.equals("6")) {

            // Successful login also writes "6", so after logging in, the register tap goes
            // straight to the search screen.
            Fragment fragment = new Fragment_Search_For_Bride_Or_Groom();
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, fragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();

        }

    }

    /**********************   User Login   *********************/

    private void LoginUser(){

        // Shown before the request is queued, and dismissed first in both the success and error
        // listeners.
        dialog_login = new ProgressDialog(getActivity());
        dialog_login.setTitle(R.string.app_name);
        dialog_login.setMessage("Loading");
        dialog_login.show();

        // POSTs to Class_Global.Base_Url plus "matrimony_login". StringRequest sends the map from
        // getParams as a form-encoded body, and the listeners below receive the raw response text.
        StringRequest LoginResult = new StringRequest(Request.Method.POST, Class_Global.Base_Url + "matrimony_login",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // Dismissed before the detach check, so the dialog closes even if the
                        // fragment is gone.
                        dialog_login.dismiss();
                        // Once the fragment is detached, getActivity() returns null. Returning
                        // here keeps the Toast, preferences and fragment manager calls from
                        // running without an activity.
                        if (getActivity() == null) return;

                        try {

                            JSONObject json = new JSONObject(response);

                            HashMap<String, Object> map = new HashMap<String, Object>();

                            // getString throws if "status" is missing; a failed login response
                            // may leave out "user_id".
                            map.put("status", json.getString("status"));
                            map.put("user_id", json.optString("user_id"));

                            MyArrList_Login.add(map);

                        } catch (JSONException e) {

                            // Text that is not JSON, or that has no "status", ends here with a
                            // toast. Nothing is added to the list, and the return keeps get(0)
                            // below from running on an empty list.
                            e.printStackTrace();
                            Toast.makeText(getActivity(), "Server Error", Toast.LENGTH_LONG).show();
                            return;

                        }

                        // Entry 0 is the map added just above for this response.
                        String str_response = MyArrList_Login.get(0).get("status").toString();

                        // Only three status values are handled. Any other value leaves the screen
                        // unchanged apart from the closed dialog.
                        if (str_response.equals("success")) {

                            String user_id_matrimony = MyArrList_Login.get(0).get("user_id").toString();

                            SharedPreferences shared = getActivity().getSharedPreferences("matrimony_registration", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = shared.edit();
                            // Step "6" marks registration as complete for shimpi_marriage. If the
                            // response had no user_id, optString stored "" and that is what gets
                            // saved here.
                            editor.putString("matrimony_reg_step_1", "6");
                            editor.putString("user_id_matrimony", user_id_matrimony);
                            editor.putString("login_flag", "yes");
                            // commit() writes the preferences synchronously, so the values are
                            // saved before the search fragment replaces this one.
                            editor.commit();

                            Fragment fragment = new Fragment_Search_For_Bride_Or_Groom();
                            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.content_frame, fragment);
                            // Not added to the back stack, so Back from the search screen does not
                            // return to the login form.
                            fragmentTransaction.commit();

                        } else if (str_response.equals("wrong_password")) {

                            Snackbar snackbar = Snackbar.make(coordinatorLayout, "Invalid Password", Snackbar.LENGTH_LONG);
                            snackbar.show();

                        } else if (str_response.equals("wrong_username")) {

                            Snackbar snackbar = Snackbar.make(coordinatorLayout, "Invalid Username", Snackbar.LENGTH_LONG);
                            snackbar.show();

                        }

                    }

                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        dialog_login.dismiss();
                        if (getActivity() == null) return;

                        // Volley's NoConnectionError is a subclass of NetworkError, so it has to
                        // be tested before the NetworkError branch to get the time-out message.
                        // AuthFailureError, NetworkError and ParseError show nothing beyond
                        // closing the dialog.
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

                // Volley calls this when it builds the body, so it sends whatever str_username and
                // str_password hold at that moment.
                Map<String, String> param_user_login = new HashMap<String, String>();

                param_user_login.put("username", str_username);
                param_user_login.put("password", str_password);

                return param_user_login;
            }

        };

        // Each attempt waits up to 25000 ms. After that, the default retry count and backoff
        // multiplier decide whether it is retried and how long the next attempt waits.
        int socketTimeout = 25000;
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        LoginResult.setRetryPolicy(retryPolicy);

        // One request queue serves every login tap of this screen, and stops with it.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());

        requestQueue.add(LoginResult);

    }

    @Override
    public void onDestroy() {
        // The queue is still null if the user never tapped login, so there is nothing to stop.
        if (requestQueue != null) requestQueue.stop();
        super.onDestroy();
    }

}
