/*
 * Concrete socket messages, one subclass per command, each fixing its command code from
 * Constants.CmdType and turning a JSON string into body bytes. Only the active report, user-game
 * fetch and game-config fetch set a msgId from Constants.MsgId; game and ad reports take it from
 * the caller, and the rest leave it at 0. The caller's header value later keys the body encoding
 * in pack.
 */
package com.beldano.sdk.bean;

import com.beldano.sdk.Constants;

import java.io.Serializable;

public class SocketMessageEnums implements Serializable {

    //登录消息
    public static class LoginMsg extends SocketMessageProtocol implements Serializable {
        public LoginMsg(int header, String json) {
            // getBytes uses the platform default charset, UTF-8 on Android; a null json throws
            // NullPointerException here.
            super((short) Constants.CmdType.VERIFY_TOKEN, header, json.getBytes());
        }
    }

    //心跳包
    public static class HeartBeatMsg extends SocketMessageProtocol implements Serializable {
        public HeartBeatMsg() {
            // Heartbeat carries no payload: header 0, an empty body and msgId 0.
            super((short) Constants.CmdType.HEART_BEAT, 0, new byte[]{});
        }
    }

    //激活上报
    public static class ActiveReportMsg extends SocketMessageProtocol implements Serializable {
        public ActiveReportMsg(int header, String json) {
            super((short) Constants.CmdType.ACTIVE_REPORT, header, Constants.MsgId.ACTIVE_REPORT, json.getBytes());
        }
    }

    //游戏上报信息
    public static class GameReportMsg extends SocketMessageProtocol implements Serializable {
        public GameReportMsg(int header, int msgId, String json) {
            super((short) Constants.CmdType.GAME_REPORT, header, msgId, json.getBytes());
        }
    }

    //广告上报
    public static class AdReportMsg extends SocketMessageProtocol implements Serializable {
        public AdReportMsg(int header, int msgId, String json) {
            super((short) Constants.CmdType.AD_REPORT, header, msgId, json.getBytes());
        }
    }

    //保存用户信息
    public static class SaveUserInfoMsg extends SocketMessageProtocol implements Serializable {
        public SaveUserInfoMsg(int header, String json) {
            super((short) Constants.CmdType.SAVE_USER_INFO, header, json.getBytes());
        }
    }

    //取用户游戏信息
    public static class GetUserGameMsg extends SocketMessageProtocol implements Serializable {
        public GetUserGameMsg(int header, String json) {
            super((short) Constants.CmdType.GET_USER_INFO, header, Constants.MsgId.GET_USER_GAME_DATA, json.getBytes());
        }
    }

    // 保存游戏的参数到服务器
    public static class SaveGameConfigMsg extends SocketMessageProtocol implements Serializable {
        public SaveGameConfigMsg(int header, String json) {
            super((short) Constants.CmdType.SAVE_GAME_CONFIG, header, json.getBytes());
        }
    }

    // 取游戏的参数
    public static class GetGameConfigMsg extends SocketMessageProtocol implements Serializable {
        public GetGameConfigMsg(int header, String json) {
            super((short) Constants.CmdType.GET_GAME_CONFIG, header, Constants.MsgId.GET_GAME_CONFIG_DATA, json.getBytes());
        }
    }

}
