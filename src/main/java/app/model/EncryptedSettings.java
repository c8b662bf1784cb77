/*
 * Holds string settings and a map of extras. Setters store the value exactly as given. Each string
 * getter returns CryptoUtils.decrypt of the stored field, so a value is only read back after
 * passing through decrypt. The fields are public, so a direct write skips the setters. Extras are
 * returned without decryption.
 */
package app.model;

import app.common.CryptoUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 字段按原样保存，读取时经 CryptoUtils 解密
 */

public final class EncryptedSettings {

    /**
     * 账号
     */
    public String accountId;

    /**
     * Decrypts on every call; the field keeps the stored form.
     */
    public String getAccountId(){
        return CryptoUtils.decrypt(accountId);
    }

    public void setAccountId(String str){
        accountId = str;
    }

    /**
     * 会话密钥
     */
    public String sessionKey;

    /**
     * Stores the map reference as given.
     */
    public void setExtras(Map<String,String> m){
        extras = m;
    }

    /**
     * Like the other getters, this decrypts the stored value on every read.
     */
    public String getSessionKey(){
        return CryptoUtils.decrypt(sessionKey);
    }

    /**
     * 设备id
     */
    public String deviceId;

    public String getDeviceId(){
        return CryptoUtils.decrypt(deviceId);
    }

    public void setDeviceId(String str){
        deviceId = str;
    }

    /**
     * 随机字符串
     */
    public String nonce;

    public String getNonce(){
        return CryptoUtils.decrypt(nonce);
    }

    public void setNonce(String str){
        nonce = str;
    }

    /**
     * 签名
     */
    public String signature;

    public String getSignature(){
        return CryptoUtils.decrypt(signature);
    }

    public void setSignature(String str){
        signature = str;
    }

    /**
     * 时间戳
     */
    public String timestamp;

    public String getTimestamp(){
        return CryptoUtils.decrypt(timestamp);
    }

    public void setTimestamp(String str){
        timestamp = str;
    }

    /**
     * 区域
     */
    public String region;

    public String getRegion() { return CryptoUtils.decrypt(region);}

    public void setRegion(String str) { region = str;}

    public String locale;

    public String getLocale(){
        return CryptoUtils.decrypt(locale);
    }

    public void setLocale(String str){
        locale = str;
    }

    /**
     * 扩展
     */
    public Map<String,String> extras;

    /**
     * When extras is null, a new empty map is returned but not stored, so entries added to it are
     * lost unless setExtras is called.
     */
    public Map<String,String> getExtras(){
        if(extras == null)
            return new HashMap<>();
        return extras;
    }
}
