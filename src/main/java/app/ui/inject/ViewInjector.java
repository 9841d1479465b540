/*
 * inject walks the target's class chain upward. For each class it sets the annotated fields by
 * reflection, then wraps each annotated method in a ClickListener. When a view is clicked, that
 * listener calls the method with or without the View. Access failures become
 * IllegalStateException.
 */
package app.ui.inject;

import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Fills the {@link BindView} fields of a target from a view tree and wires its {@link OnClick}
 * methods as click listeners. Fields and methods of the target's superclasses are included; an
 * id the tree does not hold leaves the field null and sets no listener.
 */
public final class ViewInjector {

    private ViewInjector() {
    }

    public static void inject(Object target, View root) {
        // A null target or root injects nothing and reports nothing.
        if (target == null || root == null) {
            return;
        }
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            String name = c.getName();
            // The walk stops at the first android, androidx or java class, so members declared in
            // framework or JDK superclasses are never scanned or made accessible.
            if (name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.")) {
                break;
            }
            for (Field field : c.getDeclaredFields()) {
                BindView bind = field.getAnnotation(BindView.class);
                if (bind == null) {
                    continue;
                }
                View view = root.findViewById(bind.value());
                // When the id is not found, nothing is assigned, so the field keeps whatever value
                // it already held.
                if (view == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("Cannot bind field " + field, e);
                }
            }
            for (final Method method : c.getDeclaredMethods()) {
                OnClick click = method.getAnnotation(OnClick.class);
                if (click == null) {
                    continue;
                }
                method.setAccessible(true);
                // One listener is shared by every id the annotation lists. Subclasses are scanned
                // before superclasses, so a superclass method on the same id replaces the subclass
                // listener.
                View.OnClickListener listener = new ClickListener(target, method);
                for (int id : click.value()) {
                    View view = root.findViewById(id);
                    if (view != null) {
                        view.setOnClickListener(listener);
                    }
                }
            }
        }
    }

    private static final class ClickListener implements View.OnClickListener {
        private final Object target;
        private final Method method;

        ClickListener(Object target, Method method) {
            this.target = target;
            this.method = method;
        }

        @Override
        public void onClick(View v) {
            try {
                // Only the parameter count decides the call: none gets no argument, any other
                // count gets the clicked View as the single argument.
                if (method.getParameterTypes().length == 0) {
                    method.invoke(target);
                } else {
                    method.invoke(target, v);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException("Cannot call " + method, e);
            } catch (InvocationTargetException e) {
                // Unwrapping lets a RuntimeException or Error thrown by the click method propagate
                // as itself; only checked exceptions are wrapped.
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new IllegalStateException(cause);
            }
        }
    }
}
