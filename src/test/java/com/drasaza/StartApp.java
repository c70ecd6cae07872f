package com.drasaza;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The start (see the README): Act_Home under Robolectric against the server stand-in. Prints the
 * texts of the screen it shows and saves a picture of it as target/screen.png. The system property
 * "entry" names a drawer entry to open first.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void run() throws IOException {
        start();
        // An empty or missing property leaves the app on the screen it starts on.
        String entry = System.getProperty("entry", "");
        if (!entry.isEmpty()) open(entry);
        // Gives the screen's replies and images two seconds to arrive.
        long until = System.currentTimeMillis() + 2000;
        waitUntil(() -> System.currentTimeMillis() > until);
        System.out.println("Screen: " + current().getClass().getSimpleName());
        for (String text : texts(current().getView())) System.out.println(text);

        // The window's decor view is drawn rather than the fragment's view, so the picture holds
        // the whole window.
        View screen = home.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target folder must already exist, since FileOutputStream creates no folders.
        File file = new File("target", "screen.png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file.getAbsolutePath());
    }
}
