/*
 * Empty class; its annotation marks this module for data binding processing.
 */
package com.mm.android.ralbera;

@androidx.databinding.BindingBuildInfo
public class DataBindingMarker {
}
