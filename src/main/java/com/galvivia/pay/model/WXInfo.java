/*
 * Holds WeChat Pay settings: the app key, the merchant ID and the app ID, set by the constructor
 * in that order.
 */
package com.galvivia.pay.model;

/**
 * 微信支付相关配置
 */

public class WXInfo {
    public String mWxAppKey;//微信秘钥
    public String mWxMchId;//商户ID
    public String mWxId;//APP-ID

    public WXInfo(String wxAppKey, String wxMchId, String wxId) {
        mWxAppKey = wxAppKey;
        mWxMchId = wxMchId;
        mWxId = wxId;
    }

}
