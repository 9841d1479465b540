/*
 * Empty public class with no fields or methods, carrying no data.
 */
package com.mm.android.dhproxy.client;

public class DHProxyRateParam
{
}
