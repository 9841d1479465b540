/*
 * Mutable holder for a remote id, IP and port, defaulting to empty strings and zero.
 */
package com.mm.android.dhproxy.client;

public class DHProxyRemotePortInfo
{
  public String remoteId = "";
  public String remoteIP = "";
  public int remotePort = 0;
}
