/*
 * Receives WeChat's reply to a pay request. An IWXAPI built from the WeChat app id stored in
 * PreferenceUtils decodes the launching intent and calls onResp. onResp hands the response to the
 * WeChat provider and closes this screen.
 */
package com.galvivia.game.pk.zsy.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galvivia.pay.provider.online.wechat.WeChat;
import com.galvivia.pay.utils.PreferenceUtils;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat starts this activity with its answer to a pay request; the answer goes to the pay SDK.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, PreferenceUtils.getInstance().getWXInfo(this).mWxId);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is stored as well, so later getIntent calls see the reply being handled
        // and not the one that first launched the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onResp(BaseResp resp) {
        WeChat.getInstance().setWXPayResult(resp);
        finish();
    }
}
