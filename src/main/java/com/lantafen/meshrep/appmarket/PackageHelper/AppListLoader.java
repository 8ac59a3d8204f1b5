/*
 * Works as a support-library loader: loadInBackground builds the list off the main thread, and
 * deliverResult keeps the last list and passes it on while the loader is started. The start, stop
 * and reset callbacks manage a single package broadcast receiver that marks the content as
 * changed. For an update list, the cached update answer is read once per load and each installed
 * package is matched against it by APPID. The result is sorted by label with the default locale's
 * Collator.
 */
package com.lantafen.meshrep.appmarket.PackageHelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.content.AsyncTaskLoader;

import com.lantafen.meshrep.appmarket.CacheUtil.CacheContants;
import com.lantafen.meshrep.appmarket.CacheUtil.SDCardPreferedCache;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the user's installed packages (system ones left out), sorted by label. For updates, only
 * the packages that the cached getupdateinfo answer (CacheContants.UPDATEINFO_FILE, written by
 * UpdateInfoService) has at a newer version code, with that version's download and icon URLs.
 * A filter, when given, keeps the packages whose label contains it. Installing, removing or
 * changing a package reloads the list.
 */
public class AppListLoader extends AsyncTaskLoader<List<AppEntry>> {
    private final InterestingConfigChanges mLastConfig = new InterestingConfigChanges();
    private final boolean forUpdate;
    private final String filter;
    private List<AppEntry> mApps;
    private BroadcastReceiver mPackageObserver;

    public AppListLoader(Context context, boolean forUpdate, String filter) {
        super(context);
        this.forUpdate = forUpdate;
        this.filter = filter;
    }

    @Override
    public List<AppEntry> loadInBackground() {
        PackageManager pm = getContext().getPackageManager();
        // Read only for update lists, and only once per load, so the scan below does not touch the
        // cache for each package.
        JSONArray updates = forUpdate ? readUpdateInfo() : null;
        List<AppEntry> entries = new ArrayList<AppEntry>();
        for (PackageInfo pi : pm.getInstalledPackages(0)) {
            ApplicationInfo ai = pi.applicationInfo;
            // Packages flagged as system apps or as updated system apps are left out, as are
            // packages with no application info.
            if (ai == null || (ai.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0) {
                continue;
            }
            AppEntry entry;
            if (forUpdate) {
                JSONObject update = findUpdate(updates, pi);
                if (update == null) {
                    continue;
                }
                // optString with a null fallback leaves a missing DOWNLOADURL or ICON as null
                // rather than an empty string.
                entry = new AppEntry(pm, ai, update.optString("DOWNLOADURL", null), update.optString("ICON", null));
            } else {
                entry = new AppEntry(pm, ai, null, null);
            }
            // The label test is a plain, case-sensitive substring match, applied after the update
            // check.
            if (filter == null || entry.getLabel().contains(filter)) {
                entries.add(entry);
            }
        }
        final Collator collator = Collator.getInstance();
        Collections.sort(entries, new Comparator<AppEntry>() {
            @Override
            public int compare(AppEntry a, AppEntry b) {
                return collator.compare(a.getLabel(), b.getLabel());
            }
        });
        return entries;
    }

    /** The cached answer, read where UpdateInfoService writes it; an empty array when there is none. */
    private JSONArray readUpdateInfo() {
        String json = new SDCardPreferedCache(getContext(), CacheContants.MAIN_PATH + File.separator
                + CacheContants.DATA_PATH).get(CacheContants.UPDATEINFO_FILE);
        try {
            return new JSONArray(json);
        } catch (Exception e) { // no cache yet, or not an array
            return new JSONArray();
        }
    }

    /** The entry for this package whose VERSIONCODE is above the installed one, or null. */
    private static JSONObject findUpdate(JSONArray updates, PackageInfo pi) {
        for (int i = 0; i < updates.length(); i++) {
            JSONObject o = updates.optJSONObject(i);
            if (o != null && pi.packageName.equals(o.optString("APPID"))) {
                try {
                    // The version code may carry spaces: " 12 " parses to 12, which counts as an
                    // update over installed version 10 but not over 12. A missing code reads as an
                    // empty string and fails to parse.
                    if (Integer.parseInt(o.optString("VERSIONCODE").trim()) > pi.versionCode) {
                        return o;
                    }
                } catch (NumberFormatException e) {
                    // no usable version code: not an update
                }
            }
        }
        return null;
    }

    @Override
    public void deliverResult(List<AppEntry> apps) {
        // After a reset the result is dropped; otherwise it is kept so a later start can deliver
        // it without reloading.
        if (isReset()) {
            return;
        }
        mApps = apps;
        if (isStarted()) {
            super.deliverResult(apps);
        }
    }

    @Override
    protected void onStartLoading() {
        if (mApps != null) {
            deliverResult(mApps);
        }
        // Registered only once per start-to-reset cycle. Any package add, removal or change marks
        // the content changed, which reloads at once while started.
        if (mPackageObserver == null) {
            mPackageObserver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onContentChanged();
                }
            };
            IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
            filter.addDataScheme("package");
            getContext().registerReceiver(mPackageObserver, filter);
        }
        boolean configChange = mLastConfig.applyNewConfig(getContext().getResources());
        // Reloads when a package event arrived while stopped, when nothing has been loaded yet, or
        // when applyNewConfig reports a configuration change.
        if (takeContentChanged() || mApps == null || configChange) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();
        // Cancels any running load before the cached list is dropped and the receiver is
        // unregistered, so the next start begins from scratch.
        onStopLoading();
        mApps = null;
        if (mPackageObserver != null) {
            getContext().unregisterReceiver(mPackageObserver);
            mPackageObserver = null;
        }
    }
}
