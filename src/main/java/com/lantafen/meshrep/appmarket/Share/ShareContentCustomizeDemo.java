/*
 * Called for each platform before sharing. Only the ShortMessage platform's text is cut to its
 * first 70 characters; a null or short text is left as it is.
 */
package com.lantafen.meshrep.appmarket.Share;

import android.content.Context;

import cn.sharesdk.framework.Platform;

import com.lantafen.meshrep.appmarket.OneKeyShare.ShareContentCustomizeCallback;

/**
 * Fits the share to the platform: a short message keeps only what one message of Unicode text
 * holds (70 characters); the other platforms get the text as it is.
 */
public class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {
    public static final String SHORT_MESSAGE = "ShortMessage";
    public static final int SHORT_MESSAGE_LENGTH = 70;

    /**
     * The context is neither kept nor used.
     */
    public ShareContentCustomizeDemo(Context context) {
    }

    @Override
    public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
        String text = paramsToShare.getText();
        if (SHORT_MESSAGE.equals(platform.getName()) && text != null && text.length() > SHORT_MESSAGE_LENGTH) {
            // A 100-character text keeps characters 0 to 69. A text of exactly 70 stays whole,
            // because the test is strictly greater than.
            paramsToShare.setText(text.substring(0, SHORT_MESSAGE_LENGTH));
        }
    }
}
