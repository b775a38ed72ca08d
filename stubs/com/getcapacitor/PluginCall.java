// Replaces Capacitor's PluginCall: one call from the page, answered by a script on the WebView.
package com.getcapacitor;

import android.webkit.WebView;

import org.json.JSONObject;

public class PluginCall {
    private final WebView webView;
    private final String callbackId;
    private final JSONObject options;

    public PluginCall(WebView webView, String callbackId, JSONObject options) {
        this.webView = webView;
        this.callbackId = callbackId;
        this.options = options;
    }

    public String getString(String key) {
        return options.optString(key, null);
    }

    public void resolve() {
        resolve(new JSObject());
    }

    public void resolve(JSObject data) {
        JSObject reply = new JSObject().put("callbackId", callbackId).put("success", true).put("data", data);
        // Capacitor replies via its message handler; this stub evaluates the script on the
        // WebView.
        webView.post(() -> webView.evaluateJavascript("window.Capacitor.fromNative(" + reply + ")", null));
    }
}
