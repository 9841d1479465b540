/*
 * Type-level annotation holding one string value named as a base URL; runtime retention keeps it
 * visible to reflection on the API interface.
 */
package com.mm.android.mobilecommon.api.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface BaseUrl {
    String value() default "";
}
