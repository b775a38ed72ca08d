/*
 * Creates one AdMob banner view, attaches it to the bottom of MainActivity's root view and loads
 * it once. Afterwards it only moves the banner between top and bottom and switches its visibility.
 * init must run before showBannerAd or hideBannerAd; until then mAdView is null and both do
 * nothing. AdsManager posts show and hide to the UI thread, since they change a view.
 */
package com.fendato.ads;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.fendato.mining.MainActivity;

public class AdsBanner {
    public static final String TAG = "AdsBanner";
    private String _adUnitId;
    private AdView mAdView = null;

    public void init(Context context, String adUnitId, boolean autoShow) {
        _adUnitId = adUnitId;
        createBannerAd(context, autoShow);
    }

    private void createBannerAd(Context context, boolean autoShow) {
        // Guards against building a second view: a repeated init only updates _adUnitId and leaves
        // the existing banner as it is.
        if (mAdView == null) {
            mAdView = new AdView(context);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                }
            });

            //adjust to bottom
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM;
            mAdView.setLayoutParams(params);
            // The banner is added to MainActivity's root view before it loads, so that root view
            // must already exist when init runs.
            ViewGroup rootView = MainActivity.getRootView();
            rootView.addView(mAdView);
            AdRequest adRequest = new AdRequest.Builder().build();
            // Precondition: context must be a MainActivity, or this cast throws
            // ClassCastException; the activity supplies the banner size.
            MainActivity activity = (MainActivity) context;
            mAdView.setAdSize(activity.getSize());
            mAdView.setAdUnitId(_adUnitId);
            // ARGB value with alpha 0x33 out of 0xFF, a translucent black shown behind the ad.
            mAdView.setBackgroundColor(0x33000000);
            // With autoShow false the ad still loads but stays hidden, keeping its layout space,
            // until showBannerAd makes it visible.
            if (!autoShow) {
                mAdView.setVisibility(View.INVISIBLE);
            }
            mAdView.loadAd(adRequest);

            // Logs each banner lifecycle event under TAG.
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.d(TAG, "mAdView:onAdLoaded");
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    Log.d(TAG, "mAdView:onAdFailedToLoad " + adError.toString());
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    Log.d(TAG, "mAdView:onAdClicked");
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    Log.d(TAG, "mAdView:onAdClosed");
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    Log.d(TAG, "mAdView:onAdImpression");
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    Log.d(TAG, "mAdView:onAdOpened");
                }
            });
        }
    }

    /**
     * Maps adPos to a gravity. "top-left" and "bottom-left" get the same gravity as "top" and
     * "bottom", and only "bottom" clears leftMargin. Any other string keeps the old gravity but
     * still shows the banner. adPos must not be null, since equals is called on it.
     */
    public void showBannerAd(String adPos) {
        Log.d(TAG, "showBannerAd: adPos " + adPos);
        if (mAdView != null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mAdView.getLayoutParams();
            if (adPos.equals("top")) {
                layoutParams.gravity = Gravity.TOP;
            } else if (adPos.equals("top-left")) {
                layoutParams.gravity = Gravity.TOP;
            } else if (adPos.equals("bottom")) {
                layoutParams.gravity = Gravity.BOTTOM;
                layoutParams.leftMargin = 0;
            } else if (adPos.equals("bottom-left")) {
                layoutParams.gravity = Gravity.BOTTOM;
            }
            mAdView.setLayoutParams(layoutParams);
            mAdView.setVisibility(View.VISIBLE);
        }
    }

    public void hideBannerAd() {
        if (mAdView != null) {
            // INVISIBLE rather than GONE keeps the banner's space in the layout and keeps the
            // loaded ad for the next showBannerAd.
            mAdView.setVisibility(View.INVISIBLE);
        }
    }
}
