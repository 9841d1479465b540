/*
 * Describes a server endpoint (ip, port and type) together with a P2P key pair. The secret key is
 * stored as given and is decrypted only when it is read.
 */
package com.mm.android.mobilecommon.entity;

import com.mm.android.mobilecommon.utils.StringCryptoUtils;

public class ServerInfo extends DataInfo {
    private String ip;
    private String p2pAK;
    private String p2pSK;
    private int port;
    private String mType;

    public String getIp() {
        return this.ip;
    }

    public String getP2pAK() {
        return this.p2pAK;
    }

    /**
     * Decrypts the stored value on every call through StringCryptoUtils.decryptAes. Any exception
     * is printed and yields an empty string, so a caller sees the same result for a failed decrypt
     * as for an empty key.
     */
    public String getP2pSK() {
        try {
            return StringCryptoUtils.decryptAes(p2pSK);
        } catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    public int getPort() {
        return this.port;
    }

    public String getType(){
        return mType;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setP2pAK(String p2pAK) {
        this.p2pAK = p2pAK;
    }

    /**
     * Stores the value as given, so it must already be in the encrypted form that getP2pSK
     * decrypts.
     */
    public void setP2pSK(String p2pSK) {
        this.p2pSK = p2pSK;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setType(String type){
        mType = type;
    }
}
