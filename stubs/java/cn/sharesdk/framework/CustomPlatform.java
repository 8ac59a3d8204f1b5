/*
 * Stand-in for ShareSDK's framework (cn.sharesdk.framework), which is not served by any registry
 * here: the base of a platform the app defines itself and registers with ShareSDK.registerPlatform.
 * It needs a public (Context) constructor.
 */
package cn.sharesdk.framework;

import android.content.Context;

public abstract class CustomPlatform extends Platform {

    public CustomPlatform(Context context) {
        super(context);
    }
}
