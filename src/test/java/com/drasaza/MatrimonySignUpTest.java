/*
 * Tests the matrimony flow: login, the six-step sign-up with a picked and cropped photo,
 * validation messages, forgotten passwords, and resuming registration at the stored step. The
 * screens read and write the "matrimony_registration" preferences. Tests drive the fragments with
 * type and pick, then check those preferences, the server's "matrimony" table and the messages
 * shown. Native graphics mode on the class gives JPEG encoding, decoding and cropping real pixels.
 * Putting an HTML page into server.bodies under an endpoint name replaces that endpoint's reply,
 * which drives the error paths.
 */
package com.drasaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import com.drasaza.cropimage.CropImage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Map;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MatrimonySignUpTest extends AppTest {

    /**
     * Uses waitFor rather than open's result, so the login screen may appear after open returns.
     */
    private View login() {
        start();
        open("Matrimony");
        return waitFor(Fragment_Matrimony_Login.class).getView();
    }

    /**
     * Fills every step-one field except email, leaving each caller to choose a valid, invalid or
     * already registered address.
     */
    private View step1() {
        login().findViewById(R.id.tv_register_now).performClick();
        View step1 = waitFor(Fragment_Matrimony_Registration_Step_1.class).getView();
        type(step1, R.id.et_name, "Kavita");
        type(step1, R.id.et_middle_name, "Anil");
        type(step1, R.id.et_last_name, "Jadhav");
        type(step1, R.id.et_password, "kavita99");
        // The date is typed as day-month-year and stored as 1998-02-14. The minutes of "2:05 PM"
        // are stored as "05".
        type(step1, R.id.et_dob, "14-02-1998");
        type(step1, R.id.et_time, "2:05 PM");
        step1.findViewById(R.id.rb_female).performClick();
        pick(step1, R.id.android_material_design_spinner_mother_tongue, "Marathi");
        pick(step1, R.id.android_material_design_spinner_marital_status, "Unmarried");
        type(step1, R.id.et_mobile_no, "9712345678");
        return step1;
    }

    @Test
    public void signUpInSixStepsWithACroppedPhotoThenLogIn() throws Exception {
        View step1 = step1();
        type(step1, R.id.et_email, "kavita@mail.example");
        step1.findViewById(R.id.btn_matrimony_step_1).performClick();

        View step2 = waitFor(Fragment_Matrimony_Registration_Step_2.class).getView();
        choosePhoto(step2);
        // A second tap on the photo is cancelled. The photo cropped earlier must survive this, as
        // the final 200x200 magenta check shows.
        step2.findViewById(R.id.img_photo).performClick();
        Intent cancelled = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).receiveResult(cancelled, Activity.RESULT_CANCELED, null);
        pick(step2, R.id.android_material_design_spinner_religion, "Hindu");
        pick(step2, R.id.android_material_design_spinner_caste, "Shimpi");
        pick(step2, R.id.android_material_design_spinner_subcaste, "Ahir");
        pick(step2, R.id.android_material_design_spinner_occupation, "Doctor");
        pick(step2, R.id.android_material_design_spinner_education, "Post Graduate");
        pick(step2, R.id.android_material_design_spinner_country, "Nepal");
        // Nepal has no states: a message is shown and the state spinner keeps a single entry.
        // Picking India afterwards reloads the list.
        waitUntil(() -> shown("No Location available"));
        assertEquals(1, ((Spinner) step2.findViewById(R.id.android_material_design_spinner_state)).getCount());
        pick(step2, R.id.android_material_design_spinner_country, "India");
        pick(step2, R.id.android_material_design_spinner_state, "Maharashtra");
        pick(step2, R.id.android_material_design_spinner_district, "Nashik");
        pick(step2, R.id.android_material_design_spinner_taluka, "Niphad");
        type(step2, R.id.et_education_details, "MBBS");
        type(step2, R.id.et_birth_place, "Nashik");
        type(step2, R.id.et_about_me, "Calm and caring.");
        type(step2, R.id.et_address, "2 Ganga Road, Nashik");
        step2.findViewById(R.id.tv_next).performClick();

        View step3 = waitFor(Fragment_Matrimony_Registration_Step_3.class).getView();
        // The height "5. 4 Inch" is stored as "5.04", and "5. 10 Inch" later as "5.10".
        pick(step3, R.id.android_material_design_spinner_height, "5. 4 Inch");
        type(step3, R.id.et_weight, "55");
        pick(step3, R.id.android_material_design_spinner_complexion, "Fair");
        pick(step3, R.id.android_material_design_spinner_blood_group, "B+");
        pick(step3, R.id.android_material_design_spinner_diet, "Vegitrian");
        pick(step3, R.id.android_material_design_spinner_body_type, "Slim");
        pick(step3, R.id.android_material_design_spinner_physical_status, "Normal");
        step3.findViewById(R.id.tv_next).performClick();

        View step4 = waitFor(Fragment_Matrimony_Registration_Step_4.class).getView();
        type(step4, R.id.et_father_name, "Anil Jadhav");
        pick(step4, R.id.android_material_design_spinner_occuaption, "Teacher");
        type(step4, R.id.et_mobile_no, "9612345678");
        type(step4, R.id.et_mother_name, "Asha Jadhav");
        pick(step4, R.id.android_material_design_spinner_mother_occuaption, "Doctor");
        // Ids and values are paired by index, so both arrays must keep the same length and order.
        int[] ids = {R.id.et_family_income, R.id.et_no_of_Brothers, R.id.et_no_of_sisters, R.id.et_mama, R.id.et_mama_mobile_no,
                R.id.et_mama_kul, R.id.et_relative_details, R.id.et_family_assets, R.id.et_address, R.id.et_native_place};
        String[] values = {"900000", "1", "0", "Ravi More", "9512345678", "More", "Uncle in Pune", "Farm", "2 Ganga Road, Nashik", "Niphad"};
        for (int i = 0; i < ids.length; i++) type(step4, ids[i], values[i]);
        step4.findViewById(R.id.tv_next).performClick();

        View step5 = waitFor(Fragment_Matrimony_Registration_Step_5.class).getView();
        type(step5, R.id.et_surname, "Jadhav");
        type(step5, R.id.et_gotra, "Bharadwaj");
        type(step5, R.id.et_kuldevta, "Tulja Bhavani");
        type(step5, R.id.et_navras_nav, "Kavya");
        pick(step5, R.id.android_material_design_spinner_nakshatra, "Ashwini");
        pick(step5, R.id.android_material_design_spinner_gan, "Dev");
        pick(step5, R.id.android_material_design_spinner_nadi, "Aadya");
        pick(step5, R.id.android_material_design_spinner_charan, "Dusare");
        pick(step5, R.id.android_material_design_spinner_rashi, "Kanya");
        // The "no" radio button is what sets fld_manglik to "No".
        step5.findViewById(R.id.rb_no).performClick();
        step5.findViewById(R.id.tv_next).performClick();

        View step6 = waitFor(Fragment_Matrimony_Registration_Step_6.class).getView();
        pick(step6, R.id.android_material_design_spinner_religion, "Hindu");
        pick(step6, R.id.android_material_design_spinner_caste, "Shimpi");
        pick(step6, R.id.android_material_design_spinner_subcaste, "Namdev");
        pick(step6, R.id.android_material_design_spinner_occupation, "Engineer");
        pick(step6, R.id.android_material_design_spinner_education, "Graduate");
        pick(step6, R.id.android_material_design_spinner_marital_status, "Unmarried");
        pick(step6, R.id.android_material_design_spinner_body_type, "Medium");
        pick(step6, R.id.android_material_design_spinner_physical_status, "Normal");
        pick(step6, R.id.android_material_design_spinner_marital_height_from, "5. 6 Inch");
        pick(step6, R.id.android_material_design_spinner_marital_height_to, "5. 10 Inch");
        // The first Next, with other expectations empty, only shows the message and stays on step
        // 6. The second Next goes through.
        step6.findViewById(R.id.tv_next).performClick();
        waitUntil(() -> shown("Please Enter Other Expectations"));
        type(step6, R.id.et_other_expectations, "Kind and educated");
        step6.findViewById(R.id.tv_next).performClick();

        waitFor(Fragment_Search_For_Bride_Or_Groom.class);
        // The new profile is the seventh row (index 6) and gets id 7. The step "6" and login flag
        // "yes" match what signInMatrimony sets.
        Map<String, Object> stored = server.table("matrimony").get(6);
        assertEquals("7", pref("matrimony_registration", "user_id_matrimony"));
        assertEquals("yes", pref("matrimony_registration", "login_flag"));
        assertEquals("6", pref("matrimony_registration", "matrimony_reg_step_1"));
        assertEquals("Kavita", stored.get("fld_first_name"));
        assertEquals("F", stored.get("fld_gender"));
        assertEquals("1998-02-14", stored.get("fld_birth_date"));
        assertEquals("05", stored.get("fld_birth_mins"));
        // Spinner choices are stored as server ids: subcaste "Ahir" as "2" and father's occupation
        // "Teacher" as "4".
        assertEquals("2", stored.get("fld_subcaste_id"));
        assertEquals("5.04", stored.get("fld_height"));
        assertEquals("4", stored.get("fld_father_occupation_id"));
        assertEquals("No", stored.get("fld_manglik"));
        // The kuldevta field is stored in fld_devak.
        assertEquals("Tulja Bhavani", stored.get("fld_devak"));
        assertEquals("5.10", stored.get("fld_expect_height_to"));
        assertEquals("Kind and educated", stored.get("fld_expect_other_expectation"));
        assertEquals("", stored.get("fld_verify"));
        // Turning the flag off makes Matrimony show the login form again. Logging in with the new
        // credentials must then set the flag back to "yes".
        put("matrimony_registration", "login_flag", "no");
        View again = open("Matrimony").getView();
        type(again, R.id.et_username, "kavita@mail.example");
        type(again, R.id.et_password, "kavita99");
        again.findViewById(R.id.tv_login).performClick();
        waitFor(Fragment_Search_For_Bride_Or_Groom.class);
        assertEquals("yes", pref("matrimony_registration", "login_flag"));

        // A fresh activity reads the flag "yes" and shows the Update Matrimony Profile entry. Its
        // photo is the 300x200 pick cropped to 200x200.
        start();
        ImageView photo = open("Update Matrimony Profile").getView().findViewById(R.id.iv_profile);
        waitUntil(() -> shows(photo, Color.MAGENTA));
        Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        assertEquals(200, shown.getWidth());
        assertEquals(200, shown.getHeight());
    }

    /** Picks a 300x200 photo from the gallery and lets CropImage crop it. */
    private void choosePhoto(View step2) throws Exception {
        // Makes sure the external storage directory exists before the pick and crop run.
        Environment.getExternalStorageDirectory().mkdirs();
        Bitmap picked = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.MAGENTA);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picked.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // Registering the URI makes the content resolver return these JPEG bytes when the app
        // opens the picked image.
        Uri uri = Uri.parse("content://media/external/images/media/42");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(jpeg.toByteArray()));

        step2.findViewById(R.id.img_photo).performClick();
        ShadowActivity home = shadowOf(this.home);
        Intent gallery = home.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        home.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(uri));

        Intent crop = home.getNextStartedActivityForResult().intent;
        assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());
        // CropImage finishes during setup with no user action. Its result code and intent are
        // handed back to home as the crop's result.
        CropImage cropImage = Robolectric.buildActivity(CropImage.class, crop).setup().get();
        assertTrue(cropImage.isFinishing());
        home.receiveResult(crop, shadowOf(cropImage).getResultCode(), shadowOf(cropImage).getResultIntent());
        // The photo label takes a name starting "img_" once the cropped photo has been handled.
        waitUntil(() -> text(step2, R.id.tv_photo).startsWith("img_"));
    }

    @Test
    public void stepOneRefusesAnInvalidOrRegisteredEmail() {
        View step1 = step1();
        type(step1, R.id.et_email, "kavita@mail");
        step1.findViewById(R.id.btn_matrimony_step_1).performClick();
        waitUntil(() -> shown("Please Enter Valid Email Address"));
        type(step1, R.id.et_email, "sneha@mail.example");
        step1.findViewById(R.id.btn_matrimony_step_1).performClick();
        waitUntil(() -> shown("Already Registered with this email address. Please enter another one"));
        assertTrue(current() instanceof Fragment_Matrimony_Registration_Step_1);
    }

    @Test
    public void familyStepWithoutTheOccupationListStaysPut() {
        // The stored step "3" resumes at step 4. The occupation reply is an HTML page, so its list
        // cannot load.
        put("matrimony_registration", "matrimony_reg_step_1", "3");
        server.bodies.put("get_occupation", "<html>Service unavailable</html>");
        login().findViewById(R.id.tv_register_now).performClick();
        View step4 = waitFor(Fragment_Matrimony_Registration_Step_4.class).getView();
        settle();
        type(step4, R.id.et_father_name, "Anil Jadhav");
        // With the occupation list missing and only the father's name typed, Next leaves step 4
        // showing.
        step4.findViewById(R.id.tv_next).performClick();
        assertTrue(current() instanceof Fragment_Matrimony_Registration_Step_4);
    }

    @Test
    public void loginChecksTheEmailAndPassword() {
        View login = login();
        type(login, R.id.et_username, "sneha@mail.example");
        type(login, R.id.et_password, "sneha123");
        server.bodies.put("matrimony_login", "<html>Service unavailable</html>");
        login.findViewById(R.id.tv_login).performClick();
        // An HTML login reply produces "Server Error". Clearing the bodies afterwards restores the
        // normal replies.
        waitUntil(() -> shown("Server Error"));
        server.bodies.clear();
        type(login, R.id.et_password, "");
        type(login, R.id.et_username, "sneha@mail.example");
        login.findViewById(R.id.tv_login).performClick();
        // With the password empty, the click leaves the login screen current immediately.
        assertTrue(current() instanceof Fragment_Matrimony_Login);
        type(login, R.id.et_password, "wrong");
        login.findViewById(R.id.tv_login).performClick();
        waitUntil(() -> shown("Invalid Password"));
        type(login, R.id.et_username, "nobody@mail.example");
        login.findViewById(R.id.tv_login).performClick();
        waitUntil(() -> shown("Invalid Username"));
        type(login, R.id.et_username, "sneha@mail.example");
        type(login, R.id.et_password, "sneha123");
        login.findViewById(R.id.tv_login).performClick();
        waitFor(Fragment_Search_For_Bride_Or_Groom.class);
        // The seeded member sneha has id 2.
        assertEquals("2", pref("matrimony_registration", "user_id_matrimony"));
        assertEquals("yes", pref("matrimony_registration", "login_flag"));
    }

    @Test
    public void forgotPasswordMailsKnownAddressesOnly() {
        login().findViewById(R.id.tv_forgot_password).performClick();
        View forgot = waitFor(Fragment_Matrimony_Forget_Password.class).getView();
        type(forgot, R.id.et_email_id, "nobody@mail.example");
        forgot.findViewById(R.id.tv_get_password).performClick();
        // An unknown address shows "Invalid Email Id". A known one returns to the login screen
        // with the mail-sent message.
        waitUntil(() -> shown("Invalid Email Id"));
        type(forgot, R.id.et_email_id, "amit@mail.example");
        forgot.findViewById(R.id.tv_get_password).performClick();
        waitFor(Fragment_Matrimony_Login.class);
        waitUntil(() -> shown("Your Username and Password has been sent to your email address"));
    }

    @Test
    public void registerNowResumesAtTheStoredStep() {
        // Paired by index with screens: an empty stored step opens step 1, step n opens step n+1,
        // and "6" opens the search screen.
        String[] steps = {"", "1", "2", "3", "4", "5", "6"};
        Class<?>[] screens = {Fragment_Matrimony_Registration_Step_1.class, Fragment_Matrimony_Registration_Step_2.class,
                Fragment_Matrimony_Registration_Step_3.class, Fragment_Matrimony_Registration_Step_4.class,
                Fragment_Matrimony_Registration_Step_5.class, Fragment_Matrimony_Registration_Step_6.class,
                Fragment_Search_For_Bride_Or_Groom.class};
        View login = login();
        for (int i = 0; i < steps.length; i++) {
            put("matrimony_registration", "matrimony_reg_step_1", steps[i]);
            login.findViewById(R.id.tv_register_now).performClick();
            // asSubclass turns the Class<?> into the Fragment subclass that waitFor requires.
            waitFor(screens[i].asSubclass(android.app.Fragment.class));
            // Waits for the shown screen's requests to finish before going back to the login
            // screen for the next stored step.
            settle();
            home.getFragmentManager().popBackStack();
            login = waitFor(Fragment_Matrimony_Login.class).getView();
        }
    }
}
