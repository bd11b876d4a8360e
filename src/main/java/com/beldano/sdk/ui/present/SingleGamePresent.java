/*
 * Checks connectivity once a second in single game mode and shows a network hint dialog once the
 * device has stayed offline long enough with a stored token and the app in front, closing it when
 * any of those stops holding.
 */
package com.beldano.sdk.ui.present;

import com.beldano.sdk.AwSDKManage;
import com.beldano.sdk.receiver.AWActivityLifecycleCallbacks;
import com.beldano.sdk.ui.dialog.NetworkHintDialog;
import com.beldano.sdk.util.AppExecutors;
import com.beldano.sdk.util.ContextUtil;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.MMKVUtils;
import com.beldano.sdk.util.MainLooper;

import java.util.concurrent.TimeUnit;

/**
 * 单机游戏
 */
public class SingleGamePresent {
    public static volatile boolean isSingleGame;

    public static volatile int noNetworkLimitTime;
    public static volatile int noNetworkTime;

    public static void handleNoNetwork() {
        // Each call that passes this check schedules its own repeating task, and the returned
        // future is not kept, so nothing here cancels it.
        if (!isSingleGame) return;
        AppExecutors.getInstance().scheduledExecutor().scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                if (ContextUtil.isDestroy(AwSDKManage.mApplication)) {
                    return;
                }
                if (!Kits.isNetConnected(AwSDKManage.mApplication) && !Kits.Empty.check(MMKVUtils.getToken())&&AWActivityLifecycleCallbacks.isFront) {
                    // Counts consecutive offline ticks; with noNetworkLimitTime 30 the dialog is
                    // first posted on the 30th tick and again on every tick after, and a limit of
                    // 0 shows it on the first.
                    noNetworkTime++;
                    if (noNetworkTime >= noNetworkLimitTime) {
                        MainLooper.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                NetworkHintDialog.show();
                            }
                        });
                    }
                } else {
                    // Being online, having no token or being in the background resets the count
                    // and posts a close on every such tick.
                    noNetworkTime = 0;
                    MainLooper.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            NetworkHintDialog.close();
                        }
                    });
                }
            }
        }, 1, 1, TimeUnit.SECONDS);
    }
}
