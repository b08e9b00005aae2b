// Stand-in for Google Play Core's AppUpdateInfo: whether the store has a newer version; when it does,
// both update types are allowed.
package com.google.android.play.core.appupdate;

import com.google.android.play.core.install.model.UpdateAvailability;

public final class AppUpdateInfo {
    private final int availability;
    private final long availableVersionCode;

    AppUpdateInfo(int availability, long availableVersionCode) {
        this.availability = availability;
        this.availableVersionCode = availableVersionCode;
    }

    public int updateAvailability() { return availability; }

    public long availableVersionCode() { return availableVersionCode; }

    public boolean isUpdateTypeAllowed(int appUpdateType) {
        return availability == UpdateAvailability.UPDATE_AVAILABLE;
    }
}
