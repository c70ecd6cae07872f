/*
 * Keeps one matrix and the current zoom factor in step. fit resets both, fitting and centring the
 * drawable, and the pinch listener scales the matrix about the fingers by the change in zoom. Each
 * new drawable or change of view size returns the image to the fitted state. All touch events go
 * to the scale detector, which acts only on pinches.
 */
package com.drasaza;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that fits its image in the view, centred, and zooms it with a pinch between that
 * size and the max zoom.
 */
public class TouchImageView extends ImageView {
    private Matrix matrix;
    private float maxZoom = 3f;
    private float zoom = 1f;
    private ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        matrix = new Matrix();
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The new zoom is clamped between 1 and maxZoom, e.g. zoom 2 with a factor of 2
                // gives 4, which is cut to 3 at the default maxZoom.
                float next = Math.max(1f, Math.min(maxZoom, zoom * detector.getScaleFactor()));
                // Scaling by next / zoom brings the total to next, e.g. 3 / 2 = 1.5 on top of the
                // existing 2; zoom never drops below 1, so the divisor is never zero.
                matrix.postScale(next / zoom, next / zoom, detector.getFocusX(), detector.getFocusY());
                zoom = next;
                // Reaching 1 calls fit, so the image snaps back to centred instead of keeping the
                // offset left by the pinch focus.
                if (zoom == 1f) fit();
                else setImageMatrix(matrix);
                return true;
            }
        });
        fit();
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    /** Back to zoom 1: the whole image in the view, centred. */
    private void fit() {
        if (matrix == null) return; // called by ImageView's constructor, before init
        Drawable drawable = getDrawable();
        zoom = 1f;
        matrix.reset();
        // Before layout the width is 0, and some drawables report no intrinsic size; then the
        // matrix stays identity, and onSizeChanged refits once the view has a size.
        if (drawable != null && getWidth() > 0 && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Returning true keeps the view receiving the rest of the gesture after the first touch.
        return true;
    }
}
