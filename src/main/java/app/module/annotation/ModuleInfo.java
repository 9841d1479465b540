/*
 * Marks a type with a module name and method name, plus an optional name and priority. CLASS
 * retention keeps it in class files, but it is not readable through reflection at runtime.
 */
package app.module.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE})
public @interface ModuleInfo {
    // Module name
    String module();

    // Module method name
    String method();

    String name() default "undefined";

    int priority() default -1;
}
