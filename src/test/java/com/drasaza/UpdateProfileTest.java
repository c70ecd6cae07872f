/*
 * Tests the matrimony profile hub and its six update screens under Robolectric, with the server's
 * tables as the record of what each save sent. Each test signs in as a profile id, starts the app,
 * opens the hub from the drawer and then drives the screens by clicking their views. It checks
 * toasts, which fragment is current, spinner and text values, and the rows of the server's
 * matrimony table. The helpers keep the order every section test needs: hub loaded, link clicked,
 * section screen shown, button clicked, hub current again with the success toast.
 */
package com.drasaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

public class UpdateProfileTest extends AppTest {

    /**
     * Signs in before start so the app comes up signed in as that profile; the settle call lets
     * callers click the hub's links right away.
     */
    private View hub(String id) {
        signInMatrimony(id);
        start();
        View hub = open("Update Matrimony Profile").getView();
        settle();
        return hub;
    }

    /** Opens an update screen from the hub once the hub has loaded the profile. */
    private View edit(int link, Class<? extends android.app.Fragment> screen) {
        // Waiting for the hub first lets edit follow a save or a back-stack pop directly, when the
        // hub may not be current yet.
        View hub = waitFor(Fragment_Matrimony_Update_Pofile.class).getView();
        settle();
        hub.findViewById(link).performClick();
        return waitFor(screen).getView();
    }

