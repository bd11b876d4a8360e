/*
 * Server reply that sets how the floating ball looks: is_glitter equal to 1 turns its flash on,
 * and notice_msg lists fixed notices, each with a message and a type.
 */
package com.beldano.sdk.bean;

import com.beldano.sdk.base.BaseHttpResult;

import java.io.Serializable;
import java.util.List;

/**
 * 悬浮球展示效果
 */
public class ShowEffectsBean extends BaseHttpResult {

    public DataBean data;

    public static class DataBean implements Serializable {
        // 悬浮球闪光 1=开
        public int is_glitter;
        // 固定通知
        public List<NoticeMsgBean> notice_msg;

        public static class NoticeMsgBean implements Serializable {
            public String msg;
            // charge / rank / complex / level / ad
            public String type;
        }
    }
}
