/*
 * Registers a Capacitor plugin named Bridge. Its single method, callNative, reads the call's
 * "method" string and routes it to an AdsManager action or a native toast, with the "value"
 * argument carrying the banner config or the toast text.
 */
package com.fendato.mining;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.fendato.ads.AdsManager;

@CapacitorPlugin(name = "Bridge")
public class Bridge extends Plugin {
    private static String TAG = "Bridge";
    @PluginMethod()
    public void callNative(PluginCall call)
    {
        String method = call.getString("method");
        // A call without a "method" key gives null here, and a switch on a null String throws
        // NullPointerException.
        switch (method) {
            // The ad methods resolve the call themselves once the ad finishes; only the banner
            // and toast cases resolve here.
            case "showRewardVideoAd":
                AdsManager.getInstance().showRewardVideoAd(call);
                break;
            // The web name showInterstitialAd maps to the rewarded interstitial path.
            case "showInterstitialAd":
                AdsManager.getInstance().showRewardInterstitialAd(call);
                break;
            case "showBannerAd":
                String config = call.getString("value");
                AdsManager.getInstance().showBannerAd(config);
                call.resolve();
                break;
            case "hideBannerAd":
                AdsManager.getInstance().hideBannerAd();
                call.resolve();
                break;
            case "showToast":
                String message = call.getString("value");
                showToast(message);
                call.resolve();
                break;
            // An unknown method is only logged, and the call is left unresolved.
            default:
                Log.w(TAG, "错误的调用方法" + method);
                break;
        }
    }

    /**
     * Uses the application context that MainActivity stores, which is null before its onCreate
     * runs.
     */
    private void showToast(String message){
        Context context = MainActivity.getContext();
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
