package com.u8.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beldano.sdk.SdkTestBase;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.ui.dialog.MainLoginDialog;
import com.beldano.sdk.util.MMKVUtils;
import com.beldano.sdk.util.ResourceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Arrays;
import java.util.Map;

/** The U8 host's part: params, AiWanUser, login finished as a visitor in the login dialog. */
public class U8StartTest extends SdkTestBase {
    protected AiWanUser user;

    @Test
    public void visitorLoginJsonReachesU8() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE",
                "android.permission.READ_PHONE_NUMBERS", "android.permission.MANAGE_EXTERNAL_STORAGE");
        // The phone has an IMEI, so the login dialog offers the visitor login the server lists.
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(0, "860000000000001");
        ShadowEnvironment.addExternalDir("sdcard"); // and shared storage, which the SDK checks
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The operator's config lists the visitor login first.
        server.config.put("login_type", Arrays.asList("LOGIN_VISITOR", "LOGIN_USER"));
        U8SDK.getInstance().init(app, new SDKParams(Map.of("AW_APP_ID", APP_ID, "AW_APP_KEY", APP_KEY,
                "AW_ORIENTATION", "portrait")));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        user = new AiWanUser(activity);
        user.login();
        RecyclerView types = view(waitDialog(MainLoginDialog.class), "recyclerView");
        View visitor = types.findViewHolderForAdapterPosition(0).itemView; // 快速游戏
        idleFor(1000); // ClickUtils counts from boot: the phone has been up a while
        visitor.findViewById(ResourceUtil.getId(app, "rl_item")).performClick();
        waitFor("U8 onLoginResult", () -> U8SDK.getInstance().lastLoginResult != null);
        JSONObject json = JSON.parseObject(U8SDK.getInstance().lastLoginResult);
        LoginResultBean.DataBean stored = MMKVUtils.getUserInfo();
        assertEquals("LOGIN_VISITOR", stored.type);
        assertEquals(stored.account, json.getString("account"));
        assertEquals(stored.token, json.getString("token"));
    }
}
