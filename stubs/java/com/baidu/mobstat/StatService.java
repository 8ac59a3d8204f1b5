/*
 * Stand-in for Baidu's mobile analytics SDK (com.baidu.mobstat), which is not served by any
 * registry here. It sends nothing anywhere: it only keeps the pages and events it was told of,
 * so that the app's calls run.
 */
package com.baidu.mobstat;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class StatService {

    /** What the app reported, in order: "resume Name", "pause Name", "event id label count". */
    public static final List<String> LOG = new ArrayList<String>();

    public static synchronized void onResume(Activity activity) {
        LOG.add("resume " + activity.getClass().getSimpleName());
    }

    public static synchronized void onPause(Activity activity) {
        LOG.add("pause " + activity.getClass().getSimpleName());
    }

    public static synchronized void onResume(Fragment fragment) {
        LOG.add("resume " + fragment.getClass().getSimpleName());
    }

    public static synchronized void onPause(Fragment fragment) {
        LOG.add("pause " + fragment.getClass().getSimpleName());
    }

    public static synchronized void onEvent(Context context, String eventId, String label, int count) {
        LOG.add("event " + eventId + " " + label + " " + count);
    }
}
