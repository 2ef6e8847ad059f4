// Stand-in for the WeChat SDK (billing service, not rebuilt). It pays nothing: a pay request is
// answered, as WeChat answers, by starting the app's wxapi.WXPayEntryActivity with a response,
// and that response is always "cancelled" (unpaid).
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    public static final int ERR_USER_CANCEL = -2;

    public static IWXAPI createWXAPI(final Context context, final String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return isWXAppInstalled();
            }

            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            // Unlike WeChat, which hands the request to its own app and answers only after the
            // user acts, this sendReq shows no WeChat screen and starts the entry activity itself
            // before returning true.
            @Override
            public boolean sendReq(PayReq req) {
                if (!isWXAppInstalled() || req == null || TextUtils.isEmpty(req.prepayId)
                        || TextUtils.isEmpty(req.sign) || !"Sign=WXPay".equals(req.packageValue)) {
                    return false;
                }
                Bundle answer = new Bundle();
                new PayResp(ERR_USER_CANCEL, req.prepayId).toBundle(answer);
                String pkg = context.getPackageName();
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(pkg, pkg + ".wxapi.WXPayEntryActivity"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtras(answer);
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                Bundle b = intent == null ? null : intent.getExtras();
                if (b == null || b.getInt(BaseResp.KEY_TYPE) != PayResp.TYPE) {
                    return false;
                }
                handler.onResp(new PayResp(b.getInt(BaseResp.KEY_ERR_CODE), b.getString(PayResp.KEY_PREPAY_ID)));
                return true;
            }
        };
    }
}
