/*
 * Holds the P2P server list: setServerList stores a list of ServerInfo and getServerList reads
 * one.
 */
package com.mm.android.unifiedapimodule.commonApi;

import com.mm.android.mobilecommon.base.IBaseProvider;
import com.mm.android.mobilecommon.entity.ServerInfo;

import java.util.List;

public interface IP2p extends IBaseProvider {
    void setServerList(List<ServerInfo> serverInfoList);

    List<ServerInfo> getServerList();
}
