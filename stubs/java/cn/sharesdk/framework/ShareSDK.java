/*
 * Stand-in for ShareSDK's framework (cn.sharesdk.framework), which is not served by any registry
 * here. It keeps the platforms the app registers and makes one of each per SDK session; sharing
 * sends nothing anywhere (see Platform.SHARED).
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ShareSDK {

    private static final List<Class<? extends CustomPlatform>> REGISTERED = new ArrayList<Class<? extends CustomPlatform>>();
    private static final Map<Class<?>, Platform> PLATFORMS = new LinkedHashMap<Class<?>, Platform>();
    private static Context appContext;

    public static synchronized void initSDK(Context context) {
        if (appContext != context.getApplicationContext()) {
            appContext = context.getApplicationContext();
            PLATFORMS.clear();
        }
    }

    public static synchronized void registerPlatform(Class<? extends CustomPlatform> platform) {
        if (!REGISTERED.contains(platform)) {
            REGISTERED.add(platform);
        }
    }

    /** Drops the platform objects; the next list makes them anew. */
    public static synchronized void stopSDK(Context context) {
        PLATFORMS.clear();
    }

    /** The registered platforms, in order of registration (none before initSDK). */
    public static synchronized Platform[] getPlatformList() {
        List<Platform> list = new ArrayList<Platform>();
        if (appContext == null) {
            return new Platform[0];
        }
        for (Class<? extends CustomPlatform> c : REGISTERED) {
            Platform p = PLATFORMS.get(c);
            if (p == null) {
                try {
                    p = c.getConstructor(Context.class).newInstance(appContext);
                } catch (Exception e) {
                    throw new IllegalStateException("cannot make platform " + c.getName(), e);
                }
                PLATFORMS.put(c, p);
            }
            list.add(p);
        }
        return list.toArray(new Platform[list.size()]);
    }

    /** The registered platform of that name, or null. */
    public static Platform getPlatform(String name) {
        for (Platform p : getPlatformList()) {
            if (p.getName().equals(name)) {
                return p;
            }
        }
        return null;
    }
}
