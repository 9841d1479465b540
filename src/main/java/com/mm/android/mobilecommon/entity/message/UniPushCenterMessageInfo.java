/*
 * A push-center message that adds content, title, URL and content-title fields to UniMessageInfo,
 * along with a parser from a string to MsgType.
 */
package com.mm.android.mobilecommon.entity.message;

public class UniPushCenterMessageInfo extends UniMessageInfo {

	private static final long serialVersionUID = 1L;

	public String mContent;
	
	public String mTitle;

    public String mUrl;

    public String mContentTitle;

    /**
     * Matching is case-insensitive, so "niceday" gives NiceDay. Unmatched strings,
     * GeneralAlarmMessage among them, give SystemMessage. A null param throws a
     * NullPointerException because equalsIgnoreCase is called on it.
     */
    public static MsgType convertStrToType(String param){
        MsgType msgType = MsgType.SystemMessage;
        if(param.equalsIgnoreCase(MsgType.SystemMessage.name())){
            msgType = MsgType.SystemMessage;
        }else if(param.equalsIgnoreCase(MsgType.UserPushMessage.name())){
            msgType = MsgType.UserPushMessage;
        }else if(param.equalsIgnoreCase(MsgType.VideoMessage.name())){
            msgType = MsgType.VideoMessage;
        }else if(param.equalsIgnoreCase(MsgType.NiceDay.name())){
            msgType = MsgType.NiceDay;
        }
        return msgType;
    }
}
