/*
 * Stand-in for the User Messaging Platform SDK (not served by any registry here): a consent
 * service is not rebuilt. It answers that no consent form is required, so ads may be requested
 * once the consent information has been updated. See README.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public class UserMessagingPlatform {

    private static ConsentInformation consentInformation;

    public static synchronized ConsentInformation getConsentInformation(Context context) {
        if (consentInformation == null) {
            consentInformation = new ConsentInformation();
        }
        return consentInformation;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        // No form is required, so it is dismissed at once without an error.
        activity.runOnUiThread(() -> listener.onConsentFormDismissed(null));
    }
}
