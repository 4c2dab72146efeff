/*
 * Lists every entry of the public DCIM "Facebook Post Maker" folder in a grid, in the reverse of
 * listFiles order, under a banner ad. Tapping a cell shows the reldown panel with that image. The
 * panel's buttons send the image through a general share chooser, a Facebook-matching app,
 * Instagram or WhatsApp, and each started send also requests an interstitial. The fields uri and
 * bmpUri carry the image between the grid and the buttons. uri is set each time a cell is bound or
 * tapped, and bmpUri is set only by the general share button, while the other three send whatever
 * bmpUri holds. Back hides the panel before it leaves the activity.
 */
package com.ki.postermaker2018;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyImageActivity extends AppCompatActivity {

    /**
     * Absolute paths of the folder's files. The adapter is handed this same list object, so the
     * adapter's add also changes it.
     */
    ArrayList<String> itemList = new ArrayList<String>();
    ImageAdapter4 myImageAdapter;
    ImageView imgView,imgShare,wtsapp,fb,insta;
    TextView txt_no_data;

    Uri uri = null;
    Uri bmpUri = null;

    RelativeLayout reldown;
    AdRequest adRequest;
    AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_image);

        // Initialized with the app id from resources before the banner below requests its ad.
        MobileAds.initialize(this, getResources().getString(R.string.MobileAds));

        mAdView = findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        imgView = findViewById(R.id.imgview);
        imgShare = findViewById(R.id.share);
        wtsapp = findViewById(R.id.wtsapp);
        fb = findViewById(R.id.fb);
        insta = findViewById(R.id.insta);

        txt_no_data = findViewById(R.id.txt_no_data);

        reldown = findViewById(R.id.reldown);
        // A clickable panel consumes touches, so taps on it do not reach the grid underneath.
        reldown.setClickable(true);

        findViewById(R.id.Rel_image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        GridView gridview = findViewById(R.id.gridview);
        // File drops the leading slash when joining, so this names DCIM/Facebook Post Maker.
        final File targetDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "/Facebook Post Maker");
        // listFiles returns null when the folder is missing or unreadable, which the check below
        // handles. Subfolders are listed along with files.
        File[] files = targetDirectory.listFiles();

        if (files != null) {
            for (File file : files) {
                itemList.add(file.getAbsolutePath());
            }
        }

        if (itemList != null && itemList.size() != 0) {
            // listFiles gives no set order, so reversing only flips whatever order it returned.
            // With no paths, the grid gets no adapter and the empty-state text shows instead.
            Collections.reverse(itemList);
            myImageAdapter = new ImageAdapter4(this, itemList);
            gridview.setAdapter(myImageAdapter);
        } else {
            txt_no_data.setVisibility(View.VISIBLE);
        }

        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // uri holds the raw path stored by the grid. Uri.fromFile rebuilds a file Uri from
                // that path, so bmpUri is never null here.
                File f = new File(uri.getPath());
                bmpUri = Uri.fromFile(f);
                if (bmpUri != null) {
                    final Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                    sharingIntent.setType("image/*");
                    sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "  ");
                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "  ");
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                    startActivity(Intent.createChooser(sharingIntent, "Share via"));

                    Inad.showInterstitial(MyImageActivity.this);
                }
            }
        });

        fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks through every activity that accepts an image/jpeg send and pins the intent
                // to the first one whose package or class name contains "face", ignoring case.
                boolean found = false;
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");

                final PackageManager pm = getPackageManager();
                List<ResolveInfo> resInfo = pm.queryIntentActivities(share, 0);
                // When no activity accepts the send at all, the click does nothing and shows no
                // message.
                if (!resInfo.isEmpty()) {
                    for (final ResolveInfo info : resInfo) {
                        if (info.activityInfo.packageName.toLowerCase().contains("face") ||
                                info.activityInfo.name.toLowerCase().contains("face")) {

                            share.putExtra(Intent.EXTRA_TEXT, "Elevator Express");
                            share.putExtra(Intent.EXTRA_STREAM, bmpUri);
                            share.setPackage(info.activityInfo.packageName);
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        Toast.makeText(getApplicationContext(), "Facebook does not exist", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    startActivity(Intent.createChooser(share, "Select"));

                    Inad.showInterstitial(MyImageActivity.this);
                }
            }
        });

        insta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pinned to the Instagram package, so startActivity throws
                // ActivityNotFoundException when that app is absent, which is caught below. The
                // interstitial is requested only after a successful start.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image");
                share.putExtra(Intent.EXTRA_STREAM, bmpUri);
                share.putExtra(Intent.EXTRA_TITLE, "Share Image");
                share.setPackage("com.instagram.android");
                try {
                    startActivity(share);

                    Inad.showInterstitial(MyImageActivity.this);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(MyImageActivity.this, "Instagram have not been installed.",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        wtsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent whatsappIntent = new Intent();
                whatsappIntent.setAction(Intent.ACTION_SEND);
                // Same pattern as Instagram: the package is fixed, and a missing WhatsApp raises
                // ActivityNotFoundException, which is shown as a toast.
                whatsappIntent.setPackage("com.whatsapp");

                whatsappIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                whatsappIntent.setType("image/jpeg");
                whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    startActivity(whatsappIntent);
                    Inad.showInterstitial(MyImageActivity.this);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(MyImageActivity.this, "Whatsapp have not been installed.",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (reldown.getVisibility() == View.VISIBLE) {
            reldown.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Binds each path to a grid cell. Recycled cells are reused through a ViewHolder kept in the
     * view's tag, so findViewById runs only when a cell is first inflated.
     */
    public class ImageAdapter4 extends BaseAdapter {

        private LayoutInflater inflater = null;
        ArrayList<String> itemList = new ArrayList<String>();
        private Context mContext;

        public ImageAdapter4(Context c, ArrayList<String> itemList) {
            mContext = c;
            this.itemList = itemList;
            // Uses the activity's getSystemService, not the passed context.
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        void add(String path) {
            itemList.add(path);
        }

        @Override
        public int getCount() {
            return itemList.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            ViewHolder holder;
            if (convertView == null) {
                vi = inflater.inflate(R.layout.grid, null);
                holder = new ViewHolder();
                holder.IMG = vi.findViewById(R.id.grid_image);
                vi.setTag(holder);
            } else
                holder = (ViewHolder) vi.getTag();

            // A fresh listener is set on every bind and captures this position, so a recycled cell
            // opens the path it currently shows.
            holder.IMG.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Inad.showInterstitial(MyImageActivity.this);

                    reldown.setVisibility(View.VISIBLE);
                    // Parsing a plain path gives a Uri with no scheme whose getPath returns that
                    // path, which the share button turns back into a File.
                    uri = Uri.parse(itemList.get(position));
                    imgView.setImageURI(uri);
                }
            });

            uri = Uri.parse(itemList.get(position));
            holder.IMG.setImageURI(uri);
            return vi;
        }

        public class ViewHolder {
            ImageView IMG;
        }
    }
}
