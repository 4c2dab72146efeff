/*
 * Exercises the background picker. A grid tap opens five previews cropped to 1:1, 16:9, 9:16, 4:3
 * and 3:4. A preview tap returns the ratio, position and profile and records the ratio in
 * Custom.img_type, and request code 4 answers profile "no". Glide is torn down before each test,
 * and the first test polls the grid cell until Glide has filled it.
 */
package com.ki.postermaker2018;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.lang.reflect.Method;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectImageTwoActivityTest {

    private SelectImageTwoActivity picker;

    @Before
    public void start() throws Exception {
        // Glide's singleton outlives a test, with loads whose answers went to an earlier test's
        // main looper: a new one per test.
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
        picker = Robolectric.buildActivity(SelectImageTwoActivity.class).setup().get();
    }

    private Bitmap preview(int id) {
        // Assumes each preview holds a BitmapDrawable; the cast throws otherwise.
        return ((BitmapDrawable) ((ImageView) picker.findViewById(id)).getDrawable()).getBitmap();
    }

    private static void assertRatio(float ratio, Bitmap bitmap) {
        // Previews are whole pixels, so ratios are only near: a 9:16 crop 70 high would be 39.375
        // wide, and 0.05 absorbs that.
        assertEquals(ratio, bitmap.getWidth() / (float) bitmap.getHeight(), 0.05f);
    }

    @Test
    public void tappedBackgroundGivesFiveCropsAndTheTappedRatio() throws InterruptedException {
        GridView grid = picker.findViewById(R.id.gridview);
        ImageView cell = grid.getChildAt(0).findViewById(R.id.grid_image);
        // Glide decodes on its own thread and waits for the cell's size from a frame.
        for (int i = 0; i < 100 && cell.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertNotNull(cell.getDrawable());

        // Position 0 is background_wide; the preview container is expected to show once a cell is
        // tapped.
        grid.performItemClick(null, 0, 0);
        assertEquals(View.VISIBLE, picker.findViewById(R.id.image_container).getVisibility());
        // The wide background decodes at 100x70.
        assertRatio(1, preview(R.id.image1));
        assertRatio(16 / 9f, preview(R.id.image2));
        assertRatio(9 / 16f, preview(R.id.image3));
        assertRatio(4 / 3f, preview(R.id.image4));
        assertRatio(3 / 4f, preview(R.id.image5));
        // The wide picture is limited by its height, so the 9:16 crop keeps all 70 rows.
        assertEquals(70, preview(R.id.image3).getHeight());
        assertEquals(preview(R.id.image5), preview(R.id.img_FbkPost));

        picker.findViewById(R.id.image3).performClick();
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("9:16", result.getStringExtra("ratio"));
        // The position comes back as text, which EditActivity parses with Integer.parseInt.
        assertEquals("0", result.getStringExtra("position"));
        assertEquals("Background", result.getStringExtra("profile"));
        assertEquals("9:16", Custom.img_type);
        assertTrue(picker.isFinishing());
    }

    @Test
    public void squareOrExactRatioBackgroundKeepsWholeImage() {
        // The square background is 1:1 already, so image1 keeps all 100x100.
        picker.showPreview(2, "Background", "");
        assertEquals(100, preview(R.id.image1).getWidth());
        assertEquals(100, preview(R.id.image1).getHeight());
        // The tall background is 9:16 already and decodes at 90x160.
        picker.showPreview(1, "Background", "");
        assertEquals(90, preview(R.id.image3).getWidth());
        assertEquals(160, preview(R.id.image3).getHeight());
    }

    @Test
    public void requestFourResultRepliesProfileNo() {
        // Called directly with null data; request code 4 is expected to finish with profile "no".
        picker.onActivityResult(4, Activity.RESULT_OK, null);
        assertEquals("no", shadowOf(picker).getResultIntent().getStringExtra("profile"));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());
    }
}
