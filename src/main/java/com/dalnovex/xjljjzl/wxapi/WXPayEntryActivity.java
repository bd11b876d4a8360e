/*
 * Handles WeChat pay responses through the inherited entry activity, logging type, error code and
 * message under the U8SDK tag before the parent's onResp handles them.
 */
package com.dalnovex.xjljjzl.wxapi;

import android.util.Log;

import com.beldano.sdk.wxapi.AwSdkWXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * 微信支付相关
 */
public class WXPayEntryActivity extends AwSdkWXPayEntryActivity {

    @Override
    public void onResp(BaseResp baseResp) {
        Log.d("U8SDK","receive wx pay entry activity:" + baseResp.getType()+ ";code:" + baseResp.errCode + ";msg:" + baseResp.errStr);
        super.onResp(baseResp);
    }
}
