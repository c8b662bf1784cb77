/*
 * A single inner Attacher is set as the view's touch listener in the constructor, and it feeds
 * every touch to both a scale detector and a gesture detector. Pinches and double taps go through
 * zoomBy, which switches the view to MATRIX scale type on the first zoom step. Drags move the
 * zoomed image, and confirmed single taps go to viewTapListener. While zoomed, the shown image
 * matrix is baseMatrix followed by zoomMatrix, rebuilt by apply after each change; reset gives the
 * view back its earlier scale type.
 */
package com.talrenix.baselibrary.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import photoview.PhotoViewListeners;

/**
 * Image view that zooms: pinch or double tap to zoom in (up to 3x), drag to move the zoomed image,
 * double tap again to go back. A single tap goes to the OnViewTapListener. The touch handling is
 * the attacher, which a screen may take off and put back as the view's touch listener.
 */
public class PhotoView extends ImageView {
    /**
     * Upper bound for zoom; zoomBy clamps each target into the range 1 to MAX_ZOOM.
     */
    public static final float MAX_ZOOM = 3f;

    public Attacher attacher;
    /**
     * Receives taps the gesture detector confirms as single; while null, taps do nothing.
     */
    public PhotoViewListeners.OnViewTapListener viewTapListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attacher = new Attacher();
        setOnTouchListener(attacher);
    }

    public void setOnViewTapListener(PhotoViewListeners.OnViewTapListener listener) {
        this.viewTapListener = listener;
    }

    public class Attacher extends GestureDetector.SimpleOnGestureListener
            implements View.OnTouchListener, ScaleGestureDetector.OnScaleGestureListener {
        public ScaleGestureDetector scaleDetector = new ScaleGestureDetector(getContext(), this);
        public GestureDetector gestureDetector = new GestureDetector(getContext(), this);
        /**
         * Current total zoom relative to the unzoomed image, kept between 1 and MAX_ZOOM; 1 means
         * not zoomed.
         */
        public float zoom = 1f;
        /**
         * Zoom and move on top of the matrix of the scale type the view had before zooming.
         */
        public Matrix zoomMatrix = new Matrix();
        /**
         * Image matrix of the former scale type, captured when zooming starts so zoom and pan are
         * applied on top of that same fit.
         */
        public Matrix baseMatrix = new Matrix();
        /**
         * Scale type to restore on reset; null until the first zoom.
         */
        public ScaleType unzoomedType;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            scaleDetector.onTouchEvent(event);
            gestureDetector.onTouchEvent(event);
            // Returning true consumes every touch, so the view's own click handling never receives
            // it.
            return true;
        }

        public final void zoomBy(float factor, float focusX, float focusY) {
            // Clamps the new total zoom: zoom 2.5 with factor 2 gives 5, clamped to 3, so the
            // matrix is later scaled by 3 / 2.5 = 1.2.
            float target = Math.max(1f, Math.min(MAX_ZOOM, zoom * factor));
            // Landing on 1 drops all zoom and pan instead of scaling; for example zoom 2 with
            // factor 0.4 gives 0.8, clamped to 1.
            if (target == 1f) {
                reset();
                return;
            }
            // Runs on the first zoom step only: it saves the current fit and switches to MATRIX,
            // because ImageView applies setImageMatrix only in that scale type.
            if (getScaleType() != ScaleType.MATRIX) {
                unzoomedType = getScaleType();
                baseMatrix.set(getImageMatrix());
                zoomMatrix.reset();
                setScaleType(ScaleType.MATRIX);
            }
            // Scales by the ratio to the new zoom rather than the raw factor, so after clamping
            // the scale held in zoomMatrix still equals zoom.
            zoomMatrix.postScale(target / zoom, target / zoom, focusX, focusY);
            zoom = target;
            apply();
        }

        public final void reset() {
            zoom = 1f;
            zoomMatrix.reset();
            // Putting back the saved scale type lets ImageView lay the image out again as before;
            // zoomMatrix was cleared so the next zoom starts from scratch.
            if (getScaleType() == ScaleType.MATRIX && unzoomedType != null) {
                setScaleType(unzoomedType);
            }
        }

        public final void apply() {
            // Zoom and pan come after the base fit, so focus points and drag distances act in view
            // coordinates.
            Matrix matrix = new Matrix(baseMatrix);
            matrix.postConcat(zoomMatrix);
            setImageMatrix(matrix);
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Drags move the image only while zoomed; the sign is flipped because the detector
            // gives the old position minus the new one.
            if (zoom > 1f) {
                zoomMatrix.postTranslate(-distanceX, -distanceY);
                apply();
                return true;
            }
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Double tap toggles: while zoomed it goes back to the fit, otherwise it zooms 2x
            // around the tapped point.
            if (zoom > 1f) {
                reset();
            } else {
                zoomBy(2f, e.getX(), e.getY());
            }
            return true;
        }

        /**
         * Confirmed means no second tap followed, so a double tap is never also reported as a
         * single tap.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (viewTapListener != null) {
                viewTapListener.onViewTap(PhotoView.this, e.getX(), e.getY());
            }
            return true;
        }
    }
}
