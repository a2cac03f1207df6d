/*
 * Splash screen that waits 800 ms and then either shows a not-enough-free-space message, if
 * MainActivity reported a database copy error, or opens MainActivity with no transition and closes
 * itself. It logs an analytics event when started or re-delivered with the "nonUsage" extra set.
 */
package org.soldalio.newbible.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.soldalio.newbible.analytics.AnalyticsEvent;
import org.soldalio.newbible.analytics.AnalyticsModule;

import santa.biblia.reina.valera.gratis.R;

public class LaunchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_launch);
            // Posting on a view runs hideSplash on the main thread after the delay; any exception
            // during setup just finishes the activity.
            findViewById(R.id.errorMessageTextView).postDelayed(this::hideSplash, 800);
            updateNotificationInstance(getIntent());
        } catch (Exception e){
            finish();
        }
    }

    private void hideSplash() {
        if (isFinishing())
            return;
        if (MainActivity.copyDbError) {
            // The splash stays on screen with the message, and no navigation happens.
            findViewById(R.id.errorMessageTextView).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.errorMessageTextView)).setText(R.string.not_enough_free_space_message);
            return;
        }

        try {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
        } catch (Exception e){

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        updateNotificationInstance(intent);
    }

    private void updateNotificationInstance(Intent intent) {
        if (intent.getBooleanExtra("nonUsage", false)) {
            AnalyticsModule.logger().logEvent(AnalyticsEvent.OPEN_NOT_USED_NOTIFICATION);
            // Resetting the extra means handling the same Intent object again logs nothing.
            intent.putExtra("nonUsage", false);
        }
    }
}
