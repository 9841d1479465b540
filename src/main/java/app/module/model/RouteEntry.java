/*
 * Describes one routable target class by name, optional path and group, and enabled, lazy and
 * hidden flags. Instances come only from the two factory methods, and the setters return this so
 * calls can chain. Entries sort by path and then by name.
 */
package app.module.model;

public class RouteEntry implements Comparable<RouteEntry> {
    private Class<?> targetClass;
    private String group;
    private String name;
    private String path;
    /**
     * New entries start enabled, not lazy and not hidden.
     */
    private boolean enabled = true;
    private boolean lazy = false;
    private boolean hidden = false;

    private RouteEntry() {
    }

    /**
     * Path stays null until setPath is called, and compareTo needs a non-null path and name on
     * both entries.
     */
    public static RouteEntry create(Class<?> targetClass, String name) {
        RouteEntry routeEntry = new RouteEntry();
        routeEntry.targetClass = targetClass;
        routeEntry.name = name;
        return routeEntry;
    }

    public static RouteEntry createWithPath(Class<?> targetClass, String path, String name) {
        RouteEntry routeEntry = new RouteEntry();
        routeEntry.targetClass = targetClass;
        routeEntry.name = name;
        routeEntry.path = path;
        return routeEntry;
    }

    public RouteEntry setGroup(String group) {
        this.group = group;
        return this;
    }

    @Override
    public int compareTo(RouteEntry o) {
        // A null argument sorts after this entry instead of throwing.
        if (null == o) {
            return -1;
        }
        // Example: paths /a and /b order by path alone, while two entries both at /a fall back to
        // name, so name x sorts before name y.
        int result = this.path.compareTo(o.path);
        if (result == 0) {
            return this.name.compareTo(o.name);
        } else {
            return result;
        }
    }

    public String getGroup() {
        return group;
    }

    public Class<?> getTargetClass() {
        return targetClass;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isLazy() {
        return lazy;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public RouteEntry setPath(String path) {
        this.path = path;
        return this;
    }

    public RouteEntry setHidden(boolean hidden) {
        this.hidden = hidden;
        return this;
    }

    public RouteEntry setLazy(boolean lazy) {
        this.lazy = lazy;
        return this;
    }

    public RouteEntry setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }
}
