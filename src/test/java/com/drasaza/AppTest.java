package com.drasaza;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.AppServer;

/** Runs Act_Home under Robolectric against the server stand-in, freshly seeded for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static AppServer server;
    protected Act_Home home;

    @Before
    public void startServer() throws IOException {
        if (server == null) server = new AppServer();
        else server.reset();
        Class_Global.Base_Url = server.baseUrl();
        Class_Global.imageURLs = null;
        Class_Global.array_Size = 0;
    }

    protected Act_Home start() {
        home = Robolectric.buildActivity(Act_Home.class).setup().get();
        waitUntil(() -> current() != null);
        return home;
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    protected void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected android.app.Fragment current() {
        return home.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Taps the drawer entry with this title and returns the screen it shows. */
    protected android.app.Fragment open(String title) {
        MenuItem item = null;
        for (int i = 0; i < Class_Global.nav_Menu.size(); i++) {
            if (Class_Global.nav_Menu.getItem(i).getTitle().toString().equals(title)) item = Class_Global.nav_Menu.getItem(i);
        }
        assertTrue("no drawer entry " + title, item != null && item.isVisible());
        Class_Global.nav_Menu.performIdentifierAction(item.getItemId(), 0);
        home.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return current();
    }

    /** The texts of the shown TextViews below the view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
