/*
 * Loads one interstitial for MainActivity's activity and shows it only on every third request made
 * while an ad is ready. AdsManager runs init after the ads SDK is initialized and calls
 * showInterstitialAd on the UI thread. Failed loads are retried after a growing delay until one
 * succeeds.
 */
package com.fendato.ads;

import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;

import com.getcapacitor.PluginCall;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.fendato.mining.MainActivity;

import java.util.concurrent.TimeUnit;

/**
 * Holds at most one loaded interstitial and loads the next once it is closed. Every path of
 * showInterstitialAd resolves the call: immediately when no ad is shown, or from the dismiss or
 * fail callback when one is.
 */
public class AdsInterstitial {
    public static final String TAG = "AdsBanner";
    private InterstitialAd mInterstitialAd = null;
    private String _adUnitId;
    /**
     * Counts show requests made while an ad is loaded; it drives the every-third rule and returns
     * to 0 once it passes 10000.
     */
    private long count = 0;
    /**
     * Static, so the backoff step is shared by every instance of this class; a successful load
     * resets it to 0.
     */
    private static int retryAttempt = 0;


    public void init(String adUnitId) {
        _adUnitId = adUnitId;
        createInterstitialAd();
    }

    public void createInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(MainActivity.getActivity(), _adUnitId, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        Log.d(TAG, "InterstitialAd:onAdLoaded");
                        mInterstitialAd = interstitialAd;
                        retryAttempt = 0;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.w(TAG, "InterstitialAd:onAdFailedToLoad:" + loadAdError.toString());
                        mInterstitialAd = null;
                        retryAttempt++;
                        // Retried after 2^min(6, attempt) seconds, as the other formats do.
                        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));
                        // new Handler() binds to the looper of the thread running this callback,
                        // and the retry runs there.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                createInterstitialAd();
                            }
                        }, delayMillis);
                    }
                });
    }

    public void showInterstitialAd(PluginCall call) {
        if (mInterstitialAd != null) {
            // Example: requests 1 and 2 resolve at once and request 3 shows the ad. When count
            // reaches 10001 it becomes 0, and that request resolves without showing because count
            // > 0 fails.
            count++;
            if (count > 10000) {
                count = 0;
            }
            if (count > 0 && (count % 3) == 0) {
                // The callback is set before show. Dismissal or a failed show then clears the used
                // ad, resolves the call and starts the next load.
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        mInterstitialAd = null;
                        call.resolve();
                        createInterstitialAd();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        mInterstitialAd = null;
                        call.resolve();
                        createInterstitialAd();
                    }
                });
                mInterstitialAd.show(MainActivity.getActivity());
            } else {
                // A skipped request keeps the loaded ad for a later request.
                call.resolve();
            }
        } else {
            // With no ad loaded, the call is resolved at once so the caller is not left pending; a
            // load may already be running or waiting to retry.
            Log.w(TAG, "The interstitial ad wasn't ready yet.");
            call.resolve();
        }
    }
}
