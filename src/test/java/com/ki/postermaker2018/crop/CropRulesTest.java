/*
 * Checks the crop rules. An edge dragged toward its opposite stops at a minimum size, and an edge
 * within the snap radius jumps to the picture's border. Corner drags on a laid-out CropImageView
 * follow the finger freely and, once a ratio is fixed, keep it.
 */
package com.ki.postermaker2018.crop;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CropRulesTest {

    private final Rect picture = new Rect(0, 0, 400, 400);

    /**
     * Sets the shared CropEdge values directly, with no view involved.
     */
    private void box(float left, float top, float right, float bottom) {
        CropEdge.LEFT.setValue(left);
        CropEdge.TOP.setValue(top);
        CropEdge.RIGHT.setValue(right);
        CropEdge.BOTTOM.setValue(bottom);
    }

    @Test
    public void edgeKeepsMinimumSize() {
        box(100, 100, 300, 300);
        // BOTTOM dragged to 110, just under TOP at 100, stops at 140, and LEFT dragged to 295
        // stops at 260: a 40-pixel minimum with these arguments.
        CropEdge.BOTTOM.updateValue(200, 110, picture, 5, 1);
        assertEquals(140, CropEdge.BOTTOM.getValue(), 0);
        CropEdge.LEFT.updateValue(295, 200, picture, 5, 1);
        assertEquals(260, CropEdge.LEFT.getValue(), 0);
    }

    @Test
    public void edgeSnapsToPictureWithinRadius() {
        box(100, 100, 300, 300);
        // 397 is 3 from the right border, within radius 5, so RIGHT snaps to 400; TOP at 20 is 20
        // away and stays.
        CropEdge.RIGHT.updateValue(397, 200, picture, 5, 1);
        assertEquals(400, CropEdge.RIGHT.getValue(), 0);
        CropEdge.TOP.updateValue(200, 20, picture, 5, 1);
        assertEquals(20, CropEdge.TOP.getValue(), 0);
    }

    @Test
    public void cornerDragFollowsTouchFreeAndKeepsFixedRatio() {
        CropImageView view = new CropImageView(RuntimeEnvironment.getApplication());
        view.setImageBitmap(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        // Layout gives the view its size, so onSizeChanged lays the box over the whole 400x400
        // picture.
        view.layout(0, 0, 400, 400);
        touch(view, MotionEvent.ACTION_DOWN, 400, 400);
        touch(view, MotionEvent.ACTION_MOVE, 300, 250);
        touch(view, MotionEvent.ACTION_UP, 300, 250);
        assertEquals(300, CropEdge.RIGHT.getValue(), 0.01f);
        assertEquals(250, CropEdge.BOTTOM.getValue(), 0.01f);

        // Fixing 3:4 rebuilds the box and drops the drag: 400 * 0.75 gives 300x400.
        view.setFixedAspectRatio(true);
        view.setAspectRatio(3, 4);
        assertEquals(300, CropEdge.totalWidth(), 0.01f);
        assertEquals(400, CropEdge.totalHeight(), 0.01f);

        touch(view, MotionEvent.ACTION_DOWN, 350, 400);
        touch(view, MotionEvent.ACTION_MOVE, 250, 300);
        touch(view, MotionEvent.ACTION_UP, 250, 300);
        // The corner at (350, 400) moves to (250, 300). LEFT and TOP stay and the bottom lands
        // near 300, while the ratio outranks the touch's x, so RIGHT ends near 50 + 300 * 0.75 =
        // 275, not 250.
        assertEquals(50, CropEdge.LEFT.getValue(), 0.01f);
        assertEquals(0, CropEdge.TOP.getValue(), 0.01f);
        assertEquals(3 / 4f, CropEdge.totalWidth() / CropEdge.totalHeight(), 0.001f);
        assertEquals(300, CropEdge.BOTTOM.getValue(), 1);
    }

    private static void touch(CropImageView view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }
}
