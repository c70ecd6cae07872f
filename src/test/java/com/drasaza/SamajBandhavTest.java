/*
 * Robolectric tests of the signed-in member area: the dashboard grid and news ticker, member
 * search and call, the birthday list, the business directory, editing one's own profile, and
 * banners. dashboard signs in member "1", starts the app, waits for the stored news title and
 * opens the Samaj Bandhav dashboard. tapGrid and list then act on whatever screen is current. The
 * server object is steered per call name through delayMillis, statuses and bodies. Clearing those
 * maps restores normal replies for the calls that follow.
 */
package com.drasaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.LocalDate;
import java.util.Map;

public class SamajBandhavTest extends AppTest {

    private Fragment_Samaj_Bandhav_Dashboard dashboard() {
        signInMember("1");
        start();
        // The news title is waited for in the "news" preferences before the dashboard opens, so
        // its ticker has a stored title to show.
        waitUntil(() -> !pref("news", "news_title").isEmpty());
        open("Samaj Bandhav");
        return waitFor(Fragment_Samaj_Bandhav_Dashboard.class);
    }

    /** Taps the dashboard's grid entry at that position. */
    private void tapGrid(int position) {
        GridView grid = current().getView().findViewById(R.id.grid_samaj_bandhav_dashboard);
        // A grid tap is reproduced with the adapter's item view, passing the position as both
        // position and id, as the grid's item listener would receive them.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    private RecyclerView list(int id) {
        RecyclerView list = current().getView().findViewById(id);
        // Lists are filled when their reply arrives, so callers get the view only after an adapter
        // is set.
        waitUntil(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void dashboardShowsItsEntriesAndTheNewsTicker() {
        View view = dashboard().getView();
        assertEquals("Scholarship results declared", text(view, R.id.tv_news));
        assertTrue(Class_Global.nav_Menu.findItem(R.id.nav_business_directory).isVisible());
        GridView grid = view.findViewById(R.id.grid_samaj_bandhav_dashboard);
        // The dashboard has four grid entries, and the one at position 2 is labelled Birthday
        // List.
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals("Birthday List", text(grid.getAdapter().getView(2, null, grid), R.id.tv_dasboard));
        // Screen i is the one grid position i opens.
        Class<?>[] screens = {Fragment_Samaj_Bandhav_list.class, Fragment_Samaj_Bandhav_Business_Directory.class,
                Fragment_Samaj_Bandhav_Birthday_List.class, Fragment_Samaj_Bandhav_Profile.class};
        for (int i = 0; i < screens.length; i++) {
            tapGrid(i);
            // asSubclass turns the Class<?> element into the Fragment type that waitFor takes.
            waitFor(screens[i].asSubclass(android.app.Fragment.class));
            settle();
            home.getFragmentManager().popBackStack();
            waitFor(Fragment_Samaj_Bandhav_Dashboard.class);
        }
    }

    @Test
    public void memberListSearchesAndOpensDetails() {
        dashboard();
        tapGrid(0);
        waitFor(Fragment_Samaj_Bandhav_list.class);
        RecyclerView list = list(R.id.rv_samaj_bandhav);
        assertEquals(4, rows(list));

        View screen = current().getView();
        type(screen, R.id.et_search, "Nashik");
        screen.findViewById(R.id.iv_search).performClick();
        // The adapter may be replaced by the search, so both the adapter and the single row are
        // waited for.
        waitUntil(() -> list.getAdapter() != null && rows(list) == 1);
        View row = row(list, 0);
        assertEquals("Sunita Pawar", text(row, R.id.tv_samaj_bandhav_name));

        // With CALL_PHONE granted, the call icon starts ACTION_CALL with the member's number as a
        // tel: URI.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        row.findViewById(R.id.iv_call).performClick();
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9800000002", call.getDataString());

        row.findViewById(R.id.ll_samaj_bandhav).performClick();
        View details = waitFor(Fragment_Samaj_Bandhav_Details.class).getView();
        assertEquals("Sunita Pawar", text(details, R.id.tv_name_d));
        assertEquals("4 College Road, Nashik", text(details, R.id.tv_address_d));
        assertEquals("Post Graduate", text(details, R.id.tv_education_d));

        home.getFragmentManager().popBackStack();
        waitFor(Fragment_Samaj_Bandhav_list.class);
        View again = current().getView();
        type(again, R.id.et_search, "Nobody");
        again.findViewById(R.id.iv_search).performClick();
        waitUntil(() -> shown("No Match Record Found"));

        // Picking the City field and then the Name field with the same text gives one row and then
        // none. This shows the filter decides which field is compared.
        RecyclerView shown = current().getView().findViewById(R.id.rv_samaj_bandhav);
        filterBy(again, "City");
        type(again, R.id.et_search, "Nashik");
        again.findViewById(R.id.iv_search).performClick();
        waitUntil(() -> rows(shown) == 1);
        filterBy(again, "Name");
        again.findViewById(R.id.iv_search).performClick();
        waitUntil(() -> rows(shown) == 0);
    }

    /** Picks the field to search by in the list's filter dialog. */
    private static void filterBy(View screen, String field) {
        screen.findViewById(R.id.iv_filter).performClick();
        // getLatestDialog returns the dialog the filter tap just opened.
        ListView fields = ShadowDialog.getLatestDialog().findViewById(R.id.lv_search);
        for (int i = 0; i < fields.getAdapter().getCount(); i++) {
            // Only an entry whose text equals field is clicked. Other entries are passed over.
            if (field.equals(fields.getAdapter().getItem(i))) fields.performItemClick(fields.getAdapter().getView(i, null, fields), i, i);
        }
    }

    @Test
    public void bannersTurnInPlaceAndStopWhenTheirScreenIsCovered() {
        bannerTurnsAndStopsWithItsView(dashboard());
        // Each pass reopens the dashboard from the menu, because the previous check leaves another
        // screen current.
        for (int i = 0; i < 4; i++) {
            open("Samaj Bandhav");
            waitFor(Fragment_Samaj_Bandhav_Dashboard.class);
            tapGrid(i);
            // Any screen other than the dashboard counts as arrived, since the four entries open
            // different fragments.
            waitUntil(() -> !(current() instanceof Fragment_Samaj_Bandhav_Dashboard));
            settle();
            bannerTurnsAndStopsWithItsView(current());
        }
        open("Samaj Bandhav");
        waitFor(Fragment_Samaj_Bandhav_Dashboard.class);
        tapGrid(0);
        waitFor(Fragment_Samaj_Bandhav_list.class);
        RecyclerView members = list(R.id.rv_samaj_bandhav);
        row(members, 0).findViewById(R.id.ll_samaj_bandhav).performClick();
        bannerTurnsAndStopsWithItsView(waitFor(Fragment_Samaj_Bandhav_Details.class));
        // The business directory is opened from the menu, and its first row leads to the details
        // screen.
        open("Business Directory");
        RecyclerView businesses = list(R.id.rv_samaj_bandhav_business_directory);
        row(businesses, 0).findViewById(R.id.ll_business_directory).performClick();
        bannerTurnsAndStopsWithItsView(waitFor(Fragment_Business_Directory_Details.class));
        open("Samaj Bandhav");
        waitFor(Fragment_Samaj_Bandhav_Dashboard.class);
        // Position 3 is the member's own profile, whose edit icon opens the edit screen checked
        // last.
        tapGrid(3);
        waitFor(Fragment_Samaj_Bandhav_Profile.class).getView().findViewById(R.id.iv_edit_profile).performClick();
        waitFor(Fragment_Samaj_Bandhav_Edit_Profile.class);
        settle();
        bannerTurnsAndStopsWithItsView(current());
    }

    @Test
    public void leavingBeforeTheListsArriveKeepsTheAppRunning() {
        // One delayed reply per screen: the member list, the birthday list and the profile.
        String[] replies = {"get_samaj_bandhav_list", "get_samaj_bday_list", "get_samaj_bandhav_profile"};
        dashboard();
        for (int i = 0; i < replies.length; i++) {
            // A 300 ms delay keeps the reply pending while the screen is left. The delay stays set
            // for the rest of the test.
            server.delayMillis.put(replies[i], 300);
            // Loop index i maps to grid positions 0, 2 and 3, skipping the business directory at
            // 1. For example, i = 1 taps position 2, the birthday list.
            tapGrid(i == 0 ? 0 : i + 1);
            waitUntil(() -> !(current() instanceof Fragment_Samaj_Bandhav_Dashboard));
            // Popping immediately leaves the screen before the delayed reply. settle then lets
            // that reply arrive after the fragment has gone.
            home.getFragmentManager().popBackStackImmediate();
            settle();
            waitFor(Fragment_Samaj_Bandhav_Dashboard.class);
        }
        tapGrid(3);
        View profile = waitFor(Fragment_Samaj_Bandhav_Profile.class).getView();
        // The profile reply is still delayed, so the name is waited for before the edit icon is
        // used.
        waitUntil(() -> text(profile, R.id.tv_name).equals("Ramesh Kale"));
        leaveBeforeTheReply(profile.findViewById(R.id.iv_edit_profile));
        waitFor(Fragment_Samaj_Bandhav_Profile.class);
    }

    @Test
    public void birthdayListShowsTodaysBirthdays() {
        // Row 1 is given today's month and day, making that member the only expected birthday.
        server.table("members").get(1).put("fld_dob", LocalDate.now().minusYears(40).toString());
        dashboard();
        tapGrid(2);
        waitFor(Fragment_Samaj_Bandhav_Birthday_List.class);
        RecyclerView list = list(R.id.rv_samaj_bandhav_birthday_list);
        assertEquals(1, rows(list));
        assertEquals("Sunita Pawar", text(row(list, 0), R.id.tv_samaj_bandhav_name));
        // With a row shown, the no-birthday text stays hidden.
        assertEquals(View.GONE, current().getView().findViewById(R.id.tv_no_birthday).getVisibility());
    }

    @Test
    public void birthdayListWithNoneShowsItsText() {
        dashboard();
        tapGrid(2);
        waitFor(Fragment_Samaj_Bandhav_Birthday_List.class);
        waitUntil(() -> shown("No Match Record Found"));
        // No seeded birth date is changed here. The no-record message then appears, and
        // tv_no_birthday is visible.
        assertEquals(View.VISIBLE, current().getView().findViewById(R.id.tv_no_birthday).getVisibility());
    }

    @Test
    public void businessDirectorySearchesFiltersAndOpensDetails() {
        signInMember("1");
        start();
        open("Business Directory");
        waitFor(Fragment_Samaj_Bandhav_Business_Directory.class);
        View screen = current().getView();
        RecyclerView list = list(R.id.rv_samaj_bandhav_business_directory);
        waitUntil(() -> rows(list) == 3);

        type(screen, R.id.et_search_business, "Gokak");
        screen.findViewById(R.id.iv_search).performClick();
        // Searching "Gokak" narrows the three listed businesses to one.
        waitUntil(() -> rows(list) == 1);
        assertEquals("Vijay Deshmukh", text(row(list, 0), R.id.tv_businessman_name));

        // The search text is cleared first, so only the chosen category narrows the list.
        type(screen, R.id.et_search_business, "");
        screen.findViewById(R.id.iv_filter).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        RecyclerView categories = popup.findViewById(R.id.rv_business_directory);
        waitUntil(() -> categories.getAdapter() != null);
        // The category list is filled by its own reply, so its rows are used only after its
        // adapter is set.
        row(categories, 1).findViewById(R.id.ll_business).performClick();
        waitUntil(() -> rows(list) == 1 && "Sunita Pawar".equals(text(row(list, 0), R.id.tv_businessman_name)));

        row(list, 0).findViewById(R.id.ll_business_directory).performClick();
        View details = waitFor(Fragment_Business_Directory_Details.class).getView();
        assertEquals("Sunita Pawar", text(details, R.id.tv_name));
        assertEquals("Doctor", text(details, R.id.tv_business));
        assertEquals("sunita@mail.example", text(details, R.id.tv_email));

        home.getFragmentManager().popBackStack();
        View again = waitFor(Fragment_Samaj_Bandhav_Business_Directory.class).getView();
        type(again, R.id.et_search_business, "Nobody");
        again.findViewById(R.id.iv_search).performClick();
        waitUntil(() -> shown("No Match Record Found"));
    }

    @Test
    public void ownProfileEditsAndSaves() {
        // The profile arriving after the lookup lists must still have its places and occupation picked.
        server.delayMillis.put("get_samaj_bandhav_profile", 300);
        dashboard();
        tapGrid(3);
        View profile = waitFor(Fragment_Samaj_Bandhav_Profile.class).getView();
        waitUntil(() -> text(profile, R.id.tv_name).equals("Ramesh Kale"));
        assertEquals("12 Shivaji Road, Pune", text(profile, R.id.tv_address));

        // A failed profile still leaves the lists to pick from.
        server.statuses.put("get_samaj_bandhav_profile", 500);
        profile.findViewById(R.id.iv_edit_profile).performClick();
        View failed = waitFor(Fragment_Samaj_Bandhav_Edit_Profile.class).getView();
        // Both must hold: the error is shown, and the occupation spinner has more than one entry,
        // meaning its list arrived despite the failed profile.
        waitUntil(() -> shown("Server Error")
                && ((Spinner) failed.findViewById(R.id.android_material_design_spinner_occupation)).getCount() > 1);
        // Clearing the statuses lets the next profile call succeed.
        server.statuses.clear();
        home.getFragmentManager().popBackStackImmediate();
        View again = waitFor(Fragment_Samaj_Bandhav_Profile.class).getView();
        waitUntil(() -> text(again, R.id.tv_name).equals("Ramesh Kale"));

        again.findViewById(R.id.iv_edit_profile).performClick();
        View edit = waitFor(Fragment_Samaj_Bandhav_Edit_Profile.class).getView();
        Spinner occupation = edit.findViewById(R.id.android_material_design_spinner_occupation);
        Spinner taluka = edit.findViewById(R.id.android_material_design_spinner_taluka);
        // The taluka is selected only once both the profile and the taluka list are present, so
        // the test waits for it before reading the other fields.
        waitUntil(() -> "Haveli".equals(String.valueOf(taluka.getSelectedItem())));
        assertEquals("Tailor", occupation.getSelectedItem());
        assertEquals("Pune", text(edit, R.id.et_city));
        // The stored 1975-03-12 is shown as dd-MM-yyyy and is saved back in the stored form (see
        // the last assert).
        assertEquals("12-03-1975", text(edit, R.id.et_dob));
        assertEquals("Maharashtra", ((Spinner) edit.findViewById(R.id.android_material_design_spinner_state)).getSelectedItem());
        assertEquals("Graduate", ((Spinner) edit.findViewById(R.id.android_material_design_spinner_education)).getSelectedItem());

        type(edit, R.id.et_full_name, "");
        edit.findViewById(R.id.btn_update).performClick();
        // An empty full name stops the update with a message, and no request is checked here.
        waitUntil(() -> shown("Please Enter full name"));

        type(edit, R.id.et_full_name, "Ramesh Kale");
        type(edit, R.id.et_city, "Lonavala");
        occupation.setSelection(3);
        // Selecting position 3 stores "3" under OccupationId. The test waits until the selection
        // has reached the preference.
        waitUntil(() -> pref("preferences", "OccupationId").equals("3"));
        // A non-JSON update reply must give the error message. The body is then cleared, so the
        // next tap saves and returns to the profile.
        server.bodies.put("update_samaj_bandhav_profile", "<html>Service unavailable</html>");
        edit.findViewById(R.id.btn_update).performClick();
        waitUntil(() -> shown("Error in updating profile.Please update later"));
        server.bodies.clear();
        edit.findViewById(R.id.btn_update).performClick();
        waitFor(Fragment_Samaj_Bandhav_Profile.class);
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Each log line is checked against the mobile number shown on the edit form.
            assertFalse("the log shows the phone no.", item.msg.contains(text(edit, R.id.et_mobile_no)));
        }
        // Row 0 is where the update for the signed-in member is stored.
        Map<String, Object> stored = server.table("members").get(0);
        assertEquals("Lonavala", stored.get("fld_city"));
        assertEquals("3", stored.get("fld_ocupation_id"));
        assertEquals("1975-03-12", stored.get("fld_dob"));
    }
}
