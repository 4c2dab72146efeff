/*
 * Checks Inad's static ad cycle with an InterstitialAd that never loads on its own. Each test
 * starts from a fresh preloading Inad and answers for the ad network by calling the stored
 * AdListener directly. The tests pin down that a closed ad runs the registered callback once and
 * swaps in a new unloaded ad. They also check that showInterstitial starts a load only while
 * isloaded is false, and that isInternetOn reads both the mobile and Wi-Fi networks.
 */
package com.ki.postermaker2018;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class InadTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private int callbacks;

    @Before
    public void preload() {
        // The callback is static, so one left by an earlier test would otherwise still run.
        Inad.callback = null;
        new Inad(context);
    }

    @Test
    public void closedAdRunsCallbackOnceAndLoadsNext() {
        InterstitialAd first = Inad.mInterstitialAd;
        // Answers for the network: the listener the preload set reports a loaded ad.
        first.getAdListener().onAdLoaded();
        assertTrue(Inad.isloaded);

        new Inad(context, new Inad.Adcallback() {
            @Override
            public void onAdclosed() {
                callbacks++;
            }
        });
        first.getAdListener().onAdClosed();
        assertEquals(1, callbacks);
        // After one run the callback is cleared and the closed ad is replaced by a new, unloaded
        // one.
        assertNull(Inad.callback);
        assertNotSame(first, Inad.mInterstitialAd);
        assertFalse(Inad.isloaded);

        // A failed load of the new ad must not run the cleared callback again, so callbacks stays
        // 1.
        Inad.mInterstitialAd.getAdListener().onAdFailedToLoad(0);
        assertEquals(1, callbacks);
    }

    @Test
    public void showWithoutAdLoadsOnlyWhileNoneIsLoaded() {
        InterstitialAd pending = Inad.mInterstitialAd;
        Inad.showInterstitial(context);
        assertNotSame(pending, Inad.mInterstitialAd);

        InterstitialAd loaded = Inad.mInterstitialAd;
        // isloaded is set by hand because the ad here never reports a load itself.
        Inad.isloaded = true;
        Inad.showInterstitial(context);
        assertSame(loaded, Inad.mInterstitialAd);
    }

    @Test
    public void internetOnFollowsMobileAndWifi() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, false));
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, true));
        assertTrue(Inad.isInternetOn());

        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, false));
        assertFalse(Inad.isInternetOn());

        // A Wi-Fi-only tablet has no mobile network.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, true));
        assertTrue(Inad.isInternetOn());
    }

    /**
     * Builds a NetworkInfo whose detailed and plain states agree, with subtype 0 and isAvailable
     * true.
     */
    private static NetworkInfo network(int type, boolean connected) {
        return ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }
}
