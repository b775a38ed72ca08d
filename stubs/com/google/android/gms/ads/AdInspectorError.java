// Stand-in for the mobile ads SDK (not rebuilt): why the ad inspector closed.
package com.google.android.gms.ads;

public class AdInspectorError extends AdError {
    public AdInspectorError(int code, String message) {
        super(code, message);
    }
}
