/*
 * Builds a list item View inside a given parent, chosen by an integer device spec.
 */
package com.mm.android.devicemodule.item;

import android.view.View;
import android.view.ViewGroup;

import org.jetbrains.annotations.NotNull;

/**
 * @Description: 设备项生成器
 */
public interface DeviceItemViewGenerator {
    @NotNull
    View generate(@NotNull ViewGroup parent, int deviceSpec);
}
