/*
 * Keeps the P2P server list in PrefsStore under the key "ServerConfig": setServerList writes it
 * and getServerList reads it back. When nothing is stored, getServerList builds a default list
 * from the OEMMoudle configuration and hands it to the P2P provider registered in
 * ServiceProviders. The store is looked up from the app context on every call, so the object holds
 * no state.
 */
package app.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.mobilecommon.entity.ServerInfo;
import com.mm.android.mobilecommon.utils.PrefsStore;
import com.mm.android.unifiedapimodule.commonApi.IP2p;
import com.mm.ralbera.dhcommonlib.oem.OEMMoudle;
import com.mm.ralbera.dhcommonlib.oem.ServerInfo2;

import app.api.config.ServiceProviders;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载P2P服务配置
 */
@Route(path = "/apiModule/provider/P2PProvider")
public class P2PProvider implements IP2p {
    @Override
    public void release() {

    }

    @Override
    public void init(Context context) {

    }


    @Override
    public void setServerList(List<ServerInfo> serverList) {
        PrefsStore prefsStore = PrefsStore.getInstance(ServiceProviders.getAppProvider().getAppContext());
        if (prefsStore != null) {
            prefsStore.putList("ServerConfig", serverList);
        }
    }

    @Override
    public List<ServerInfo> getServerList() {

        PrefsStore prefsStore = PrefsStore.getInstance(ServiceProviders.getAppProvider().getAppContext());

        // A missing store and an empty stored list both lead to the rebuild below; with no store
        // the list is rebuilt on every call.
        ArrayList<ServerInfo> serverInfoList = (prefsStore == null) ? null : (ArrayList<ServerInfo>) prefsStore.getList("ServerConfig", new ArrayList<ServerInfo>());
        if (serverInfoList == null || serverInfoList.isEmpty()) {
            ServerInfo2 serverInfo2 = OEMMoudle.getInstance().getServerConfig();
            serverInfoList = new ArrayList<ServerInfo>();

            ServerInfo info = new ServerInfo();
            info.setIp(serverInfo2.getHost());
            info.setPort(serverInfo2.getPort());
            info.setType("p2p");
            serverInfoList.add(info);

            info = new ServerInfo();
            info.setIp("");
            info.setPort(0);
            info.setType("pss");
            serverInfoList.add(info);

            // Integer.valueOf throws NumberFormatException on a non-numeric value, and the catch
            // keeps what was added so far. If the first port fails, neither alarm entry is added;
            // if only the second fails, the list ends with the p2p-ios-alarm entry.
            try {
                info = new ServerInfo();
                info.setIp(OEMMoudle.getInstance().getCloudPassword());
                info.setPort(Integer.valueOf(OEMMoudle.getInstance().getLoginServer()));
                info.setType("p2p-ios-alarm");
                serverInfoList.add(info);

                info = new ServerInfo();
                info.setIp(OEMMoudle.getInstance().getP2pHost());
                info.setPort(Integer.valueOf(OEMMoudle.getInstance().getApiHost()));
                info.setType("p2p-android-alarm");
                serverInfoList.add(info);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The rebuilt list goes to the registered P2P provider's setServerList for saving
            // before it is returned.
            ServiceProviders.getP2pProvider().setServerList(serverInfoList);
        }

        return serverInfoList;
    }

}
