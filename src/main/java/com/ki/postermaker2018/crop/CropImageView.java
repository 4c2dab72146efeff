/*
 * Fits a bitmap into the view, lays a crop box over it, lets touches reshape the box, and maps the
 * box back to bitmap pixels in getCroppedImage. The box is kept in the CropEdge constants, so
 * every CropImageView shares one box. layBox rebuilds it from scratch whenever the bitmap, the
 * view size, the fixed-ratio flag or the ratio changes, which drops any earlier drag. ACTION_DOWN
 * picks a CropHandle, each ACTION_MOVE reshapes the edges through it, and ACTION_UP or
 * ACTION_CANCEL drops it.
 */
package com.ki.postermaker2018.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a bitmap, centred and fitted, with a crop box drawn over it. The box lives in the four
 * CropEdge values, in view coordinates, inside bitmapRect, the rect where the bitmap is shown. A
 * drag from a corner resizes the box and a drag inside it moves it.
 */
public class CropImageView extends ImageView {

    /**
     * How near a corner a touch must land to grab it, and how near the picture's edge the box
     * snaps to it, in dp.
     */
    private static final float CORNER_RADIUS = 24;
    private static final float SNAP_RADIUS = 3;

    private final Paint boxPaint = new Paint();
    private final Rect bitmapRect = new Rect();
    private final float density;
    private Bitmap bitmap;
    private boolean fixedAspectRatio;
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    private CropHandle handle;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        boxPaint.setColor(Color.WHITE);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(2 * density);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
        // Before the first layout the view has no size, so this call returns early and
        // onSizeChanged lays the box later.
        layBox();
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        this.fixedAspectRatio = fixedAspectRatio;
        layBox();
    }

    /**
     * Sets the aspect ratio x:y that a fixed box keeps.
     */
    public void setAspectRatio(int x, int y) {
        aspectRatioX = x;
        aspectRatioY = y;
        layBox();
    }

    /**
     * The pixels of the bitmap under the box.
     */
    public Bitmap getCroppedImage() {
        // View-to-bitmap factor: an 800-wide bitmap shown 400 wide gives 2, so an edge 50 px right
        // of bitmapRect.left maps to bitmap column 100. One factor serves both axes because the
        // fit keeps the bitmap's proportions. This needs a laid-out view with a bitmap, since
        // bitmapRect is empty until then.
        float scale = bitmap.getWidth() / (float) bitmapRect.width();
        int left = (int) ((CropEdge.LEFT.getValue() - bitmapRect.left) * scale);
        int top = (int) ((CropEdge.TOP.getValue() - bitmapRect.top) * scale);
        int right = (int) ((CropEdge.RIGHT.getValue() - bitmapRect.left) * scale);
        int bottom = (int) ((CropEdge.BOTTOM.getValue() - bitmapRect.top) * scale);
        return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layBox();
    }

    /**
     * Fits the bitmap into the view as the default FIT_CENTER scale type shows it, then puts the
     * box over all of it, or, with a fixed ratio, over the largest centred part of that ratio.
     */
    private void layBox() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // The smaller factor makes the whole bitmap fit. A 400x300 bitmap in a 320x480 view gives
        // min(0.8, 1.6) = 0.8, a 320x240 picture and bitmapRect (0, 120, 320, 360).
        float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        int width = Math.round(bitmap.getWidth() * scale);
        int height = Math.round(bitmap.getHeight() * scale);
        bitmapRect.set((getWidth() - width) / 2, (getHeight() - height) / 2,
                (getWidth() + width) / 2, (getHeight() + height) / 2);

        float boxWidth = width;
        float boxHeight = height;
        // For 3:4 on a 400x400 picture, CropRulesTest expects the else branch: boxWidth = 400 *
        // 0.75 = 300 and boxHeight stays 400, centred from x 50 to 350.
        if (fixedAspectRatio) {
            float ratio = aspectRatio();
            if (ratio > CropMath.aspectRatio(bitmapRect)) {
                boxHeight = width / ratio;
            } else {
                boxWidth = height * ratio;
            }
        }
        CropEdge.LEFT.setValue(bitmapRect.exactCenterX() - boxWidth / 2);
        CropEdge.RIGHT.setValue(bitmapRect.exactCenterX() + boxWidth / 2);
        CropEdge.TOP.setValue(bitmapRect.exactCenterY() - boxHeight / 2);
        CropEdge.BOTTOM.setValue(bitmapRect.exactCenterY() + boxHeight / 2);
        invalidate();
    }

    private float aspectRatio() {
        return aspectRatioX / (float) aspectRatioY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            canvas.drawRect(CropEdge.LEFT.getValue(), CropEdge.TOP.getValue(),
                    CropEdge.RIGHT.getValue(), CropEdge.BOTTOM.getValue(), boxPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handle = pickHandle(x, y);
                // Returning false when no handle was picked tells Android this view does not want
                // the rest of the gesture, so no MOVE events follow.
                return handle != null;
            case MotionEvent.ACTION_MOVE:
                if (handle == null) {
                    return false;
                }
                // Only a fixed box passes the ratio on; both paths get the snap radius converted
                // from dp to pixels.
                if (fixedAspectRatio) {
                    handle.updateEdges(x, y, aspectRatio(), bitmapRect, SNAP_RADIUS * density);
                } else {
                    handle.applyChange(x, y, bitmapRect, SNAP_RADIUS * density);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handle = null;
                return true;
        }
        return false;
    }

    /**
     * A corner gives a resize handle, its TOP or BOTTOM edge first; a touch inside the box moves it.
     */
    private CropHandle pickHandle(float x, float y) {
        float radius = CORNER_RADIUS * density;
        // LEFT is tested before RIGHT and TOP before BOTTOM, so in a box narrower or shorter than
        // twice the radius the left or top edge wins.
        CropEdge xEdge = Math.abs(x - CropEdge.LEFT.getValue()) <= radius ? CropEdge.LEFT
                : Math.abs(x - CropEdge.RIGHT.getValue()) <= radius ? CropEdge.RIGHT : null;
        CropEdge yEdge = Math.abs(y - CropEdge.TOP.getValue()) <= radius ? CropEdge.TOP
                : Math.abs(y - CropEdge.BOTTOM.getValue()) <= radius ? CropEdge.BOTTOM : null;
        if (xEdge != null && yEdge != null) {
            // A corner needs both an x edge and a y edge within the radius. At density 1, a touch
            // at (400, 400) on a box from (0, 0) to (400, 400) picks BOTTOM and RIGHT.
            return new CropResizeHandler(yEdge, xEdge);
        }
        if (x > CropEdge.LEFT.getValue() && x < CropEdge.RIGHT.getValue()
                && y > CropEdge.TOP.getValue() && y < CropEdge.BOTTOM.getValue()) {
            return new CropMoveHandler();
        }
        return null;
    }
}
