// Stand-in for the mobile ads SDK (not rebuilt): the state of the started SDK.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
    @Override
    public String toString() {
        return "{ready}";
    }
}
