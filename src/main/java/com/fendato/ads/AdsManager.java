/*
 * Process-wide singleton that gathers user consent through the User Messaging Platform and starts
 * the Mobile Ads SDK once consent allows it. It then routes show and hide requests to one banner,
 * one interstitial, one rewarded and one rewarded interstitial helper. init must run first,
 * because it stores the activity that initSDK and the checks in the show paths use. Methods that
 * take a PluginCall post to the UI thread and resolve the call themselves when init has not run;
 * otherwise the format helper resolves it.
 */
package com.fendato.ads;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.Nullable;

import com.getcapacitor.PluginCall;
import com.google.android.gms.ads.AdInspectorError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnAdInspectorClosedListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.unity3d.ads.metadata.MetaData;
import com.fendato.mining.MainActivity;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdsManager {

    /**
     * DEBUG selects which string each of the four ad unit ID fields below holds; when true, they
     * equal the TEST_ values.
     */
    public final static boolean DEBUG = false;
    private static AdsManager _instance;
    private ConsentInformation consentInformation;
    /**
     * Set by the first initSDK call, so the SDK and the helpers are set up only once, even if both
     * paths in init reach initSDK.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);
    private static String TAG = "AdManager";
    public final String TEST_DEVICE_ID = "1D6017FD8E2DF88A934E944F6CCBAF4E";
    private AdsBanner _banner = new AdsBanner();
    private AdsInterstitial _interstitial = new AdsInterstitial();
    private AdsRewarded _rewarded = new AdsRewarded();
    private AdsRewardedInterstitial _rewardedInterstitial = new AdsRewardedInterstitial();
    private Activity activity;

    public static String BANNER_ID = DEBUG ? "ca-app-pub-3940256099942544/6300978111" : "YOUR_BANNER_AD_UNIT_ID";
    private static String INTERSTITIAL_ID = DEBUG ? "ca-app-pub-3940256099942544/1033173712" : "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static String REWARDED_ID = DEBUG ? "ca-app-pub-3940256099942544/5224354917" : "YOUR_REWARDED_AD_UNIT_ID";
    public static String REWARDED_INTER_ID = DEBUG ? "ca-app-pub-3940256099942544/8691691433" : "YOUR_REWARDED_INTERSTITIAL_AD_UNIT_ID";
    public static String TEST_BANNER_ID = "ca-app-pub-3940256099942544/6300978111";
    private static String TEST_INTERSTITIAL_ID = "ca-app-pub-3940256099942544/1033173712";
    public static String TEST_REWARDED_ID = "ca-app-pub-3940256099942544/5224354917";
    public static String TEST_REWARDED_INTER_ID = "ca-app-pub-3940256099942544/8691691433";

    /**
     * Creates the shared instance on the first call; later callers get the same object.
     */
    public static AdsManager getInstance() {
        if (_instance == null) {
            _instance = new AdsManager();
        }
        return _instance;
    }

    public void init(Activity mainActivity) {
        this.activity = mainActivity;
        consentInformation = UserMessagingPlatform.getConsentInformation(activity.getApplicationContext());
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .build();

        // Asks for the current consent status. The success lambda shows the consent form only when
        // the platform requires one, and after the form closes, canRequestAds decides whether
        // initSDK runs.
        consentInformation.requestConsentInfoUpdate(
                mainActivity,
                params,
                () -> {
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                            mainActivity,
                            loadAndShowError -> {
                                // A form error is only logged; canRequestAds below still decides
                                // whether ads start, so consent stored earlier can still allow
                                // them.
                                if (loadAndShowError != null) {
                                    // Consent gathering failed.
                                    Log.w(TAG, String.format("%s:%s",
                                            loadAndShowError.getErrorCode(),
                                            loadAndShowError.getMessage()));
                                }

                                // Consent has been gathered.
                                if (canRequestAds()) {
                                    initSDK();
                                }

                                // Regenerate the options menu to include a privacy setting.
                                if (isPrivacyOptionsRequired()) {
                                    // Rebuilds the options menu so that a privacy options entry
                                    // can be offered.
                                    mainActivity.invalidateOptionsMenu();
                                }
                            }
                    );
                },
                formError -> {
                    // Handle the error.
                    Log.w(TAG, String.format("%s:%s",
                            formError.getErrorCode(),
                            formError.getMessage()));
                });

        // Checked right after the asynchronous request is issued, so consent stored in an earlier
        // session lets ads start without waiting for the update. When the callback later calls
        // initSDK again, it returns early.
        if (consentInformation.canRequestAds()) {
            initSDK();
        }
    }

    /** Check if it's ready to request ads. */
    public boolean canRequestAds() {
        return consentInformation.canRequestAds();
    }

    /** Check if a privacy options entry point is required. */
    public boolean isPrivacyOptionsRequired() {
        return consentInformation.getPrivacyOptionsRequirementStatus()
                == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    /** Shows a privacy options form. */
    public void showPrivacyOptionsForm(
            Activity activity,
            ConsentForm.OnConsentFormDismissedListener onConsentFormDismissedListener) {
        UserMessagingPlatform.showPrivacyOptionsForm(activity, onConsentFormDismissedListener);
    }

    /**
     * Initialize the Mobile Ads SDK once and set up the ad formats.
     */
    public void initSDK() {
        // getAndSet returns the previous value, so only the first caller continues.
        if (this.isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }

        // Unity Ads metadata is committed with GDPR and privacy consent set to true before
        // MobileAds.initialize is called.
        MetaData gdprMetaData = new MetaData(activity);
        gdprMetaData.set("gdpr.consent", true);
        gdprMetaData.commit();
        MetaData privacyMetaData = new MetaData(activity);
        privacyMetaData.set("privacy.consent", true);
        privacyMetaData.commit();

        // The formats are set up only after initialization completes. The banner is created hidden
        // (autoShow false) until showBannerAd makes it visible.
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Log.i(AdsManager.TAG, "AdMob onInitializationComplete" + initializationStatus.toString());
                _banner.init(activity, BANNER_ID, false);
                _interstitial.init(INTERSTITIAL_ID);
                _rewarded.init(activity, REWARDED_ID);
                _rewardedInterstitial.init(activity, REWARDED_INTER_ID);
            }
        });
    }

    /** Register the test device for ad requests. */
    private void setTestDevice() {
        // Registers TEST_DEVICE_ID as a test device for all later ad requests.
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder()
          .setTestDeviceIds(Arrays.asList(TEST_DEVICE_ID))
          .build());
    }
    /** Create and configure a ConsentDebugSettings. */
    private ConsentDebugSettings getConsentDebugSetting() {
        return new ConsentDebugSettings.Builder(activity)
                .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                .addTestDeviceHashedId(TEST_DEVICE_ID)
                .build();
    }
    private void startCheckTest() {
        // Opens the ad inspector on the stored activity and logs the close error, which is null on
        // a normal close.
        MobileAds.openAdInspector(activity, new OnAdInspectorClosedListener() {
            @Override
            public void onAdInspectorClosed(@Nullable AdInspectorError error) {
                // Error will be non-null if ad inspector closed due to an error.
                Log.d(TAG, "onAdInspectorClosed:" + error);
            }
        });
    }

    /**
     * Runs on the UI thread because the banner is a view; before init the banner has no view, so
     * the helper does nothing.
     */
    public void showBannerAd(String adPos) {
        MainActivity.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _banner.showBannerAd(adPos);
            }
        });
    }
    public void hideBannerAd() {
        MainActivity.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // activity is set only by init, so null means init has not run.
                if (activity == null) {
                    Log.w(TAG, "SDK has not been initialized");
                    return;
                }
                _banner.hideBannerAd();
            }
        });
    }

    public void showRewardVideoAd(PluginCall call) {
        MainActivity.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The call is resolved here so it still completes when init has not run.
                if (activity == null) {
                    Log.w(TAG, "SDK has not been initialized");
                    call.resolve();
                    return;
                }
                _rewarded.showRewardVideoAd(call);
            }
        });
    }

    public void showRewardInterstitialAd(PluginCall call) {
        MainActivity.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The same guard as the other show paths: without init, the call is resolved with
                // no data.
                if (activity == null) {
                    Log.w(TAG, "SDK has not been initialized");
                    call.resolve();
                    return;
                }
                _rewardedInterstitial.showRewardInterstitialAd(call);
            }
        });
    }

    /**
     * The interstitial helper decides whether this request actually shows an ad; every path
     * resolves the call.
     */
    public void showInterstitialAd(PluginCall call) {
        MainActivity.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity == null) {
                    Log.w(TAG, "SDK has not been initialized");
                    call.resolve();
                    return;
                }
                _interstitial.showInterstitialAd(call);
            }
        });
    }
}
