/*
 * Holds two static helpers shared by the activity tests. open resolves an intent through the
 * package manager and builds the activity it names with Robolectric. store calls a named static
 * method of store.StoreServer, as loaded by the system class loader, passing String arguments.
 */
package com.lantafen.meshrep.appmarket;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Opens pages as the system does and reaches the store stand-in that serves the run. */
public final class TestApp {

    /** Starts the activity that the manifest gives the intent's action, with that intent. */
    public static Activity open(Intent intent) throws Exception {
        // resolveActivity matches the manifest's intent filters; a null result means no activity
        // answers the intent.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull("no activity for " + intent, info);
        // setup() takes the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent)
                .setup().get();
    }

    /**
     * Calls the store stand-in that serves this run: the surefire listener's copy, loaded by the system class
     * loader (Robolectric's sandbox loads its own copy of store.StoreServer, which serves nothing).
     */
    public static String store(String method, String... args) {
        // Every parameter is a String, one per argument: store("stop") finds stop(), and
        // store("fail", "true") finds fail(String).
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        try {
            Object answer = Class.forName("store.StoreServer", true, ClassLoader.getSystemClassLoader())
                    .getMethod(method, types).invoke(null, (Object[]) args);
            // A void method returns null, so so does this call.
            return answer == null ? null : answer.toString();
        } catch (ReflectiveOperationException e) {
            // A missing method or an exception from the call fails the test as an AssertionError.
            throw new AssertionError(e);
        }
    }
}
