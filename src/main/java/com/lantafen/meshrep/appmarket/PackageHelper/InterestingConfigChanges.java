/*
 * Keeps the last seen configuration and screen density. Reports whether new Resources differ in
 * locale, UI mode, screen layout or density.
 */
package com.lantafen.meshrep.appmarket.PackageHelper;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;

public class InterestingConfigChanges {
    final Configuration mLastConfiguration = new Configuration();
    /**
     * Starts at 0, so the first call reports a change whenever the real density is nonzero.
     */
    int mLastDensity;

    boolean applyNewConfig(Resources res) {
        // updateFrom copies the new values into the stored configuration and returns a bitmask of
        // what changed. The stored copy therefore advances even when false is returned.
        int configChanges = mLastConfiguration.updateFrom(res.getConfiguration());
        boolean densityChanged = mLastDensity != res.getDisplayMetrics().densityDpi;
        if (densityChanged || (configChanges&(ActivityInfo.CONFIG_LOCALE
                |ActivityInfo.CONFIG_UI_MODE|ActivityInfo.CONFIG_SCREEN_LAYOUT)) != 0) {
            mLastDensity = res.getDisplayMetrics().densityDpi;
            return true;
        }
        return false;
    }
}
