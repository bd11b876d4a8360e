/*
 * Static entry point for socket reporting. init connects once, starts the heartbeat and schedules
 * the activation report. Each report or data method serialises its payload into SocketReportData
 * JSON, wraps it in a SocketMessageEnums message built with the shared header and sends it.
 * sendMsg writes packed bytes with no reply handling. upCallbackMessage sends through the
 * connection manager and acts on the reply by msgId. Game and ad reports are saved to MMKV before
 * sending, so checkLocalReport can resend them until a reply clears them.
 */
package com.beldano.sdk.socket;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.beldano.sdk.AwSDKManage;
import com.beldano.sdk.AwSDKNotifyManage;
import com.beldano.sdk.ChannelManage;
import com.beldano.sdk.Constants;
import com.beldano.sdk.bean.ActiveReportData;
import com.beldano.sdk.bean.AdReportData;
import com.beldano.sdk.bean.GameReportData;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.bean.SocketMessageEnums;
import com.beldano.sdk.bean.SocketMessageProtocol;
import com.beldano.sdk.bean.SocketReadData;
import com.beldano.sdk.bean.SocketReportData;
import com.beldano.sdk.socket.callback.SimpleCallBack;
import com.beldano.sdk.socket.interfaces.conn.IConnectionManager;
import com.beldano.sdk.ui.present.DeviceCodePresent;
import com.beldano.sdk.ui.present.LoginPresent;
import com.beldano.sdk.ui.present.SingleGamePresent;
import com.beldano.sdk.util.DeviceUtil;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.LogTool;
import com.beldano.sdk.util.MD5Util;
import com.beldano.sdk.util.MMKVUtils;
import com.beldano.sdk.util.MainLooper;
import com.beldano.sdk.util.SocketUtils;
import com.beldano.sdk.util.fastjson.FastJsonUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.jetbrains.annotations.NotNull;

public class SocketHelper {

    /**
     * Set on the first init call and never cleared in this class, so later init calls return at
     * once, even after destroyConnection.
     */
    public static volatile boolean isInitialized = false;
    /**
     * Read by the delayed activation task, which does nothing if this is false when it runs.
     */
    public static volatile boolean isConnected = false;


    /**
     * 初始化数据
     */
    public static void init(@NotNull Context ctx) {
        if (isInitialized) return;
        isInitialized = true;
        SocketImpl.init(ctx);
        SocketImpl.startHeartbeat();
        activeReport();
    }

    /**
     * Returns without sending when the message or the connection manager is null; a message saved
     * earlier then stays in MMKV for checkLocalReport.
     */
    public static void upCallbackMessage(SocketMessageProtocol messageProtocol) {
        if (messageProtocol == null) return;
        int msgId = messageProtocol.getMsgId();
        LogTool.v("aw_socket", "上报msgId：" + msgId);
        IConnectionManager connectionManager = SocketApi.getInstance().getConnectionManager();
        if (connectionManager == null) return;
        connectionManager.upCallbackMessage(messageProtocol).onCallBack(new SimpleCallBack(msgId) {
            @Override
            public void onResponse(SocketReadData response) {
                // User-data and config replies go to the game as UTF-8 text, and an activation
                // reply marks activation done. Any other id, such as a random game or ad report
                // id, removes the saved copy of that message.
                switch (msgId) {
                    case Constants.MsgId.GET_USER_GAME_DATA:
                        AwSDKNotifyManage.notifyGameUserInfo(getResultData(response));
                        break;
                    case Constants.MsgId.GET_GAME_CONFIG_DATA:
                        AwSDKNotifyManage.notifyGameConfigInfo(getResultData(response));
                        break;
                    case Constants.MsgId.ACTIVE_REPORT:
                        MMKVUtils.setNoNeedSocketActiveReport();
                        break;
                    default:
                        //清理之前的数据
                        MMKVUtils.clearSocketData(msgId);
                        break;
                }


            }

            // Rebuilds the whole frame from header and body, parses it and returns the body as
            // UTF-8, or an empty string for a null response or empty body.
            private String getResultData(SocketReadData response) {
                String result = "";
                if (response == null) return result;
                byte[] headData = response.getHeaderData();
                byte[] bodyBytes = response.getBodyBytes();
                byte[] protocolBytes = SocketUtils.concatBytes(headData, bodyBytes);
                SocketMessageProtocol messageProtocol = SocketUtils.parseMsgProtocol(protocolBytes);
                byte[] body = messageProtocol.getBody();
                if (body != null && body.length > 0)
                    result = new String(body, StandardCharsets.UTF_8);
                return result;
            }
        });
    }

