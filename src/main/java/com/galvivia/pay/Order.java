/*
 * Carries one payment request: currency, price in fen, descriptive texts, notify URL and extra
 * data, plus an id that starts as a random nonce. It is Serializable so EPayActivity can receive
 * it through an intent bundle, and toString renders it as JSON for logging.
 */
package com.galvivia.pay;

import com.galvivia.pay.utils.LogUtil;
import com.galvivia.pay.utils.PhoneManager;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Order implements Serializable {

    /**
     * Fixed so that an Order written into an intent reads back as the same class.
     */
    private static final long serialVersionUID = -9092342023650585948L;

    /**
     * Each new Order gets a fresh nonce from PhoneManager.generateNonce; setId replaces it.
     */
    private String id = PhoneManager.generateNonce();
    private Currency currency;
    private Long price;// 单位为分
    private String body;
    private String subject;
    private String notifyURL;
    private String extra;

    public Order(Currency currency, Long price, String body, String subject, String notifyURL, String extra) {

        this.currency = currency;
        this.price = price;
        this.body = body;
        this.subject = subject;
        this.notifyURL = notifyURL;
        this.extra = extra;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public Currency getCurrency() {
        return currency;
    }

    public Long getPrice() {
        return price;
    }

    public String getBody() {
        return body;
    }

    public String getSubject() {
        return subject;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * Ignores the carrier argument and returns an empty string.
     */
    public String getPayCodeByCarrier(String carrier) {
        return "";
    }

    public String getNotifyURL() {
        return notifyURL;
    }

    /**
     * Takes a primitive long, so this method can change the price but cannot set it back to null.
     */
    public void setPrice(long mPrice) {
        price = mPrice;
    }

    @Override
    public String toString() {
        // The currency is written as its ordinal, so CNY appears as 0, and the notify URL goes
        // under the key notifalURL; org.json leaves out any key whose value is null.
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", id);
            obj.put("currency", currency.ordinal());
            obj.put("price", price);
            obj.put("body", body);
            obj.put("subject", subject);
            obj.put("notifalURL", notifyURL);
            obj.put("extra", extra);
        } catch (JSONException e) {
            LogUtil.w("Order", "order toString error");
            e.printStackTrace();
        }
        return obj.toString();
    }
}
