package com.dalnovex.xjljjzl.wxapi;

import com.beldano.sdk.wxapi.AwSdkWXEntryActivity;

/**
 * 微信相关
 */
public class WXEntryActivity extends AwSdkWXEntryActivity {
}
