package com.beldano.sdk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import sdk.weichat.extension.WeChatExtension;

/**
 * 微信授权回调页：游戏包名下的 wxapi.WXEntryActivity 继承它。It hands WeChat's intent to
 * WeChatExtension.api and closes itself once the answer is passed on.
 */
public class AwSdkWXEntryActivity extends Activity implements IWXAPIEventHandler {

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
     * The api is null when WeChat opens this page in a process that never started a WeChat
     * login; such an intent, and one WeChat does not recognise, just closes the page.
     */
    private void handleIntent(Intent intent) {
        if (WeChatExtension.api == null || !WeChatExtension.api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    /**
     * 授权登录的结果交给 WeChatExtension（登录或绑定微信）
     */
    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            WeChatExtension.onResp(baseResp);
        }
        finish();
    }
}
