package com.beldano.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.beldano.sdk.net.Api;
import com.beldano.sdk.ui.dialog.RegainSdkConfigDialog;
import com.beldano.sdk.util.MMKVUtils;

import org.junit.Test;

import stubserver.GameServer;

/** The sign rule: a server that holds another key refuses the game's signed requests, and the retry shows why. */
public class SignRuleTest extends AccountTestBase {

    @Test
    public void requestsSignedWithAnotherKeyAreRefused() throws Exception {
        server.shutdown();
        server = new GameServer(APP_ID, "key_of_another_game");
        server.start();
        Api.API_BASE_URL_PHP = server.url();
        startSdk();
        waitDialog(RegainSdkConfigDialog.class);
        tap(dialog(RegainSdkConfigDialog.class), "tv_regain");
        waitFor("refusal shown", () -> "sign error".equals(lastToast()));
        assertNotNull(dialog(RegainSdkConfigDialog.class));
        assertNull(MMKVUtils.getSdkConfig());
        assertEquals(2, count("App/v8/config"));
    }
}
