/*
 * Handles a forgotten-password request. A click on the get-password text checks that the trimmed
 * email is non-empty and matches Class_Global.regEx. get_password then posts the address to the
 * matrimony_forget_password endpoint with Volley while a progress dialog is shown. The status
 * field of the JSON reply is stored in a one-entry list and decides the outcome: on success the
 * login fragment replaces this screen, and the other known statuses show a Snackbar. The request
 * queue is created on first use and stopped in onDestroy.
 */
package com.drasaza;

import android.app.Fragment;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Matrimony_Forget_Password extends Fragment {
	/**
	 * Null until the first request. get_password creates it then and reuses it for later attempts.
	 */
	RequestQueue requestQueue;

	View myview;
	TextView tv_get_password;
	EditText et_email_id;
	FrameLayout coordinatorLayout;
	/**
	 * Holds the parsed reply status. It is recreated empty on every click, before validation, so
	 * the response handler's get(0) reads the status added for the latest reply.
	 */
	ArrayList<HashMap<String, Object>> MyArrList_Forget_Passsword;
	String email;

	ProgressDialog dialog_forget_password;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		myview = inflater.inflate(R.layout.xml_matrimony_forget_password,
				container, false);
		init();
		return myview;
	}

	public void init() {

		et_email_id = (EditText) myview.findViewById(R.id.et_email_id);
		tv_get_password = (TextView) myview.findViewById(R.id.tv_get_password);
		coordinatorLayout = (FrameLayout) myview
				.findViewById(R.id.coordinatorLayout);

		tv_get_password.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				MyArrList_Forget_Passsword = new ArrayList<HashMap<String, Object>>();

				// The text is trimmed before checking, so an input of only spaces counts as empty.
				email = et_email_id.getText().toString().trim();
				if (email.length() == 0) {
					Snackbar.make(coordinatorLayout, "Please Enter Email Address", Snackbar.LENGTH_LONG)
							.show();
				} else {
					// matches() requires the whole trimmed address to fit the pattern, not just
					// some part of it.
					Pattern p = Pattern.compile(Class_Global.regEx);
					Matcher m = p.matcher(email);
					if (m.matches()) {
						get_password();
					} else {
						Snackbar.make(coordinatorLayout,
								"Please Enter Valid Email Address", Snackbar.LENGTH_LONG).show();
					}
				}

			}
		});

	}

	private void get_password() {

		// A new dialog is built for each request. Both the success and the error listener dismiss
		// it, so it closes whatever the outcome.
		dialog_forget_password = new ProgressDialog(getActivity());
		dialog_forget_password.setTitle(R.string.app_name);
		dialog_forget_password.setMessage("Loading");
		dialog_forget_password.show();

		StringRequest strReq = new StringRequest(Request.Method.POST,
				Class_Global.Base_Url + "matrimony_forget_password",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						dialog_forget_password.dismiss();
						JSONObject obj;
						try {
							// A reply that is not JSON, or that lacks a status key, throws here.
							// Nothing is then added to the list, and the check below returns
							// without showing any message.
							obj = new JSONObject(response);
							HashMap<String, Object> map_forget_password = new HashMap<String, Object>();
							map_forget_password.put("status",
									obj.getString("status"));
							MyArrList_Forget_Passsword.add(map_forget_password);
						} catch (JSONException e) {
							e.printStackTrace();
						}

						// No status could be parsed from the response
						if (MyArrList_Forget_Passsword.isEmpty()) {
							return;
						}

						String Status = MyArrList_Forget_Passsword.get(0)
								.get("status").toString();

						// A status other than the three tested here leaves the screen unchanged
						// and shows no message.
						if (Status.equals("success")) {
							Snackbar.make(coordinatorLayout,
									"Your Username and Password has been sent to your email address",
									Snackbar.LENGTH_LONG).show();

							Fragment_Matrimony_Login fg_MatrimonyLogin_obj = new Fragment_Matrimony_Login();
							FragmentTransaction fragmentTransaction = getFragmentManager()
									.beginTransaction();
							// The replace is committed without addToBackStack, so pressing Back
							// does not return to this form.
							fragmentTransaction.replace(R.id.content_frame,
									fg_MatrimonyLogin_obj);
							fragmentTransaction.commit();

						} else if (Status.equals("failure")) {
							Snackbar.make(coordinatorLayout,
									"Error in sending mail,Please try later", Snackbar.LENGTH_LONG)
									.show();
						} else if (Status.equals("not_valid_email")) {
							// The rejected address is cleared from the field before the message is
							// shown.
							et_email_id.setText("");
							Snackbar.make(coordinatorLayout, "Invalid Email Id", Snackbar.LENGTH_LONG).show();
						}

					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dialog_forget_password.dismiss();
						// In Volley, NoConnectionError is a subclass of NetworkError, so testing
						// it here first gives it the timeout message. Auth, other network and
						// parse failures only close the dialog.
						if (error instanceof TimeoutError
								|| error instanceof NoConnectionError) {
							Toast.makeText(getActivity(), "Time Out Error.!",
									Toast.LENGTH_LONG).show();

						} else if (error instanceof AuthFailureError) {

						} else if (error instanceof ServerError) {
							Toast.makeText(getActivity(), "Server Error",
									Toast.LENGTH_LONG).show();

						} else if (error instanceof NetworkError) {

						} else if (error instanceof ParseError) {

						}
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> parameters = new HashMap<String, String>();
				parameters.put("user_email",et_email_id.getText().toString().trim());
				return parameters;
			}
		};
		// Each attempt gets a 25000 ms socket timeout, with Volley's default retry count and
		// backoff multiplier.
		int socketTimeout = 25000;
		RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		strReq.setRetryPolicy(policy);
		// One request queue serves every call of this screen, and stops with it.
		if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
		requestQueue.add(strReq);

	}

	@Override
	public void onDestroy() {
		// The null check covers a fragment destroyed before any request was sent, when no queue
		// was ever created.
		if (requestQueue != null) requestQueue.stop();
		super.onDestroy();
	}
}
