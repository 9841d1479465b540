/*
 * Builds a ServiceMethod from one reflected interface method. The Builder reads the method's
 * annotations, generic parameter types and parameter annotations once, at construction. build then
 * runs method-annotation parsing, parameter parsing and validation in that order before creating
 * the result.
 */
package com.mm.android.mobilecommon.api;

import com.mm.android.mobilecommon.api.annotations.Post;
import com.mm.android.mobilecommon.api.annotations.Put;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

public class ServiceMethod<T> {

    ServiceMethod(Builder<T> builder) {
    }


    static final class Builder<T> {
        final ApiProxy apiProxy;
        final Annotation[] methodAnnotations;
        final Annotation[][] parameterAnnotations;
        final Type[] parameterTypes;
        final Method method;

        public Builder(ApiProxy apiProxy, Method method) {
            this.apiProxy = apiProxy;
            this.method = method;
            // Only RUNTIME-retained annotations appear here, and the two parameter arrays hold one
            // entry per declared parameter, matched by index.
            this.methodAnnotations = method.getAnnotations();
            this.parameterTypes = method.getGenericParameterTypes();
            this.parameterAnnotations = method.getParameterAnnotations();
        }


        public ServiceMethod build() {
            for (Annotation annotation : methodAnnotations) {
                parseMethodAnnotation(annotation);
            }

            parseParameters();
            validateMethod();

            return new ServiceMethod<>(this);
        }

        private void parseMethodAnnotation(Annotation annotation) {
            // Post is tested before Put; any other annotation type, such as Get, matches neither
            // branch.
            if (annotation instanceof Post) {
                //判断请求类型
            } else if (annotation instanceof Put) {
            }
        }

        private void parseParameters() {


        }

        private void validateMethod() {


        }

    }
}
