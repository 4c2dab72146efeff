/*
 * Lets the user pick a bundled image from a grid and pick a crop ratio from previews of that
 * image. Tapping a grid cell calls showPreview, which decodes the drawable at a reduced size. It
 * then cuts five centered crops (1:1, 16:9, 9:16, 4:3, 3:4) and shows them in the preview views.
 * Tapping a preview returns RESULT_OK with the ratio and the last previewed position, profile and
 * color, and also stores the ratio in Custom.img_type. The result carries real selection data only
 * if a grid cell was tapped first, because that tap is what fills those three fields.
 */
package com.ki.postermaker2018;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import java.io.File;

public class SelectImageTwoActivity extends AppCompatActivity implements View.OnClickListener {

    GridView gridview;

    RelativeLayout containerLayout, previewContainer;
    ImageView previewFbkPost, previewIns, previewFbk, preview16x9, preview1x1, preview9x16, preview3x4, preview4x3;

    float screenWidth, screenHeight;
    File tempFile;
    /**
     * position, profile and color hold the last showPreview arguments for the result bundle;
     * position is kept as text, and all three are null until a grid cell is tapped.
     */
    String position;
    String profile;
    String color;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_image_two);



        gridview = findViewById(R.id.gridview);
        previewContainer = findViewById(R.id.image_container);
        previewFbkPost = findViewById(R.id.img_FbkPost);
        previewIns = findViewById(R.id.image_Ins);
        previewFbk = findViewById(R.id.image_Fbk);
        preview1x1 = findViewById(R.id.image1);
        preview16x9 = findViewById(R.id.image2);
        preview9x16 = findViewById(R.id.image3);
        preview4x3 = findViewById(R.id.image4);
        preview3x4 = findViewById(R.id.image5);

        previewFbkPost.setOnClickListener(this);
        previewIns.setOnClickListener(this);
        previewFbk.setOnClickListener(this);
        preview1x1.setOnClickListener(this);
        preview16x9.setOnClickListener(this);
        preview9x16.setOnClickListener(this);
        preview4x3.setOnClickListener(this);
        preview3x4.setOnClickListener(this);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        tempFile = new File(Environment.getExternalStorageDirectory(), "temp.jpg");

        // The grid and showPreview both index SelectImageActivity.mThumbIds, so a grid position is
        // also the index of the drawable decoded for the previews.
        gridview.setAdapter(new ImageTwoAdapter(this, SelectImageActivity.mThumbIds));

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id) {
                // Grid taps always pass the Background profile and an empty color, which is the
                // case that showPreview decodes.
                showPreview(position, "Background", "");
            }
        });

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // The three social-named views reuse the ratios of the generic views: the post view gives
        // 3:4, the square one 1:1 and the wide one 16:9. finish() only schedules the close, so the
        // Custom.img_type assignment after it still runs.
        switch (v.getId()) {
            case R.id.img_FbkPost:
                finishWithRatio("3:4");
                Custom.img_type = "3:4";
                break;
            case R.id.image_Ins:
                finishWithRatio("1:1");
                Custom.img_type = "1:1";
                break;
            case R.id.image_Fbk:
                finishWithRatio("16:9");
                Custom.img_type = "16:9";
                break;
            case R.id.image1:
                finishWithRatio("1:1");
                Custom.img_type = "1:1";
                break;
            case R.id.image2:
                finishWithRatio("16:9");
                Custom.img_type = "16:9";
                break;
            case R.id.image3:
                finishWithRatio("9:16");
                Custom.img_type = "9:16";
                break;
            case R.id.image4:
                finishWithRatio("4:3");
                Custom.img_type = "4:3";
                break;
            case R.id.image5:
                finishWithRatio("3:4");
                Custom.img_type = "3:4";
                break;
        }
    }

    /**
     * Sends back RESULT_OK with the chosen ratio plus the stored position, profile and color, then
     * closes this screen.
     */
    private void finishWithRatio(String type) {
        Bundle b = new Bundle();
        b.putString("ratio", type);
        b.putString("position", position);
        b.putString("profile", profile);
        b.putString("color", color);
        Intent i = new Intent();
        i.putExtras(b);
        setResult(RESULT_OK, i);
        finish();
    }

    public void showPreview(int position, String profile, String color) {

        // Stored as a decimal string, so grid cell 7 becomes "7", because the result bundle
        // carries it with putString.
        this.position = position + "";
        this.profile = profile;
        this.color = color;

        // The preview panel stays hidden until the first tap; later taps leave it visible and only
        // replace the bitmaps.
        if (previewContainer.getVisibility() != View.VISIBLE) {
            previewContainer.setVisibility(View.VISIBLE);
        }

        Bitmap photoBitmap = null;
        if (profile.equals("Background")) {
            // inJustDecodeBounds is cleared again before decoding, so the call returns pixels and
            // not just bounds. inSampleSize asks the decoder for a downsampled bitmap, which keeps
            // the five crops small.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inSampleSize = 10;
            options.inJustDecodeBounds = false;
            photoBitmap = BitmapFactory.decodeResource(getResources(), SelectImageActivity.mThumbIds[position], options);


        }
        float width = photoBitmap.getWidth();
        float height = photoBitmap.getHeight();

        // Each pass builds one centered crop from the same decoded bitmap: 0 is 1:1, 1 is 16:9, 2
        // is 9:16, 3 is 4:3 and 4 is 3:4. H is the height a full-width crop needs and W is the
        // width a full-height crop needs. Whichever fits inside the source sets the crop, and it
        // is centered by halving the leftover.
        for (int i = 0; i < 5; i++) {
            if (i == 0) {
                Bitmap bmpCropp = null;
                float H = scaledHeight(1, 1, width, height);
                float W = scaledWidth(1, 1, width, height);

                // Example: a 1000x800 source gives H 1000 and W 800, so only the width test holds
                // and the crop is 800x800 starting at x 100. A square source skips both tests and
                // is kept whole.
                if (width != height) {
                    if (H <= height && H < height)
                        bmpCropp = Bitmap.createBitmap(photoBitmap, 0, (int) ((height - H) / 2), (int) width, (int) H);
                    if (W <= width && W < width)
                        bmpCropp = Bitmap.createBitmap(photoBitmap, (int) ((width - W) / 2), 0, (int) W, (int) height);
                } else {
                    bmpCropp = Bitmap.createBitmap(photoBitmap, 0, (int) ((height - width) / 2), (int) width, (int) width);
                }

                previewIns.setImageBitmap(bmpCropp);
                preview1x1.setImageBitmap(bmpCropp);


            } else if (i == 1) {
                Bitmap bmpCropp = null;
                float H = scaledHeight(16, 9, width, height);
                float W = scaledWidth(16, 9, width, height);

                // At most one of the two tests holds, because H < height exactly when W > width.
                // A source already at the ratio passes only the second, which keeps it whole.
                // Example: 16:9 on 1000x800 gives H 562.5 and W 1422.2, so 562 rows starting at
                // 118 are kept; the int casts truncate.
                if (W <= width && W < width)
                    bmpCropp = Bitmap.createBitmap(photoBitmap, (int) ((width - W) / 2), 0, (int) W, (int) height);
                if (H <= height)
                    bmpCropp = Bitmap.createBitmap(photoBitmap, 0, (int) ((height - H) / 2), (int) width, (int) H);

                previewFbk.setImageBitmap(bmpCropp);
                preview16x9.setImageBitmap(bmpCropp);
            } else if (i == 2) {
                Bitmap bmpCropp = null;

                float H = scaledHeight(9, 16, width, height);
                float W = scaledWidth(9, 16, width, height);

                // For 9:16 on 1000x800, H is about 1777.8 and fails, while W is 450, so 450
                // columns starting at x 275 are kept.
                if (H <= height && H < height)
                    bmpCropp = Bitmap.createBitmap(photoBitmap, 0, (int) ((height - H) / 2), (int) width, (int) H);
                if (W <= width)
                    bmpCropp = Bitmap.createBitmap(photoBitmap, (int) ((width - W) / 2), 0, (int) W, (int) height);

                preview9x16.setImageBitmap(bmpCropp);
            } else if (i == 3) {
                Bitmap bmpCropp = null;
                float H = scaledHeight(4, 3, width, height);
                float W = scaledWidth(4, 3, width, height);

                // For 4:3 on 1000x800, W is about 1066.7 and fails, while H is 750, so 750 rows
                // starting at y 25 are kept.
                if (W <= width && W < width)
                    bmpCropp = Bitmap.createBitmap(photoBitmap, (int) ((width - W) / 2), 0, (int) W, (int) height);
                if (H <= height)
                    bmpCropp = Bitmap.createBitmap(photoBitmap, 0, (int) ((height - H) / 2), (int) width, (int) H);

                preview4x3.setImageBitmap(bmpCropp);
            } else if (i == 4) {
                Bitmap bmpCropp = null;
                float H = scaledHeight(3, 4, width, height);
                float W = scaledWidth(3, 4, width, height);

                // For 3:4 on 1000x800, W is 600 and H is about 1333.3, so only the width test
                // holds and 600 columns starting at x 200 are kept.
                if (W <= width && W < width)
                    bmpCropp = Bitmap.createBitmap(photoBitmap, (int) ((width - W) / 2), 0, (int) W, (int) height);
                if (H <= height)
                    bmpCropp = Bitmap.createBitmap(photoBitmap, 0, (int) ((height - H) / 2), (int) width, (int) H);

                previewFbkPost.setImageBitmap(bmpCropp);
                preview3x4.setImageBitmap(bmpCropp);
            }
        }
    }

    /**
     * Returns width * ratH / ratW, the height a full-width crop needs; the height argument is not
     * read.
     */
    private float scaledHeight(int ratW, int ratH, float width, float height) {
        return width * ratH / ratW;
    }

    /**
     * Returns height * ratW / ratH, the width a full-height crop needs; the width argument is not
     * read.
     */
    private float scaledWidth(int ratW, int ratH, float width, float height) {
        return height * ratW / ratH;
    }

    /**
     * Only request code 4 with RESULT_OK is handled: this screen then returns RESULT_OK with
     * profile set to "no" and closes. Any other code or result is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 4:
                    Bundle b = new Bundle();
                    b.putString("profile", "no");
                    Intent i = new Intent();
                    i.putExtras(b);
                    setResult(RESULT_OK, i);
                    finish();
                    break;
            }
        }
    }

    /**
     * Feeds the grid from an array of drawable resource ids and loads each cell's image with
     * Glide.
     */
    public class ImageTwoAdapter extends BaseAdapter {

        private LayoutInflater inflater = null;

        int[] mThumbIds;

        public ImageTwoAdapter(SelectImageTwoActivity f, int[] mThumbIds) {

            this.mThumbIds = mThumbIds;
            inflater = (LayoutInflater) SelectImageTwoActivity.this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // An empty array still reports one cell, and getView leaves that cell without an
            // image.
            return mThumbIds.length <= 0 ? 1 : mThumbIds.length;
        }

        @Override
        public Object getItem(int position) {
            return mThumbIds[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View vi;
            final ViewHolder holder;
            vi = convertView;
            // Recycled cells keep their ViewHolder in the view tag, so findViewById runs only when
            // a new cell is inflated.
            if (convertView == null) {
                vi = inflater.inflate(R.layout.gridbag, null);
                holder = new ViewHolder();
                holder.IMG = vi.findViewById(R.id.grid_image);
                vi.setTag(holder);
            } else {
                holder = (ViewHolder) vi.getTag();
            }

            if (mThumbIds.length > 0) {
                // Glide loads the drawable for this position into the cell's ImageView, so a
                // recycled cell gets the image for its new position.
                Glide.with(SelectImageTwoActivity.this).load(mThumbIds[position])
                        .into(holder.IMG);

            }


            return vi;
        }

        public class ViewHolder {
            ImageView IMG;
        }
    }
}
