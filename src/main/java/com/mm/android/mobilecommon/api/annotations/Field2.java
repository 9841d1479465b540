/*
 * Field-level annotation carrying two strings, value and key; unlike the parameter annotations
 * beside it, it targets fields, and it is readable at run time.
 */
package com.mm.android.mobilecommon.api.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Field2 {

    String value() default "";

    String key() default "";
}
