/*
 * Shows a looping image slideshow in a ViewFlipper, taking addresses in turn from
 * Class_Global.imageURLs. onCreateView starts it only when Class_Global.array_Size is non-zero and
 * the connection check passes; otherwise the flipper is hidden. A Runnable on the fragment's
 * Handler loads the next image, swaps it in and reposts itself every Class_Global.FOOTER_SECONDS
 * milliseconds, and onDestroyView removes pending posts so the loop ends with the view.
 */
package com.drasaza;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

public class Fragment_About_us extends Fragment {

    View myview;
    Class_ConnectionDetector cd;
    ViewFlipper mViewFlipper;
    private Handler handler = new Handler();
    private int index = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myview = inflater.inflate(R.layout.xml_about_us, container, false);
        mViewFlipper = (ViewFlipper) myview.findViewById(R.id.viewFlipper);
        cd = new Class_ConnectionDetector(getActivity());
        // The start test uses array_Size rather than the list itself, so array_Size must match
        // imageURLs for get_NextImage to find addresses.
        if (Class_Global.array_Size != 0 && cd.isConnectingToInternet()) {
            handler.post(footer_about_nnp);
        } else {
            mViewFlipper.setVisibility(View.GONE);
        }
        return myview;
    }

    /**
     * Adds one new ImageView per tick and drops the oldest, so the flipper holds at most two
     * children. The loop stops when the view is destroyed.
     */
    final Runnable footer_about_nnp = new Runnable() {
        @Override
        public void run() {
            // The repost is the last step inside the try, so an exception earlier in a tick prints
            // its trace and no further tick is scheduled, which stops the slideshow.
            try {
                ImageView image = new ImageView(getActivity());
                image.setAdjustViewBounds(true);
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // The placeholder resource is shown until the image at the next address has
                // loaded.
                UrlImageViewHelper.setUrlDrawable(image, get_NextImage(), R.mipmap.color_ply_add);

                if (mViewFlipper.getChildCount() > 1) mViewFlipper.removeViewAt(0);
                mViewFlipper.addView(image);
                mViewFlipper.showNext();

                handler.postDelayed(footer_about_nnp, Class_Global.FOOTER_SECONDS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    protected String get_NextImage() {
        // Wraps to the first address after the last; with three addresses, successive calls return
        // indexes 0, 1, 2, 0 and so on. The index belongs to this fragment instance, so each new
        // instance starts at the first image.
        if (index == Class_Global.imageURLs.size()) index = 0;
        return Class_Global.imageURLs.get(index++);
    }

    @Override
    public void onDestroyView() {
        // Removing pending posts before teardown keeps the Runnable from running against the
        // flipper after the view is gone.
        handler.removeCallbacks(footer_about_nnp);
        super.onDestroyView();
    }
}
