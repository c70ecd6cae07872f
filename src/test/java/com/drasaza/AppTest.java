package com.drasaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.AppServer;
import server.ExampleHosts;

/**
 * Runs Act_Home under Robolectric against the server stand-in, freshly seeded for each test, with the
 * image hosts that the code names pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Kept static so one server serves every test in the JVM. It is built on the first test and
     * only reset after that, so each test starts from the same seeded data.
     */
    protected static AppServer server;
    protected Act_Home home;

    @Before
    public void startServer() throws IOException {
        if (server == null) server = new AppServer();
        else server.reset();
        // Class_Global fields are static and outlive an activity. They are reset here so banner
        // assertions such as array_Size 3 or 0 come from this test's start alone.
        Class_Global.Base_Url = server.baseUrl();
        ExampleHosts.pointAt(server);
        Class_Global.imageURLs = null;
        Class_Global.array_Size = 0;
    }

    protected Act_Home start() {
        // The first screen arrives through a fragment transaction that runs only when the main
        // looper is idled, so it is waited for rather than read at once.
        home = Robolectric.buildActivity(Act_Home.class).setup().get();
        waitUntil(() -> current() != null);
        return home;
    }

    /** Runs the main looper until the condition holds, failing after twenty seconds. */
    protected void waitUntil(BooleanSupplier condition) {
        // The deadline is wall-clock time. The condition gets one more check after the deadline
        // passes before the test fails with "timed out".
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Moves the looper's clock 50 ms ahead, which runs posted and delayed messages that
            // are due. This includes replies handed over from request threads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // A real sleep lets request threads make progress, since idling the looper's clock
                // does not move them.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Lets the screen's banner turn a few times, then covers the screen with another kept on the
     * back stack: the banner holds two images at most, and stops turning once its view is gone.
     */
    protected void bannerTurnsAndStopsWithItsView(android.app.Fragment screen) {
        ViewFlipper banner = screen.getView().findViewById(R.id.viewFlipper);
        // HomeTest shows one FOOTER_SECONDS of milliseconds is enough for a turn, so this allows
        // about four turns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Class_Global.FOOTER_SECONDS * 4L));
        // Two children even after several turns, so turning reuses views rather than adding one
        // per image.
        assertEquals(screen.getClass().getSimpleName(), 2, banner.getChildCount());
        home.show(new Fragment_Management(), true);
        // Runs the replacement now, so the view captured next is the one on screen once the page
        // is covered.
        home.getFragmentManager().executePendingTransactions();
        View shown = banner.getCurrentView();
        // Three more periods pass with no change, so no turn happened after the view went.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Class_Global.FOOTER_SECONDS * 3L));
        assertSame(screen.getClass().getSimpleName(), shown, banner.getCurrentView());
    }

    /**
     * Taps the control and leaves before its reply can arrive, by Back where the screen is stacked
     * and else for About Us, then waits for the reply.
     */
    protected void leaveBeforeTheReply(View control) {
        control.performClick();
        // A stacked screen is popped. A screen that is not stacked is replaced by opening About
        // Us.
        if (home.getFragmentManager().getBackStackEntryCount() > 0) home.getFragmentManager().popBackStackImmediate();
        else open("About Us");
        // The reply is waited for only after leaving, so its callback runs against a screen that
        // is gone.
        settle();
    }

    protected android.app.Fragment current() {
        return home.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Taps the drawer entry with this title and returns the screen it shows. */
    protected android.app.Fragment open(String title) {
        MenuItem item = null;
        // Every entry is scanned; with duplicate titles the last match wins.
        for (int i = 0; i < Class_Global.nav_Menu.size(); i++) {
            if (Class_Global.nav_Menu.getItem(i).getTitle().toString().equals(title)) item = Class_Global.nav_Menu.getItem(i);
        }
        // A hidden entry counts as missing, so a test cannot open a screen the drawer does not
        // offer.
        assertTrue("no drawer entry " + title, item != null && item.isVisible());
        Class_Global.nav_Menu.performIdentifierAction(item.getItemId(), 0);
        // Runs the transaction at once and idles the looper, so the returned screen is the new
        // one.
        home.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return current();
    }

    /** Waits for a screen of that class to be shown, and returns it. */
    @SuppressWarnings("unchecked")
    protected <T extends android.app.Fragment> T waitFor(Class<T> screen) {
        // The cast below is checked by isInstance here.
        waitUntil(() -> screen.isInstance(current()));
        return (T) current();
    }

    /** Waits for the screen's requests to be answered: until its progress dialog has closed. */
    protected void settle() {
        // Also holds when no dialog was ever shown. Only the latest dialog is checked, so any
        // later dialog decides the answer.
        waitUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    protected void put(String file, String key, String value) {
        // commit writes before returning, so the app's next read sees the value.
        RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    protected String pref(String file, String key) {
        // A missing key reads as "", which is why callers test with isEmpty.
        return RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }

    /** Signs in the Samaj Bandhav member with that id, as a verified login leaves it. */
    protected void signInMember(String id) {
        put("registartion_step", "register_step", "samaj_bandhav_3");
        put("registartion_step", "user_id_samaj_bandhav", id);
    }

    /** Signs in the matrimony profile with that id, as a successful login leaves it. */
    protected void signInMatrimony(String id) {
        put("matrimony_registration", "matrimony_reg_step_1", "6");
        put("matrimony_registration", "user_id_matrimony", id);
        put("matrimony_registration", "login_flag", "yes");
    }

    /** Row views of a list, made and bound by its adapter as the list would. */
    protected static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Each call makes a fresh holder, so two calls for one position give two different views.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    protected static int rows(RecyclerView list) {
        // No adapter yet counts as zero rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Whether a Snackbar or the latest Toast shows the message. */
    protected boolean shown(String message) {
        // String.valueOf turns a missing toast into "null", so equals never meets a null. Only the
        // latest toast is checked.
        return texts(home.getWindow().getDecorView()).contains(message) || message.equals(String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Picks the spinner's entry with that text once its list has it, and again should a late
     * reply reload the list, until the choice has held for a few frames with no request pending.
     */
    protected void pick(View root, int id, String entry) {
        Spinner spinner = root.findViewById(id);
        // An array, so the lambda can update the count.
        int[] held = {0};
        waitUntil(() -> {
            int position = spinner.getAdapter() == null ? -1 : position(spinner, entry);
            boolean busy = ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            // Index 0 is never chosen. An entry found only at position 0 counts as absent, and the
            // wait goes on.
            if (position > 0 && spinner.getSelectedItemPosition() != position) spinner.setSelection(position);
            // The count restarts whenever the entry is missing, the choice is lost or a dialog
            // shows. Three checks in a row must pass, about 150 ms of looper time.
            held[0] = position > 0 && spinner.getSelectedItemPosition() == position && !busy ? held[0] + 1 : 0;
            return held[0] >= 3;
        });
    }

    private static int position(Spinner spinner, String entry) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            // String.equals matches only String items, so the adapter must hold Strings.
            if (entry.equals(spinner.getAdapter().getItem(i))) return i;
        }
        return -1;
    }

    /** Whether the view shows a bitmap of that colour at its middle, give or take the JPEG's rounding. */
    protected static boolean shows(ImageView view, int colour) {
        // Any drawable that is not a bitmap gives false, so callers keep waiting while an image
        // loads.
        if (!(view.getDrawable() instanceof BitmapDrawable)) return false;
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // The middle pixel; for a 300x200 bitmap this is (150, 100).
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        // Sum of channel differences under 12. For example (250, 2, 252) against magenta (255, 0,
        // 255) gives 5 + 2 + 3 = 10 and passes.
        return Math.abs(Color.red(pixel) - Color.red(colour)) + Math.abs(Color.green(pixel) - Color.green(colour))
                + Math.abs(Color.blue(pixel) - Color.blue(colour)) < 12;
    }

    protected static CharSequence error(View root, int id) {
        return ((TextView) root.findViewById(id)).getError();
    }

    protected static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts of the shown TextViews below the view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // An INVISIBLE or GONE view hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return texts;
        // Empty texts are left out. A parent's text comes before its children's.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
