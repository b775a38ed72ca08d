// Stand-in for the consent SDK (not rebuilt): its forms show and are closed at once, the
// consent form with the user's consent.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Unlike the real SDK, no form ever appears: consent is always recorded as given and dismissal is
 * reported without error.
 */
public class UserMessagingPlatform {

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation(context);
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity,
            ConsentForm.OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            getConsentInformation(activity).preferences.edit().putBoolean(ConsentInformation.CONSENT_GIVEN, true).apply();
            listener.onConsentFormDismissed(null);
        });
    }

    public static void showPrivacyOptionsForm(Activity activity,
            ConsentForm.OnConsentFormDismissedListener listener) {
        boolean required = getConsentInformation(activity).getPrivacyOptionsRequirementStatus()
                == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(
                required ? null : new FormError(3, "The privacy options form is not required")));
    }
}
