/*
 * Contract for one startup task. Its type numbers choose the stages it runs in, isAsync chooses
 * the thread, and priority is the sort key for TaskPriorityComparator.
 */
package app.init.task;

import android.app.Application;

/**
 * Init task.
 */
public interface InitTask {
    int TYPE_DEFAULT = 0;
    int TYPE_FIRST = 1;
    int TYPE_SECOND = 2;
    int TYPE_THIRD = 3;
    int [] DEFAULT_TYPES = new int [] {TYPE_DEFAULT};

    void run(Application application);

    int[] getTypes();

    boolean isAsync();
    
    int priority();
}
