/*
 * Replaces the user's email or phone. The body carries the old account and type, the new account
 * and type, a verification code for the new one and an access token, all serialized by Gson, and
 * the reply holds only a placeholder int.
 */
package com.telberen.client.api.user.account;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
* 描述: 交换邮箱或手机
*/
public class ExchangeEmailOrPhone extends SaasApiRequest {

 /**
 * 交换邮箱或手机请求信息
 */
 public ExchangeEmailOrPhone(){
    data = new RequestData();
 }

 public RequestData data;

 /**
  * All six fields are Strings, and any left null is dropped from the JSON, so the body names only
  * what the caller set.
  */
 public static class RequestData {

   /**
    * 旧的帐号
    */
    public String oldAccount;

   /**
    * 旧的帐号类型
    */
    public String oldType;

   /**
    * 新的帐号
    */
    public String newAccount;

   /**
    * 新的帐号类型
    */
    public String newType;

   /**
    * 验证码
    */
    public String newValidCode;

   /**
    * 授权码
    */
    public String accessToken;

 }

 @Override
 public boolean build() {
        return buildSaasApi("user.account.ExchangeEmailOrPhone",new Gson().toJson(data),"221918");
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
    // A parse error prints a stack trace and leaves data null on a fresh Response.
    data = gson.fromJson(json.toString(), ResponseData.class);
   } catch (JsonParseException error) {
    error.printStackTrace();
   }
  }

 }

 /**
 * 交换邮箱或手机返回信息
 */
 public static class ResponseData {

  /**
   * 备用参数
   */
   public int _nouse;
 }
}
