/*
 * Shared constants for the payment code: Alipay merchant settings and result codes, the numeric
 * results for carrier billing and WeChat Pay, a default limit key, the codes used with
 * onActivityResult, and the short carrier names that carrier providers return from name().
 */
package com.galvivia.pay.impl;

/**
 * 常量使用
 */

public interface Constants {
    /**
     * 支付宝常量
     */
    // 商户PID
    String ALI_PARTNER = "YOUR_ALI_PARTNER_ID";
    // 商户收款账号
    String ALI_SELLER = "YOUR_ALI_SELLER_ID";
    // 商户私钥
    String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";
    // 支付宝公钥
    String RSA_ALIPAY_PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCMx55Nc96Vxt/m/xo8bBMHFyb8gzv6ymTquBPiH5sNGDLrDPL837bPejuM4i39eKa0XLkZ8khzw9GWAtFx1/1vaRM/a1eBf/haUsGTjKZH8RC7GgdbSeekPDEr7pNBhDzwj3xaVQ3T3QfSuR3EZTGnSwX5G6fLlAUkrjzOXJ/qkwIDAQAB";
    // 交易返回代码
    int ALIPAY_SUCCESS = 9000;
    int ALIPAY_WAIT = 8000;
    int ALIPAY_CANCEL = 6001;

    // 计费返回代码
    int UNPAY_SUCCESS = 1;
    int UNPAY_FAIL = 2;
    int UNPAY_CANCEL = 3;


    /**
     * 微信支付结果常量
     */
    interface WXPAY_RESULT {
        int SUCCESS = 1;
        int FAIL = 2;
        int CANCEL = 3;
    }

    String DEFAULT_LIMIT_KEY = "default";

    /**
     * Defines activity code for onActivityResult().
     */
    interface ACTIVITY_CODE {
        /**
         * PaymentManager.pay passes this to startActivityForResult as the request code. It has the
         * same value (9000) as ALIPAY_SUCCESS, so a 9000 must be read in the context it came from.
         */
        int REQUEST_CODE = 9000;
        int RESULT_CODE = 9001;
    }

    /**
     * Defines carrier names.
     */
    interface CARRIER_NAME {
        String CMCC = "cmcc";
        String CU = "cu";
        String CT = "ct";
    }
}
