package org.soldalio.newbible.sound;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Foreground service that lives while a chapter is read aloud (playing or paused). Stopping it,
 * from its notification or by MainActivity, stops the reading.
 */
public class SoundService extends Service {
    public static final String ACTION_STOP = "org.soldalio.newbible.sound.ACTION_STOP";
    public static final String EXTRA_CHAPTER = "chapter";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null || ACTION_STOP.equals(intent.getAction())) {
            stopSelf();
            return START_NOT_STICKY;
        }
        ForegroundUtil.startForeground(this, intent.getStringExtra(EXTRA_CHAPTER));
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        SoundHelper.getInstance().stop();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
