/*
 * Once StoreServer.start has set its started flag, any later run start in the same JVM returns at
 * once and leaves the open servers as they are.
 */
package store;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Starts the store stand-in (StoreServer) when a test run starts; surefire registers this
 * listener, so every test of the run finds the store's hosts answering.
 */
public class StartStore extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        StoreServer.start();
    }
}
