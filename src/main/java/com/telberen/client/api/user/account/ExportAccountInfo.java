/*
 * Sends account, type and a verification code for the account export request. The reply maps to a
 * ResponseData holding only a placeholder int, so no account details are read from it here.
 */
package com.telberen.client.api.user.account;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
* 描述: 获取注销用户的帐号
*/
public class ExportAccountInfo extends SaasApiRequest {

 /**
 * 获取注销用户的帐号请求信息
 */
 public ExportAccountInfo(){
    data = new RequestData();
 }

 public RequestData data;

 public static class RequestData {

   /**
    * 帐号
    */
    public String account;

   /**
    * 账号类型
    */
    public String type;

   /**
    * 效验码
    */
    public String validCode;

 }

 @Override
 public boolean build() {
        // The body has no url field, and null fields are left out by Gson.
        return buildSaasApi("user.account.ExportAccountInfo",new Gson().toJson(data),"221918");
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
    // Only _nouse can be filled, and it stays 0 when the key is missing.
    data = gson.fromJson(json.toString(), ResponseData.class);
   } catch (JsonParseException error) {
    error.printStackTrace();
   }
  }

 }

 /**
 * 获取注销用户的帐号返回信息
 */
 public static class ResponseData {

  /**
   * 备用参数
   */
   public int _nouse;
 }
}
