/*
 * Login response whose data holds the token, identifiers and account details returned by the
 * server, on top of the shared code and message.
 */
package com.beldano.sdk.bean;

import com.beldano.sdk.base.BaseHttpResult;

import java.io.Serializable;

public class LoginResultBean extends BaseHttpResult {

    public DataBean data;

    public static class DataBean implements Serializable {

        public String token;
        public String open_id;
        public String union_id;
        public String is_cert;
        public String mobile;
        public String type;
        public String nick_name;
        public String account;
        public String pwd;
        public String show_account;
        public int new_user;
        public String new_user_pwd;
        public int is_bind_mobile;
        // 是否是本游戏 新用户
        public int new_game_user;
        // 本游戏用户注册时间
        public long new_game_user_regtime;

        public boolean isBeLogin;

    }
}
