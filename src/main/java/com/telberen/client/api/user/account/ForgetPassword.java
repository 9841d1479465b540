/*
 * Resets a forgotten password. account, type, validCode and the new password are serialized by
 * Gson into one body, and the reply holds only a placeholder int.
 */
package com.telberen.client.api.user.account;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
* 描述: 忘记密码
*/
public class ForgetPassword extends SaasApiRequest {

 /**
 * 忘记密码请求信息
 */
 public ForgetPassword(){
    data = new RequestData();
 }

 public RequestData data;

 public static class RequestData {

   /**
    * 帐号
    */
    public String account;

   /**
    * 帐号类型
    */
    public String type;

   /**
    * 验证码
    */
    public String validCode;

   /**
    * 密码
    */
    public String password;

 }

 @Override
 public boolean build() {
        // Fields left null, for example validCode, are dropped by Gson rather than sent as null.
        return buildSaasApi("user.account.ForgetPassword",new Gson().toJson(data),"221918");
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
    // A JsonParseException is only printed, so data may still be null afterwards.
    data = gson.fromJson(json.toString(), ResponseData.class);
   } catch (JsonParseException error) {
    error.printStackTrace();
   }
  }

 }

 /**
 * 忘记密码返回信息
 */
 public static class ResponseData {

  /**
   * 备用参数
   */
   public int _nouse;
 }
}
