/*
 * Checks the class passed to ApiProxy.create: anything that is not an interface, or an interface
 * extending another interface, is rejected with IllegalArgumentException before a proxy is built.
 */
package com.mm.android.mobilecommon.api;

public class ApiUtils {

    public static String prefix = "Reportrofit_";

    static <T> void validateApiInterface(Class<T> service) {
        if (!service.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }

        // Prevent API interfaces from extending other interfaces.
        if (service.getInterfaces().length > 0) {
            throw new IllegalArgumentException("API interfaces must not extend other interfaces.");
        }
    }
}
