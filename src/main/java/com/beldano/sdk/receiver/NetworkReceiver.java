/*
 * Broadcast receiver that requests the SDK configuration again when connectivity changes. When
 * connected, it requests unless Constants.SDK_CONFIG_SUCCESS is set. When disconnected, it
 * requests unless SDKConfigPresent.sdkConfigRequest is set.
 */
package com.beldano.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.beldano.sdk.Constants;
import com.beldano.sdk.ui.present.SDKConfigPresent;
import com.beldano.sdk.util.Kits;

/**
 * 监听网络切换
 */
public class NetworkReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Kits.isNetConnected(context)) {
            if (!Constants.SDK_CONFIG_SUCCESS)
                SDKConfigPresent.getSdkConfig(false, null);
        } else {
            if (!SDKConfigPresent.sdkConfigRequest)
                SDKConfigPresent.getSdkConfig(false, null);
        }
    }
}
