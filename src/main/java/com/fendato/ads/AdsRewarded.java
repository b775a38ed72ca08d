/*
 * Loads one rewarded ad with the context given to init, shows it on MainActivity's activity and
 * reports the earned reward through the PluginCall. The _rewardedLoading flag and the null check
 * on rewardedAd allow only one load at a time and no load while an ad is held. After a show ends
 * or fails, the ad is dropped and the next load starts. A failed load retries itself after a
 * delay.
 */
package com.fendato.ads;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.fendato.mining.MainActivity;

import java.util.concurrent.TimeUnit;

/**
 * Keeps one rewarded ad. It loads again after dismissal or a failed show and retries failed loads
 * with a growing delay.
 */
public class AdsRewarded  {

    public static final String TAG = "AdsRewarded";
    private Context _context;
    private String _adUnitId;
    private RewardedAd rewardedAd = null;
    private boolean _rewardedLoading = false;
    /**
     * Static, so the backoff step is shared by every instance of this class; a successful load
     * resets it to 0.
     */
    private static int retryAttempt = 0;

    public void init(Context context, String adUnitId) {
        _context = context;
        _adUnitId = adUnitId;
        createRewardedAd();
    }

    private void createRewardedAd() {
        // Returns at once when an ad is held or a load is pending, so the retry after a failed
        // load and the reload after a show never start a second request.
        if (rewardedAd == null && !_rewardedLoading) {
            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedAd.load(_context, _adUnitId, adRequest, new RewardedAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull RewardedAd ad) {
                    Log.d(TAG, "onAdLoaded");
                    _rewardedLoading = false;
                    rewardedAd = ad;
                    retryAttempt = 0;
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    Log.d(TAG, "onAdFailedToLoad:" + loadAdError.toString());
                    _rewardedLoading = false;
                    rewardedAd = null;
                    // Example: attempt 1 waits 2 s, attempt 3 waits 8 s, and attempt 6 or later
                    // waits 64 s.
                    retryAttempt++;
                    // Exponential backoff, capped at 64 seconds.
                    long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));
                    // new Handler() binds to the looper of the thread running this callback, and
                    // the retry runs there.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            createRewardedAd();
                        }
                    }, delayMillis);
                }
            });
            // Set once the load is issued; both load callbacks clear it when the result arrives.
            _rewardedLoading = true;
        }
    }

    public void showRewardVideoAd(PluginCall call) {
        if (rewardedAd != null) {
            // Set before show, so both end paths release the ad, resolve the call and start the
            // next load.
            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    Log.d(TAG, "onAdDismissedFullScreenContent");
                    // Set the ad reference to null so you don't show the ad a second time.
                    rewardedAd = null;
                    call.resolve();
                    createRewardedAd();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    Log.d(TAG, "onAdFailedToShowFullScreenContent");
                    // Set the ad reference to null so you don't show the ad a second time.
                    rewardedAd = null;
                    call.resolve();
                    createRewardedAd();
                }
            });
            // When the user earns the reward, the call is resolved with state true plus the reward
            // type and amount; dismissal and a failed show resolve it with no data.
            rewardedAd.show(MainActivity.getActivity(), new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    String rewardType = rewardItem.getType();
                    int rewardAmount = rewardItem.getAmount();
                    Log.d(TAG, String.format("onUserEarnedReward: type=%s, amount=%d", rewardType, rewardAmount));
                    JSObject json = new JSObject();
                    json.put("state", true);
                    json.put("type", rewardType);
                    json.put("amount", rewardAmount);
                    call.resolve(json);
                }
            });

        } else {
            Log.d(TAG, "Rewarded Video not init.");
            // _context is null only before init, so the toast appears only after init has run; the
            // call is resolved in either case.
            if (_context != null) {
                Toast.makeText(_context, "The Rewarded video is not ready yet.", Toast.LENGTH_SHORT).show();
            }
            call.resolve();
        }
    }

}