    /**
     * 上报本地数据
     */
    public static void checkLocalReport() {
        // Messages saved by gameReport and adReport; replies that arrive remove them through the
        // default branch above.
        ArrayList<SocketMessageProtocol> socketDataList = MMKVUtils.getSocketDataList();
        if (Kits.Empty.check(socketDataList)) return;
        for (int i = 0; i < socketDataList.size(); i++) {
            SocketMessageProtocol messageProtocol = socketDataList.get(i);
            upCallbackMessage(messageProtocol);
        }
    }

    /**
     * 登录成功后，自动进游戏成功上报
     */
    public static void loginSuccessReport() {
        // The token check always runs. The entersvr report is sent only for single games, with
        // post and registration time both set to the current Unix time in seconds.
        verifyToken();
        if (SingleGamePresent.isSingleGame) {
            GameReportData gameReportData = new GameReportData();
            gameReportData.reportType = "entersvr";
            gameReportData.time = System.currentTimeMillis() / 1000;
            gameReportData.regTime = System.currentTimeMillis() / 1000;
            gameReport(gameReportData);
        }
    }

    /**
     * socket 校验用户Token
     */
    public static void verifyToken() {
        // Without a stored user nothing is sent; the empty payload goes through sendMsg, so no
        // reply is handled.
        LoginResultBean.DataBean userInfo = MMKVUtils.getUserInfo();
        if (userInfo == null) return;
        int header = getHeader();
        String json = FastJsonUtils.toJson(new SocketReportData());
        SocketMessageEnums.LoginMsg loginMsg = new SocketMessageEnums.LoginMsg(header, json);
        sendMsg(loginMsg);
    }

