/*
 * Tests Act_Home's drawer and home screen. It checks the first screen shown, the drawer entries
 * that depend on sign-in state in shared preferences, banners loaded from the server and hidden
 * when offline, and the Contact Us controls that launch intents. Tests that depend on preferences
 * or connectivity set them before start(), because they are read when the activity launches.
 */
package com.drasaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ViewFlipper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

public class HomeTest extends AppTest {

    @Test
    public void opensOnAboutUsAndEachEntryOpensItsScreen() {
        start();
        assertTrue(current() instanceof Fragment_About_us);
        assertTrue(texts(current().getView()).contains("About Us"));
        // With no sign-in stored, the business directory and the matrimony profile update entries
        // stay hidden.
        assertFalse(Class_Global.nav_Menu.findItem(R.id.nav_business_directory).isVisible());
        assertFalse(Class_Global.nav_Menu.findItem(R.id.nav_shimpi_marriage_update_profile).isVisible());
        // The news title preference is written only once the news reply arrives, so the test waits
        // for it before comparing.
        waitUntil(() -> !pref("news", "news_title").isEmpty());
        assertEquals("Scholarship results declared", pref("news", "news_title"));

        assertTrue(open("Contact Us") instanceof Fragment_Contact_Us);
        assertTrue(open("Management") instanceof Fragment_Management);
        assertTrue(open("Samaj Bandhav Management") instanceof Fragment_Samaj_Bandhav_Management);
        assertTrue(open("About Us") instanceof Fragment_About_us);
    }

    @Test
    public void guardedEntriesFollowTheSignIns() {
        // Only the registration step and the login flag are set, with no user ids, and that is
        // enough to show both guarded entries.
        put("registartion_step", "register_step", "samaj_bandhav_3");
        put("matrimony_registration", "login_flag", "yes");
        start();
        assertTrue(Class_Global.nav_Menu.findItem(R.id.nav_business_directory).isVisible());
        assertTrue(Class_Global.nav_Menu.findItem(R.id.nav_shimpi_marriage_update_profile).isVisible());
    }

    @Test
    public void bannersRotateFromTheServersList() {
        start();
        // The base setup resets the banner count to 0 before each test, so this 3 comes from this
        // launch's reply.
        assertEquals(3, Class_Global.array_Size);
        assertTrue(Class_Global.imageURLs.get(0).endsWith("/mobile/uploads/banner_1.jpg"));
        ViewFlipper flipper = current().getView().findViewById(R.id.viewFlipper);
        assertEquals(View.VISIBLE, flipper.getVisibility());
        View before = flipper.getCurrentView();
        assertTrue(before != null);
        // Idling the looper for FOOTER_SECONDS milliseconds moves the flipper on by one view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Class_Global.FOOTER_SECONDS));
        assertTrue(flipper.getCurrentView() != before);
    }

    @Test
    public void offlineTheBannerStaysHidden() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, no banners are loaded: the count keeps its reset value of 0 and
        // the flipper is GONE.
        shadowOf(cm).setActiveNetworkInfo(null);
        start();
        assertTrue(current() instanceof Fragment_About_us);
        assertEquals(0, Class_Global.array_Size);
        assertEquals(View.GONE, current().getView().findViewById(R.id.viewFlipper).getVisibility());
    }

    @Test
    public void contactUsControlsFireTheirIntents() {
        start();
        View view = open("Contact Us").getView();
        ShadowActivity activity = shadowOf(home);

        // Clears earlier launches so that each getNextStartedActivity reports only the click just
        // made.
        activity.clearNextStartedActivities();
        view.findViewById(R.id.img_call1).performClick();
        // Without CALL_PHONE the call icon starts nothing. After the permission is granted, it
        // starts a direct ACTION_CALL.
        assertNull("no call without the phone permission", activity.getNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        view.findViewById(R.id.img_call1).performClick();
        Intent call = activity.getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+0005550100", call.getDataString());

        view.findViewById(R.id.img_mail).performClick();
        // Mail goes through a chooser, and the ACTION_SEND intent travels inside it as
        // EXTRA_INTENT.
        Intent chooser = activity.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("info@community-portal.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        view.findViewById(R.id.tv_Website).performClick();
        assertEquals("https://community-portal.example/", activity.getNextStartedActivity().getDataString());
        view.findViewById(R.id.tv_Playstore).performClick();
        // The Play Store link ends with the app's package id.
        assertTrue(activity.getNextStartedActivity().getDataString().endsWith("id=com.drasaza"));
    }
}
