/*
 * Asks to turn WiFi off on the device named by data.deviceId. build serializes RequestData with
 * Gson for buildSaasApi, and the reply carries only a placeholder int.
 */
package com.telberen.client.api.transfer.wifi;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
* 描述: 关闭WiFi
*/
public class WifiClose extends SaasApiRequest {

 /**
 * 关闭WiFi请求信息
 */
 public WifiClose(){
  // data is set in the constructor so callers can assign deviceId straight after new.
  data = new RequestData();
 }

 public RequestData data;

 public static class RequestData {

  /**
    * 不需要传
    */
    public final String url = "/device/wifi/close";

   /**
    * 设备id
    */
    public String deviceId;

 }

 @Override
 public boolean build() {
        // If deviceId is left unset, Gson omits it and only url is serialized.
        return buildSaasApi("transfer.wifi.WifiClose",new Gson().toJson(data),"221918");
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
    // Parse errors are caught and printed, so data can still be null after this returns.
    data = gson.fromJson(json.toString(), ResponseData.class);
   } catch (JsonParseException error) {
    error.printStackTrace();
   }
  }

 }

 /**
 * 关闭WiFi返回信息
 */
 public static class ResponseData {

  /**
   * 备用参数
   */
   public int _nouse;
 }
}
