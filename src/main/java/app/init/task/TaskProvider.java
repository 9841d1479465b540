/*
 * Supplies init tasks, which InitManager indexes by type after instantiating the provider by name.
 */
package app.init.task;

import java.util.Collection;

public interface TaskProvider {
    Collection<InitTask> getTasks();
}
