/*
 * Stand-in for the older Google consent SDK (com.google.ads.consent, not served by any registry
 * here): a consent service is not rebuilt. The location is not known here, so it reports "in the
 * EEA or unknown" and the status UNKNOWN. See README.
 */
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {

    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String errorDescription);
}
