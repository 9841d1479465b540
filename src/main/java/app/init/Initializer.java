/*
 * Lazily created singleton whose readiness check only reads the flag in InitState.
 */
package app.init;

public class Initializer {
    private static Initializer instance = null;

    public static boolean isReady() {
        return InitState.isInitialized();
    }

    public static Initializer getInstance() {
        if (instance == null) {
            // The second null check inside the lock keeps two racing threads from both
            // constructing an instance.
            synchronized (Initializer.class) {
                if (instance == null) {
                    instance = new Initializer();
                }
            }
        }
        return instance;
    }
}
