/*
 * Stand-in for the data-binding runtime (not served): the component type passed through the
 * bindings. The project's layouts use no instance binding adapters, so it declares no getters.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
