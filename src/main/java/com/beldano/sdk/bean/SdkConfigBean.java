/*
 * Server configuration response whose data groups game switches, links, the dc pair, payment and
 * login types, advertising, real-name settings, the user-center menu, broadcast banner,
 * missed-order recovery, floating ball, socket address and support contacts into nested
 * serializable beans. Most switches are ints with 1 for on, per their comments; AdvBean.is_show is
 * a boolean instead.
 */
package com.beldano.sdk.bean;

import com.beldano.sdk.base.BaseHttpResult;

import java.io.Serializable;
import java.util.List;

public class SdkConfigBean extends BaseHttpResult {

    public DataBean data;


    public static class DataBean implements Serializable {

        // 游戏开关
        public SwitchBean switch_data;
        /**
         * Each entry pairs a display name and a key with a url.
         */
        public List<LinkBean> link;
        //dc
        public DCBean dc;
        public List<String> pay_type;
        // 内部广告配置
        public AdvBean adv;
        // 实名认证
        public AuthNameBean name_auth;
        // 用户中心菜单
        public String menu;
        // 跑马灯
        public BroadcastBean broadcast;
        // 漏单信息
        public ArderBean arder;
        // 悬浮球
        public FloatBallBean float_ball;
        // socket
        public TcpBean tcp;
        // 客服链接
        public KefuBean kefu;
        // sdk登录方式
        public List<String> login_type;

        public static class SwitchBean implements Serializable {
            // 休眠，1游戏休眠，0游戏正常
            public int is_sleep;
            // 是否游戏实名 1=是
            public int is_indulge;
            // 一键登录 1=开0=关
            public int is_fast_login;
        }

        public static class LinkBean implements Serializable {
            public String name;
            public String key;
            public String url;
        }

        public static class DCBean implements Serializable {
            public String alias;
            public String key;
        }

        public static class AdvBean implements Serializable {
            // 是否显示广告, true = 是
            public boolean is_show;
            // 60*60ad
            public String img_normal;
            // 全屏ad
            public String img_full;
            // 跳转地址
            public String jump_url;
            // 游戏包名
            public String package_name;
        }

        public static class AuthNameBean implements Serializable {
            //未实名认证状态下, 累计在线时长。单位:毫秒
            public int silent_time;
            // 是否启用, 0: 不启用 1: 启用
            public int is_open;
        }

        public static class BroadcastBean implements Serializable {
            // 是否开启滚动广播 0关闭 1开启
            public int is_open;
            // 广播高度 单位DP
            public int height;
        }

        public static class ArderBean implements Serializable {
            // 无网络错误转判断时间, 单位:秒
            public int no_network_time;
            // 是否开启漏单找回机制, 0: 不启用 1: 启用
            public int is_arder;
        }

        public static class FloatBallBean implements Serializable {
            public int is_show_banner;
            public int float_offset;
            public int is_float;
        }

        /**
         * Host and port of the socket server.
         */
        public static class TcpBean implements Serializable {
            public String host;
            public int port;
        }

        public static class KefuBean implements Serializable {
            public String phone;
            public String weixin;
            public String qq;
            public String contact_kefu;
        }
    }
}
