/*
 * Checks Play for a newer app version and, when a flexible update is allowed, starts the update
 * flow on the launcher's activity. It is a lazily created singleton, and init simply forwards to
 * checkUpdateAvailable. The check is asynchronous: the decision and the flow start both happen
 * inside the success listener.
 */
package sdk.platform.android;

import android.content.Context;
import android.content.IntentSender;
import android.util.Log;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.raltebex.skipbo.AndroidLauncher;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

public class InAppUpdateUtils extends AndroidApplication {
    public static InAppUpdateUtils inAppUpdateUtils;
    /**
     * Passed to startUpdateFlowForResult; the activity's result callback receives this code for
     * the update flow.
     */
    private final int UPDATE_REQUEST_CODE = 1612;

    public static InAppUpdateUtils getSharedInstance() {
        if (inAppUpdateUtils == null) {
            inAppUpdateUtils = new InAppUpdateUtils();
        }
        return inAppUpdateUtils;
    }

    public void init(Context context) {
        checkUpdateAvailable(context);
    }

    public void checkUpdateAvailable(Context context) {
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(context);
        System.out.println("CovaoInapUpdate");
        // Only a success listener is attached, so a failed info request triggers nothing.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            // Both conditions must hold: an update must be available and the flexible type must be
            // permitted. Otherwise the method ends silently.
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE))
            {
                try {
                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, AndroidLauncher.getActivity(context), UPDATE_REQUEST_CODE);
                } catch (IntentSender.SendIntentException e) {
                    // A failure to start the flow is only logged, and no retry follows.
                    Log.d("Call", "CallInAppUpdate: " + e.getMessage());
                }
            }
        });
    }
}
