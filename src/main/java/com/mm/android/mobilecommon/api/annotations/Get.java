/*
 * Method annotation with one string value, retained at run time so Method.getAnnotations, as used
 * by ServiceMethod.Builder, returns it.
 */
package com.mm.android.mobilecommon.api.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Get {
    String value() default "";
}
