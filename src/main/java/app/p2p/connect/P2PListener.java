/*
 * Callback pair that reports either a resolved P2P IP and TCP port or a failure reason.
 */
package app.p2p.connect;

public interface P2PListener {
    void onAddressResolved(String p2pIp, int tcpPort);

    void onResolveFailed(String errorReason);
}
