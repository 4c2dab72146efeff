/*
 * Finds the launcher through the package manager rather than naming EditActivity, so the test
 * fails if the manifest launches anything else. It then walks one background pick: the picker is
 * built from the very intent the editor started, and a grid tap and an image1 tap produce its
 * result. receiveResult then replays that result into the editor by hand.
 */
package com.ki.postermaker2018;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Starts the app as its launcher intent does, then picks a background through the picker's own
 * result. `mvn -B test -Dtest=EditActivityTest` is the app's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

    @Test
    public void launcherPicksBackgroundAndEnablesCrop() throws Exception {
        // f_bitmap is static and may hold another test's picture; null makes the crop button start
        // disabled.
        EditActivity.f_bitmap = null;
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.ki.postermaker2018");
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        EditActivity editor = (EditActivity) Robolectric.buildActivity(launcher, launch).setup().get();
        assertFalse(editor.findViewById(R.id.crop).isEnabled());

        editor.findViewById(R.id.background).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(SelectImageTwoActivity.class.getName(), pick.intent.getComponent().getClassName());

        SelectImageTwoActivity picker = Robolectric.buildActivity(SelectImageTwoActivity.class, pick.intent).setup().get();
        GridView grid = picker.findViewById(R.id.gridview);
        // Position 2 is background_square in SelectImageActivity.mThumbIds; image1 is the 1:1
        // preview.
        grid.performItemClick(null, 2, 2);
        picker.findViewById(R.id.image1).performClick();
        shadowOf(editor).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        Bitmap picture = EditActivity.f_bitmap;
        // The editor decodes the resource itself from the returned position, so it gets the full
        // 1000x1000 picture rather than the picker's 100x100 preview.
        assertEquals(1000, picture.getWidth());
        assertEquals(1000, picture.getHeight());
        ImageView shown = editor.findViewById(R.id.image);
        assertSame(picture, ((BitmapDrawable) shown.getDrawable()).getBitmap());
        assertTrue(editor.findViewById(R.id.crop).isEnabled());
    }
}
