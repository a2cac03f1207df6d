/*
 * Lets other code ask the host activity to start the notification permission request.
 */
package org.soldalio.newbible.activity;

public interface WithPermissionLauncher {

    void launchNotificationPermission();
}
