/*
 * Registers a third-party open user from country, account, type and nickname. build serializes
 * these with Gson, and the reply says whether the account exists and gives a userId.
 */
package com.telberen.client.api.user.account;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
* 描述: 第三方开放用户注册
*/
public class DeveloperAppUserRegister extends SaasApiRequest {

 /**
 * 用户注册请求信息
 */
 public DeveloperAppUserRegister(){
    data = new RequestData();
 }

 public RequestData data;

 public static class RequestData {

   /**
    * 国家码
    */
    public String country;

   /**
    * 帐号
    */
    public String account;

   /**
    * 帐号类型
    */
    public String type;

   /**
    * 用户昵称
    */
    public String nickname;

 }

 @Override
 public boolean build() {
        // Null Strings among the four fields are dropped from the body rather than sent as null.
        return buildSaasApi("user.account.DeveloperAppUserRegister",new Gson().toJson(data),"221918");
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
    // userId is mapped as a long. When its key is absent it stays 0 and isExists stays false, so a
    // 0 may only mean the key was missing.
    data = gson.fromJson(json.toString(), ResponseData.class);
   } catch (JsonParseException error) {
    error.printStackTrace();
   }
  }

 }

 /**
 * 用户注册返回信息
 */
 public static class ResponseData {

  /**
   * 帐号是否存在
   */
   public boolean isExists;

  /**
   * 用户id
   */
   public long userId;
 }
}
