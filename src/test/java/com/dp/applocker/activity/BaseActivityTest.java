/*
 * Checks the ad banner using OpenLockActivity as its host. With a network the banner is visible,
 * and with no active network it is gone.
 */
package com.dp.applocker.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.dp.applocker.R;
import com.dp.applocker.TestSupport;
import com.dp.applocker.utils.MySharedPreferences;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.resetSingletons();
    }

    private static AdView openBanner() {
        // A password is stored first so that OpenLockActivity stays on its keypad instead of
        // forwarding to password creation and finishing.
        new MySharedPreferences(RuntimeEnvironment.getApplication()).putPassword("1234");
        return (AdView) Robolectric.buildActivity(OpenLockActivity.class).setup().get().findViewById(R.id.adView);
    }

    @Test
    public void bannerLoadsWithNetworkAndIsGoneWithout() {
        AdView online = openBanner();
        assertEquals(View.VISIBLE, online.getVisibility());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline for the next screen that opens.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(View.GONE, openBanner().getVisibility());
    }
}
