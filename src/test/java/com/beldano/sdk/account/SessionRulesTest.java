package com.beldano.sdk.account;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.beldano.sdk.AwSDKManage;
import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.ui.dialog.AccountFastLoginDialog;
import com.beldano.sdk.ui.dialog.AlreadyLoginHintDialog;
import com.beldano.sdk.ui.dialog.IndulgeHintDialog;
import com.beldano.sdk.util.MMKVUtils;

import org.junit.Test;

/** The 401 and 402 rules a login session rests on. */
public class SessionRulesTest extends AccountTestBase {
    private static final String INDULGE = "未成年人游戏时间已用完";

    @Test
    public void staleTokenAsksLoginQuietlyAndIndulge402EndsSession() throws Exception {
        server.config.getJSONObject("switch_data").put("is_indulge", 1);
        startSdk();
        LoginResultBean.DataBean user = storedVisitor();
        get("User/logout?token=" + user.token);
        AwSDKManage.getInstance().startLogin();
        // 401 on User/refresh: the stored account stays offered, without a token, and the game is not told.
        BaseDialog fast = waitDialog(AccountFastLoginDialog.class);
        assertEquals(user.show_account, ((TextView) view(fast, "tv_account")).getText().toString());
        assertEquals("", MMKVUtils.getToken());
        assertTrue(userResults.isEmpty());
        assertNull(dialog(AlreadyLoginHintDialog.class));

        // 402 on the anti-addiction report while the game is in front: the notice, then logout.
        server.setIndulge(INDULGE);
        getInstrumentation().callActivityOnPause(activity);
        getInstrumentation().callActivityOnResume(activity);
        tap(fast, "tv_login");
        assertEquals(user.account, waitUser(2).account);
        BaseDialog indulge = waitDialog(IndulgeHintDialog.class);
        assertEquals(INDULGE, ((TextView) view(indulge, "tv_msg")).getText().toString());
        tap(indulge, "tv_confirm");
        assertNull(waitUser(1));
        waitDialog(AccountFastLoginDialog.class);
        assertEquals("", MMKVUtils.getToken());
    }
}
