// Stand-in for Google Play Core's AppUpdateManager: compares the installed versionCode with the store's,
// read from the JVM system property playstore.versionCode (default: the installed one). Starting an update
// flow only logs and counts the request; nothing is downloaded.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.util.Log;

import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;
import com.raltebex.skipbo.BuildConfig;

public class AppUpdateManager {
    /** Update flows asked for so far (tests read it). */
    public static int updateFlowRequests;
    private final Context context;

    AppUpdateManager(Context context) {
        this.context = context;
    }

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        long installed = installedVersionCode();
        long store = Long.getLong("playstore.versionCode", installed);
        int availability = store > installed ? UpdateAvailability.UPDATE_AVAILABLE : UpdateAvailability.UPDATE_NOT_AVAILABLE;
        return new Task<>(true, new AppUpdateInfo(availability, store));
    }

    public boolean startUpdateFlowForResult(AppUpdateInfo info, int appUpdateType, Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        updateFlowRequests++;
        Log.i("AppUpdateManager", "update flow to version " + info.availableVersionCode() + " (type " + appUpdateType + ") requested; nothing to install here");
        return true;
    }

    private long installedVersionCode() {
        try {
            long code = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
            if (code > 0) return code;
        } catch (Exception ignored) {
        }
        return BuildConfig.VERSION_CODE;
    }
}
