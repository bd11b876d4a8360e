package com.beldano.sdk.util;

import com.beldano.sdk.bean.EventData;
import com.beldano.sdk.ui.present.SingleGamePresent;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.jetbrains.annotations.NotNull;

/**
 * Process-wide handler. Calling init() replaces the default handler, and the earlier handler is
 * not called afterwards.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler mInstance;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (mInstance == null) {
            mInstance = new CrashHandler();
        }
        return mInstance;
    }

    public void init() {
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(@NotNull Thread t, @NotNull Throwable e) {
        LogTool.e(e);
        handleException(e);
        try {
            // Waits 3 s, then always ends the process with code 0, even if the sleep is
            // interrupted.
            Thread.sleep(3000);
        } catch (InterruptedException ex) {
            LogTool.e(ex);
        }
        System.exit(0);
    }

    private void handleException(@NotNull Throwable ex) {
        // Shares the global timestamp in ClickUtils. A crash within 500 ms of the last accepted
        // fast-click check is not recorded, and a recorded crash also starts a new 500 ms window.
        if (ClickUtils.isFastClick()){
            return;
        }
        EventData.EventsBean event = new EventData.EventsBean();
        event.event = "sys.exception";
        event.properties.put("type", "system");
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        ex.printStackTrace(pw);
        pw.close();
        String content = sw.toString();
        // 非单机游戏只上报SDK内部的异常
        if (!SingleGamePresent.isSingleGame && !content.contains("at com.beldano.sdk")){
            return;
        }

        event.properties.put("content",content);
        MMKVUtils.saveEventData(event);
    }
}
