/*
 * Binds an email address or phone number to the user. The caller sets account, type, validCode and
 * areaCode, build serializes them with Gson, and the reply carries only a placeholder int.
 */
package com.telberen.client.api.user.account;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
* 描述: 绑定邮件或手机
*/
public class BindEmailOrPhone extends SaasApiRequest {

 /**
 * 绑定邮件或手机请求信息
 */
 public BindEmailOrPhone(){
    data = new RequestData();
 }

 public RequestData data;

 /**
  * Unlike the wifi requests, this body has no url field. Every field is a String, so areaCode goes
  * as text such as "86", and any field left null is omitted.
  */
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
    * 区号：(如86,852)
    */
    public String areaCode;

 }

 @Override
 public boolean build() {
        return buildSaasApi("user.account.BindEmailOrPhone",new Gson().toJson(data),"221918");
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
    // Only _nouse can be filled, and it stays 0 if absent. A parse error prints and leaves data
    // null.
    data = gson.fromJson(json.toString(), ResponseData.class);
   } catch (JsonParseException error) {
    error.printStackTrace();
   }
  }

 }

 /**
 * 绑定邮件或手机返回信息
 */
 public static class ResponseData {

  /**
   * 备用参数
   */
   public int _nouse;
 }
}
