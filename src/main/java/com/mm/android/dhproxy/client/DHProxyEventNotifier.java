/*
 * Callback contract reporting a traversal's remote and local endpoints and integer result.
 */
package com.mm.android.dhproxy.client;

public interface DHProxyEventNotifier
{
  void onReportTraversalInfo(String remoteId, String remoteIP, int remotePort, String localIP, int localPort, int traversalResult);
}
