package com.beldano.sdk.account;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.beldano.sdk.SdkTestBase;
import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.util.MD5Util;
import com.beldano.sdk.util.MMKVUtils;
import com.beldano.sdk.util.ResourceUtil;

import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Helpers for the account tests: taps as a player makes them, list rows, an earlier launch's login. */
public abstract class AccountTestBase extends SdkTestBase {

    /** The player takes a moment before tapping (ClickUtils drops a login tap within 500 ms of the last). */
    protected static void tap(BaseDialog d, String id) {
        idleFor(600);
        click(d, id);
    }

    /** The row of the dialog's list that shows text, laid out as on screen. */
    protected static View row(BaseDialog d, String text) {
        RecyclerView list = view(d, "recyclerView");
        list.measure(makeMeasureSpec(1000, EXACTLY), makeMeasureSpec(2000, EXACTLY));
        list.layout(0, 0, 1000, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) return list.getChildAt(i);
        }
        throw new AssertionError("no row showing " + text);
    }

    /** Taps the view named id in a list row (the row itself for null). */
    protected static void tapRow(BaseDialog d, String text, String id) {
        View row = row(d, text);
        idleFor(600);
        (id == null ? row : row.findViewById(ResourceUtil.getId(d.getContext(), id))).performClick();
        idle();
    }

    /**
     * A visitor account that an earlier launch of the game registered and left logged in: the
     * server's answer to that registration, stored as the SDK stores a login.
     */
    protected LoginResultBean.DataBean storedVisitor() throws Exception {
        String q = "app_id=" + APP_ID + "&login_type=LOGIN_VISITOR&time=" + System.currentTimeMillis();
        String body = get("Reg/v3/unified?" + q + "&sign=" + MD5Util.md5Encode(q + APP_KEY));
        LoginResultBean.DataBean data = JSON.parseObject(body, LoginResultBean.class).data;
        MMKVUtils.saveUserInfo(data);
        return data;
    }

    /** A request to the server from elsewhere than this SDK (an earlier launch, another device). */
    protected String get(String pathAndQuery) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(server.url() + pathAndQuery).build())
                .execute().body().string();
    }

    protected int count(String path) {
        return (int) server.paths.stream().filter(path::equals).count();
    }
}
