/*
 * Robolectric tests that drive the matrimony search, result list and profile screens the way a
 * user would tap them. Each test starts from searchForm, which signs in a matrimony user, starts
 * the app and returns the search form's view. search submits that form and waits for the
 * dashboard's result list to get an adapter. The @Before method rewrites the birth dates of the
 * first six rows of the server's matrimony table, so age filters give the same result on any run
 * date. Profile sections are reached through section, which taps a link, keeps the section view
 * and pops back to the profile, so calls can follow one another.
 */
package com.drasaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public class MatrimonyTest extends AppTest {

    /** Ages of the seeded profiles, kept the same whatever today is. */
    @Before
    public void ages() {
        // ages[i] goes to row i of the matrimony table; row 0 is the profile the later tests open
        // as Priya, so she is 24.
        int[] ages = {24, 27, 31, 26, 29, 35};
        for (int i = 0; i < ages.length; i++) {
            // The extra 30 days keep each birthday a month in the past, so the whole-year age
            // stays the listed value whatever today is. For example, row 0 gets the date 24 years
            // and 30 days before today, which is age 24. toString gives yyyy-MM-dd, the form the
            // profile test slices.
            server.table("matrimony").get(i).put("fld_birth_date", LocalDate.now().minusYears(ages[i]).minusDays(30).toString());
        }
    }

    private View searchForm() {
        signInMatrimony("4");
        start();
        open("Matrimony");
        // Callers find the form's widgets on this root view.
        return waitFor(Fragment_Search_For_Bride_Or_Groom.class).getView();
    }

    private RecyclerView search(View form) {
        form.findViewById(R.id.btn_search).performClick();
        RecyclerView list = waitFor(Fragment_Matrimony_Dashboard.class).getView().findViewById(R.id.rv_matrimony_search_list);
        // Rows can be read only once the adapter is attached, which happens when the results
        // arrive.
        waitUntil(() -> list.getAdapter() != null);
        return list;
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Names are collected in row order, so equality with a List also checks the order of
        // results.
        for (int i = 0; i < rows(list); i++) names.add(text(row(list, i), R.id.tv_name));
        return names;
    }

    @Test
    public void searchListsTheMatchingProfiles() {
        View form = searchForm();
        form.findViewById(R.id.rb_bride).performClick();
        pick(form, R.id.android_material_design_spinner_age_from, "23");
        // The age bounds are chosen by spinner label. With the ages fixed in @Before, the expected
        // names do not depend on the run date.
        pick(form, R.id.android_material_design_spinner_age_to, "28");
        RecyclerView list = search(form);
        assertEquals(List.of("Priya Shinde", "Sneha Kapse"), names(list));
        // The first search picked no caste, so S_CasteId is stored empty.
        assertEquals("", pref("preferences", "S_CasteId"));

        // Popping the dashboard returns to the search form. Its view is fetched again rather than
        // reusing the old reference.
        home.getFragmentManager().popBackStack();
        View again = waitFor(Fragment_Search_For_Bride_Or_Groom.class).getView();
        again.findViewById(R.id.rb_bride).performClick();
        pick(again, R.id.android_material_design_spinner_religion, "Hindu");
        pick(again, R.id.android_material_design_spinner_caste, "Maratha");
        pick(again, R.id.android_material_design_spinner_marital_status, "Unmarried");
        again.findViewById(R.id.btn_search).performClick();
        waitFor(Fragment_Matrimony_Dashboard.class);
        // Picking Maratha stores the id "2" under S_CasteId.
        assertEquals("2", pref("preferences", "S_CasteId"));
        // This caste and status combination matches no profile, so the dashboard shows the
        // no-record text instead of rows.
        waitUntil(() -> shown("No Match Record Found"));
    }

    /** Searches for brides of the Shimpi caste, Namdev sub-caste: Priya alone. */
    private RecyclerView priya() {
        View form = searchForm();
        form.findViewById(R.id.rb_bride).performClick();
        pick(form, R.id.android_material_design_spinner_religion, "Hindu");
        pick(form, R.id.android_material_design_spinner_caste, "Shimpi");
        pick(form, R.id.android_material_design_spinner_subcaste, "Namdev");
        return search(form);
    }

    @Test
    public void profileOpensEachSectionAndThePhoto() {
        RecyclerView list = priya();
        assertEquals(List.of("Priya Shinde"), names(list));
        row(list, 0).findViewById(R.id.ll_marriage_profile).performClick();
        View profile = waitFor(Fragment_Matrimony_Profile.class).getView();
        // The photo gets its click listener once the profile has loaded. Tapping it earlier would
        // start nothing.
        waitUntil(() -> profile.findViewById(R.id.iv_profile).hasOnClickListeners());
        profile.findViewById(R.id.iv_profile).performClick();
        // getNextStartedActivity returns the intent the tap launched. Its component and its "img"
        // extra show which screen opens and which image URL it gets.
        Intent big = shadowOf(home).getNextStartedActivity();
        assertEquals(BigImage.class.getName(), big.getComponent().getClassName());
        assertEquals("http://matrimony.example/admin/upload/priya.jpg", big.getStringExtra("img"));

        // The date written by @Before is read back, so the expected text follows the run date.
        String born = (String) server.table("matrimony").get(0).get("fld_birth_date");
        View details = section(R.id.tv_profile_details, Fragment_Matrimony_Profile_Details.class);
        assertEquals("Priya", text(details, R.id.tv_first_name));
        // The yyyy-MM-dd string is reordered to dd-MM-yyyy. For example, "2000-05-14" gives
        // "14-05-2000".
        assertEquals(born.substring(8) + "-" + born.substring(5, 7) + "-" + born.substring(0, 4), text(details, R.id.tv_date_of_birth));
        assertEquals("7:30 AM", text(details, R.id.tv_birth_time));

        View basic = section(R.id.tv_basic_information, Fragment_Matrimony_Basic_Information.class);
        assertEquals("Shimpi", text(basic, R.id.tv_caste));
        assertEquals("Namdev", text(basic, R.id.tv_subcaste));
        assertEquals("Teacher", text(basic, R.id.tv_occupation));
        assertEquals("Graduate", text(basic, R.id.tv_education));
        assertEquals("Haveli", text(basic, R.id.tv_taluka));

        View physical = section(R.id.tv_physical_status, Fragment_Matrimony_Physical_Status.class);
        assertEquals("5.03", text(physical, R.id.tv_height));
        assertEquals("Fair", text(physical, R.id.tv_complexion));

        View family = section(R.id.tv_family_details, Fragment_Matrimony_Family_Details.class);
        assertEquals("Tailor", text(family, R.id.tv_father_occupation));
        assertEquals("Teacher", text(family, R.id.tv_mother_occupation));
        assertEquals("Pune", text(family, R.id.tv_native_pace));

        View horoscope = section(R.id.tv_horoscope_details, Fragment_Matrimony_Horoscope_Details.class);
        assertEquals("Shinde", text(horoscope, R.id.tv_surname));
        assertEquals("Khandoba", text(horoscope, R.id.tv_kuldevta));
        assertEquals("Rohini", text(horoscope, R.id.tv_nakshatra));

        View expectations = section(R.id.tv_expectations, Fragment_Matrimony_Expectations.class);
        assertEquals("Engineer", text(expectations, R.id.tv_occupation));
        // The ids tv_occupation and tv_subcaste are shared with the basic section. Here they are
        // looked up in the expectations view, so they show the partner expectations.
        assertEquals("Namdev", text(expectations, R.id.tv_subcaste));
        assertEquals("6.00", text(expectations, R.id.tv_height_to));
    }

    @Test
    public void aProfileWithNoBirthDateOrNoConnectionStillOpens() {
        RecyclerView list = priya();
        // The date is blanked after the search but before the profile opens, so the profile reads
        // the empty value. The details must then show an empty date instead of failing.
        server.table("matrimony").get(0).put("fld_birth_date", "");
        row(list, 0).findViewById(R.id.ll_marriage_profile).performClick();
        View details = section(R.id.tv_profile_details, Fragment_Matrimony_Profile_Details.class);
        assertEquals("Priya", text(details, R.id.tv_first_name));
        assertEquals("", text(details, R.id.tv_date_of_birth));

        View online = waitFor(Fragment_Matrimony_Profile.class).getView();
        waitUntil(() -> online.findViewById(R.id.iv_profile).hasOnClickListeners());
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the app sees itself as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Covering the profile with another screen and popping back brings the profile back while
        // offline.
        home.show(new Fragment_Management(), true);
        home.getFragmentManager().executePendingTransactions();
        home.getFragmentManager().popBackStack();
        View offline = waitFor(Fragment_Matrimony_Profile.class).getView();
        offline.findViewById(R.id.tv_profile_details).performClick();
        // Idling the main looper runs any pending navigation. The profile still being current
        // shows the section did not open without a connection.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current() instanceof Fragment_Matrimony_Profile);
    }

    @Test
    public void bannersTurnInPlaceAndStopWhenTheirScreenIsCovered() {
        RecyclerView list = priya();
        // Right after priya(), the current screen is the result dashboard.
        bannerTurnsAndStopsWithItsView(current());
        home.getFragmentManager().popBackStack();
        waitFor(Fragment_Matrimony_Dashboard.class);
        // The list is waited on again after returning, so the row is tapped only once it is back.
        waitUntil(() -> rows(list) == 1);
        row(list, 0).findViewById(R.id.ll_marriage_profile).performClick();
        bannerTurnsAndStopsWithItsView(waitFor(Fragment_Matrimony_Profile.class));
        // The six section links. Each pass reaches the profile, waits for it to load, opens one
        // section and checks that section's banner.
        int[] links = {R.id.tv_profile_details, R.id.tv_basic_information, R.id.tv_physical_status, R.id.tv_family_details,
                R.id.tv_horoscope_details, R.id.tv_expectations};
        for (int link : links) {
            home.getFragmentManager().popBackStack();
            View profile = waitFor(Fragment_Matrimony_Profile.class).getView();
            waitUntil(() -> profile.findViewById(R.id.iv_profile).hasOnClickListeners());
            profile.findViewById(link).performClick();
            // The banner check must run on the section, so the test waits until the profile is no
            // longer current.
            waitUntil(() -> !(current() instanceof Fragment_Matrimony_Profile));
            bannerTurnsAndStopsWithItsView(current());
            home.getFragmentManager().popBackStack();
        }
    }

    /** Taps a section link of the shown profile, once loaded, and returns the section's view, then goes back. */
    private View section(int link, Class<? extends android.app.Fragment> screen) {
        View profile = waitFor(Fragment_Matrimony_Profile.class).getView();
        waitUntil(() -> profile.findViewById(R.id.iv_profile).hasOnClickListeners());
        profile.findViewById(link).performClick();
        // The view is kept before popping, so the asserts can still read the section's texts.
        View view = waitFor(screen).getView();
        // Going back here leaves the profile current for the next section call.
        home.getFragmentManager().popBackStack();
        return view;
    }
}
