package org.soldalio.newbible;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.work.Configuration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.soldalio.newbible.activity.MainActivity;
import org.soldalio.newbible.dao.db.DaoMaster;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.service.notifications.work.NonUsageNotificationWorker;
import org.soldalio.newbible.util.ColorUtil;
import org.soldalio.newbible.util.Settings;

/**
 * Sets up the settings and colours, and on first start copies the Bible database that ships in
 * the assets to the app's database path; then opens it for the database services. A failed copy
 * sets MainActivity.copyDbError and leaves the database closed.
 */
public class BaseApplication extends Application implements Configuration.Provider {
    public static final String DB_NAME = "newbible.db";

    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        Settings.getInstance().init(this);
        ColorUtil.getInstance().init(this);
        MainActivity.copyDbError = !initDatabase();
        NonUsageNotificationWorker.runJobManager(this);
    }

    /**
     * WorkManager asks the application for its configuration, as no library initializer runs.
     */
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    private boolean initDatabase() {
        File dbFile = getDatabasePath(DB_NAME);
        if (!dbFile.exists() && !copyDatabase(dbFile)) {
            return false;
        }
        DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(this, DB_NAME);
        DaoServiceFactory.getInstance().init(new DaoMaster(helper.getWritableDb()).newSession(IdentityScopeType.None));
        return true;
    }

    /**
     * Copies through a temporary file, so a copy cut short (no free space) leaves no database
     * behind and is tried again on the next start.
     */
    private boolean copyDatabase(File dbFile) {
        File tmpFile = new File(dbFile.getPath() + ".tmp");
        dbFile.getParentFile().mkdirs();
        try (InputStream in = getAssets().open(DB_NAME); OutputStream out = new FileOutputStream(tmpFile)) {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        } catch (IOException e) {
            Log.e("BaseApplication", "database copy failed", e);
            tmpFile.delete();
            return false;
        }
        return tmpFile.renameTo(dbFile);
    }
}
