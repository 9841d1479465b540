package com.mm.android.unifiedapimodule.commonApi;

import com.mm.android.mobilecommon.base.IBaseProvider;

/**
 * Provider of the Flutter proxy module's routes, looked up by ServiceProviders.getFlutterRouteProvider().
 */
public interface IFlutterRoute extends IBaseProvider {
}
