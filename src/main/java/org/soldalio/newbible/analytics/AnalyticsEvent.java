package org.soldalio.newbible.analytics;

/**
 * Events reported through AnalyticsModule.
 */
public enum AnalyticsEvent {
    AD_SHOW,
    AD_DO_LOAD,
    OPEN_NOT_USED_NOTIFICATION,
    SHOW_NOT_USED_NOTIFICATION
}
