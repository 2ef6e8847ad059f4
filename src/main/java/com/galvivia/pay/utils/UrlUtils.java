/*
 * Builds full server URLs by putting either the production or the staging base address in front of
 * a request path. A static flag chooses the base; it starts false and can be switched at runtime.
 * A second static flag for payment testing is only stored and returned here. The class also holds
 * the path constants for the strategy, WeChat, Alipay and UnionPay endpoints.
 */
package com.galvivia.pay.utils;

public class UrlUtils {

    // 生产服务器地址
    private static final String PRODUCTION_SERVER_ADDRESS = "https://pay.example";
    // 测试服务器地址
    private static final String STAGING_SERVER_ADDRESS = "http://203.0.113.11:8000";

    /**
     * 是否使用测试服务器（true则使用测试服务器，false则使用生产服务器）
     */
    private static boolean CONNECT_TO_STAGING_SERVER = false;

    /**
     * This flag is static, so one setPayMoneyTest call affects what every later getPayMoneyTest
     * caller in the process sees.
     */
    private static boolean PAY_MONEY_TEST = false;

    public static final String STRATEGY_PATH = "/s1/strategy";

    /**
     * ****************************************************
     * 微信支付
     * *****************************************************
     */
    // 微信1.0获取订单的路径
    public static final String WX_P1_ORDER_PATH = "/p1/wx/orders";
    // 微信1.0回调的路径
    public static final String WX_P1_NOTIFY_PATH = "/p1/wx/cb";
    // 微信2.0获取预支付订单的路径
    public static final String WX_P2_ORDER_PATH = "/p2/wx/orders";
    // 微信2.0回调的路径
    public static final String WX_P2_NOTIFY_PATH = "/p2/wx/cb";

    /**
     * ****************************************************
     * 支付宝
     * ****************************************************
     */
    // 支付宝1.0获取订单的路径
    public static final String ALIPAY_P1_ORDER_PATH = "/p1/alipay/orders";
    // 支付宝1.0回调的路径
    public static final String ALIPAY_P1_NOTIFY_PATH = "/p1/alipay/cb";
    // 支付宝2.0获取订单的路径
    public static final String ALIPAY_P2_ORDER_PATH = "/p2/alipay/orders";
    // 支付宝2.0回调的路径
    public static final String ALIPAY_P2_NOTIFY_PATH = "/p2/alipay/cb";

    /**
     * ****************************************************
     * 银联
     * ****************************************************
     */
    // 银联1.0获取订单的路径
    public static final String UNIONPAY_TN_PATH = "/p1/acp/tn";


    /**
     * The base and path are joined with no separator, so every path must start with a slash. For
     * example, while the flag is false, WX_P2_ORDER_PATH becomes the production base followed by
     * /p2/wx/orders.
     */
    public static String getUrl(String path) {
        String url;
        if (CONNECT_TO_STAGING_SERVER)
            url = STAGING_SERVER_ADDRESS + path;
        else
            url = PRODUCTION_SERVER_ADDRESS + path;
        return url;
    }

    /**
     * Because the flag is static, the change applies to every getUrl call made afterwards; URLs
     * built earlier keep their old base.
     */
    public static void setStagingServer(boolean isStagingServer) {
        if (isStagingServer)
            CONNECT_TO_STAGING_SERVER = true;
        else
            CONNECT_TO_STAGING_SERVER = false;
    }

    public static boolean getStagingServer() {
        return CONNECT_TO_STAGING_SERVER;
    }

    public static void setPayMoneyTest(boolean isPayMoneyTest) {
        if (isPayMoneyTest) {
            PAY_MONEY_TEST = true;
        } else {
            PAY_MONEY_TEST = false;
        }
    }

    public static boolean getPayMoneyTest() {
        return PAY_MONEY_TEST;
    }

}
