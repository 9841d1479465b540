/*
 * Supplies the app's init tasks: one CommonInitTask added at construction. Every getTasks call
 * returns that same mutable collection.
 */
package app.init.provider;

import app.init.task.InitTask;
import app.init.task.TaskProvider;

import com.mm.android.mobilecommon.CommonInitTask;

import java.util.ArrayList;
import java.util.Collection;

public final class AppTaskProvider implements TaskProvider {
    private Collection<InitTask> tasks = new ArrayList<>();

    public AppTaskProvider() {
        tasks.add(new CommonInitTask());
    }

    @Override
    public Collection<InitTask> getTasks() {
        return tasks;
    }
}
