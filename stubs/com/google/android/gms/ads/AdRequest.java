// Stand-in for the mobile ads SDK (not rebuilt): a request is answered on the main looper, as a failure when the ad unit id is empty.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public class AdRequest {

    public void answer(String adUnitId, Runnable onLoaded, Consumer<LoadAdError> onFailed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId.isEmpty()) {
                onFailed.accept(new LoadAdError(1, "Invalid request: the ad unit id is empty"));
            } else {
                onLoaded.run();
            }
        });
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