    /**
     * 激活上报
     */
    public static void activeReport() {
        // Checked now and again inside the task, because a reply can mark activation done during
        // the 2000 ms delay.
        if (!MMKVUtils.needSocketActiveReport()) return;
        MainLooper.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the socket is not connected when the task runs, this call gives up without
                // rescheduling.
                if (!isConnected) return;
                if (!MMKVUtils.needSocketActiveReport()) return;
                ActiveReportData activeReportData = new ActiveReportData();
                if (Kits.Empty.check(activeReportData.channel_id))
                    activeReportData.channel_id = "0";
                DeviceCodePresent.createRandomOAId();
                // createRandomOAId is called first, and OAID is used only when IMEI is empty.
                activeReportData.device_id = !Kits.Empty.check(Constants.IMEI) ? Constants.IMEI : Constants.OAID;
                String operatorName = DeviceUtil.getProvidersName();
                if (!operatorName.equals("unknow")) activeReportData.carrier = operatorName;
                //分辨率
                WindowManager windowManager = (WindowManager) AwSDKManage.mActivity.getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics outMetrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(outMetrics);
                activeReportData.screen = outMetrics.widthPixels + "*" + outMetrics.heightPixels;

                String json = FastJsonUtils.toJson(activeReportData);
                SocketMessageEnums.ActiveReportMsg activeReportMsg = new SocketMessageEnums.ActiveReportMsg(getHeader(), json);
                upCallbackMessage(activeReportMsg);
            }
        }, 2000);
    }

    /**
     * socket游戏上报
     */
    public static void gameReport(@NotNull GameReportData gameReportData) {
        LoginResultBean.DataBean userInfo = MMKVUtils.getUserInfo();
        if (userInfo == null) {
            //回到登录页面
            LoginPresent.handleLogout();
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("appid", Constants.APP_ID);
        map.put("channelid", ChannelManage.channelId);
        map.put("imei", Constants.IMEI);
        map.put("imei2", Constants.IMEI2);
        DeviceCodePresent.createRandomOAId();
        map.put("oaid", Constants.OAID);
        map.put("openid", userInfo.account);
        map.put("eventtype", gameReportData.reportType);
        map.put("nickname", gameReportData.nickName);
        map.put("serverid", gameReportData.serverId);
        map.put("roleid", gameReportData.roleId);
        map.put("posttime", gameReportData.time);
        map.put("regtime", gameReportData.regTime);
        map.put("level", gameReportData.level);
        map.put("ext", gameReportData.ext);

        // The sign is the MD5 of appid, channel id, level, account and post time, concatenated in
        // that order with a fixed key appended; changing the fields or their order changes every
        // signature.
        StringBuilder sb = new StringBuilder();
        sb.append(Constants.APP_ID).append(ChannelManage.channelId).append(gameReportData.level).append(userInfo.account).append(gameReportData.time).append("YOUR_SIGN_KEY");
        String sign = MD5Util.md5Encode(sb.toString());
        map.put("sign", sign);
        SocketReportData socketReportData = new SocketReportData(FastJsonUtils.toJson(map));
        String json = FastJsonUtils.toJson(socketReportData);
        // nextInt(Integer.MAX_VALUE) gives 0 to 2147483646, so the id is never negative; it links
        // the saved copy to the reply that clears it.
        int msgId = new Random().nextInt(Integer.MAX_VALUE);
        SocketMessageEnums.GameReportMsg gameReportMsg = new SocketMessageEnums.GameReportMsg(getHeader(), msgId, json);
        //保存本地
        MMKVUtils.saveSocketData(gameReportMsg);
        upCallbackMessage(gameReportMsg);
    }

    /**
     * socket广告上报
     */
    public static void adReport(@NotNull AdReportData adReportData) {
        // The token is read from MMKV, replacing any token already on the data; an empty token
        // logs out and sends nothing.
        adReportData.setToken(MMKVUtils.getToken());
        if (Kits.Empty.check(adReportData.getToken())) {
            //回到登录页面
            LoginPresent.handleLogout();
            return;
        }
        SocketReportData socketReportData = new SocketReportData(FastJsonUtils.toJson(adReportData));
        String json = FastJsonUtils.toJson(socketReportData);
        int msgId = new Random().nextInt(Integer.MAX_VALUE);
        SocketMessageEnums.AdReportMsg adReportMsg = new SocketMessageEnums.AdReportMsg(getHeader(), msgId, json);
        //保存本地
        MMKVUtils.saveSocketData(adReportMsg);
        upCallbackMessage(adReportMsg);
    }

    /**
     * 保存用户游戏数据
     */
    public static void saveUserGameData(String fastJsonString) {
        // Goes through sendMsg, so the save has no reply handling and is not stored for resending.
        if (Kits.Empty.check(MMKVUtils.getToken())) {
            LoginPresent.handleLogout();
            return;
        }
        String json = FastJsonUtils.toJson(new SocketReportData(fastJsonString));
        SocketMessageEnums.SaveUserInfoMsg message = new SocketMessageEnums.SaveUserInfoMsg(getHeader(), json);
        sendMsg(message);
    }

    /**
     * 取回用户游戏数据
     */
    public static void getUserGameData() {
        if (Kits.Empty.check(MMKVUtils.getToken())) {
            LoginPresent.handleLogout();
            return;
        }
        // The reply comes back through the GET_USER_GAME_DATA branch and reaches the game via
        // notifyGameUserInfo.
        String json = FastJsonUtils.toJson(new SocketReportData());
        SocketMessageEnums.GetUserGameMsg getUserGameMsg = new SocketMessageEnums.GetUserGameMsg(getHeader(), json);
        upCallbackMessage(getUserGameMsg);
    }

    /**
     * 保存游戏配置数据
     */
    public static void saveGameConfigData(String key, String value) {
        // Unlike the user-data methods, this makes no token check before sending.
        Map<String, String> map = new HashMap<>();
        map.put("key", key);
        map.put("value", value);
        String json = FastJsonUtils.toJson(new SocketReportData(FastJsonUtils.toJson(map)));
        SocketMessageEnums.SaveGameConfigMsg message = new SocketMessageEnums.SaveGameConfigMsg(getHeader(), json);
        sendMsg(message);
    }

    /**
     * 取回游戏配置数据
     */
    public static void getGameConfigData(String key) {
        Map<String, String> map = new HashMap<>();
        map.put("key", key);
        String json = FastJsonUtils.toJson(new SocketReportData(FastJsonUtils.toJson(map)));
        SocketMessageEnums.GetGameConfigMsg getGameConfigMsg = new SocketMessageEnums.GetGameConfigMsg(getHeader(), json);
        upCallbackMessage(getGameConfigMsg);
    }

    /**
     * Synchronized on the class, so concurrent sendMsg calls pack and write one message at a time.
     */
    public static synchronized void sendMsg(SocketMessageProtocol protocol) {
        SocketApi.getInstance().upBytes(protocol.pack());
    }

    /**
     * 断开连接
     */
    public static void destroyConnection() {
        SocketApi.getInstance().destroyConnection();
    }

    /**
     * 获取协议头
     */
    private static int getHeader() {
        // Only the last of the four bytes is set, so every message gets the same header value.
        byte[] header = new byte[4];
        header[3] = 0x12;
        return SocketUtils.byteArrayToInt(header);
    }


}
