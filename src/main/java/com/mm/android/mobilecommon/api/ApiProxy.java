/*
 * Turns an API interface into a dynamic proxy. create validates the interface through ApiUtils. On
 * each proxy call, methods declared by Object are answered by the handler itself; any other method
 * is parsed into a ServiceMethod by loadServiceMethod, after which null is returned.
 */
package com.mm.android.mobilecommon.api;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.LinkedHashMap;
import java.util.Map;

public class ApiProxy {

    /**
     * Keyed by reflected Method and read or written only inside loadServiceMethod's lock on this
     * map, so concurrent first calls still build one ServiceMethod per method.
     */
    private final Map<Method, ServiceMethod> serviceMethodCache = new LinkedHashMap<Method, ServiceMethod>();

    public <T> T create(final Class<T> service) {
        ApiUtils.validateApiInterface(service);
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                new InvocationHandler() {

                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getDeclaringClass() == Object.class) {
                            return method.invoke(this, args);
                        }
                        loadServiceMethod(method);
                        return null;
                    }
                });

    }

    ServiceMethod loadServiceMethod(Method method) {
        synchronized (serviceMethodCache) {
            ServiceMethod result = serviceMethodCache.get(method);
            if (result == null) {
                result = new ServiceMethod.Builder(this, method).build();
                serviceMethodCache.put(method, result);
            }
            return result;
        }
    }

    public static final class ServiceMethodStub {
    }
}
