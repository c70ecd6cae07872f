/*
 * Robolectric tests of the Samaj Bandhav entry flow: login, the two registration steps, the OTP
 * screen, forgot password, and resuming at the step stored in the "registartion_step" preferences.
 * login starts the app and opens Samaj Bandhav without signing in, so its login screen appears.
 * Checks on the server's members table show which writes happened and which were refused. Failure
 * paths are driven by putting BROKEN or an error JSON into server.bodies and clearing it before
 * the retry. otpOfMember5 writes the stored step and user id directly, so the OTP screen can be
 * reached without signing up again.
 */
package com.drasaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

public class SignInTest extends AppTest {

    private View login() {
        start();
        open("Samaj Bandhav");
        return waitFor(Fragment_Samaj_Bandhav_Login.class).getView();
    }

    private void fillStep1(View step1, String name, String mobile) {
        type(step1, R.id.et_full_name, name);
        // The birth date is typed as dd-MM-yyyy. The server row later holds it as 1992-02-14.
        type(step1, R.id.et_dob, "14-02-1992");
        type(step1, R.id.et_mobile_no, mobile);
        type(step1, R.id.et_phone_no, "0201234567");
        type(step1, R.id.et_email, "kiran@mail.example");
    }

    @Test
    public void signUpThroughBothStepsAndTheOtp() {
        View step1 = waitForRegisterNow(login());
        fillStep1(step1, "", "9811111111");
        step1.findViewById(R.id.btn_next_step).performClick();
        // A missing name sets an error on the field, and the screen does not change.
        assertEquals("Full name is required!", String.valueOf(error(step1, R.id.et_full_name)));

        fillStep1(step1, "Kiran Patil", "9811111111");
        pick(step1, R.id.android_material_design_spinner_country, "India");
        pick(step1, R.id.android_material_design_spinner_state, "Maharashtra");
        pick(step1, R.id.android_material_design_spinner_district, "Nashik");
        pick(step1, R.id.android_material_design_spinner_taluka, "Niphad");
        step1.findViewById(R.id.btn_next_step).performClick();

        View step2 = waitFor(Fragment_Registration_Samaj_Bandhav_Step_2.class).getView();
        step2.findViewById(R.id.rb_female).performClick();
        pick(step2, R.id.android_material_design_spinner_bloodgroup, "B+");
        pick(step2, R.id.android_material_design_spinner_education, "Graduate");
        pick(step2, R.id.android_material_design_spinner_occupation, "Teacher");
        type(step2, R.id.et_address, "9 Temple Road, Niphad");
        step2.findViewById(R.id.btn_next_step).performClick();
        // Step 2 refuses an empty city with an error on that field.
        assertEquals("City is required!", String.valueOf(error(step2, R.id.et_city)));
        type(step2, R.id.et_city, "Niphad");
        step2.findViewById(R.id.btn_next_step).performClick();

        View otp = waitFor(Fragment_OTP.class).getView();
        // Reaching the OTP screen stores the step samaj_bandhav_2.
        assertEquals("samaj_bandhav_2", pref("registartion_step", "register_step"));
        // Index 5 is the new row after the five seeded members. Its taluka and occupation ids show
        // which spinner entries were sent.
        Map<String, Object> member = server.table("members").get(5);
        assertEquals("Kiran Patil", member.get("full_name"));
        assertEquals("1992-02-14", member.get("fld_dob"));
        assertEquals("3", member.get("fld_taluka_id"));
        assertEquals("4", member.get("fld_ocupation_id"));
        // The OTP is read from the server row, so the test enters the value the server generated.
        type(otp, R.id.et_otp, (String) member.get("fld_otp"));
        otp.findViewById(R.id.tv_finish).performClick();

        waitFor(Fragment_Samaj_Bandhav_Dashboard.class);
        // A verified OTP moves the stored step to samaj_bandhav_3.
        assertEquals("samaj_bandhav_3", pref("registartion_step", "register_step"));
        GridView grid = current().getView().findViewById(R.id.grid_samaj_bandhav_dashboard);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        waitFor(Fragment_Samaj_Bandhav_list.class);
        RecyclerView list = current().getView().findViewById(R.id.rv_samaj_bandhav);
        // The member list now has five rows, and the new member is the last one.
        waitUntil(() -> rows(list) == 5);
        assertEquals("Kiran Patil", text(row(list, 4), R.id.tv_samaj_bandhav_name));
    }

    private View waitForRegisterNow(View login) {
        login.findViewById(R.id.tv_register_now).performClick();
        return waitFor(Fragment_Registration_Samaj_Bandhav_Step_1.class).getView();
    }

