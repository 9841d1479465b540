/*
 * Base class for init tasks that records whether doInit reported success. After a success, run
 * skips later calls unless a subclass overrides runOnce to return false. By default a task has
 * type 0 only, runs async and has priority 0.
 */
package app.init.task;

import android.app.Application;

public abstract class BaseInitTask implements InitTask {
    private boolean initialized;

    public BaseInitTask() {
        this.initialized = false;
    }

    @Override
    public final void run(Application application) {
        // When doInit returns false, initialized stays false and the next run retries. Subclasses
        // can also set the state directly through setInitialized.
        if (initialized && runOnce()) {
            return;
        }
        this.initialized = doInit(application);
    }

    protected abstract boolean doInit(Application application);

    // Whether a task that already initialized successfully is skipped on later runs.
    protected boolean runOnce() {
        return true;
    }

    protected void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    @Override
    public int[] getTypes() {
        return DEFAULT_TYPES;
    }

    @Override
    public boolean isAsync() {
        return true;
    }

    @Override
    public int priority() {
        return 0;
    }
}
