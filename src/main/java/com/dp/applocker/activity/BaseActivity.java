/*
 * Base activity that adds AdMob ads to its subclasses. onCreate shows a banner in R.id.adView only
 * when the network is connected, and it starts loading an interstitial. Subclasses call
 * displayInterstitial later to show that interstitial. The subclass must set a layout containing
 * R.id.adView before calling super.onCreate.
 */
package com.dp.applocker.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.dp.applocker.R;
import com.dp.applocker.utils.MyUtility;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class BaseActivity extends Activity {

    public static final String AD_INTERSTITIAL_ID =
            "ca-app-pub-0000000000000000/0000000000";

    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAdvertising();
    }

    public void initAdvertising() {
        addAdmobBanner();

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AD_INTERSTITIAL_ID);

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }


    //******************** Admob *****************************
    public void addAdmobBanner() {
        // The cast view is used without a null check, so every layout used by a subclass needs an
        // adView.
        AdView mAdView = (AdView) findViewById(R.id.adView);
        // check if device is connected to network or not
        if (!MyUtility.isNetworkConnected(this)) {
            mAdView.setVisibility(View.GONE);
        } else {
            mAdView.setVisibility(View.VISIBLE);

            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
    }

    public void displayInterstitial() {
        // A null check covers calls made before initAdvertising has run; an interstitial that has
        // not loaded yet is simply skipped.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

}
