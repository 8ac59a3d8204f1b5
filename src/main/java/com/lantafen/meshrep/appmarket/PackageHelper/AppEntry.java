/*
 * Wraps one installed package's ApplicationInfo for the app lists. It reads the label once at
 * construction and loads the icon lazily from the PackageManager it was given.
 */
package com.lantafen.meshrep.appmarket.PackageHelper;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * One installed package for the local lists: its label, icon and, for an update, where the new
 * version downloads from and its icon on the store.
 */
public class AppEntry {
    private final PackageManager pm;
    private final ApplicationInfo info;
    private final String label;
    private final String downUrl;
    private final String iconUrl;
    private Drawable icon;

    public AppEntry(PackageManager pm, ApplicationInfo info, String downUrl, String iconUrl) {
        this.pm = pm;
        this.info = info;
        CharSequence l = info.loadLabel(pm);
        // Falls back to the package name when the label loads as null, so the list's sorting and
        // filtering have text to compare.
        this.label = l != null ? l.toString() : info.packageName;
        this.downUrl = downUrl;
        this.iconUrl = iconUrl;
    }

    public ApplicationInfo getApplicationInfo() {
        return info;
    }

    public String getLabel() {
        return label;
    }

    /** loaded once, on first use */
    public Drawable getIcon() {
        // The cached drawable is reused on later calls; it is loaded on whichever thread calls
        // first.
        if (icon == null) {
            icon = info.loadIcon(pm);
        }
        return icon;
    }

    /** the new version's download URL; null for a package that is only installed */
    public String getDownUrl() {
        return downUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public String toString() {
        return label;
    }
}
