package com.beldano.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldano.sdk.bean.EventData;
import com.beldano.sdk.util.ClickUtils;
import com.beldano.sdk.util.MMKVUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class CrashHandlerTest extends EventsTestBase {

    @Test
    public void uncaughtSdkExceptionIsStoredAndGameOnlyOneIsNot() throws Exception {
        startSdk();
        crash(new ArrayList<String>().iterator()::next); // the game's own fault: no SDK frame
        crash(() -> AwSDKManage.getInstance().getChannelId(null));
        List<EventData.EventsBean> stored = MMKVUtils.getLocalEventList(false).get(0).events.stream()
                .filter(e -> e.event.equals("sys.exception")).collect(Collectors.toList());
        assertEquals(1, stored.size());
        assertEquals("system", stored.get(0).properties.get("type"));
        String content = (String) stored.get(0).properties.get("content");
        assertTrue(content, content.contains("NullPointerException") && content.contains("at com.beldano.sdk.AwSDKImpl.getChannelId"));
    }

    /** A thread of the game dies; CrashHandler stores, then sleeps 3 s before System.exit, where the thread is stopped. */
    @SuppressWarnings("removal")
    private void crash(Runnable body) throws InterruptedException {
        idleFor(500); // CrashHandler skips a crash within 500 ms of the last one it stored
        ClickUtils.isFastClick(); // the player's tap that the crash follows
        Thread t = new Thread(body);
        t.start();
        waitFor("handler's wait before exit", () -> t.getState() == Thread.State.TIMED_WAITING);
        t.stop();
        t.join();
    }
}
