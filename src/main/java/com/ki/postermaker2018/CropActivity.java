/*
 * Shows a bitmap taken from EditActivity in a CropImageView, scaled to fit the screen, and lets
 * the user lock the crop box to one of many width:height ratios. Pressing done stores the cropped
 * image in the static crop_bitmap, calls onCropDone on the listener read from
 * EditActivity.editActivity, finishes the activity and requests an interstitial ad. The listener
 * and the source bitmap are both static fields of EditActivity that are read in onCreate, so they
 * must be set before this activity starts.
 */
package com.ki.postermaker2018;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ki.postermaker2018.crop.CropImageView;

public class CropActivity extends AppCompatActivity implements View.OnClickListener{

    String type;
    CropImageView cropImageView;
    Bitmap bitmap;
    ImageView done;

    Button post,cover_page,instagram,custom,square,ratio1,ratio2,ratio3,ratio4,ratio5,ratio6,ratio7,ratio8,ratio9,ratio10,ratio11,ratio12,ratio13,ratio14,ratio15;

    OnCropDoneListener editListener;

    /**
     * Static hand-off of the last cropped result. It outlives this activity and keeps the bitmap
     * referenced until the next crop overwrites it.
     */
    public static Bitmap crop_bitmap;

    RelativeLayout header,rel,footer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);

        // Read once at creation, so a listener assigned to EditActivity.editActivity afterwards is
        // never called by this activity.
        editListener = EditActivity.editActivity;

        header = findViewById(R.id.header);
        rel = findViewById(R.id.rel);

        footer = findViewById(R.id.footer);
        footer.setVisibility(View.VISIBLE);

        cropImageView = findViewById(R.id.cropimage);
        done = findViewById(R.id.done);

        post = findViewById(R.id.facePost);
        cover_page = findViewById(R.id.faceCover);
        instagram = findViewById(R.id.faceInsta);
        custom = findViewById(R.id.cutom);
        square = findViewById(R.id.square);

        ratio1 = findViewById(R.id.ratio1);
        ratio2 = findViewById(R.id.ratio2);
        ratio3 = findViewById(R.id.ratio3);
        ratio4 = findViewById(R.id.ratio4);
        ratio5 = findViewById(R.id.ratio5);
        ratio6 = findViewById(R.id.ratio6);
        ratio7 = findViewById(R.id.ratio7);
        ratio8 = findViewById(R.id.ratio8);
        ratio9 = findViewById(R.id.ratio9);
        ratio10 = findViewById(R.id.ratio10);
        ratio11 = findViewById(R.id.ratio11);
        ratio12 = findViewById(R.id.ratio12);
        ratio13 = findViewById(R.id.ratio13);
        ratio14 = findViewById(R.id.ratio14);
        ratio15 = findViewById(R.id.ratio15);

        // The starting intent must carry extras with a "value" string. If either is missing, the
        // check below throws a NullPointerException.
        Bundle extras = getIntent().getExtras();

        // For "sticker" the image comes from the static EditActivity.f_bitmap rather than from the
        // intent.
        if (extras.getString("value").equals("sticker"))
        {
            type = "sticker";
            bitmap = EditActivity.f_bitmap;
        }
        // Pixels taken off the screen height before fitting. 102 is used when the "forcal" extra
        // is absent.
        int reservedHeight = getIntent().getIntExtra("forcal",102);

        // The view gets the scaled copy, so cropping works on screen-sized pixels rather than on
        // the source's resolution.
        bitmap = fitBitmapToScreen(bitmap,reservedHeight);

        cropImageView.setImageBitmap(bitmap);

        findViewById(R.id.btn_bck).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // All buttons share this activity's onClick, which tells them apart by view id.
        done.setOnClickListener(this);
        post.setOnClickListener(this);
        cover_page.setOnClickListener(this);
        instagram.setOnClickListener(this);
        custom.setOnClickListener(this);
        square.setOnClickListener(this);

        ratio1.setOnClickListener(this);
        ratio2.setOnClickListener(this);
        ratio3.setOnClickListener(this);
        ratio4.setOnClickListener(this);
        ratio5.setOnClickListener(this);
        ratio6.setOnClickListener(this);
        ratio7.setOnClickListener(this);
        ratio8.setOnClickListener(this);
        ratio9.setOnClickListener(this);
        ratio10.setOnClickListener(this);
        ratio11.setOnClickListener(this);
        ratio12.setOnClickListener(this);
        ratio13.setOnClickListener(this);
        ratio14.setOnClickListener(this);
        ratio15.setOnClickListener(this);
    }

    // Scales the bitmap to fit the screen, leaving reservedHeight pixels of height for the bars.
    Bitmap fitBitmapToScreen(Bitmap source, int reservedHeight) {


        // Example: on a 1080x1920 screen with reservedHeight 102, the usable height is 1818. A
        // 2000x1000 bitmap is wider than the screen, so it becomes 1080x540.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        // getMetrics fills in the display size in pixels. Only the height is reduced by the
        // reserved amount.
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        float screenWidth = displaymetrics.widthPixels;
        float screenHeight = displaymetrics.heightPixels - reservedHeight;
        float bitmapWidth = source.getWidth();
        float bitmapHeight = source.getHeight();
        float width ;
        float height ;
        // bmpRatio is width/height and inverseRatio is height/width. Fixing one side and
        // multiplying by the matching ratio keeps the aspect ratio.
        float bmpRatio = (bitmapWidth/bitmapHeight);
        float inverseRatio = (bitmapHeight/bitmapWidth);

        // A bitmap wider than the screen is fitted to the width unless that leaves it too tall.
        if(bitmapWidth > screenWidth && screenWidth * inverseRatio <= screenHeight){
            width = screenWidth ;
            height = width * inverseRatio;
        }else if(bitmapHeight > screenHeight){
            height = screenHeight;
            width = height * bmpRatio;
        } else {
            // A bitmap that already fits is scaled up. If it is wider than 3:4 (ratio above 0.75),
            // it fills the width: 800x600 becomes 1080x810.
            if(bmpRatio > 0.75f){
                width = screenWidth ;
                height = width * inverseRatio;
            }else if(inverseRatio > 1.5f){
                height = screenHeight;
                width = height * bmpRatio;
            } else {
                // Ratios between those, including exactly 3:4 and 2:3, fill the width: 600x800
                // becomes 1080x1440.
                width = screenWidth ;
                height = width * inverseRatio;
            }
        }

        // The casts drop fractions, so 727.2 becomes 727. If either side truncates to 0,
        // createScaledBitmap throws IllegalArgumentException. Passing false skips bilinear
        // filtering.
        return Bitmap.createScaledBitmap(source, (int) width, (int) height, false);
    }

    /**
     * Each ratio button turns on setFixedAspectRatio(true) and then passes a width, height pair to
     * setAspectRatio. "cutom" only turns on the fixed ratio and keeps the last pair.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // crop_bitmap is assigned before onCropDone so the listener can read the new crop
            // there.
            case R.id.done:
                bitmap = cropImageView.getCroppedImage();
                crop_bitmap = bitmap;
                editListener.onCropDone();
                // finish only schedules the close, so the ad request below still runs in this
                // call.
                finish();

                Inad.showInterstitial(CropActivity.this);
                break;
            // Same 3:4 pair as ratio5. Likewise faceCover matches ratio15 and faceInsta matches
            // square.
            case R.id.facePost:
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(3, 4);
                break;

            case R.id.faceCover:
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(16, 9);
                break;

            case R.id.faceInsta:
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(1, 1);
                break;

            case R.id.cutom:
                cropImageView.setFixedAspectRatio(true);
                break;

            case R.id.square:
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(1, 1);
                break;

            // Each pair is width then height, so 1,2 gives a box twice as tall as it is wide. Most
            // of ratio1 to ratio15 come in swapped pairs such as 2,3 and 3,2.
            case R.id.ratio1:
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(1, 2);
                break;

            case R.id.ratio2:
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(2, 1);
                break;

            case R.id.ratio3:
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(2, 3);
                break;

            case R.id.ratio4:
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(3, 2);
                break;

            case R.id.ratio5:
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(3, 4);
                break;

            case R.id.ratio6:
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(3, 5);
                break;

            case R.id.ratio7:
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(4, 3);
                break;

            case R.id.ratio8:
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(4, 5);
                break;

            case R.id.ratio9:
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(4, 7);
                break;

            case R.id.ratio10:
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(5, 3);
                break;

            case R.id.ratio11:
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(5, 4);
                break;

            case R.id.ratio12:
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(5, 6);
                break;

            case R.id.ratio13:
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(5, 7);
                break;

            case R.id.ratio14:
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(9, 16);
                break;

            case R.id.ratio15:
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(16, 9);
                break;
        }
    }


}
