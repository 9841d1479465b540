/*
 * Fetches the backup verification codes the user has generated. The request sends only a
 * placeholder int, and the reply maps to a single String, backupCodes.
 */
package com.telberen.client.api.user.account;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
* 描述: 获取用户生成的备份验证码信息
*/
public class GetBackupCodes extends SaasApiRequest {

 /**
 * 获取用户生成的备份验证码信息请求信息
 */
 public GetBackupCodes(){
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
        // The last argument is "223025" here, unlike the "221918" that most other requests in this
        // document pass.
        return buildSaasApi("user.account.GetBackupCodes",new Gson().toJson(data),"223025");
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
    // backupCodes is mapped as one String, and it stays null if its key is missing or parsing
    // fails.
    data = gson.fromJson(json.toString(), ResponseData.class);
   } catch (JsonParseException error) {
    error.printStackTrace();
   }
  }

 }

 /**
 * 获取用户生成的备份验证码信息返回信息
 */
 public static class ResponseData {

  /**
   * 备份验证码
   */
   public String backupCodes;
 }
}
