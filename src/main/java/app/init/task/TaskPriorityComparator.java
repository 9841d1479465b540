/*
 * Orders init tasks by ascending priority value: priority 0 sorts before priority 1, and equal
 * priorities compare as 0.
 */
package app.init.task;

import java.util.Comparator;

public class TaskPriorityComparator implements Comparator<InitTask> {

    @Override
    public int compare(InitTask lhs, InitTask rhs) {
        int lp = lhs.priority();
        int rp = rhs.priority();
        if (lp == rp) {
            return 0;
        }
        return lp > rp ? 1 : -1;
    }
}
