/*
 * Stand-in for the User Messaging Platform SDK (not served by any registry here): a consent
 * service is not rebuilt. It answers that no consent form is required, so ads may be requested
 * once the consent information has been updated. See README.
 */
package com.google.android.ump;

public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
