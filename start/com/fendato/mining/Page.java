package com.fendato.mining;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.getcapacitor.BridgeActivity;

import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the web page of the launched MainActivity: it posts Bridge.callNative calls through the
 * WebView's JavaScript interface and collects the scripts that the bridge answers with. It also
 * reads the options menu as the user would see it.
 */
public class Page {
    private final WebView webView = (WebView) MainActivity.getRootView().getChildAt(0);
    private int callbackId;

    /** Posts one call with these options and returns the replies that the page gets. */
    public List<String> call(String options) {
        BridgeActivity bridge = (BridgeActivity) shadowOf(webView).getJavascriptInterface("androidBridge");
        bridge.postMessage("{\"pluginId\":\"Bridge\",\"methodName\":\"callNative\",\"callbackId\":\""
                + ++callbackId + "\",\"options\":" + options + "}");
        return replies();
    }

    /** Runs the main looper until it is idle and returns each script evaluated meanwhile. */
    public List<String> replies() {
        List<String> replies = new ArrayList<>();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        String last = shadowOf(webView).getLastEvaluatedJavascript();
        while (!looper.isIdle()) {
            looper.runOneTask();
            String script = shadowOf(webView).getLastEvaluatedJavascript();
            // Each reply is a new String, so identity also tells two replies of the same text apart.
            if (script != last) {
                replies.add(last = script);
            }
        }
        return replies;
    }

    /** The banner that AdsBanner adds to the root view, after the WebView. */
    public static View banner() {
        return MainActivity.getRootView().getChildAt(1);
    }

    public static int bannerGravity() {
        return ((FrameLayout.LayoutParams) banner().getLayoutParams()).gravity;
    }

    /** The privacy options item as the options menu shows it now. */
    public static MenuItem privacyItem(MainActivity activity) {
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        return menu.findItem(R.id.action_more);
    }
}
