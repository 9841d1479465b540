/*
 * Sends new install parameters for one device. The caller sets data.deviceId and the fields of
 * data.content, build serializes everything with Gson for buildSaasApi, and the reply maps to a
 * ResponseData holding only a placeholder int.
 */
package com.telberen.client.api.transfer.wifi;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
* 描述: 设置安装参数
*/
public class SetInstallParam extends SaasApiRequest {

 /**
 * 设置安装参数请求信息
 */
 public SetInstallParam(){
  data = new RequestData();
 }

 public RequestData data;

 public static class RequestData {

  /**
    * 不需要传
    */
    public final String url = "/device/wifi/InstallParam/config";

   /**
    * 设备id
    */
    public String deviceId;

  /**
    * 安装参数设置
    */
    public Content content;

  /**
   * 创建请求内容对象
   */
  public RequestData(){
   // content is created here so callers can assign content.country and content.mountMode right
   // away without a null check. Gson then nests them under a content key.
   content = new Content();
  }

  public static class Content{

   /**
    * 国家代码
    */
    public String country;
    /**
    * 安装参数
    */
    public String mountMode;
  }
 }

 @Override
 public boolean build() {
        return buildSaasApi("transfer.wifi.SetInstallParam",new Gson().toJson(data),"221918");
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
    // A parse error is printed and swallowed, so callers should check data for null instead of
    // expecting an exception.
    data = gson.fromJson(json.toString(), ResponseData.class);
   } catch (JsonParseException error) {
    error.printStackTrace();
   }
  }

 }

 /**
 * 设置安装参数返回信息
 */
 public static class ResponseData {

  /**
   * Stays 0 when the reply has no _nouse key.
   */
  public int _nouse;
 }
}
