/*
 * Checks that the activity the manifest gives the launcher intent shows its image at once, starts
 * the main page only after between 2.9 and 3.1 s of looper time, and finishes itself.
 */
package com.lantafen.meshrep.appmarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launcherShowsSplashThenOpensMainPageAfterThreeSeconds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The activity is found through the manifest's launcher filter rather than named directly.
        ResolveInfo info = app.getPackageManager().resolveActivity(launch, 0);
        Activity splash = Robolectric.buildActivity(
                Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        ImageView image = splash.findViewById(R.id.splash_page_splash_image_ImageView);
        assertNotNull(image.getDrawable());

        // After 2.9 s nothing has started; peekNextStartedActivity leaves the queue as it is.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(app).peekNextStartedActivity());
        // 200 ms more, 3.1 s in all, and the main page has been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("com.lantafen.meshrep.appmarket.Activities.MainPageActivity",
                shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(splash.isFinishing());
    }
}