    /** Taps the update screen's button and waits to be back on the hub. */
    private void save(View screen, int button) {
        // The save's own toast is read only once the hub is back, and the tests check the stored
        // row after this returns.
        screen.findViewById(button).performClick();
        waitFor(Fragment_Matrimony_Update_Pofile.class);
        assertEquals("Record Updated Successfully.!", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Gives the spinner's item object, so the tests' "text".equals(...) checks match only when the
     * items are Strings with that text.
     */
    private static Object selected(View root, int spinner) {
        return ((Spinner) root.findViewById(spinner)).getSelectedItem();
    }

    @Test
    public void anUnverifiedProfileCannotBeEdited() {
        // Profile 6's hub refuses every link, delete included, with the same toast and without
        // leaving the hub.
        View hub = hub("6");
        int[] links = {R.id.tv_profile_details, R.id.tv_basic_information, R.id.tv_physical_status, R.id.tv_family_details,
                R.id.tv_horoscope_details, R.id.tv_expectations, R.id.tv_delete_matrimony_acc};
        for (int link : links) {
            // Clearing the toasts makes each check read the toast of this link, not the one left
            // by the link before.
            ShadowToast.reset();
            hub.findViewById(link).performClick();
            assertEquals("You are not verified by admin. Please Contact to admin for verification.!", ShadowToast.getTextOfLatestToast());
            assertTrue(current() instanceof Fragment_Matrimony_Update_Pofile);
        }
    }

    @Test
    public void eachSectionSavesItsChange() {
        hub("1");
        // Read once before any edit: later checks read this same map, so they rely on each update
        // changing the table's row in place.
        Map<String, Object> stored = server.table("matrimony").get(0);

        View one = edit(R.id.tv_profile_details, Fragment_Matrimony_Update_1.class);
        assertEquals("Priya", text(one, R.id.et_name));
        assertEquals("7:30 AM", text(one, R.id.et_time));
        // An address the screen rejects must show its message first; the valid address is typed
        // only afterwards.
        type(one, R.id.et_email, "priya@mail");
        one.findViewById(R.id.btn_matrimony_step_1).performClick();
        waitUntil(() -> shown("Please Enter Valid Email Address"));
        type(one, R.id.et_email, "priya.s@mail.example");
        type(one, R.id.et_name, "Priyanka");
        type(one, R.id.et_password, "priya456");
        View time = one.findViewById(R.id.et_time);
        // Calls the focus listener directly to open the time picker, since the field is never
        // given real focus here.
        time.getOnFocusChangeListener().onFocusChange(time, true);
        // Runs pending fragment transactions so a picker shown through one exists before the
        // latest dialog is read.
        home.getFragmentManager().executePendingTransactions();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 18:05 shows as "6:05 PM", and that twelve-hour text is what gets saved, so the stored
        // hour below is "6", not "18".
        picker.updateTime(18, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("6:05 PM", text(one, R.id.et_time));
        save(one, R.id.btn_matrimony_step_1);
        assertEquals("Priyanka", stored.get("fld_first_name"));
        assertEquals("priya456", stored.get("fld_password"));
        assertEquals("6", stored.get("fld_birth_hrs"));
        assertEquals("priya.s@mail.example", stored.get("fld_email_id"));

        View two = edit(R.id.tv_basic_information, Fragment_Matrimony_Update_2.class);
        // The place and the caste cascades load side by side; both end on the profile's choices.
        waitUntil(() -> "Haveli".equals(selected(two, R.id.android_material_design_spinner_taluka))
                && "Namdev".equals(selected(two, R.id.android_material_design_spinner_subcaste)));
        assertEquals("Teacher", selected(two, R.id.android_material_design_spinner_occupation));
        // The states follow the picked country.
        server.table("states").add(new HashMap<>(Map.of("fld_state_id", "3", "fld_name", "Bagmati", "fld_country_id", "2")));
        pick(two, R.id.android_material_design_spinner_country, "Nepal");
        pick(two, R.id.android_material_design_spinner_state, "Bagmati");
        // Two entries after picking Nepal shows the list was rebuilt for that country rather than
        // kept from India.
        assertEquals(2, ((Spinner) two.findViewById(R.id.android_material_design_spinner_state)).getCount());
        pick(two, R.id.android_material_design_spinner_country, "India");
        // Going back to India has to bring the place cascade down to the profile's taluka again
        // before the rest of the screen changes.
        waitUntil(() -> "Haveli".equals(selected(two, R.id.android_material_design_spinner_taluka)));
        assertEquals("Simple and cheerful.", text(two, R.id.et_about_me));
        pick(two, R.id.android_material_design_spinner_occupation, "Doctor");
        type(two, R.id.et_work_place, "Mumbai");
        save(two, R.id.tv_next);
        // Picking "Doctor" sends occupation id "2".
        assertEquals("2", stored.get("fld_occupation_id"));
        assertEquals("Mumbai", stored.get("fld_work_place"));

        View three = edit(R.id.tv_physical_status, Fragment_Matrimony_Update_3.class);
        assertEquals("5. 3 Inch", selected(three, R.id.android_material_design_spinner_height));
        pick(three, R.id.android_material_design_spinner_height, "5. 10 Inch");
        save(three, R.id.tv_next);
        // The label "5. 10 Inch" is stored as "5.10"; reopening the screen checks that "5.10" is
        // shown as that label again.
        assertEquals("5.10", stored.get("fld_height"));
        View again = edit(R.id.tv_physical_status, Fragment_Matrimony_Update_3.class);
        assertEquals("5. 10 Inch", selected(again, R.id.android_material_design_spinner_height));
        // Leaves without saving; the next edit waits until the hub is current.
        home.getFragmentManager().popBackStack();

        View four = edit(R.id.tv_family_details, Fragment_Matrimony_Update_4.class);
        assertEquals("Vasant Shinde", text(four, R.id.et_father_name));
        waitUntil(() -> "Tailor".equals(selected(four, R.id.android_material_design_spinner_occuaption)));
        type(four, R.id.et_mother_name, "Sunanda Shinde");
        save(four, R.id.tv_next);
        assertEquals("Sunanda Shinde", stored.get("fld_mother_name"));
        // The father's occupation was not touched, so the loaded "Tailor" must be sent back as its
        // id "1".
        assertEquals("1", stored.get("fld_father_occupation_id"));

        View five = edit(R.id.tv_horoscope_details, Fragment_Matrimony_Update_5.class);
        assertTrue(((RadioButton) five.findViewById(R.id.rb_yes)).isChecked());
        assertEquals("Rohini", selected(five, R.id.android_material_design_spinner_nakshatra));
        five.findViewById(R.id.rb_no).performClick();
        save(five, R.id.tv_next);
        assertEquals("No", stored.get("fld_manglik"));
        View fiveAgain = edit(R.id.tv_horoscope_details, Fragment_Matrimony_Update_5.class);
        assertTrue(((RadioButton) fiveAgain.findViewById(R.id.rb_no)).isChecked());
        home.getFragmentManager().popBackStack();

        View six = edit(R.id.tv_expectations, Fragment_Matrimony_Update_6.class);
        waitUntil(() -> "Graduate".equals(selected(six, R.id.android_material_design_spinner_education)));
        assertEquals("6 Feet", selected(six, R.id.android_material_design_spinner_marital_height_to));
        pick(six, R.id.android_material_design_spinner_marital_height_to, "5. 10 Inch");
        type(six, R.id.et_other_expectations, "Kind");
        save(six, R.id.tv_next);
        assertEquals("5.10", stored.get("fld_expect_height_to"));
        assertEquals("Kind", stored.get("fld_expect_other_expectation"));
        // Education was left at its loaded "Graduate", which must go back as id "3".
        assertEquals("3", stored.get("fld_expect_education_id"));
    }

    @Test
    public void leavingAnUpdateBeforeItsReplyKeepsTheAppRunning() {
        hub("1");
        int[] links = {R.id.tv_profile_details, R.id.tv_family_details, R.id.tv_horoscope_details};
        // A Class<?> array is used because Java has no arrays of a generic Class type; asSubclass
        // below gives edit the type it takes.
        Class<?>[] screens = {Fragment_Matrimony_Update_1.class, Fragment_Matrimony_Update_4.class, Fragment_Matrimony_Update_5.class};
        for (int i = 0; i < links.length; i++) {
            View screen = edit(links[i], screens[i].asSubclass(android.app.Fragment.class));
            settle();
            // Only the first screen, the profile details, saves through btn_matrimony_step_1; the
            // other two use tv_next.
            leaveBeforeTheReply(screen.findViewById(i == 0 ? R.id.btn_matrimony_step_1 : R.id.tv_next));
        }
    }

    @Test
    public void familyDetailsWithoutTheOccupationListStayPut() {
        // get_occupation answers with an HTML page instead of its list for the whole test.
        server.bodies.put("get_occupation", "<html>Service unavailable</html>");
        hub("1");
        View four = edit(R.id.tv_family_details, Fragment_Matrimony_Update_4.class);
        settle();
        four.findViewById(R.id.tv_next).performClick();
        // Without the occupation list, Next keeps the screen open and the stored father occupation
        // keeps its seeded "1".
        assertTrue(current() instanceof Fragment_Matrimony_Update_4);
        assertEquals("1", server.table("matrimony").get(0).get("fld_father_occupation_id"));
    }

    @Test
    public void hubBannerTurnsInPlaceAndStopsWhenCovered() {
        hub("1");
        bannerTurnsAndStopsWithItsView(current());
    }

    @Test
    public void deleteRemovesTheProfileAndRestartsHome() {
        View hub = hub("2");
        // Delete asks for confirmation first; only the positive button goes ahead.
        hub.findViewById(R.id.tv_delete_matrimony_acc).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The test proceeds only once the activity is finishing, after which the profile row, the
        // restart intent and the preference are checked.
        waitUntil(() -> home.isFinishing());
        assertNull(AppServer_find("2"));
        Intent restart = shadowOf(home).getNextStartedActivity();
        assertEquals(Act_Home.class.getName(), restart.getComponent().getClassName());
        assertEquals("no", pref("matrimony_registration", "login_flag"));
        // Starting again must hide the update-profile drawer entry, since the login flag is now
        // "no".
        start();
        assertFalse(Class_Global.nav_Menu.findItem(R.id.nav_shimpi_marriage_update_profile).isVisible());
    }

    /**
     * Scans the live matrimony table for the client id and gives null when no row has it; only a
     * value equal to the id String matches.
     */
    private Map<String, Object> AppServer_find(String id) {
        for (Map<String, Object> profile : server.table("matrimony")) {
            if (id.equals(profile.get("fld_client_id"))) return profile;
        }
        return null;
    }
}
