package com.beldano.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.beldano.sdk.ui.dialog.MainLoginDialog;
import com.beldano.sdk.util.MMKVUtils;

import org.junit.Test;

public class InitTest extends SdkTestBase {

    @Test
    public void initFetchesAppliesAndCachesConfigThenStartLoginShowsLoginDialog() {
        startSdk();
        waitFor("config cached", () -> MMKVUtils.getSdkConfig() != null);
        assertTrue(server.paths.contains("App/v8/config"));
        assertEquals(server.config.getJSONArray("pay_type").size(), Constants.PAY_TYPE_LIST.size());

        AwSDKManage.getInstance().startLogin();
        assertNotNull(waitDialog(MainLoginDialog.class));
        assertTrue(server.paths.contains("game_version"));
    }
}
