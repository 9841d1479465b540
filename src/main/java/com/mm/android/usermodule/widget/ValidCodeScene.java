/*
 * Scene names for the verification-code flows, kept as string constants.
 */
package com.mm.android.usermodule.widget;

public class ValidCodeScene {

    public static final String SCENE_LOGIN = "Login";
    public static final String SCENE_GET_VALID_CODE_PHONE = "GetValidCodeToPhone";
    public static final String SCENE_GET_VALID_CODE_EMAIL = "GetValidCodeToEmail";
}
