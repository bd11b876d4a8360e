package com.beldano.sdk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import sdk.weichat.pay.WeChatRecharge;

/**
 * 微信支付回调页：游戏包名下的 wxapi.WXPayEntryActivity 继承它。It hands WeChat's intent to
 * WeChatRecharge.iWxApi and closes itself once the pay result is passed on.
 */
public class AwSdkWXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * The api is null when WeChat opens this page in a process where no pay was started; such an
     * intent, and one WeChat does not recognise, just closes the page.
     */
    private void handleIntent(Intent intent) {
        if (WeChatRecharge.iWxApi == null || !WeChatRecharge.iWxApi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    /**
     * 支付结果：errCode 为 ERR_OK 即支付成功，交给 WeChatRecharge 回调游戏
     */
    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            WeChatRecharge.PayResult(baseResp.errCode == BaseResp.ErrCode.ERR_OK);
        }
        finish();
    }
}
