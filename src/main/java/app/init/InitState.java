/*
 * Process-wide flag recording that initialization finished; the volatile field lets other threads
 * read it without locking.
 */
package app.init;

public class InitState {
    private static volatile boolean initialized = false;

    static boolean isInitialized() {
        return initialized;
    }

    static synchronized void markInitialized() {
        initialized = true;
    }
}
