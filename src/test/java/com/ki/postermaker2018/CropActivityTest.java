/*
 * Runs the crop round trip. It launches EditActivity with a 400x300 picture, follows the crop
 * button's intent into CropActivity and taps faceCover and done. It then checks that the 16:9 crop
 * becomes f_bitmap and shows in the editor, and that CropActivity finishes.
 */
package com.ki.postermaker2018;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {

    @Test
    public void ratioButtonAndDoneHandTheCropToTheEditor() {
        // Set before the editor is built, since its onCreate shows f_bitmap and CropActivity crops
        // that same picture.
        EditActivity.f_bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        EditActivity editor = Robolectric.buildActivity(EditActivity.class).setup().get();
        editor.findViewById(R.id.crop).performClick();
        Intent cropIntent = shadowOf(editor).getNextStartedActivity();
        assertEquals("sticker", cropIntent.getStringExtra("value"));

        CropActivity crop = Robolectric.buildActivity(CropActivity.class, cropIntent).setup().get();
        // The test expects faceCover to fix the box at 16:9 and done to hand the crop back through
        // onCropDone.
        crop.findViewById(R.id.faceCover).performClick();
        crop.findViewById(R.id.done).performClick();

        Bitmap cropped = EditActivity.f_bitmap;
        assertSame(CropActivity.crop_bitmap, cropped);
        assertEquals(16 / 9f, cropped.getWidth() / (float) cropped.getHeight(), 0.02f);
        // The 400x300 picture is shown 320 wide, so the widest 16:9 box is the whole width.
        assertEquals(320, cropped.getWidth());
        ImageView shown = editor.findViewById(R.id.image);
        assertSame(cropped, ((BitmapDrawable) shown.getDrawable()).getBitmap());
        assertTrue(crop.isFinishing());
    }
}
