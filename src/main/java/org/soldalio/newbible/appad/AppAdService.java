/*
 * Loads the app-ad list from assets once into a static field that both showDialog and
 * AppAdStorage.incStartCount read. Until loadDialogs runs, the list is empty, so no dialog is
 * shown and no starts are counted. showDialog shows at most one dialog: the first entry, in file
 * order, that AppAdStorage reports as due.
 */
package org.soldalio.newbible.appad;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The app-ad entries that ship with the app (assets/app_ads.json) and the dialog of the first one
 * that is due.
 */
public class AppAdService {

    private static List<AppAd> appAds = new ArrayList<>();

    public static void loadDialogs(Context context) {
        try (Reader reader = new InputStreamReader(context.getAssets().open("app_ads.json"), StandardCharsets.UTF_8)) {
            List<AppAd> loaded = new Gson().fromJson(reader, new TypeToken<List<AppAd>>() {
            }.getType());
            // Gson yields null for empty input; an empty list replaces it so later loops need no
            // null check.
            appAds = loaded != null ? loaded : new ArrayList<>();
        } catch (Exception e) {
            // Any failure to open or parse the file is logged and leaves an empty list rather than
            // throwing.
            Log.w("AppAdService", "app ads not loaded", e);
            appAds = new ArrayList<>();
        }
    }

    static List<AppAd> getAppAds() {
        return appAds;
    }

    public static void showDialog(Context context) {
        for (AppAd appAd : appAds) {
            if (AppAdStorage.getInstance().isDue(appAd)) {
                AppDialog.show(context, appAd);
                return;
            }
        }
    }
}