    @Test
    public void signUpRefusesARegisteredMobileNo() {
        View step1 = waitForRegisterNow(login());
        fillStep1(step1, "Kiran Patil", "9800000002");
        // The mobile number is checked while it is typed, and a registered one gets this field
        // error.
        waitUntil(() -> "Already registered with this mobile no.".equals(String.valueOf(error(step1, R.id.et_mobile_no))));
        type(step1, R.id.et_mobile_no, "9800000002");
        pick(step1, R.id.android_material_design_spinner_country, "India");
        pick(step1, R.id.android_material_design_spinner_state, "Karnataka");
        pick(step1, R.id.android_material_design_spinner_district, "Belagavi");
        pick(step1, R.id.android_material_design_spinner_taluka, "Gokak");
        step1.findViewById(R.id.btn_next_step).performClick();
        waitUntil(() -> shown("Already registered with this mobile no."));
        // The table still has five rows, so the refused sign-up wrote nothing.
        assertEquals(5, server.table("members").size());
        assertTrue(current() instanceof Fragment_Registration_Samaj_Bandhav_Step_1);

        // A non-JSON reply to step 1 shows "Server Error". After clearing, the same tap goes on to
        // step 2.
        server.bodies.put("register_user_step_1", BROKEN);
        type(step1, R.id.et_mobile_no, "9811111111");
        step1.findViewById(R.id.btn_next_step).performClick();
        waitUntil(() -> shown("Server Error"));
        server.bodies.clear();
        step1.findViewById(R.id.btn_next_step).performClick();
        waitFor(Fragment_Registration_Samaj_Bandhav_Step_2.class);
    }

    @Test
    public void signUpWaitsForPlacesThatNeverLoaded() {
        View login = login();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept, so it can be restored once step 1 has opened.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // The network is off only while step 1 opens. Whatever that screen requests on opening
        // therefore gets no reply.
        shadowOf(cm).setActiveNetworkInfo(null);
        View step1 = waitForRegisterNow(login);
        shadowOf(cm).setActiveNetworkInfo(online);
        fillStep1(step1, "Kiran Patil", "9811111111");
        // No place spinner is picked here. Next must leave the table at five rows and keep step 1
        // current.
        step1.findViewById(R.id.btn_next_step).performClick();
        settle();
        assertEquals(5, server.table("members").size());
        assertTrue(current() instanceof Fragment_Registration_Samaj_Bandhav_Step_1);
    }

    /** What a failing server sends in place of its JSON. */
    private static final String BROKEN = "<html>Service unavailable</html>";

    @Test
    public void aBrokenReplyShowsAnErrorAndCountsForNothing() {
        View login = login();
        server.bodies.put("samaj_bandhav_login", BROKEN);
        type(login, R.id.et_username, "9800000001");
        type(login, R.id.et_password, "pass1");
        login.findViewById(R.id.tv_login).performClick();
        waitUntil(() -> shown("Server Error"));

        login.findViewById(R.id.tv_forgot_password).performClick();
        View forgot = waitFor(Fragment_Samaj_Bandhav_Forgot_Password.class).getView();
        server.bodies.put("forgot_password_samaj_bandhav", BROKEN);
        type(forgot, R.id.et_mobile_no, "9800000003");
        forgot.findViewById(R.id.tv_submit).performClick();
        waitUntil(() -> shown("Error in finding username and password. Please try later"));

        View otp = otpOfMember5();
        // A well-formed reply with an error status must be refused like a broken one.
        server.bodies.put("samaj_bandhav_resend_otp", "{\"status\":\"error\"}");
        otp.findViewById(R.id.tv_resend_otp).performClick();
        waitUntil(() -> shown("Error in sending OTP. Please try later"));
        server.bodies.clear();
        otp.findViewById(R.id.tv_resend_otp).performClick();
        // The expected text ends with a space, matching the message exactly.
        waitUntil(() -> shown("OTP has been send "));
        server.bodies.put("verify_otp", BROKEN);
        type(otp, R.id.et_otp, (String) server.table("members").get(4).get("fld_otp"));
        otp.findViewById(R.id.tv_finish).performClick();
        waitUntil(() -> shown("Error in verifying OTP. Please try later"));
        assertTrue(current() instanceof Fragment_OTP);
        // A failed verification keeps the OTP screen and the stored step samaj_bandhav_2.
        assertEquals("samaj_bandhav_2", pref("registartion_step", "register_step"));
    }

    /** Opens the OTP screen of member 5, signed up but not yet verified, from the Samaj Bandhav login. */
    private View otpOfMember5() {
        // With the step set to samaj_bandhav_2 and the id set to "5", register now jumps to the
        // OTP screen for table row 4.
        put("registartion_step", "register_step", "samaj_bandhav_2");
        put("registartion_step", "user_id_samaj_bandhav", "5");
        open("Samaj Bandhav").getView().findViewById(R.id.tv_register_now).performClick();
        return waitFor(Fragment_OTP.class).getView();
    }

    @Test
    public void leavingBeforeTheReplyKeepsTheAppRunning() {
        View login = login();
        type(login, R.id.et_username, "9800000001");
        type(login, R.id.et_password, "pass1");
        leaveBeforeTheReply(login.findViewById(R.id.tv_login));

        open("Samaj Bandhav").getView().findViewById(R.id.tv_forgot_password).performClick();
        View forgot = waitFor(Fragment_Samaj_Bandhav_Forgot_Password.class).getView();
        type(forgot, R.id.et_mobile_no, "9800000003");
        leaveBeforeTheReply(forgot.findViewById(R.id.tv_submit));

        View otp = otpOfMember5();
        otp.findViewById(R.id.tv_resend_otp).performClick();
        waitUntil(() -> shown("OTP has been send "));
        type(otp, R.id.et_otp, (String) server.table("members").get(4).get("fld_otp"));
        leaveBeforeTheReply(otp.findViewById(R.id.tv_finish));
        // Leaving before the reply still lets the server verify member 5.
        assertEquals("1", server.table("members").get(4).get("fld_verified"));
    }

