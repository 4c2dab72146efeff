/*
 * Keeps the edited picture in the static f_bitmap and passes it between screens. The background
 * button starts SelectImageTwoActivity for a result, and the crop button starts CropActivity,
 * which later calls onCropDone; my_images only opens MyImageActivity. Each change this class makes
 * to f_bitmap is followed by showPicture, so the image view and the crop button's enabled state
 * follow it. Being static, f_bitmap outlives this activity, so a new instance shows the last
 * picture at once.
 */
package com.ki.postermaker2018;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

/**
 * The launcher. Shows the picture in f_bitmap and joins the other screens: a background picked in
 * SelectImageTwoActivity becomes the picture, CropActivity crops it and hands the crop back through
 * onCropDone, and MyImageActivity lists the saved images.
 */
public class EditActivity extends AppCompatActivity implements OnCropDoneListener {

    /**
     * The running editor; CropActivity reads it as its listener.
     */
    public static EditActivity editActivity;

    /**
     * The picture being edited; CropActivity crops this one.
     */
    public static Bitmap f_bitmap;

    ImageView image;
    Button crop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        editActivity = this;

        image = findViewById(R.id.image);
        crop = findViewById(R.id.crop);
        // Runs before any pick, so a picture already held in the static f_bitmap shows at once and
        // the crop button starts enabled; with null it starts disabled.
        showPicture();

        findViewById(R.id.background).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onActivityResult does not check request code 1; the "profile" extra decides
                // instead.
                startActivityForResult(new Intent(EditActivity.this, SelectImageTwoActivity.class), 1);
            }
        });

        crop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(EditActivity.this, CropActivity.class).putExtra("value", "sticker"));
            }
        });

        findViewById(R.id.my_images).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(EditActivity.this, MyImageActivity.class));
            }
        });
    }

    /**
     * The picker answers with the grid position of the background as a string.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && "Background".equals(data.getStringExtra("profile"))) {
            // The position comes back as text, so "2" parses to index 2, which decodes
            // background_square; text that is not a number throws NumberFormatException.
            int position = Integer.parseInt(data.getStringExtra("position"));
            f_bitmap = BitmapFactory.decodeResource(getResources(), SelectImageActivity.mThumbIds[position]);
            showPicture();
        }
    }

    @Override
    public void onCropDone() {
        f_bitmap = CropActivity.crop_bitmap;
        showPicture();
    }

    private void showPicture() {
        image.setImageBitmap(f_bitmap);
        crop.setEnabled(f_bitmap != null);
    }
}
