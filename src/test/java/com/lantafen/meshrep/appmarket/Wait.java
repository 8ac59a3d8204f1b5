/*
 * Polls the condition on the test thread and runs the paused main looper's queued work between
 * polls. It fails the test once 15 seconds pass without the condition holding.
 */
package com.lantafen.meshrep.appmarket;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Idles the paused main looper while HTTP answers, downloads and posted work arrive. */
public final class Wait {

    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep gives worker threads time to progress instead of spinning.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // This runs work posted by the step that made the condition true, before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
