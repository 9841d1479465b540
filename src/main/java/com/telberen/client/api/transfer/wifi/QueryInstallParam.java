/*
 * Queries the install parameters of one device. The caller sets data.deviceId, build serializes
 * the whole RequestData with Gson for buildSaasApi, and a Response from createResponse maps the
 * reply into country and mountMode.
 */
package com.telberen.client.api.transfer.wifi;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
* 描述: 查询安装参数
*/
public class QueryInstallParam extends SaasApiRequest {

 /**
 * 查询安装参数请求信息
 */
 public QueryInstallParam(){
  data = new RequestData();
 }

 public RequestData data;

 public static class RequestData {

  /**
    * 不需要传
    */
    public final String url = "/device/wifi/InstallParam/query";

   /**
    * 设备id
    */
    public String deviceId;

 }

 @Override
 public boolean build() {
        // Gson writes the final url field into the body as well, and it leaves out deviceId while
        // that is null.
        return buildSaasApi("transfer.wifi.QueryInstallParam",new Gson().toJson(data),"221918");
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
    // On a JsonParseException only a stack trace is printed, and data keeps its earlier value,
    // which is null on a fresh Response.
    data = gson.fromJson(json.toString(), ResponseData.class);
   } catch (JsonParseException error) {
    error.printStackTrace();
   }
  }

 }

 /**
 * 查询安装参数返回信息
 */
 public static class ResponseData {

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
