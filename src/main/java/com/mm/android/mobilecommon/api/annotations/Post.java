/*
 * Method annotation with one string value; ServiceMethod.Builder tests for it first, before Put,
 * among the method's runtime annotations.
 */
package com.mm.android.mobilecommon.api.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * POST请求
 */
@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Post {
    String value() default "";

}
