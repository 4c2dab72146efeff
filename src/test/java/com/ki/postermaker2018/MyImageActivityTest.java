/*
 * Writes PNGs into the DCIM folder that MyImageActivity lists, then checks the screen against
 * them. The tests cover the grid order and itemList, the overlay a cell opens, the share chooser's
 * ACTION_SEND intent, and back closing the overlay before the activity. They also cover the
 * no-data text for an empty folder and the fb and insta buttons, with other apps registered in
 * Robolectric's package manager.
 */
package com.ki.postermaker2018;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyImageActivityTest {

    /**
     * This must be the folder MyImageActivity reads; saveImages writes here, and
     * emptyFolderShowsNoDataText relies on it holding nothing.
     */
    private final File folder = new File(Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DCIM), "Facebook Post Maker");

    private List<String> saveImages(String... names) throws IOException {
        folder.mkdirs();
        for (String name : names) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
                // Any small decodable PNG will do; only the files' presence, order and paths are
                // checked.
                Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        List<String> listed = new ArrayList<>();
        for (File file : folder.listFiles()) {
            listed.add(file.getAbsolutePath());
        }
        // The expected order is the folder's own listing reversed, since File.listFiles promises
        // no order: a listing of a, b, c gives c, b, a, and itemList must equal it.
        Collections.reverse(listed);
        return listed;
    }

    private MyImageActivity start() {
        return Robolectric.buildActivity(MyImageActivity.class).setup().get();
    }

    /** An app that takes ACTION_SEND of images, as the package manager knows it. */
    private static void installSender(String packageName, String className) throws Exception {
        ComponentName component = new ComponentName(packageName, className);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("image/*");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    @Test
    public void gridPreviewBackAndShare() throws IOException {
        List<String> expected = saveImages("a.png", "b.png", "c.png");
        MyImageActivity activity = start();
        GridView grid = activity.findViewById(R.id.gridview);
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(expected, activity.itemList);

        // The test clicks the image inside the first cell, not the grid item, so the listener it
        // expects sits on grid_image.
        grid.getChildAt(0).findViewById(R.id.grid_image).performClick();
        View overlay = activity.findViewById(R.id.reldown);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertNotNull(((ImageView) activity.findViewById(R.id.imgview)).getDrawable());

        activity.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The shared stream is a file Uri for the first listed path, the picture the overlay
        // shows.
        assertEquals(Uri.fromFile(new File(expected.get(0))), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // The first back only hides the overlay; leaving takes Rel_image_back.
        activity.onBackPressed();
        assertEquals(View.GONE, overlay.getVisibility());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.Rel_image_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyFolderShowsNoDataText() {
        MyImageActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_no_data).getVisibility());
    }

    @Test
    public void facebookMissingToasts() throws Exception {
        // Only a mail app takes image shares here, so the fb button is expected to find no match
        // and toast.
        installSender("com.example.mail", "com.example.mail.Compose");
        start().findViewById(R.id.fb).performClick();
        assertEquals("Facebook does not exist", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void facebookChooserIsLimitedToItsPackage() throws Exception {
        installSender("com.example.mail", "com.example.mail.Compose");
        installSender("com.example.facepost", "com.example.facepost.Share");
        MyImageActivity activity = start();
        activity.findViewById(R.id.fb).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // With two senders installed, the inner send intent is expected to be pinned to
        // com.example.facepost alone.
        assertEquals("com.example.facepost", send.getPackage());
    }

    @Test
    public void instagramMissingToasts() {
        // With activity checks on, starting an intent that nothing resolves throws
        // ActivityNotFoundException; the insta button is expected to answer that case with a
        // toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        start().findViewById(R.id.insta).performClick();
        assertEquals("Instagram have not been installed.", ShadowToast.getTextOfLatestToast());
    }
}
