/*
 * Connects, disconnects or deletes a wifi entry on a device. The caller sets data.deviceId and
 * fills data.content with SSID, BSSID, the link action and password, then build serializes all of
 * it with Gson.
 */
package com.telberen.client.api.transfer.wifi;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
* 描述: 操作wifi
*/
public class WifiOperate extends SaasApiRequest {

 /**
 * 操作wifi请求信息
 */
 public WifiOperate(){
  data = new RequestData();
 }

 public RequestData data;

 public static class RequestData {

  /**
    * 不需要传
    */
    public final String url = "/device/wifi/operate";

   /**
    * 设备id
    */
    public String deviceId;

  /**
    * 操作内容
    */
    public Content content;

  /**
   * 创建请求内容对象
   */
  public RequestData(){
   // content is created up front so its fields can be set directly. Any field left null, for
   // example password, is left out of the JSON by Gson.
   content = new Content();
  }

  public static class Content{

   /**
    * wifi名称
    */
    public String SSID;
    /**
    * BSSID
    */
    public String BSSID;
    /**
    * 操作参数：on-连接 off 断开连接 delete 删除
    */
    public String link;
    /**
    * 密码
    */
    public String password;
  }
 }

 @Override
 public boolean build() {
        return buildSaasApi("transfer.wifi.WifiOperate",new Gson().toJson(data),"221918");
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
    // data holds nothing but _nouse, and a parse error is printed and leaves it null.
    data = gson.fromJson(json.toString(), ResponseData.class);
   } catch (JsonParseException error) {
    error.printStackTrace();
   }
  }

 }

 /**
 * 操作wifi返回信息
 */
 public static class ResponseData {

  /**
   * 备用参数
   */
   public int _nouse;
 }
}
