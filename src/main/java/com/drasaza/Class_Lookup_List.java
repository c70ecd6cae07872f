package com.drasaza;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The lookup spinners of the newer forms: a list of names with a parallel list of ids, whose index
 * 0 is a placeholder with the id "0", filled from one of the server's lookup lists.
 */
public class Class_Lookup_List {

    /** An adapter over the list, in the forms' spinner layout. */
    public static ArrayAdapter<String> adapter(Context context, List<String> list) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
        return adapter;
    }

    /** Starts the lists with the placeholder and puts them in the spinner. */
    public static ArrayAdapter<String> placeholder(Context context, Spinner spinner, List<String> names, List<String> ids, String prompt) {
        names.add(prompt);
        ids.add("0");
        ArrayAdapter<String> adapter = adapter(context, names);
        spinner.setAdapter(adapter);
        return adapter;
    }

    /** Drops the lists back to their placeholder. */
    public static void clear(List<String> names, List<String> ids, ArrayAdapter<String> adapter, Spinner spinner) {
        names.subList(1, names.size()).clear();
        ids.subList(1, ids.size()).clear();
        adapter.notifyDataSetChanged();
        spinner.setSelection(0);
    }

    /**
     * Appends a lookup list after the placeholder: a GET, or a POST of the one parameter when
     * paramKey is given. Selects the stored name when the list has it.
     */
    public static void load(final Context context, String endpoint, final String paramKey, final String paramValue, final String nameKey,
                            final String idKey, final List<String> names, final List<String> ids, final ArrayAdapter<String> adapter,
                            final Spinner spinner, final String stored) {
        StringRequest request = new StringRequest(paramKey == null ? Request.Method.GET : Request.Method.POST, Class_Global.Base_Url + endpoint,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray arr = new JSONArray(response);
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject obj = arr.getJSONObject(i);
                                names.add(obj.getString(nameKey));
                                ids.add(obj.getString(idKey));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        adapter.notifyDataSetChanged();
                        int index = names.indexOf(stored);
                        if (index > 0) spinner.setSelection(index);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showError(context, error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(paramKey, paramValue);
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(25000, 1, 1.0f));
        Volley.newRequestQueue(context).add(request);
    }

    /** The message the forms show for a failed request. */
    public static void showError(Context context, VolleyError error) {
        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
            Toast.makeText(context, "Time Out Error.!", Toast.LENGTH_LONG).show();
        } else if (error instanceof ServerError) {
            Toast.makeText(context, "Server Error", Toast.LENGTH_LONG).show();
        }
    }

    /** A selection listener that ignores "nothing selected". */
    public abstract static class Listener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
}
