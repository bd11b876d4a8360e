/*
 * With the server down, startLogin gets no config: RegainSdkConfigDialog shows, nothing is stored
 * and MainLoginDialog stays closed. Once the server is back, the retry button fetches and stores
 * the config, closes its dialog, toasts success and lets MainLoginDialog open.
 */
package com.beldano.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.beldano.sdk.AwSDKManage;
import com.beldano.sdk.ui.dialog.MainLoginDialog;
import com.beldano.sdk.ui.dialog.RegainSdkConfigDialog;
import com.beldano.sdk.util.MMKVUtils;

import org.junit.Test;

/** A config fetch that fails offers a retry, and the retry lets login go on. */
public class ConfigRegainTest extends AccountTestBase {

    @Test
    public void failedConfigShowsRegainDialogAndRetryGoesOnToLogin() {
        server.down = true;
        startSdk();
        AwSDKManage.getInstance().startLogin();
        waitDialog(RegainSdkConfigDialog.class);
        assertNull(MMKVUtils.getSdkConfig());
        assertNull(dialog(MainLoginDialog.class));

        server.down = false;
        tap(dialog(RegainSdkConfigDialog.class), "tv_regain");
        waitDialog(MainLoginDialog.class);
        assertNull(dialog(RegainSdkConfigDialog.class));
        assertNotNull(MMKVUtils.getSdkConfig());
        assertEquals("游戏配置信息获取成功", lastToast());
    }
}
