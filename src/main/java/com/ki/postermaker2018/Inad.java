/*
 * Manages one interstitial ad held in static fields. Building an instance with the one-argument
 * constructor starts a load, and showInterstitial shows the ad if it is ready. When the ad closes
 * or fails to load, its listener builds a fresh instance so the next ad starts loading, then runs
 * any pending Adcallback. The two-argument constructor only stores the context and callback for
 * that listener to use. isInternetOn reads the stored context, so a constructor must have run
 * first.
 */
package com.ki.postermaker2018;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Inad {
    public static InterstitialAd mInterstitialAd;
    AdRequest adRequest;
    /**
     * Set to false whenever an instance starts a load and to true in onAdLoaded. showInterstitial
     * starts another load only while it is false.
     */
    static boolean isloaded;
    static Context con;
    static Adcallback callback;

    public static interface Adcallback
    {
        public void onAdclosed();
    }

    public  Inad(Context con)
    {
        isloaded = false;
        // con is static, so this assignment replaces the context shared by every instance and used
        // by isInternetOn.
        this.con = con;

        mInterstitialAd = new InterstitialAd(con);
        adRequest = new AdRequest.Builder().build();
        mInterstitialAd.setAdUnitId(con.getString(R.string.interstial_ad_unit_id));    // Interstitial ad unit id
        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                isloaded = true;
            }

            @Override
            public void onAdClosed() {

                // Preload the next ad
                new Inad(con);

                if(callback!= null)
                {

                    callback.onAdclosed();
                    // Cleared after the call so each callback runs at most once, whether the ad
                    // closes or fails.
                    callback = null;
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                new Inad(con);

                if(callback!= null)
                {

                    callback.onAdclosed();
                    callback = null;
                }
            }
        });
    }


    public Inad(Context con, Adcallback callback)
    {
        this.con = con;
        this.callback = callback;
    }

    static public void showInterstitial(Context c) {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            if (!isloaded){
                new Inad(c);
            }

        }
    }

    // True when the mobile or wifi network is connected or connecting.
    public static boolean isInternetOn() {

        ConnectivityManager connec = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A device without a mobile radio (or without wifi) has no info for that type.
        NetworkInfo mobile = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if (mobile != null && (mobile.getState() == NetworkInfo.State.CONNECTED || mobile.getState() == NetworkInfo.State.CONNECTING) ||

                wifi != null && (wifi.getState() == NetworkInfo.State.CONNECTING || wifi.getState() == NetworkInfo.State.CONNECTED)) {

            return true;

        } else if (mobile != null && mobile.getState() == NetworkInfo.State.DISCONNECTED || wifi != null && wifi.getState() == NetworkInfo.State.DISCONNECTED) {

            return false;

        }

        return false;
    }

}
