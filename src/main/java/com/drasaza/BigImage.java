package com.drasaza;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

/**
 * Shows the image at the URL in the extra "img" full screen, in Fragment_BigImage's zoomable view.
 */
public class BigImage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // commitNow attaches the fragment before onStart looks up its view by id.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new Fragment_BigImage()).commitNow();
    }

    /** The fragment's view exists from here on. */
    @Override
    protected void onStart() {
        super.onStart();
        TouchImageView image = (TouchImageView) findViewById(R.id.iv_big_image);
        image.setMaxZoom(4f);
        // The progress drawable shows while loading, and the avatar shows if the load fails.
        Picasso.with(this).load(getIntent().getStringExtra("img"))
                .placeholder(R.drawable.progress_circle).error(R.drawable.ic_avatar)
                .into(image);
    }
}
