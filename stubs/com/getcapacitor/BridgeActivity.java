// Replaces Capacitor's BridgeActivity: a WebView whose page posts one JSON message per plugin call
// ({"pluginId", "methodName", "callbackId", "options"}) to the JavaScript interface "androidBridge".
package com.getcapacitor;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.getcapacitor.annotation.CapacitorPlugin;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BridgeActivity extends Activity {
    private static final String TAG = "Capacitor";
    private final List<Class<? extends Plugin>> pluginClasses = new ArrayList<>();
    private final Map<String, Plugin> plugins = new HashMap<>();
    private WebView webView;

    public void registerPlugin(Class<? extends Plugin> pluginClass) {
        pluginClasses.add(pluginClass);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        for (Class<? extends Plugin> pluginClass : pluginClasses) {
            try {
                plugins.put(pluginClass.getAnnotation(CapacitorPlugin.class).name(),
                        pluginClass.getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        webView.addJavascriptInterface(this, "androidBridge");
    }

    @JavascriptInterface
    public void postMessage(String message) {
        // This stub runs calls on the main thread, unlike Capacitor, which runs plugin methods on
        // a background thread of its own.
        runOnUiThread(() -> {
            try {
                JSONObject json = new JSONObject(message);
                Plugin plugin = plugins.get(json.getString("pluginId"));
                Method method = plugin.getClass().getMethod(json.getString("methodName"), PluginCall.class);
                if (!method.isAnnotationPresent(PluginMethod.class)) {
                    throw new NoSuchMethodException(method.getName());
                }
                method.invoke(plugin, new PluginCall(webView, json.getString("callbackId"), json.getJSONObject("options")));
            } catch (Exception e) {
                // A failing call is only logged here and the page gets no reply, unlike Capacitor,
                // which answers the call with an error.
                Log.e(TAG, "Cannot run " + message, e);
            }
        });
    }
}
