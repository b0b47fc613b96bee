package com.quadelix.bangla;

import android.app.Activity;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;

/**
 * Loads a native ad into a layout of its own, as the main screen's loadNativeAd does: once loaded
 * it is rendered at the 300 height size into the layout, and an error is only logged.
 */
public class FacebookAds {

    private final String TAG = FacebookAds.class.getSimpleName();
    private final Activity activity;
    private final NativeAd nativeAd;
    private final NativeAdLayout nativeAdLayout;

    public FacebookAds(Activity activity, NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        this.activity = activity;
        this.nativeAd = nativeAd;
        this.nativeAdLayout = nativeAdLayout;
    }

    public void LoadNative() {
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                nativeAdLayout.addView(NativeAdView.render(activity, nativeAd, NativeAdView.Type.HEIGHT_300));
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        nativeAd.loadAd();
    }
}
