/*
 * Fetches the wifi list of one device. The caller sets data.deviceId, build serializes it with
 * Gson, and the reply maps into the switch state enable plus a list of InfosElement entries.
 */
package com.telberen.client.api.transfer.wifi;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
* 描述: 获取wifi信息列表
*/
public class WifiInfos extends SaasApiRequest {

 /**
 * 获取wifi信息列表请求信息
 */
 public WifiInfos(){
  data = new RequestData();
 }

 public RequestData data;

 public static class RequestData {

  /**
    * 不需要传
    */
    public final String url = "/device/wifi/info";

   /**
    * 设备id
    */
    public String deviceId;

 }

 @Override
 public boolean build() {
        // Only url and a non-null deviceId reach the JSON body.
        return buildSaasApi("transfer.wifi.WifiInfos",new Gson().toJson(data),"221918");
 }

 @Override
 public TelberenResponse createResponse() {
  return new Response();
 }

 public static class Response extends SaasApiResponse {
  public ResponseData data;
  @Override
  public void parseData(JSONObject json) {
   Gson gson = new Gson();
   try {
    // enable is a String, so its documented values 0 and 1 must be compared as text. infos keeps
    // its empty initial list when the reply lacks that key.
    data = gson.fromJson(json.toString(), ResponseData.class);
   } catch (JsonParseException error) {
    error.printStackTrace();
   }
  }

 }

 /**
 * 获取wifi信息列表返回信息
 */
 public static class ResponseData {

  /**
   * 开关状态：0-打开，1-关闭
   */
   public String enable;
  /**
   * wifi信息
   */
   public List<InfosElement> infos = new ArrayList<InfosElement>();

   /**
    * status and auth are Strings while intensity is an int. intensity stays 0 when its key is
    * missing, which looks the same as a reported 0.
    */
   public static class InfosElement{
   /**
    * wifi名称
    */
    public String SSID;
   /**
    * BSSID
    */
    public String BSSID;
   /**
    * 信号强度(0-5)
    */
    public int intensity;
   /**
    * 是否连接
    */
    public String status;
   /**
    * 是否加密
    */
    public String auth;
 }
 }
}
