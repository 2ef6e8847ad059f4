// Stand-in for the WeChat SDK (billing service, not rebuilt): the answer to a pay request.
package com.tencent.mm.sdk.modelpay;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {

    public static final int TYPE = 5;
    public static final String KEY_PREPAY_ID = "_wxapi_payresp_prepayid";

    public String prepayId;

    public PayResp(int errCode, String prepayId) {
        this.errCode = errCode;
        this.prepayId = prepayId;
    }

    @Override
    public int getType() {
        return TYPE;
    }

    @Override
    public void toBundle(Bundle bundle) {
        super.toBundle(bundle);
        bundle.putString(KEY_PREPAY_ID, prepayId);
    }
}
