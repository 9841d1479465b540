/*
 * Stand-in for the data-binding runtime (not served): the listener a two-way bound view calls
 * when the user changed its bound value, so the binding writes the value back to its source.
 */
package androidx.databinding;

public interface InverseBindingListener {
    void onChange();
}
