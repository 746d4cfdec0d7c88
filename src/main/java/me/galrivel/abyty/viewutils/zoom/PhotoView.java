/*
 * Shows a drawable through a matrix built from two parts: baseMatrix fits the picture into the
 * view, suppMatrix holds the user's zoom and pan, and drawMatrix is their product passed to
 * setImageMatrix. Touch events go to a ScaleGestureDetector for pinches and a GestureDetector for
 * double taps, drags and single taps. Each handler changes suppMatrix and then calls applyMatrix,
 * which pushes the picture back against the edges, or centres it, before drawing. A new drawable
 * or a new view size resets both matrices. On each down and move, onTouchEvent also decides
 * whether the parent may intercept the gesture.
 */
package me.galrivel.abyty.viewutils.zoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片：图片先居中完整显示；两指缩放，双击在原大小和放大之间切换，放大后单指拖动。
 * <p>
 * While the picture is zoomed and can still move the way the finger goes, this view keeps the
 * touch; at an edge it lets the parent (a ViewPager) take the swipe to the next picture.
 */
public class PhotoView extends ImageView {

    /**
     * Scale limits are factors of suppMatrix alone, so 1.0 is the fitted picture and 4.0 is four
     * times that; ZOOM_TIME is the double-tap animation length in milliseconds.
     */
    private static final float MIN_SCALE = 1.0f;
    private static final float MID_SCALE = 2.5f;
    private static final float MAX_SCALE = 4.0f;
    private static final long ZOOM_TIME = 200;

    /**
     * Fits the drawable into the view, centred.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * The user's zoom and pan on top of the base matrix.
     */
    private final Matrix suppMatrix = new Matrix();
    /**
     * Scratch objects reused by applyMatrix and getScale; onTouchEvent also reads displayRect as
     * the picture's last drawn bounds in view pixels.
     */
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final float[] matrixValues = new float[9];

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The picture is placed only through setImageMatrix, which ImageView applies only in
        // MATRIX mode.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float factor = detector.getScaleFactor();
                // Clamps the step so the product stays in range: at scale 3.5 a pinch factor of
                // 1.5 would give 5.25, so the factor becomes 4 / 3.5 ≈ 1.14 and the result is
                // exactly 4.
                if (scale * factor > MAX_SCALE) {
                    factor = MAX_SCALE / scale;
                } else if (scale * factor < MIN_SCALE) {
                    factor = MIN_SCALE / scale;
                }
                // Scaling about the fingers' focus keeps the point under them fixed; applyMatrix
                // then shifts the picture back inside the edges.
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Below 2.5 it zooms in to 2.5. At 2.5 or beyond, including after a pinch to 4, it
                // returns to the fitted size.
                float target = getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE;
                zoomTo(target, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Drag steps are ignored while a pinch runs, so two fingers scale the picture
                // without also panning it.
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                // The distances are the previous position minus the current one, so they are
                // negated to move the picture with the finger.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A single tap is confirmed only after the double-tap timeout, so a double tap
                // never also fires the click listener.
                return performClick();
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Each new drawable drops the previous zoom and is refitted.
        super.setImageDrawable(drawable);
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    /**
     * 图片居中完整显示，去掉缩放
     */
    private void resetMatrix() {
        if (suppMatrix == null) {
            // Called from the ImageView constructor, before the fields are set.
            return;
        }
        suppMatrix.reset();
        baseMatrix.reset();
        Drawable d = getDrawable();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // With no drawable, no size yet, or a drawable without an intrinsic size, baseMatrix stays
        // the identity.
        if (d != null && viewWidth > 0 && viewHeight > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            // CENTER keeps the aspect ratio and fits the whole picture. A 2000×1000 image in a
            // 1000×1600 view is scaled by 0.5 to 1000×500 and moved down (1600 − 500) / 2 = 550.
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /**
     * Only suppMatrix's x scale is read; it equals the user's zoom because that matrix is only
     * scaled uniformly and translated.
     */
    private float getScale() {
        suppMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    /**
     * Keeps the picture from leaving gaps at the edges (centred when smaller than the view) and
     * shows it.
     */
    private void applyMatrix() {
        Drawable d = getDrawable();
        if (d != null) {
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(suppMatrix);
            displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            drawMatrix.mapRect(displayRect);
            float dx = 0;
            float dy = 0;
            int viewWidth = getWidth();
            int viewHeight = getHeight();
            // For a 1000 px wide view: an 800 px picture at left 50 gets dx = 100 − 50 = 50 and is
            // centred. A 1500 px picture at left 20 gets dx = −20. One spanning −600 to 900 gets
            // dx = 100, so its right edge meets the view's.
            if (displayRect.width() <= viewWidth) {
                dx = (viewWidth - displayRect.width()) / 2 - displayRect.left;
            } else if (displayRect.left > 0) {
                dx = -displayRect.left;
            } else if (displayRect.right < viewWidth) {
                dx = viewWidth - displayRect.right;
            }
            // The same rules apply vertically, using the view's height.
            if (displayRect.height() <= viewHeight) {
                dy = (viewHeight - displayRect.height()) / 2 - displayRect.top;
            } else if (displayRect.top > 0) {
                dy = -displayRect.top;
            } else if (displayRect.bottom < viewHeight) {
                dy = viewHeight - displayRect.bottom;
            }
            // The correction goes into suppMatrix, so later gestures start from the corrected
            // place; displayRect is shifted to match without mapping it again.
            suppMatrix.postTranslate(dx, dy);
            displayRect.offset(dx, dy);
        }
        // drawMatrix is rebuilt because the earlier one lacks dx and dy; this also runs without a
        // drawable.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        setImageMatrix(drawMatrix);
    }

    /**
     * 以 (focusX, focusY) 为中心，在 ZOOM_TIME 内缩放到 targetScale
     */
    private void zoomTo(final float targetScale, final float focusX, final float focusY) {
        final float startScale = getScale();
        final long startTime = System.currentTimeMillis();
        SDK16.postOnAnimation(this, new Runnable() {
            @Override
            public void run() {
                // t runs from 0 to 1 over ZOOM_TIME and is capped at 1, so a late frame lands
                // exactly on the target.
                float t = Math.min(1f, (System.currentTimeMillis() - startTime) / (float) ZOOM_TIME);
                float scale = startScale + (targetScale - startScale) * t;
                // The factor is taken against the current scale, so each frame sets an absolute
                // scale: going from 1 to 2.5, at t = 0.4 the scale becomes 1.6 whatever earlier
                // frames did.
                float factor = scale / getScale();
                suppMatrix.postScale(factor, factor, focusX, focusY);
                applyMatrix();
                // The runnable posts itself again until the frame with t equal to 1 has run.
                if (t < 1f) {
                    SDK16.postOnAnimation(PhotoView.this, this);
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a drawable the view handles touches as a plain ImageView.
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        // The scale detector sees each event before the gesture detector, so onScroll's
        // isInProgress check reflects this event.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Keeps the touch during a pinch, with more than one finger down, or while the zoomed
        // picture reaches past both side edges by more than 1 px. Otherwise the parent may
        // intercept, so a drag at a side edge passes to it.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // 放大后还能移动时不让父控件（ViewPager）拦截
            boolean keep = scaleDetector.isInProgress() || event.getPointerCount() > 1
                    || (getScale() > MIN_SCALE && displayRect.width() > getWidth()
                    && displayRect.left < -1 && displayRect.right > getWidth() + 1);
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(keep);
            }
        }
        // Returning true for every event keeps the rest of the gesture coming to this view.
        return true;
    }
}
