/*
 * Static entry points that encrypt, decrypt, derive device secret keys and verify encrypted data
 * by forwarding to one shared Encrypter and one shared Decrypter. Each helper is created on first
 * use and initialized with the ordinal of the current crypt rule, then reused by every later call.
 * As a result, setCryptRule only affects a helper that has not been built yet. The constants below
 * give names to the decryption and encryption status codes.
 */
package com.lorreno.lcsdk;

import com.lorreno.common.crypt.Decrypter;
import com.lorreno.common.crypt.Encrypter;
import com.lorreno.common.log.Logger;

public class LCSDK_Crypter
{
    /**
     * The rule reaches the native side as its ordinal, so reordering these constants changes the
     * value passed (RULE_RALBERA 0, RULE_LORRENO 1, RULE_DAHUAPASS 2).
     */
    public enum cryptRule {RULE_RALBERA,RULE_LORRENO,RULE_DAHUAPASS};
    private static String TAG = LCSDK_Crypter.class.getSimpleName();
    // 解密数据之前的空间不够
    public static int DECRYPT_BUFF_NOT_ENOUGH = 5;
    // 不支持的加密规则
    public static int DECRYPT_NOT_SUPPORTED_ENCRYPTION = 4;
    // 因数据未加密而解密失败
    public static int DECRYPT_DATA_NOT_ENCRYPTED = 3;
    // 设备密钥错误
    public static int DECRYPT_KEY_ERROR = 2;
    // 解密数据不完整
    public static int DECRYPT_DATA_INCOMPLETE = 1;
    // 解密成功
    public static int DECRYPT_SUCCESS = 0;
    // 输入参数错误
    public static int DECRYPT_PARAM_ERROR = -1;
    // 内部错误
    public static int DECRYPT_INTERNER_ERROR = 99;

    // 输出数据不完整
    public static int ENCRYPT_DATA_INCOMPLETE = 1;
    // 加密成功
    public static int ENCRYPT_SUCCESS = 0;
    // 已加密
    public static int ENCRYPT_ALREADY_ENCRYPTED = 2;
    // 输出数据缓冲区太小
    public static int ENCRYPT_BUFF_NOT_ENOUGH = 3;
    // 内部错误
    public static int ENCRYPT_INTERNER_ERROR = 99;

    private static Encrypter m_encrypter = null;
    private static Decrypter m_decrypter = null;

    /**
     * Read only when a helper is first built; changing it later leaves an existing Encrypter or
     * Decrypter on the rule it started with.
     */
    private static cryptRule m_cryptRule = cryptRule.RULE_LORRENO;      //默认加密规则

    private static final String tag = LCSDK_Crypter.class.getSimpleName();

    public static boolean computeSecretKey(String sDevId, byte[] pbyDevToken, int[] iLen)
    {
        // The lazy creation is shared with encryptData and verifyCrypt, so whichever of the three
        // runs first fixes the rule used by all of them.
        if(m_encrypter==null)
        {
            m_encrypter = new Encrypter();
            m_encrypter.initEncrypter(m_cryptRule.ordinal());
        }
        return m_encrypter.computeSecretKey(sDevId, pbyDevToken, iLen);
    }

    public static int decryptDataWithHead(byte[] pbyData, int iDataLen, String sDevSN, String sDevToken, String sDevLocalCode, byte[] pbyOutData, int[] iOutLen)
    {
        // This lazily built Decrypter is shared with decryptDataWithoutHead, so the first decrypt
        // call of either kind fixes the rule used by both.
        if(m_decrypter==null)
        {
            m_decrypter = new Decrypter();
            m_decrypter.initDecrypter(m_cryptRule.ordinal());
        }
        return m_decrypter.decryptDataWithHead(pbyData, iDataLen, sDevSN, sDevToken, sDevLocalCode, pbyOutData, iOutLen);
    }
    public static int decryptDataWithoutHead(byte[] pbyData, int iDataLen, String sKey, String sDevId, String sDevPwd, byte[] pbyOutData, int[] iOutLen)
    {
        Logger.d(TAG, "key : "+" sDevId : "+sDevId+"  sDevPwd : ");
        if(m_decrypter==null)
        {
            m_decrypter = new Decrypter();
            m_decrypter.initDecrypter(m_cryptRule.ordinal());
        }
        return m_decrypter.decryptDataWithoutHead(pbyData, iDataLen, sKey, sDevId, sDevPwd, pbyOutData, iOutLen);
    }

    public static int encryptData(byte[] pbyData, int iDataLen, String sDevId, int iEncryptLen, int iOutBuffSize, byte[] pbyOutData, int[] iOutLen)
    {
        if(m_encrypter==null)
        {
            m_encrypter = new Encrypter();
            m_encrypter.initEncrypter(m_cryptRule.ordinal());
        }
        return m_encrypter.encryptData(pbyData, iDataLen, sDevId, iEncryptLen, iOutBuffSize, pbyOutData, iOutLen);
    }
    /**
     * Takes effect only for helpers not yet created. For example, setCryptRule(RULE_DAHUAPASS)
     * followed by the first encryptData call builds the Encrypter with ordinal 2.
     */
    public static void setCryptRule(cryptRule m_cryptRule) {
        LCSDK_Crypter.m_cryptRule = m_cryptRule;
    }
    public static int verifyCrypt(String sDevSn, String sDevLocalCode, byte[] pbyData, int[] iInOutLen)
    {
        if(m_encrypter==null)
        {
            m_encrypter = new Encrypter();
            m_encrypter.initEncrypter(m_cryptRule.ordinal());
        }
        return m_encrypter.verifyCrypt(sDevSn, sDevLocalCode, pbyData, iInOutLen);
    }
}
