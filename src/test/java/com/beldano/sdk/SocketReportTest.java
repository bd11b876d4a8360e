/*
 * Checks the single-game socket flow end to end. The config names the SocketServer's address and
 * sets is_arder to 1, and startSdk connects once the splash has passed. The active report (208)
 * goes out, the visitor token is verified over 201, and game and ad reports go as 202 and 203
 * frames whose stored copies are cleared by the answers. Saved user and config data come back the
 * same way, and onDestroy closes the single connection.
 */
package com.beldano.sdk;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beldano.sdk.bean.AdReportData;
import com.beldano.sdk.bean.GameReportData;
import com.beldano.sdk.socket.SocketHelper;
import com.beldano.sdk.ui.present.LoginRegisterPresent;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.MMKVUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.SocketServer;

/** In single-game mode: the config's tcp block, reports, saved game data, active report. */
public class SocketReportTest extends SdkTestBase {

    private SocketServer socket;

    @After
    public void stopSocket() throws Exception {
        socket.shutdown();
    }

    @Test
    public void reportsAndGameDataGoThroughTheSocketNamedByTheConfig() throws Exception {
        socket = new SocketServer(server::accountOf);
        server.setSocket("127.0.0.1", socket.port());
        server.config.getJSONObject("arder").put("is_arder", 1);
        startSdk();
        waitFor("socket connected after the splash", () -> SocketHelper.isConnected);
        // Two more seconds of looper time let the active report go out before the test waits for
        // its answer to clear needSocketActiveReport.
        idleFor(2000);
        waitFor("active report answered", () -> !MMKVUtils.needSocketActiveReport());
        assertEquals("10001", JSON.parseObject(socket.frames(208).get(0).body).getString("app_id"));

        ShadowEnvironment.addExternalDir("sdcard"); // Android 11+ reads it in isExternalStorageManager
        LoginRegisterPresent.register(null, null, null, null, "LOGIN_VISITOR");
        waitFor("token verified", () -> socket.frames(201).size() == 1);
        String token = MMKVUtils.getToken();
        assertEquals(token, JSON.parseObject(socket.frames(201).get(0).body).getString("token"));

        GameReportData game = new GameReportData();
        game.reportType = "levelup";
        game.serverId = "s1";
        game.roleId = "r1";
        game.level = "5";
        AwSDKManage.getInstance().gameReport(game);
        AwSDKManage.getInstance().adReport(new AdReportData());
        // entersvr at login, then levelup; each stored copy cleared by its answer
        waitFor("reports answered", () -> socket.frames(202).size() == 2 && socket.frames(203).size() == 1
                && Kits.Empty.check(MMKVUtils.getSocketDataList()));
        // The frame's data field is itself a JSON string, so it is parsed twice; index 1 is the
        // levelup report because entersvr went first at login.
        JSONObject sent = JSON.parseObject(JSON.parseObject(socket.frames(202).get(1).body).getString("data"));
        assertEquals("levelup/5//" + MMKVUtils.getUserInfo().account, sent.getString("eventtype") + "/"
                + sent.getString("level") + "/" + sent.getString("serverid") + sent.getString("roleid") + "/" + sent.getString("openid"));
        // The ad report's data carries the same token that was verified over 201.
        assertEquals(token, JSON.parseObject(JSON.parseObject(socket.frames(203).get(0).body).getString("data")).getString("token"));

        String[] got = new String[2];
        AwSDKManage.getInstance().saveUserGameData("{\"stage\":7}");
        AwSDKManage.getInstance().saveGameConfigData("music", "off");
        AwSDKManage.getInstance().getUserGameData(json -> got[0] = json);
        AwSDKManage.getInstance().getGameConfigData("music", json -> got[1] = json);
        waitFor("saved data back", () -> got[0] != null && got[1] != null);
        assertEquals("{\"stage\":7}", got[0]);
        assertEquals("off", got[1]);

        // Another two seconds with still one 208 frame and one connection show that the active
        // report is not repeated and that the socket did not reconnect.
        idleFor(2000);
        assertEquals(1, socket.frames(208).size());
        assertEquals(1, socket.connections.get());
        AwSDKManage.getInstance().onDestroy();
        // Both sides are checked: the server's open count and the SDK's SocketHelper.isConnected
        // flag.
        waitFor("connection closed", () -> socket.openConnections() == 0 && !SocketHelper.isConnected);
    }
}
