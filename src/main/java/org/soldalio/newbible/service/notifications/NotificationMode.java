package org.soldalio.newbible.service.notifications;

/**
 * What a reminder opens: MainActivity reads its name from the "mode" extra.
 */
public enum NotificationMode {
    VERSE,
    PLAN
}
