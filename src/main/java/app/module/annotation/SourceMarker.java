/*
 * Marker annotation for types that is discarded at compile time, so only source-level tools can
 * see it.
 */
package app.module.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface SourceMarker {
}
