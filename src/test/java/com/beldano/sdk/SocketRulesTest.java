/*
 * Exercises the socket layer directly against SocketServer, without startSdk. Before each test
 * only initApplication runs; connect builds the options, creates the connection, starts the
 * heartbeat and waits for isConnected. After each test the connection is destroyed and the test
 * waits for isConnected to drop before the server stops. The tests cover the header-only pack
 * size, heartbeats keeping or dropping the link, and stored game reports being cleared only by the
 * answer to their own message id and sent again after a reconnect.
 */
package com.beldano.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beldano.sdk.bean.AdReportData;
import com.beldano.sdk.bean.GameReportData;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.bean.SocketAddress;
import com.beldano.sdk.bean.SocketMessageLengthProtocol;
import com.beldano.sdk.bean.SocketMessageProtocol;
import com.beldano.sdk.socket.MsgIdFactoryImpl;
import com.beldano.sdk.socket.SocketApi;
import com.beldano.sdk.socket.SocketHelper;
import com.beldano.sdk.socket.SocketImpl;
import com.beldano.sdk.socket.config.SocketOptions;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.MMKVUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.SocketServer;

/** The socket's frame and callback rules on a connection made as SocketImpl makes it. */
public class SocketRulesTest extends SdkTestBase {
    private SocketServer socket;

    @Before
    public void startSocket() throws Exception {
        // Only initApplication is called, not init, so the socket is driven here without the SDK's
        // start-up flow.
        AwSDKManage.getInstance().initApplication(RuntimeEnvironment.getApplication());
        socket = new SocketServer(server::accountOf);
    }

    @After
    public void stopSocket() throws Exception {
        SocketApi.getInstance().destroyConnection();
        waitFor("disconnected", () -> !SocketHelper.isConnected);
        socket.shutdown();
    }

    /**
     * The tests pass 100 to get six heartbeats quickly and 10_000 to keep heartbeats out of the
     * way of the report test.
     */
    private void connect(long heartbeatFreq) {
        SocketApi.getInstance().options(new SocketOptions.Builder()
                .setSocketAddress(new SocketAddress("127.0.0.1", socket.port()))
                .setMsgIDFactory(new MsgIdFactoryImpl())
                .setReaderProtocol(new SocketMessageLengthProtocol())
                .setHeartbeatFreq(heartbeatFreq)
                .build()).createConnection(RuntimeEnvironment.getApplication());
        // The heartbeat is started separately from createConnection; without this call the
        // heartbeat test would see no 100 frames.
        SocketImpl.startHeartbeat();
        waitFor("connected", () -> SocketHelper.isConnected);
    }

    @Test
    public void messageWithoutBodyPacksIntoTheHeaderAlone() {
        // With a null body, pack returns only the header, which is 14 bytes.
        assertEquals(14, new SocketMessageProtocol((short) 203, 0x12, 7, null).pack().length);
    }

    @Test
    public void heartbeatsAnsweredKeepTheConnectionUnansweredOnesReconnect() {
        connect(100);
        waitFor("heartbeats", () -> socket.frames(100).size() >= 6);
        assertTrue(SocketHelper.isConnected);
        assertEquals(1, socket.connections.get());
        SocketServer.Frame beat = socket.frames(100).get(0);
        // A heartbeat frame has header 0, msg id 0 and an empty body.
        assertEquals("0/0/", beat.header + "/" + beat.msgId + "/" + beat.body);

        // While muted the server answers nothing, so the client drops the link after unanswered
        // beats; once unmuted it comes back as connection number 2.
        socket.mute = true;
        waitFor("dropped after unanswered heartbeats", () -> !SocketHelper.isConnected);
        socket.mute = false;
        waitFor("reconnected", () -> socket.connections.get() == 2 && SocketHelper.isConnected);
    }

    @Test
    public void storedReportsClearOnTheirOwnAnswerAndGoAgainOnReconnect() throws Exception {
        LoginResultBean.DataBean user = new LoginResultBean.DataBean();
        user.token = "tk1";
        user.account = "acc1";
        // The saved user supplies the tk1 token and acc1 openid that the second report is checked
        // for below.
        MMKVUtils.saveUserInfo(user, 2);
        connect(10_000);

        socket.mute = true;
        SocketHelper.gameReport(report("s1"));
        waitFor("first report sent", () -> socket.frames(202).size() == 1);
        // This msg id never gets an answer, so its stored copy must outlive the answer to the
        // later report.
        int unanswered = socket.frames(202).get(0).msgId;
        socket.mute = false;
        // not single-game: ids are kept and ad reports are dropped
        AwSDKManage.getInstance().adReport(new AdReportData());
        AwSDKManage.getInstance().gameReport(report("s2"));
        // The answer to the second report removes only its own stored copy, which leaves one
        // entry, and that entry has the unanswered msg id.
        waitFor("second report answered", () -> socket.frames(202).size() == 2 && MMKVUtils.getSocketDataList().size() == 1);
        assertEquals(unanswered, MMKVUtils.getSocketDataList().get(0).getMsgId());
        SocketServer.Frame second = socket.frames(202).get(1);
        JSONObject body = JSON.parseObject(second.body);
        JSONObject data = JSON.parseObject(body.getString("data"));
        // The second frame's header is 18, and its body's data field is a JSON string that is
        // parsed again to read openid, serverid and roleid.
        assertEquals("18/tk1/acc1/s2/r1", second.header + "/" + body.getString("token") + "/"
                + data.getString("openid") + "/" + data.getString("serverid") + "/" + data.getString("roleid"));

        // After the drop, the client reconnects and sends again whatever is still stored.
        socket.dropConnections();
        waitFor("stored report sent again and answered", () -> socket.connections.get() == 2
                && Kits.Empty.check(MMKVUtils.getSocketDataList()));
        // The third 202 frame reuses the stored msg id; there are no 203 frames because the ad
        // report was dropped outside single-game mode.
        assertEquals(unanswered, socket.frames(202).get(2).msgId);
        assertEquals(3, socket.frames(202).size());
        assertEquals(0, socket.frames(203).size());
    }

    private static GameReportData report(String serverId) {
        GameReportData data = new GameReportData();
        data.reportType = "levelup";
        data.serverId = serverId;
        data.roleId = "r1";
        data.level = "3";
        data.time = System.currentTimeMillis() / 1000;
        return data;
    }
}
