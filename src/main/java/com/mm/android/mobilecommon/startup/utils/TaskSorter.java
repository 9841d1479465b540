/*
 * Orders startup tasks so each comes after every task it depends on, using Kahn's in-degree
 * algorithm. As side effects it fills the caller's maps: tasksMap from class to instance, and
 * nodeTasksMap from class to the classes depending on it. Duplicate task classes and dependency
 * cycles throw RuntimeException.
 */
package com.mm.android.mobilecommon.startup.utils;

import com.mm.android.mobilecommon.startup.task.BaseInitTask;
import com.mm.android.mobilecommon.k.e.c.IntHolder;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 拓扑排序算法。
 */
public class TaskSorter {
    /**
     * 使用卡恩算法对任务集合进行排序。
     *
     * @param originTasks       原始的任务集合
     * @param tasksMap          任务集合的Map对象，方便以后访问。
     * @param nodeTasksMap      表示任务依赖关系的Map对象。
     * @return 排序后的任务集合。
     */
    public static List<BaseInitTask> sortTasks(List<BaseInitTask> originTasks, HashMap<Class<? extends BaseInitTask>, BaseInitTask> tasksMap, HashMap<Class<? extends BaseInitTask>, List<Class<? extends BaseInitTask>>> nodeTasksMap) {
        List<BaseInitTask> sortedTasks = new ArrayList<>();
        HashMap<Class<? extends BaseInitTask>, IntHolder> degreeMap = new HashMap<>();
        Deque<Class<? extends BaseInitTask>> queue = new ArrayDeque<>();

        for (BaseInitTask task : originTasks) {
            // Tasks are keyed by runtime class, so two instances of one class are rejected.
            if (degreeMap.containsKey(task.getClass())) {
                throw new RuntimeException("任务重复了: " + task.getClass());
            }
            tasksMap.put(task.getClass(), task);
            // In-degree is the length of the dependency list; a class listed twice counts twice,
            // and is later decremented twice because it is also added twice as a dependent.
            degreeMap.put(task.getClass(), new IntHolder(task.getDependencies() == null ? 0 : task.getDependencies().size()));
            nodeTasksMap.put(task.getClass(), new ArrayList<Class<? extends BaseInitTask>>());
            if (degreeMap.get(task.getClass()).getValue() == 0) {
                //element has no dependences
                queue.offer(task.getClass());
            }
        }

        //map each task to the tasks that depend on it
        for (BaseInitTask task : originTasks) {
            if (task.getDependencies() == null) {
                continue;
            }
            for (Class<? extends BaseInitTask> cls : task.getDependencies()) {
                // A dependency whose class is not among originTasks has no entry here, so get
                // returns null and add throws NullPointerException.
                nodeTasksMap.get(cls).add(task.getClass());
            }
        }

        // Ready tasks leave in FIFO order and priority is not consulted. Example: A has none, B
        // needs A, C needs A and B; queue [A], pop A drops B to 0 and C to 1, pop B drops C to 0,
        // giving A, B, C.
        while (!queue.isEmpty()) {
            Class<? extends BaseInitTask> clx = queue.poll();
            sortedTasks.add(tasksMap.get(clx));
            Iterator<Class<? extends BaseInitTask>> it = nodeTasksMap.get(clx).iterator();
            while (it.hasNext()) {
                Class<? extends BaseInitTask> cls = it.next();
                degreeMap.get(cls).setValue(degreeMap.get(cls).getValue() - 1);
                if (degreeMap.get(cls).getValue() == 0) {
                    //element has no dependences
                    queue.offer(cls);
                }
            }
        }
        // Tasks in a cycle, or waiting on one, never reach degree 0, so fewer tasks come out than
        // went in.
        if (sortedTasks.size() != originTasks.size()) {
            throw new RuntimeException("出现环了");
        }
        return sortedTasks;
    }
}
