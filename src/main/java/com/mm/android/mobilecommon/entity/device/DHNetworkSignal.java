package com.mm.android.mobilecommon.entity.device;

import com.mm.android.mobilecommon.entity.DataInfo;

/**
 * 网络信号强度
 */
public class DHNetworkSignal extends DataInfo {
    /**
     * 达到强度  >= 80:4信号(绿色)  >= 50:3信号（绿色）  >= 20:2信号（橙色） < 20:0信号  type < LAN:本地>  <2G>                    <3G>                    <4G>              <AP>               <WiFi>                          <连接前>
     */
    private String intensity;

    /**
     * 实际强度  信号挡位:1~5  type < GPRS:sigStrength 挡位:1~5 ( 99认为无效 -- 黑度 )>                <CDMA:sigStrength 挡位:1~5>               <LTE:sigStrength 挡位:1~5>         <LAN:UP/DOWN 100M/10M(UP速度 绿色)> <无此项>                        <Invalid、VeryPoor、Weak、Good、Excellent( 无效、很差、弱、好、很好)   -- 灰度、黑度、橙色、绿色当前是什么样：2G/3G/4G 信号强度绿色，AP 信号强度橙色，其他不变>               <无此项>
     */
    private String sigStrength;

    /**
     * 类型  < LAN:本地>   <2G/3G/4G >    <AP>   <WiFi>(连接前无此项)   <连接前>
     */
    private String type;

    /**
     * Values are held as text, so parse them before comparing with the thresholds: as strings, "9"
     * sorts after "80".
     */
    public String getIntensity() {
        return intensity;
    }

    /**
     * The setters keep whatever text is given, with no check against the ranges described above.
     */
    public void setIntensity(String intensity) {
        this.intensity = intensity;
    }

    public String getSigStrength() {
        return sigStrength;
    }

    public void setSigStrength(String sigStrength) {
        this.sigStrength = sigStrength;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
