/*
 * Tests the screens opened from the drawer that show server content: the news list and its
 * read-more popup, the photo gallery and its hand-off to BigImage, and the banners on each page.
 * Tests also cover BigImage's pinch zoom. Each list test starts Act_Home, opens a screen by its
 * drawer title, then builds rows straight from the adapter. The zoom test launches BigImage on its
 * own with an image URL and waits for the photo. It then drives the view with synthetic two-finger
 * gestures from pinch and event, and measures zoom as the image matrix's horizontal scale.
 */
package com.drasaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import javax.imageio.ImageIO;

public class ContentTest extends AppTest {

    /**
     * Waits until the list's adapter is set, since rows would report 0 and row would fail on a
     * list without one.
     */
    private RecyclerView list(int id) {
        RecyclerView list = current().getView().findViewById(id);
        waitUntil(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void newsListsTheItemsAndReadMoreShowsOne() {
        start();
        open("News & Events");
        RecyclerView list = list(R.id.rv_samaj_bandhav_news_events);
        // The freshly seeded server answers with three news items, and row 0 holds the newest.
        assertEquals(3, rows(list));
        View newest = row(list, 0);
        assertEquals("Scholarship results declared", text(newest, R.id.tv_news));
        assertEquals("20 - Nov - 2026", text(newest, R.id.tv_news_date));
        // The row shows only the first 35 characters of the description, followed by "...".
        assertEquals("The list of students who won this y...", text(newest, R.id.tv_news_description));

        // Read more on the third row opens a popup with that item's full text, which ShadowDialog
        // returns as the latest dialog.
        row(list, 2).findViewById(R.id.tv_read_more).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("Blood donation camp", text(popup.getWindow().getDecorView(), R.id.tv_news));
        assertEquals("15 - Aug - 2026", text(popup.getWindow().getDecorView(), R.id.tv_news_date));
        assertEquals("A blood donation camp will be held on Independence Day.", text(popup.getWindow().getDecorView(), R.id.tv_news_description));
    }

    @Test
    public void bannersTurnInPlaceAndStopWhenTheirPageIsCovered() {
        start();
        // Checks About Us, the first screen, and then each page in turn. The helper leaves each
        // page covered by Fragment_Management before the next drawer entry is opened.
        bannerTurnsAndStopsWithItsView(current());
        for (String page : new String[]{"Contact Us", "Photo Gallery", "News & Events"}) {
            bannerTurnsAndStopsWithItsView(open(page));
        }
    }

    @Test
    public void galleryOpensATappedPhotoInBigImage() {
        start();
        open("Photo Gallery");
        RecyclerView grid = list(R.id.rv_samaj_bandhav_photo_gallery);
        assertEquals(3, rows(grid));
        View photo = row(grid, 1);
        assertEquals("Blood donation camp", text(photo, R.id.tv_event_description));
        photo.findViewById(R.id.img_gallery).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(BigImage.class.getName(), started.getComponent().getClassName());
        // The extra carries the full photo URL on the photo host, which the base setup points at
        // the test server.
        assertEquals("http://photos.example/mobile/uploads/images/blood_camp.jpg", started.getStringExtra("img"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bigImageShowsThePhotoAndZoomsNoFurtherThanItsMax() throws Exception {
        // The expected colour is read from the same JPEG the server serves. The native graphics
        // mode gives decoded bitmaps real pixels to compare.
        int photo = ImageIO.read(new File("stubs/www/mobile/uploads/images/blood_camp.jpg")).getRGB(80, 60);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BigImage.class).putExtra("img", "http://photos.example/mobile/uploads/images/blood_camp.jpg");
        BigImage activity = Robolectric.buildActivity(BigImage.class, intent).setup().get();
        TouchImageView image = activity.findViewById(R.id.iv_big_image);
        // A width of zero means layout has not happened yet, and pinch centres its fingers on half
        // the width.
        waitUntil(() -> shows(image, photo) && image.getWidth() > 0);
        assertEquals(View.VISIBLE, image.getVisibility());
        // Zoom is measured relative to this fitted scale, so the view's size does not matter.
        float fitted = scale(image);

        pinch(image, 100, 2000);
        // Spreading the fingers from 100 to 2000 pixels asks for 20 times the zoom, but the scale
        // stops at 4 times the fitted one.
        assertEquals(4f, scale(image) / fitted, 0.01f);
        pinch(image, 3000, 300);
        // Pinching 3000 down to 300 asks for a tenth, but the scale stops at the fitted size, a
        // ratio of 1.
        assertEquals(1f, scale(image) / fitted, 0.01f);
    }

    /**
     * Reads the horizontal scale from a copy of the view's image matrix.
     */
    private static float scale(TouchImageView image) {
        float[] values = new float[9];
        new Matrix(image.getImageMatrix()).getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Two fingers that start `from` pixels apart and move to `to` pixels apart. */
    private static void pinch(View view, float from, float to) {
        long time = SystemClock.uptimeMillis();
        float cx = view.getWidth() / 2f, cy = view.getHeight() / 2f;
        view.dispatchTouchEvent(event(time, MotionEvent.ACTION_DOWN, cx, cy, cx, cy, 1));
        // The second finger goes down as pointer index 1, encoded by the shift. The two fingers
        // sit above and below the centre, `from` pixels apart.
        view.dispatchTouchEvent(event(time, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx, cy - from / 2, cx, cy + from / 2, 2));
        for (int step = 1; step <= 5; step++) {
            // Spans are interpolated linearly over five moves. For example, 100 to 2000 gives
            // spans of 480, 860, 1240, 1620 and 2000.
            float span = from + (to - from) * step / 5;
            view.dispatchTouchEvent(event(time + step * 10, MotionEvent.ACTION_MOVE, cx, cy - span / 2, cx, cy + span / 2, 2));
        }
        // The second finger lifts first at the final span, then the first finger lifts where it
        // stands.
        view.dispatchTouchEvent(event(time + 60, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx, cy - to / 2, cx, cy + to / 2, 2));
        view.dispatchTouchEvent(event(time + 70, MotionEvent.ACTION_UP, cx, cy - to / 2, cx, cy - to / 2, 1));
    }

    /**
     * Builds an event with pointer ids 0 up to pointers-1, all finger-type. The first pointer
     * takes (x0, y0) and any second takes (x1, y1).
     */
    private static MotionEvent event(long time, int action, float x0, float y0, float x1, float y1, int pointers) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pointers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
        for (int i = 0; i < pointers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? x0 : x1;
            coords[i].y = i == 0 ? y0 : y1;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        return MotionEvent.obtain(time, time, action, pointers, properties, coords, 0, 0, 1, 1, 0, 0, 0x1002, 0);
    }
}
