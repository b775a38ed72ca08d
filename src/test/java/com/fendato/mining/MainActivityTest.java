/*
 * Launches MainActivity under Robolectric and checks consent gathering, ad loading, banner
 * placement, full-screen ads, toasts and the privacy menu item, with Page playing the web page.
 * Most tests post Bridge.callNative calls through Page and compare the scripts evaluated in reply
 * with EMPTY and REWARD, filled with the call's callback id. Consent updates, ad loads and replies
 * all run as main-looper tasks, so results show only after the looper is idled, by Page or
 * directly. Counting log lines by tag and prefix shows how many loads, failures and rewards
 * happened. The AdsManager singleton is cleared before each test, so every launch builds it anew.
 */
package com.fendato.mining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.fendato.ads.AdsManager;
import com.getcapacitor.PluginCall;
import com.google.android.gms.ads.AdView;
import com.google.android.ump.UserMessagingPlatform;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Reply to a call resolved with no data; %d is the callback id, which each new Page numbers
     * from 1.
     */
    private static final String EMPTY = "window.Capacitor.fromNative({\"callbackId\":\"%d\",\"success\":true,\"data\":{}})";
    /**
     * Reply carrying the reward that a shown ad gives here: type coins, amount 10. It comes before
     * the EMPTY reply with the same callback id.
     */
    private static final String REWARD = "window.Capacitor.fromNative({\"callbackId\":\"%d\",\"success\":true,"
            + "\"data\":{\"state\":true,\"type\":\"coins\",\"amount\":10}})";

    @Before
    public void newAdsManager() throws Exception {
        // The singleton outlives a test in the same sandbox; each test launches the app anew.
        java.lang.reflect.Field instance = AdsManager.class.getDeclaredField("_instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * setup() runs the whole lifecycle up to a visible activity, unlike create() alone, which the
     * tests use when they check state before the looper runs.
     */
    private static void launch() {
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Reads one key of the unityads-metadata preferences, or null when it is absent; the consent
     * test uses it to see whether the ads SDK start wrote its consent flags.
     */
    private static String metaData(String key) {
        return MainActivity.getContext().getSharedPreferences("unityads-metadata", Context.MODE_PRIVATE).getString(key, null);
    }

    /**
     * ShadowLog keeps every line logged during the test, so these counts add up over the whole
     * test.
     */
    private static long logs(String tag, String start) {
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.startsWith(start)).count();
    }

    @Test
    public void launchGathersConsentStartsAdsAndLaterLaunchesStartAtOnce() throws Exception {
        // create() alone, with no idling, so the posted consent update has not run yet and no
        // consent flag is stored.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        assertNull(metaData("gdpr.consent"));
        // Runs the consent update, the ads start and the first ad loads, each posted to the main
        // looper, until no task is left.
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(activity, MainActivity.getActivity());
        assertSame(activity.getApplicationContext(), MainActivity.getContext());
        // Equality means the fullscreen flag is the only system UI flag set.
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN, activity.getWindow().getDecorView().getSystemUiVisibility());
        assertTrue(UserMessagingPlatform.getConsentInformation(activity).canRequestAds());
        assertEquals("true", metaData("gdpr.consent"));
        assertEquals("true", metaData("privacy.consent"));
        // The banner is the view added to the root after the WebView; it stays invisible until the
        // page asks for it.
        assertTrue(Page.banner() instanceof AdView);
        assertEquals(View.INVISIBLE, Page.banner().getVisibility());
        assertEquals(Gravity.BOTTOM, Page.bannerGravity());
        // 50 pixels is the height that the banner's ad size gives at the test display density.
        assertEquals(50, Page.banner().getMinimumHeight());
        // Each of the four ads loads exactly once at launch; the interstitial logs under the
        // banner's tag.
        assertEquals(1, logs("AdsBanner", "mAdView:onAdLoaded"));
        assertEquals(1, logs("AdsBanner", "InterstitialAd:onAdLoaded"));
        assertEquals(1, logs("AdsRewarded", "onAdLoaded"));
        assertEquals(1, logs("AdsRewardedInterstitial", "onAdLoaded"));

        // Clears the flags so that a second initSDK call can be seen to write nothing.
        MainActivity.getContext().getSharedPreferences("unityads-metadata", Context.MODE_PRIVATE).edit().clear().commit();
        AdsManager.getInstance().initSDK();
        assertNull("initSDK runs once", metaData("gdpr.consent"));
        // With a fresh AdsManager, consent is now stored, so create() alone writes the flags
        // before any looper idle.
        newAdsManager();
        Robolectric.buildActivity(MainActivity.class).create();
        assertEquals("stored consent starts the SDK at once", "true", metaData("gdpr.consent"));
    }

    @Test
    public void bannerShowsAtTheAskedPlaceAndHides() {
        launch();
        Page page = new Page();
        // The first call of this Page gets callback id 1; the banner becomes visible and moves to
        // the top.
        assertEquals(List.of(String.format(EMPTY, 1)), page.call("{\"method\":\"showBannerAd\",\"value\":\"top\"}"));
        assertEquals(View.VISIBLE, Page.banner().getVisibility());
        assertEquals(Gravity.TOP, Page.bannerGravity());
        // bottom-left gives plain bottom gravity, with no horizontal part.
        page.call("{\"method\":\"showBannerAd\",\"value\":\"bottom-left\"}");
        assertEquals(Gravity.BOTTOM, Page.bannerGravity());

        // Callback id 3, since the second showBannerAd used 2.
        assertEquals(List.of(String.format(EMPTY, 3)), page.call("{\"method\":\"hideBannerAd\"}"));
        assertEquals(View.INVISIBLE, Page.banner().getVisibility());
    }

    @Test
    public void rewardedVideoRewardsThePageAndLoadsAgainAfterItCloses() {
        launch();
        Page page = new Page();
        // Each show replies with the reward first and then the empty resolve, both with the same
        // callback id. A second show in a row finds an ad because the rewarded ad loads again
        // after it closes.
        for (int callbackId = 1; callbackId <= 2; callbackId++) {
            assertEquals(List.of(String.format(REWARD, callbackId), String.format(EMPTY, callbackId)),
                    page.call("{\"method\":\"showRewardVideoAd\"}"));
        }
        // One load at launch plus one after each of the two closes gives 3.
        assertEquals(3, logs("AdsRewarded", "onAdLoaded"));
        // The rewarded interstitial is never shown by showRewardVideoAd.
        assertEquals(0, logs("AdsRewardedInterstitial", "onUserEarnedReward"));
    }

    @Test
    public void showInterstitialAdShowsTheRewardedInterstitial() {
        launch();
        // showInterstitialAd answers with the rewarded interstitial's reward, so the page gets
        // REWARD and then EMPTY.
        assertEquals(List.of(String.format(REWARD, 1), String.format(EMPTY, 1)),
                new Page().call("{\"method\":\"showInterstitialAd\"}"));
        assertEquals(1, logs("AdsRewardedInterstitial", "onUserEarnedReward"));
        assertEquals(0, logs("AdsRewarded", "onUserEarnedReward"));
    }

    @Test
    public void failedLoadsAreRetriedAfterGrowingDelaysAndShowsFindNoAd() throws Exception {
        // Saves the three ad unit ids and sets them to empty strings; the failure logs below show
        // that every load then fails. INTERSTITIAL_ID is read and written by reflection, the other
        // two directly.
        String rewardedId = AdsManager.REWARDED_ID;
        String rewardedInterId = AdsManager.REWARDED_INTER_ID;
        java.lang.reflect.Field interstitialId = AdsManager.class.getDeclaredField("INTERSTITIAL_ID");
        interstitialId.setAccessible(true);
        Object interId = interstitialId.get(null);
        AdsManager.REWARDED_ID = "";
        AdsManager.REWARDED_INTER_ID = "";
        interstitialId.set(null, "");
        try {
            launch();
            Page page = new Page();
            // With no rewarded ad loaded, the call is still resolved and a toast says the ad is
            // not ready.
            assertEquals(List.of(String.format(EMPTY, 1)), page.call("{\"method\":\"showRewardVideoAd\"}"));
            assertEquals("The Rewarded video is not ready yet.", ShadowToast.getTextOfLatestToast());
            assertEquals(List.of(String.format(EMPTY, 2)), page.call("{\"method\":\"showInterstitialAd\"}"));
            assertEquals("The Rewarded interstitial is not ready yet.", ShadowToast.getTextOfLatestToast());

            // Retry delays double with each failure and stop growing at the sixth. failures=1
            // gives 1000<<1 = 2000 ms, failures=6 and failures=7 both give 1000<<6 = 64000 ms.
            for (int failures = 1; failures <= 7; failures++) {
                long delay = 1000L << Math.min(6, failures);
                // One millisecond short of the delay, no retry has run, so each count still equals
                // the failures so far. The last millisecond brings exactly one more failure for
                // each of the three ads.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(delay - 1));
                assertEquals(failures, logs("AdsRewarded", "onAdFailedToLoad"));
                assertEquals(failures, logs("AdsRewardedInterstitial", "onAdFailedToLoad"));
                assertEquals(failures, logs("AdsBanner", "InterstitialAd:onAdFailedToLoad"));
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
                assertEquals(failures + 1, logs("AdsRewarded", "onAdFailedToLoad"));
                assertEquals(failures + 1, logs("AdsRewardedInterstitial", "onAdFailedToLoad"));
                assertEquals(failures + 1, logs("AdsBanner", "InterstitialAd:onAdFailedToLoad"));
            }
        } finally {
            // Restores the ids even when an assertion fails, since static values outlive the test.
            AdsManager.REWARDED_ID = rewardedId;
            AdsManager.REWARDED_INTER_ID = rewardedInterId;
            interstitialId.set(null, interId);
        }
    }

    @Test
    public void showToastShowsTheValueAndUnknownMethodsAreOnlyLogged() {
        launch();
        Page page = new Page();
        // showToast shows the value with the long duration.
        assertEquals(List.of(String.format(EMPTY, 1)), page.call("{\"method\":\"showToast\",\"value\":\"Hello\"}"));
        assertEquals("Hello", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

        // An unknown method gets no reply and no toast, only a Bridge log line, so the toast count
        // stays at the one from showToast.
        assertEquals(List.of(), page.call("{\"method\":\"shareScore\"}"));
        assertEquals(1, logs("Bridge", "错误的调用方法shareScore"));
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void privacyItemShowsOnceRequiredAndOpensTheForm() {
        // Before the looper runs, the item is hidden, and choosing it leads to a short toast that
        // the form is not required.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        assertFalse(Page.privacyItem(activity).isVisible());
        activity.onOptionsItemSelected(Page.privacyItem(activity));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("The privacy options form is not required", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());

        // Once the consent update has run, the item shows; choosing it now shows no further toast.
        assertTrue(Page.privacyItem(activity).isVisible());
        activity.onOptionsItemSelected(Page.privacyItem(activity));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void interstitialShowsOnEveryThirdRequestThatFindsOneAndLoadsAgainAfterItCloses() {
        launch();
        Page page = new Page();
        for (int callbackId = 1; callbackId <= 6; callbackId++) {
            // Calls AdsManager directly, without going through the page, using a PluginCall whose
            // callback id follows the loop.
            PluginCall call = new PluginCall((WebView) MainActivity.getRootView().getChildAt(0), String.valueOf(callbackId), new JSONObject());
            AdsManager.getInstance().showInterstitialAd(call);
            assertEquals(List.of(String.format(EMPTY, callbackId)), page.replies());
            // Only every third request shows the interstitial and loads it again: ids 1 and 2
            // leave 1 load, ids 3 to 5 give 2, and id 6 gives 1 + 6/3 = 3.
            assertEquals(1 + callbackId / 3, logs("AdsBanner", "InterstitialAd:onAdLoaded"));
        }
        // Every third request found a loaded ad, so the not-ready message is never logged.
        assertEquals(0, logs("AdsBanner", "The interstitial ad wasn't ready yet."));
    }
}
