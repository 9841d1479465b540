/*
 * Cancels a third-party open user. The body holds only a placeholder int, and the reply reports
 * whether the user has bound devices and shared devices.
 */
package com.telberen.client.api.user.account;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
* 描述: 第三方开放用户注销
*/
public class DeveloperAppUserCancellation extends SaasApiRequest {

 /**
 * 第三方开放用户注销请求信息
 */
 public DeveloperAppUserCancellation(){
    data = new RequestData();
 }

 public RequestData data;

 public static class RequestData {

   /**
    * 备用参数
    */
    public int _nouse;

 }

 @Override
 public boolean build() {
        // No account is sent, so the body is just {"_nouse":0} by default.
        return buildSaasApi("user.account.DeveloperAppUserCancellation",new Gson().toJson(data),"221918");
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
    // Missing flags stay false. A JsonParseException is printed and leaves data as it was, which
    // is null for a new Response.
    data = gson.fromJson(json.toString(), ResponseData.class);
   } catch (JsonParseException error) {
    error.printStackTrace();
   }
  }

 }

 /**
 * 第三方开放用户注销返回信息
 */
 public static class ResponseData {

  /**
   * 是否有绑定设备
   */
   public boolean bHaveBindDev;

  /**
   * 是否有共享的设备
   */
   public boolean bHaveShareDev;
 }
}
