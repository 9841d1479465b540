/*
 * Reads the wifi connection that one device currently has. The caller sets data.deviceId, and Gson
 * fills channel, SSID, linkEnable, intensity and sigStrength by matching JSON keys to field names.
 */
package com.telberen.client.api.transfer.wifi;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
* 描述: 查询当前连接wifi信息
*/
public class WifiCurrentConnectionInfo extends SaasApiRequest {

 /**
 * 查询当前连接wifi信息请求信息
 */
 public WifiCurrentConnectionInfo(){
  data = new RequestData();
 }

 public RequestData data;

 public static class RequestData {

  /**
    * 不需要传
    */
    public final String url = "/device/wifi/current";

   /**
    * 设备id
    */
    public String deviceId;

 }

 @Override
 public boolean build() {
        // The JSON body holds url plus deviceId, and deviceId is dropped by Gson while it is null.
        return buildSaasApi("transfer.wifi.WifiCurrentConnectionInfo",new Gson().toJson(data),"221918");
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
    // Keys are matched to field names case-sensitively, so renaming SSID or linkEnable would stop
    // them from being filled. Missing keys leave linkEnable false and intensity 0, which is the
    // low end of its 0 to 5 range.
    data = gson.fromJson(json.toString(), ResponseData.class);
   } catch (JsonParseException error) {
    error.printStackTrace();
   }
  }

 }

 /**
 * 查询当前连接wifi信息返回信息
 */
 public static class ResponseData {

  /**
   * 当前连接信道：0-5G，1-2.4G
   */
   public String channel;
  /**
   * wifi名称
   */
   public String SSID;
  /**
   * 是否连接 true-已连接，false-未连接
   */
   public boolean linkEnable;
  /**
   * 信号强度：[0-5]
   */
   public int intensity;
  /**
   * 信号强度百分比 ：100%，80%，60%，30%，10%，0%
   */
   public String sigStrength;
 }
}
