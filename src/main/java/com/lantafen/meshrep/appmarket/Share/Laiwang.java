/*
 * A ShareSDK custom platform that builds a plain-text send intent, with the share's title as
 * subject and its text as body, aimed at one client package. If nothing resolves that intent, the
 * package is cleared and the system chooser lists every app that accepts text.
 */
package com.lantafen.meshrep.appmarket.Share;

import android.content.Context;
import android.content.Intent;

import cn.sharesdk.framework.CustomPlatform;

/**
 * The Laiwang platform: hands the text to the Laiwang client by a send intent, or to the system's
 * chooser when that client is not installed.
 */
public class Laiwang extends CustomPlatform {
    public static final String NAME = "Laiwang";
    private static final String CLIENT_PACKAGE = "com.alibaba.android.babylon";

    public Laiwang(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected void doShare(ShareParams params) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, params.getTitle())
                .putExtra(Intent.EXTRA_TEXT, params.getText())
                .setPackage(CLIENT_PACKAGE);
        // resolveActivity returns null when no activity in the target package handles the intent,
        // which is the case when the client is not installed.
        if (getContext().getPackageManager().resolveActivity(send, 0) == null) {
            send = Intent.createChooser(send.setPackage(null), NAME);
        }
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        getContext().startActivity(send.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
