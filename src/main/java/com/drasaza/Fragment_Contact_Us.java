/*
 * Shows contact options and a rotating footer banner. onCreateView inflates the layout and starts
 * or hides the banner. It then calls init, which wires four click listeners: a direct call, an
 * email chooser, a website link and an app store link, each built as an Intent and passed to
 * startActivity. The banner runnable, get_NextImage and onDestroyView share the handler and the
 * index counter; the runnable posts itself again after each banner and onDestroyView cancels it.
 */
package com.drasaza;

import android.Manifest;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.core.app.ActivityCompat;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

public class Fragment_Contact_Us extends Fragment {
    ViewFlipper mViewFlipper;
    View myview;
    ImageView img_call1,img_mail;
    TextView tv_Website,tv_Playstore;
    Class_ConnectionDetector cd;
    /**
     * A single instance is used for post, postDelayed and removeCallbacks, so the removal in
     * onDestroyView finds the runnables queued here.
     */
    private Handler handler = new Handler();
    /**
     * Index into Class_Global.imageURLs of the next banner, advanced by get_NextImage.
     */
    private int index = 0;

    // Shows the next footer banner and schedules itself again.
    final Runnable footer_about_nnp = new Runnable() {
        public void run() {
            try {

                ImageView image = new ImageView(getActivity());
                image.setAdjustViewBounds(true);
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                String Image_URL = get_NextImage();
                UrlImageViewHelper.setUrlDrawable(image, Image_URL, R.mipmap.color_ply_add);

                // Dropping the oldest child before adding keeps the flipper at two children: the
                // one on screen and the one it animates to.
                if (mViewFlipper.getChildCount() > 1) mViewFlipper.removeViewAt(0);
                mViewFlipper.addView(image);
                mViewFlipper.showNext();

                // Because the next run is queued only after the steps above, an exception skips it
                // and ends the rotation.
                handler.postDelayed(footer_about_nnp, Class_Global.FOOTER_SECONDS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myview = inflater.inflate(R.layout.xml_contact_us, container, false);
        mViewFlipper = (ViewFlipper) myview.findViewById(R.id.viewFlipper);
        cd = new Class_ConnectionDetector(getActivity());

        // Starts the banner only with a nonzero global count and a live connection; otherwise the
        // strip is hidden and nothing is queued.
        if (Class_Global.array_Size != 0 && cd.isConnectingToInternet()) {
            handler.post(footer_about_nnp);
        } else {
            mViewFlipper.setVisibility(View.GONE);
        }


        // The listeners don't use the flipper, so they can be wired after the banner starts.
        init();
        return myview;
    }

    private void init() {
        img_call1=(ImageView)myview.findViewById(R.id.img_call1);
        img_mail=(ImageView)myview.findViewById(R.id.img_mail);
        tv_Website=(TextView)myview.findViewById(R.id.tv_Website);
        tv_Playstore=(TextView)myview.findViewById(R.id.tv_Playstore);

        img_call1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_CALL dials directly instead of opening the dialer, which on Android
                // requires the CALL_PHONE permission at runtime; without it the tap does nothing.
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:+0005550100"));
                // The check runs on every tap, and this listener makes no runtime permission
                // request of its own.
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                startActivity(intent);
            }
        });

        img_mail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] emailTo = {"info@community-portal.example"};
                String[] emailCc = {"info@community-portal.example"};
                Intent sendEmail = new Intent(android.content.Intent.ACTION_SEND);
                sendEmail.setData(Uri.parse("mailTo:"));
                // setType clears the data set just above, so the intent matches by plain-text type
                // and action rather than by mail URI.
                sendEmail.setType("text/plain");
                sendEmail.putExtra(Intent.EXTRA_EMAIL, emailTo);
                sendEmail.putExtra(Intent.EXTRA_CC, emailCc);
                sendEmail.putExtra(Intent.EXTRA_SUBJECT, "Email Subject");
                sendEmail.putExtra(Intent.EXTRA_TEXT, "Email Message goes here...");
                // An ActivityNotFoundException from startActivity becomes a short toast instead of
                // propagating out of the click.
                try {
                    startActivity(Intent.createChooser(sendEmail,"Send Mail..."));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getActivity(), "There is no email client installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        tv_Website.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_VIEW with an https URI leaves the choice of handling app to the system.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://community-portal.example/"));
                startActivity(intent);
            }
        });

        tv_Playstore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.drasaza"));
                startActivity(intent);
            }
        });
    }





    /**
     * Returns the URL at index and then increments it; when index equals the size it resets to 0
     * first, so with two URLs the sequence is 0, 1, 0, 1.
     */
    protected String get_NextImage() {
        final int size = Class_Global.imageURLs.size();

        if (index == size)
            index = 0;


        String href = Class_Global.imageURLs.get(index++);


        return href;
    }

    @Override
    public void onDestroyView() {
        // Cancels any pending banner run before the view hierarchy is torn down.
        handler.removeCallbacks(footer_about_nnp);
        super.onDestroyView();
    }
}
