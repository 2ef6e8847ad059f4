/*
 * Counts how often each payment channel was used and remembers the last carrier and the last
 * online channel used. toString turns these into JSON keyed by each provider's name(), so the keys
 * follow whatever those providers return.
 */
package com.galvivia.pay.model;

import com.galvivia.pay.provider.carrier.ChinaTelecom;
import com.galvivia.pay.provider.carrier.ChinaUnicom;
import com.galvivia.pay.provider.carrier.Migu;
import com.galvivia.pay.provider.carrier.MobileMarket;
import com.galvivia.pay.provider.online.alipay.AliPay;
import com.galvivia.pay.provider.online.unionpay.UnionPay;
import com.galvivia.pay.provider.online.wechat.WeChat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付信息统计
 */

public class PayInfo {
    public int alipay = 0;//支付宝支付次数
    public int wx = 0;//微信支付次数
    public int union = 0;//银联支付次数

    public int telecom = 0;//电信计费点
    public int unicom = 0;//联通计费点
    public int migu = 0;//咪咕计费点
    public int mm=0;//MM计费点

    public String lastCarrier = "";//最近一次使用的运营商计费
    public String lastOnline = "";//最近一次使用的在线支付

    public PayInfo() {
    }

    /**
     * Copies all nine values as given, with no range or null checks.
     */
    public PayInfo(int alipay, int wx, int union, int telecom, int unicom, int migu,int mm,
                   String lastCarrier, String lastOnline) {
        this.alipay = alipay;
        this.wx = wx;
        this.union = union;
        this.telecom = telecom;
        this.unicom = unicom;
        this.migu = migu;
        this.mm=mm;
        this.lastCarrier = lastCarrier;
        this.lastOnline = lastOnline;
    }

    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(AliPay.getInstance().name(), alipay);
            jsonObject.put(WeChat.getInstance().name(), wx);
            jsonObject.put(UnionPay.getInstance().name(), union);
            // Carrier keys come from the providers: telecom=2 yields "ct":2, and unicom, migu and
            // mm become "cu", "migu" and "mm".
            jsonObject.put(ChinaTelecom.getInstance().name(), telecom);
            jsonObject.put(ChinaUnicom.getInstance().name(), unicom);
            jsonObject.put(Migu.getInstance().name(), migu);
            jsonObject.put(MobileMarket.getInstance().name(),mm);
            // A null lastCarrier or lastOnline leaves its key out, because JSONObject.put with a
            // null value removes the mapping instead of storing it.
            jsonObject.put("last_carrier", lastCarrier);
            jsonObject.put("last_online", lastOnline);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }
}
