/*
 * Holds a two-step verification setting: state (default "off"), account, area code, type and fail
 * count. When no type is set, getType infers one from the account and stores it in the field. The
 * is* checks and getTypeToNumber all go through getType.
 */
package com.mm.android.mobilecommon.entity;

import android.text.TextUtils;

public class TwoVerifyStatusInfo extends DataInfo{
    public final static String TYPE_PHONE = "phone";
    public final static String TYPE_GOOGLE = "googleAuthenticatorType";
    public final static String TYPE_EMAIL = "email";

    public final static String ACCOUNT_TYPE_GOOGLE = "googleAuthenticatorAccount";

    private String state = "off";
    private String account = "";
    private String areaCode = "";
    private String type;
    private String failNum;

    public String getAccount() {
        return account;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getFailNum() {
        return failNum;
    }

    public String getState() {
        return state;
    }

    public String getType() {
        // Inference runs only when type is empty and an account exists, so a type that is already
        // set is never overridden. The checks run in order: the exact google account marker wins,
        // then any '@' means email, then a non-empty area code means phone. If none match, type
        // stays empty and is tried again on the next call.
        if(TextUtils.isEmpty(type) && !TextUtils.isEmpty(account)){
            if(account.equalsIgnoreCase(ACCOUNT_TYPE_GOOGLE)){
                type = TYPE_GOOGLE;
            }else if(account.contains("@")){
                type = TYPE_EMAIL;
            }else if(!TextUtils.isEmpty(areaCode)){
                type = TYPE_PHONE;
            }
        }
        return type;
    }

    public int getTypeToNumber(){
        // Maps phone to 0, email to 1, google to 2, and anything else, including an unresolved
        // type, to -1.
        return isPhone() ? 0 : (isEmail() ? 1 : (isGoogle() ? 2 : -1));
    }

    public boolean isEmail(){
        return TYPE_EMAIL.equals(getType());
    }

    public boolean isGoogle(){
        return TYPE_GOOGLE.equals(getType());
    }

    public boolean isPhone(){
        return TYPE_PHONE.equals(getType());
    }

    public void setAccount(String account) {
        this.account = account;
        // Infers the type right away. For a phone account, areaCode must already be set for it to
        // be found here, though a later getType call still infers it while type is empty.
        getType();
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setFailNum(String failNum) {
        this.failNum = failNum;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setType(String type) {
        this.type = type;
    }
}
