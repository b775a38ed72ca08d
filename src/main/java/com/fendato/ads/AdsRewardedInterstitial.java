/*
 * Loads AdMob rewarded interstitials for one ad unit and shows them on behalf of a Capacitor call,
 * reporting back whether the user earned a reward. init stores the context and unit ID and starts
 * the first load. createRewardedAd uses rewardedAd and _rewardedLoading so that at most one ad is
 * held or one request is pending. showRewardInterstitialAd consumes the ad, clears both fields
 * once the ad closes or fails to show, and calls createRewardedAd again. Because only init starts
 * the first load, a show finds no ad until init has run.
 */
package com.fendato.ads;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.fendato.mining.MainActivity;

import java.util.concurrent.TimeUnit;

/**
 * Holds at most one loaded rewarded interstitial, starts the next load after the shown one is
 * dismissed or fails to show, and retries failed loads with a growing delay.
 */
public class AdsRewardedInterstitial {
    public final static String TAG = "AdsRewardedInterstitial";

    private RewardedInterstitialAd rewardedAd = null;
    private Context _context;

    private boolean _rewardedLoading = false;
    private String _adUnitId;

    /**
     * Static, so every instance of this class shares the backoff count; any successful load resets
     * it to zero, and each failure raises the retry delay.
     */
    private static int retryAttempt;

    public void init(Context context, String adUnitId){
        _context = context;
        _adUnitId = adUnitId;
        createRewardedAd();
    }

    /**
     * Does nothing while an ad is held or a request is pending, so calls from init, the retry
     * timer and the dismiss path cannot stack requests.
     */
    private void createRewardedAd() {
        if (rewardedAd == null && !_rewardedLoading) {
            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedInterstitialAd.load(_context, _adUnitId,
                    adRequest, new RewardedInterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(RewardedInterstitialAd ad) {
                            Log.d(TAG, "onAdLoaded");
                            _rewardedLoading = false;
                            rewardedAd = ad;
                            retryAttempt = 0;
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            Log.d(TAG, "onAdFailedToLoad:" + adError.toString());
                            _rewardedLoading = false;
                            rewardedAd = null;

                            retryAttempt++;
                            // The delay doubles per failure and is capped at 2^6 seconds: attempt
                            // 1 waits 2 s, attempt 3 waits 8 s, and attempt 6 or later waits 64 s.
                            long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));

                            // Handler() binds to the Looper of the thread running this callback.
                            // The retry passes the guard in createRewardedAd because both fields
                            // were just cleared.
                            new Handler()
                                    .postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            createRewardedAd();
                                        }
                                    }, delayMillis);
                        }
                    });
            // Marks the request as in flight; both load callbacks and the dismiss and show-failure
            // handlers clear it again.
            _rewardedLoading = true;
        }
    }

    /**
     * Resolves the call with no data when no ad is loaded, with state, type and amount when the
     * reward is earned, and with no data when the ad closes or fails to show.
     */
    public void showRewardInterstitialAd(PluginCall call){
        JSObject ret = new JSObject();
        ret.put("state", false);

        //Show Video Ad
        if(rewardedAd != null){
            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                // Called when a click is recorded for an ad.
                Log.d(TAG, "Ad was clicked.");
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                // Called when ad is dismissed.
                // Set the ad reference to null so you don't show the ad a second time.
                Log.d(TAG, "Ad dismissed fullscreen content.");
                rewardedAd = null;
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when ad fails to show.
                Log.e(TAG, "Ad failed to show fullscreen content.");
                rewardedAd = null;
                }

                @Override
                public void onAdImpression() {
                // Called when an impression is recorded for an ad.
                Log.d(TAG, "Ad recorded an impression.");
                }

                @Override
                public void onAdShowedFullScreenContent() {
                // Called when ad is shown.
                Log.d(TAG, "Ad showed fullscreen content.");
                }
            });

            // Clears the held ad and the loading flag, resolves the call, then starts the next
            // load. This runs both when the ad is closed and when it cannot be shown.
            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    Log.d(TAG, "onAdDismissedFullScreenContent");
                    rewardedAd = null;
                    _rewardedLoading = false;
                    call.resolve();
                    createRewardedAd();
                }
                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    Log.d(TAG, "onAdFailedToShowFullScreenContent");
                    rewardedAd = null;
                    _rewardedLoading = false;
                    call.resolve();
                    createRewardedAd();
                }
            });

            // Presents over the static activity that MainActivity.onCreate stores.
            rewardedAd.show(MainActivity.getActivity(), new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    String rewardType = rewardItem.getType();
                    int amount = rewardItem.getAmount();
                    Log.d(TAG, String.format("onUserEarnedReward: type=%s, amount=%d", rewardType, amount));

                    // state stays false unless this listener runs. Here it becomes true, along
                    // with the reward type and amount.
                    ret.put("state", true);
                    ret.put("type", rewardType);
                    ret.put("amount", amount);

                    call.resolve(ret);
                }

            });
        } else {
            Log.d(TAG, "Rewarded Video not init.");
            // _context is null until init runs, so the toast is skipped then, but the call is
            // still resolved.
            if(_context != null){
                Toast.makeText(_context, "The Rewarded interstitial is not ready yet.", Toast.LENGTH_SHORT).show();
            }
            call.resolve();
        }
    }
}