    @Test
    public void otpRefusesAWrongOneAndAcceptsAResentOne() {
        start();
        View otp = otpOfMember5();
        type(otp, R.id.et_otp, "12345");
        otp.findViewById(R.id.tv_finish).performClick();
        // "12345" is not the stored OTP, so verification is refused.
        waitUntil(() -> shown("Entered OTP is wrong"));

        otp.findViewById(R.id.tv_resend_otp).performClick();
        waitUntil(() -> shown("OTP has been send "));
        String sent = (String) server.table("members").get(4).get("fld_otp");
        // A resent OTP is stored as four characters and is accepted on entry.
        assertEquals(4, sent.length());
        type(otp, R.id.et_otp, sent);
        otp.findViewById(R.id.tv_finish).performClick();
        waitFor(Fragment_Samaj_Bandhav_Dashboard.class);
        assertEquals("1", server.table("members").get(4).get("fld_verified"));
    }

    @Test
    public void loginSendsEachMemberWhereItBelongs() {
        View login = login();
        login.findViewById(R.id.tv_login).performClick();
        // An empty username is refused on the field before any request is made.
        assertEquals("Enter Username", String.valueOf(error(login, R.id.et_username)));

        type(login, R.id.et_username, "9800000001");
        type(login, R.id.et_password, "wrong");
        login.findViewById(R.id.tv_login).performClick();
        waitUntil(() -> shown("Invalid Username or Password"));

        type(login, R.id.et_username, "9800000005");
        type(login, R.id.et_password, "pass5");
        login.findViewById(R.id.tv_login).performClick();
        // Member 5 is not verified, so a correct login goes to the OTP screen. It stores step 2
        // and user id 5.
        waitFor(Fragment_OTP.class);
        assertEquals("samaj_bandhav_2", pref("registartion_step", "register_step"));
        assertEquals("5", pref("registartion_step", "user_id_samaj_bandhav"));

        View again = open("Samaj Bandhav").getView();
        type(again, R.id.et_username, "9800000001");
        type(again, R.id.et_password, "pass1");
        again.findViewById(R.id.tv_login).performClick();
        waitFor(Fragment_Samaj_Bandhav_Dashboard.class);
        // A verified member lands on the dashboard with step samaj_bandhav_3 and their own id. The
        // business directory menu item also becomes visible.
        assertEquals("samaj_bandhav_3", pref("registartion_step", "register_step"));
        assertEquals("1", pref("registartion_step", "user_id_samaj_bandhav"));
        assertTrue(Class_Global.nav_Menu.findItem(R.id.nav_business_directory).isVisible());
    }

    @Test
    public void forgotPasswordSendsTheLoginToKnownNumbersOnly() {
        login().findViewById(R.id.tv_forgot_password).performClick();
        View forgot = waitFor(Fragment_Samaj_Bandhav_Forgot_Password.class).getView();
        type(forgot, R.id.et_mobile_no, "9811111111");
        forgot.findViewById(R.id.tv_submit).performClick();
        // An unknown number stays on the form with this message.
        waitUntil(() -> shown("Mobile no. not registered"));

        type(forgot, R.id.et_mobile_no, "9800000003");
        forgot.findViewById(R.id.tv_submit).performClick();
        // A known number returns to the login screen, which shows the sent-login message.
        waitFor(Fragment_Samaj_Bandhav_Login.class);
        waitUntil(() -> shown("Your username and password has been sent to your registered mobile no."));
    }

    @Test
    public void registerNowResumesAtTheStoredStep() {
        // steps[i] pairs with screens[i]. For example, an empty step opens step 1, and
        // samaj_bandhav_3 opens the dashboard.
        String[] steps = {"", "samaj_bandhav_1", "samaj_bandhav_2", "samaj_bandhav_3"};
        Class<?>[] screens = {Fragment_Registration_Samaj_Bandhav_Step_1.class, Fragment_Registration_Samaj_Bandhav_Step_2.class,
                Fragment_OTP.class, Fragment_Samaj_Bandhav_Dashboard.class};
        View login = login();
        for (int i = 0; i < steps.length; i++) {
            put("registartion_step", "register_step", steps[i]);
            login.findViewById(R.id.tv_register_now).performClick();
            waitFor(screens[i].asSubclass(android.app.Fragment.class));
            settle();
            // Each pass pops back to the login screen, so register now is tapped again from there.
            home.getFragmentManager().popBackStack();
            assertNotEquals(null, waitFor(Fragment_Samaj_Bandhav_Login.class));
            // The login view is fetched again after the pop, and the next tap uses that view.
            login = current().getView();
        }
    }
}
