package com.drasaza;

import android.content.Context;
import android.view.View;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A lookup spinner of the newer forms, filled from one of the server's lookup lists: names with a
 * parallel list of ids, whose index 0 is a placeholder with the id "0".
 */
public class Class_Lookup_List {
    final Context context;
    final Spinner spinner;
    final String endpoint, nameKey, idKey;
    /**
     * names and ids are parallel: the spinner position indexes both, and they always have the same
     * length.
     */
    final List<String> names = new ArrayList<>();
    final List<String> ids = new ArrayList<>();
    final ArrayAdapter<String> adapter;
    /** A name to select once a loaded list has it. */
    String stored;
    /** The list that a pick here reloads, if any. */
    private Class_Lookup_List lower;

    public Class_Lookup_List(Context context, Spinner spinner, String prompt, String endpoint, String nameKey, String idKey) {
        this.context = context;
        this.spinner = spinner;
        this.endpoint = endpoint;
        this.nameKey = nameKey;
        this.idKey = idKey;
        names.add(prompt);
        ids.add("0");
        // The adapter shows the names list itself, so edits to it appear after
        // notifyDataSetChanged.
        adapter = adapter(context, names);
        spinner.setAdapter(adapter);
    }

    /** Whether an entry other than the placeholder is picked. */
    public boolean picked() {
        return spinner.getSelectedItemPosition() > 0;
    }

    /** The id of the picked entry. */
    public String selectedId() {
        // The placeholder gives "0".
        return ids.get(spinner.getSelectedItemPosition());
    }

    /** Makes a pick here empty the lower list (and those below it) and reload it, keyed by the picked id. */
    public void then(final Class_Lookup_List lower, final String paramKey) {
        this.lower = lower;
        // This replaces any listener already on the spinner. Selecting a stored name in load fires
        // it too, so a prefilled chain fills itself level by level.
        spinner.setOnItemSelectedListener(new Listener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Clearing first keeps a new pick from appending to the previous pick's entries.
                // Position 0 leaves the lower list empty.
                lower.clear();
                if (position > 0) lower.load(paramKey, ids.get(position));
            }
        });
    }

    /** Drops the list, and the lists it feeds, back to the placeholder. */
    void clear() {
        // subList(1, size) keeps the placeholder. With only the placeholder left, the range is
        // empty.
        names.subList(1, names.size()).clear();
        ids.subList(1, ids.size()).clear();
        adapter.notifyDataSetChanged();
        spinner.setSelection(0);
        if (lower != null) lower.clear();
    }

    /** Loads the whole list with a GET. */
    public void load() {
        load(null, null);
    }

    /**
     * Appends the lookup list after the placeholder: a GET, or a POST of the one parameter when
     * paramKey is given. Selects the stored name when the list has it.
     */
    void load(final String paramKey, final String paramValue) {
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
                            // Entries read before a parse failure stay in the list.
                            e.printStackTrace();
                        }
                        adapter.notifyDataSetChanged();
                        // With stored unset or not in the list, indexOf gives -1 and the
                        // placeholder stays. stored is kept, so each reload selects it again.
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
                // Volley sends these only with the POST, so the null key of a plain load is never
                // used.
                params.put(paramKey, paramValue);
                return params;
            }
        };
        // 25 s timeout, one retry and backoff 1.0: two attempts of 25 s, about 50 s before the
        // error listener runs.
        request.setRetryPolicy(new DefaultRetryPolicy(25000, 1, 1.0f));
        Volley.newRequestQueue(context).add(request);
    }

    /** An adapter over the list, in the forms' spinner layout. */
    public static ArrayAdapter<String> adapter(Context context, List<String> list) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
        return adapter;
    }

    /** The message the forms show for a failed request. */
    public static void showError(Context context, VolleyError error) {
        // Other failures, such as an auth or parse error, show nothing.
        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
            Toast.makeText(context, "Time Out Error.!", Toast.LENGTH_LONG).show();
        } else if (error instanceof ServerError) {
            Toast.makeText(context, "Server Error", Toast.LENGTH_LONG).show();
        }
    }

    /** A selection listener that ignores "nothing selected". */
    abstract static class Listener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
}
