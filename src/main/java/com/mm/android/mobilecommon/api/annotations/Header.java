/*
 * Parameter annotation holding one string value; runtime retention puts it in the per-parameter
 * arrays that ServiceMethod.Builder reads.
 */
package com.mm.android.mobilecommon.api.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface Header {
    String value() default "";
}
