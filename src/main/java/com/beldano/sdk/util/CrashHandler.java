/*
 * Becomes the process-wide handler for uncaught exceptions. It logs the throwable, stores a crash
 * event built from its printed stack trace, waits three seconds and then exits the process. A
 * single lazily created instance is used, and init() must be called before it takes effect.
 */
package com.beldano.sdk.util;

import android.os.SystemClock;

import com.beldano.sdk.bean.EventData;
import com.beldano.sdk.ui.present.SingleGamePresent;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.jetbrains.annotations.NotNull;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler mInstance;
    private static long lastCrashTime;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (mInstance == null) {
            mInstance = new CrashHandler();
        }
        return mInstance;
    }

    public void init() {
        // Replaces any earlier default handler without keeping a reference, so that handler is no
        // longer invoked.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(@NotNull Thread t, @NotNull Throwable e) {
        LogTool.e(e);
        handleException(e);
        try {
            Thread.sleep(3000);
        } catch (InterruptedException ex) {
            LogTool.e(ex);
        }
        System.exit(0);
    }

    private void handleException(@NotNull Throwable ex) {
        // A crash within 500 ms of the last recorded crash is not recorded again. The window is
        // its own, so a tap just before the crash does not hide it.
        long now = SystemClock.elapsedRealtime();
        // Zero means no crash has been recorded yet, so the first crash always passes this check.
        if (lastCrashTime != 0 && now - lastCrashTime < 500){
            return;
        }
        lastCrashTime = now;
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
