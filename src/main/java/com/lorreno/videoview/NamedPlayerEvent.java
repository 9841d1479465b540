/*
 * Player event whose getName2 and getCode return its own fields, set at construction, instead of
 * the base fields, which stay unset.
 */
package com.lorreno.videoview;

public class NamedPlayerEvent extends PlayerEvent {

    int code2;
    String name3;

    NamedPlayerEvent(int player, int win, String name2, int code) {
        super(player, win);
        this.name3 = name2;
        this.code2 = code;
    }

    @Override
    public String getName2() {
        return name3;
    }

    @Override
    public int getCode() {
        return code2;
    }
}
