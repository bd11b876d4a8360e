package com.beldano.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.ui.dialog.AuthNameDialog;
import com.beldano.sdk.ui.dialog.BannerDialog;
import com.beldano.sdk.ui.dialog.IndulgeHintDialog;
import com.beldano.sdk.util.ResourceUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/** What follows a login when the config turns it on: banner, real-name form, My/task notice with its sound, Indulge/report's 402. */
public class AfterLoginTest extends FloatTestBase {

    @Test
    public void bannerThenRealNameFormNoticeWithSoundAndIndulgeDialog() throws Exception {
        server.config.getJSONObject("name_auth").fluentPut("is_open", 1).put("silent_time", 3);
        server.config.getJSONObject("float_ball").put("is_show_banner", 1);
        server.config.getJSONObject("broadcast").put("is_open", 1);
        server.config.getJSONObject("switch_data").put("is_indulge", 1);
        server.glitter = 1;
        server.notices.add(JSONObject.parseObject("{msg:'恭喜玩家丙充值648元',type:'charge'}"));
        server.setIndulge("未成年人非节假日不可游戏");
        List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        AtomicInteger auths = new AtomicInteger();
        AwSDKManage.getInstance().setUserAuthListener(auths::incrementAndGet);
        startSdk();
        front();
        loginNewAccount();

        // The banner comes with the ball; the real-name form waits until it closes, the poll does not.
        BaseDialog banner = waitDialog(BannerDialog.class);
        assertNull(dialog(AuthNameDialog.class));
        click(banner, "iv_close");
        idleFor(1300); // the banner flies to the ball, then closes
        BaseDialog auth = waitDialog(AuthNameDialog.class);
        type(auth, "et_name", "李四");
        type(auth, "et_idcard", "110105200001011234");
        click(auth, "tv_certification");
        waitFor("UserAuthListener", () -> auths.get() == 1);
        assertTrue(server.paths.contains("Name/auth"));
        // The later check starts at login even though the banner held the form back.
        waitFor("real-name poll", () -> server.paths.contains("my/info"));

        // My/task, 2 s after login: the notice takes the roll bar, with the charge sound.
        waitFor("notice", () -> barHas("恭喜玩家丙充值648元"));
        assertEquals(ResourceUtil.getRawId(activity, "aw_pay_hint"), players.get(0).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        // Indulge/report answered 402: the blocking notice, whose confirm logs out.
        BaseDialog indulge = waitDialog(IndulgeHintDialog.class);
        assertEquals("未成年人非节假日不可游戏", ((TextView) view(indulge, "tv_msg")).getText().toString());
        click(indulge, "tv_confirm");
        assertNull(waitUser(1));
    }
}
