/*
 * Wires the drawer toggle and the navigation menu, and keeps the menu in Class_Global's static
 * fields. It shows or hides two menu entries from what the "registartion_step" and
 * "matrimony_registration" preferences hold, and asks for the phone-call permission. On a fresh
 * start with a network it sends two Volley requests on one queue; only the banner reply, on
 * success or failure, puts the first screen in place, while the news reply just writes a
 * preference. Every screen change goes through show, and onBackPressed closes the drawer before it
 * pops the back stack.
 */
package com.drasaza;

import android.Manifest;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.navigation.NavigationView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The host of every screen: a drawer whose entries replace the fragment in content_frame. At start
 * it loads the footer banners and the newest news title, then shows About Us.
 */
public class Act_Home extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Used by the menu handler and by the back key to close the drawer on the START side.
     */
    DrawerLayout drawer;
    /**
     * Makes the action-bar home button open and close the drawer; onOptionsItemSelected passes
     * menu taps to it first.
     */
    ActionBarDrawerToggle toggle;
    /**
     * Created only on a fresh start with a network, before either request method runs; both
     * methods add to it, so neither may be called before it exists.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_home);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        toggle = new ActionBarDrawerToggle(this, drawer, R.string.drawer_open, R.string.drawer_close);
        drawer.addDrawerListener(toggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Called after the listener is added so that the home icon matches the drawer's current
        // open or closed state.
        toggle.syncState();

        Class_Global.navigationView = (NavigationView) findViewById(R.id.nav_view);
        Class_Global.nav_Menu = Class_Global.navigationView.getMenu();
        Class_Global.navigationView.setNavigationItemSelectedListener(this);
        // A missing key reads as "", so on a first run both checks below fail and both menu
        // entries stay hidden.
        String register_step = getSharedPreferences("registartion_step", MODE_PRIVATE).getString("register_step", "");
        String login_flag = getSharedPreferences("matrimony_registration", MODE_PRIVATE).getString("login_flag", "");
        // Visible only for the exact value "samaj_bandhav_3", the same test that
        // onNavigationItemSelected uses to pick the dashboard over the login.
        Class_Global.nav_Menu.findItem(R.id.nav_business_directory).setVisible(register_step.equals("samaj_bandhav_3"));
        Class_Global.nav_Menu.findItem(R.id.nav_shimpi_marriage_update_profile).setVisible(login_flag.equals("yes"));

        // The contact page and the list rows place calls directly.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // The request runs asynchronously with request code 1, and the rest of onCreate
            // carries on without waiting for the user's answer.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
        }

        // When the activity is recreated, the fragment manager restores the fragment that was
        // showing, so neither the requests nor a first show are repeated.
        if (savedInstanceState != null) return;
        if (new Class_ConnectionDetector(this).isConnectingToInternet()) {
            requestQueue = Volley.newRequestQueue(this);
            Get_News_Title();
            // About Us reads the banner list when it is created, so it waits for the list.
            Get_Footer_Images();
        } else {
            // When offline the banner list is not loaded, and About Us gets whatever
            // Class_Global.imageURLs already holds.
            show(new Fragment_About_us(), false);
        }
    }

    /**
     * Turns each object's fld_image into a full URL by putting IMAGE_URL in front of it. A reply
     * of "[]" gives an empty list and an array_Size of 0; if the JSON breaks partway through, the
     * URLs read before the break are kept.
     */
    private void Get_Footer_Images() {
        StringRequest request = new StringRequest(Request.Method.GET, Class_Global.Base_Url + "get_footer_images",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        List<String> urls = new ArrayList<>();
                        try {
                            JSONArray objArray = new JSONArray(response);
                            for (int i = 0; i < objArray.length(); i++) {
                                urls.add(Class_Global.IMAGE_URL + objArray.getJSONObject(i).getString("fld_image"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The list and its size are set together, so array_Size always matches the
                        // list that was just built.
                        Class_Global.imageURLs = urls;
                        Class_Global.array_Size = urls.size();
                        show(new Fragment_About_us(), false);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network error the banner globals are left as they were, and About
                        // Us is still shown so that the screen is never left empty.
                        show(new Fragment_About_us(), false);
                    }
                });
        requestQueue.add(request);
    }

    /** Keeps the title of the newest news item for the Samaj Bandhav dashboard's ticker. */
    private void Get_News_Title() {
        StringRequest request = new StringRequest(Request.Method.POST, Class_Global.Base_Url + "get_news",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray objArray = new JSONArray(response);
                            JSONObject newest = null;
                            for (int i = 0; i < objArray.length(); i++) {
                                JSONObject obj = objArray.getJSONObject(i);
                                // Dates are compared as strings, so the newest item is found only
                                // when fld_date sorts lexically, for example year first and
                                // zero-padded; with a tie the earlier item wins because the test
                                // is strictly greater than 0.
                                if (newest == null || obj.getString("fld_date").compareTo(newest.getString("fld_date")) > 0) {
                                    newest = obj;
                                }
                            }
                            // An empty array leaves the title stored by an earlier run in place.
                            if (newest != null) {
                                SharedPreferences.Editor editor = getSharedPreferences("news", MODE_PRIVATE).edit();
                                editor.putString("news_title", newest.getString("fld_news_title"));
                                // commit writes synchronously, so the title is on disk before the
                                // callback returns.
                                editor.commit();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("search", "");
                return params;
            }
        };
        requestQueue.add(request);
    }

    void show(Fragment fragment, boolean addToBackStack) {
        // A Volley reply can arrive after the activity has started to finish; this check drops the
        // transaction then instead of committing on a dead activity.
        if (isFinishing() || isDestroyed()) return;
        android.app.FragmentTransaction transaction = getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment);
        // Every call in this class passes false, so navigation from the drawer never adds
        // back-stack entries.
        if (addToBackStack) transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_about_us) {
            show(new Fragment_About_us(), false);
        } else if (id == R.id.nav_samaj_bandhav) {
            String register_step = getSharedPreferences("registartion_step", MODE_PRIVATE).getString("register_step", "");
            // The registration step is read again at each tap, so a registration finished since
            // start-up is picked up without restarting the activity.
            show(register_step.equals("samaj_bandhav_3") ? new Fragment_Samaj_Bandhav_Dashboard() : new Fragment_Samaj_Bandhav_Login(), false);
        } else if (id == R.id.nav_business_directory) {
            show(new Fragment_Samaj_Bandhav_Business_Directory(), false);
        } else if (id == R.id.nav_matrimony) {
            String login_flag = getSharedPreferences("matrimony_registration", MODE_PRIVATE).getString("login_flag", "");
            // The same goes for login_flag: the matrimony entry opens the search once "yes" has
            // been stored, and the login otherwise.
            show(login_flag.equals("yes") ? new Fragment_Search_For_Bride_Or_Groom() : new Fragment_Matrimony_Login(), false);
        } else if (id == R.id.nav_shimpi_marriage_update_profile) {
            show(new Fragment_Matrimony_Update_Pofile(), false);
        } else if (id == R.id.nav_news_events) {
            show(new Fragment_News_Events(), false);
        } else if (id == R.id.nav_photo_gallery) {
            show(new Fragment_Photo_Gallery(), false);
        } else if (id == R.id.nav_management) {
            show(new Fragment_Management(), false);
        } else if (id == R.id.nav_samaj_bandhav_management) {
            show(new Fragment_Samaj_Bandhav_Management(), false);
        } else if (id == R.id.nav_contact_us) {
            show(new Fragment_Contact_Us(), false);
        }
        // The drawer closes after any tap, even on an id that matches no branch; returning true
        // marks the item as selected.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return toggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The order matters: an open drawer is closed first, then a back-stack entry is popped,
        // and only then does the default behaviour finish the activity.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }
}
