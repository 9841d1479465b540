package com.mm.android.mobilecommon.entity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * What one notification setting row shows: its name, whether it is visible, enabled and loading,
 * and the action a tap on it runs (null: the tap does nothing).
 */
public class NotificationItemState {

    private final String name;
    private final boolean visible;
    private final boolean enable;
    private final boolean loading;
    private final Function0<Unit> action;

    public NotificationItemState(String name, boolean visible, boolean enable, boolean loading,
                                 Function0<Unit> action) {
        this.name = name;
        this.visible = visible;
        this.enable = enable;
        this.loading = loading;
        this.action = action;
    }

    public String getName() {
        return name;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isLoading() {
        return loading;
    }

    public Function0<Unit> getAction() {
        return action;
    }
}
