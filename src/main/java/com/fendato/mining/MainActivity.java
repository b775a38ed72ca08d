/*
 * Hosts the Capacitor web app, registers the Bridge plugin, and publishes its context, activity
 * and content root through static getters so plugin and ad code can reach them. onCreate fills
 * those statics and then initializes AdsManager, so the getters return null until it has run. It
 * also computes an anchored adaptive banner size from the screen width and wires the options menu
 * to the privacy options form.
 */
package com.fendato.mining;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.getcapacitor.BridgeActivity;
import com.google.android.gms.ads.AdSize;
import com.fendato.ads.AdsManager;

public class MainActivity extends BridgeActivity {

    private static String TAG = "MainActivity";
    public static boolean DEBUG = BuildConfig.DEBUG;

    // 采用静态对象存储，以便于在其他地方引用
    private static Context _context;
    private static Activity _activity;
    private static ViewGroup _rootView;

    /**
     * 信任获取的Context
     */
    public static Context getContext() {
        return _context;
    }

    /**
     * 信任获取的Activity
     */
    public static Activity getActivity() { return _activity; }

    /**
     * 信任获取的rootView
     */
    public static ViewGroup getRootView() { return _rootView; }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate, because BridgeActivity builds the Capacitor bridge
        // there and only picks up plugins registered by then.
        registerPlugin(Bridge.class);

        super.onCreate(savedInstanceState);

        //设置成全屏显示
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

        // 缓存上下文的变量到系统的引用上
        _context = getApplicationContext();
        // AdsRewardedInterstitial shows its ad over this activity through getActivity().
        _activity = this;

        // 获取根目录的对象
        _rootView = findViewById(android.R.id.content);

        //初始化一些管理
        initManager();
    }

    void initManager() {
        // Runs after the static context, activity and root view are set.
        AdsManager.getInstance().init(this);
    }

    public AdSize getSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        int widthPixels = outMetrics.widthPixels;
        int heightPixels = outMetrics.heightPixels;
        float density = outMetrics.density;

        // Converts pixels to a density-independent width, truncating the result: 1080 px at
        // density 2.75 gives 392.
        int adWidth = (int) (widthPixels / density);

        Log.d(TAG, "widthPixels:" + widthPixels);
        Log.d(TAG, "heightPixels:" + heightPixels);
        Log.d(TAG, "density:" + density);
        Log.d(TAG, "adWidth:" + adWidth);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_menu, menu);
        boolean isPrivacyOptionsRequired = AdsManager.getInstance().isPrivacyOptionsRequired();
        // The action_more item is visible only when AdsManager reports that privacy options are
        // required.
        menu.findItem(R.id.action_more).setVisible(isPrivacyOptionsRequired);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any selected item opens the privacy options form. A non-null form error is shown as a
        // toast, and the selection is still passed to super.
        AdsManager.getInstance().showPrivacyOptionsForm(this, formError -> {
            if (formError != null) {
                Toast.makeText(this, formError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        return super.onOptionsItemSelected(item);
    }
}
