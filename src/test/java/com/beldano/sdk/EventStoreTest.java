/*
 * Exercises MMKVUtils' local event store directly. Events saved with no user share one anonymous
 * group, events saved while a user is logged in go to that user's group, and clearing removes only
 * the posted events. The per-user event cap and the group-count cap each trim the oldest five. One
 * helper saves a user to act as a login; another renders the store as user[events] for comparison.
 */
package com.beldano.sdk;

import static org.junit.Assert.assertEquals;

import com.beldano.sdk.bean.EventData;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.util.MMKVUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** MMKVUtils' event store: one group per user, anonymous events together, the caps, clearing what was posted. */
public class EventStoreTest extends EventsTestBase {

    /**
     * Each test starts with an empty event store and no saved users.
     */
    @Before
    public void emptyStore() {
        AwSDKManage.getInstance().initApplication(RuntimeEnvironment.getApplication());
        MMKVUtils.refreshLocalEvent(new ArrayList<>());
        MMKVUtils.refreshUserInfoList(null);
    }

    @Test
    public void eventsGroupByLoggedInUserAndClearingKeepsOnlyWhatWasNotPosted() {
        MMKVUtils.saveEventData("a");
        MMKVUtils.saveEventData("b");
        login("u1");
        MMKVUtils.saveEventData("c");
        MMKVUtils.saveEventData("d");
        login("u2");
        MMKVUtils.saveEventData("e");
        MMKVUtils.logOut();
        MMKVUtils.saveEventData("f");
        // The anonymous group prints with no user name and stays first. f joins it after logout,
        // even though a and b were saved before any login.
        assertEquals("[a, b, f] u1[c, d] u2[e]", groups(MMKVUtils.getLocalEventList(false)));

        // getLocalEventList(true) gives the groups to post, each carrying device_id set to
        // Constants.OAID.
        List<EventData> posted = MMKVUtils.getLocalEventList(true);
        assertEquals(Constants.OAID, posted.get(1).device_id);
        login("u1");
        MMKVUtils.saveEventData("g");
        // g was saved after posted was taken, so clearing keeps it. The emptied anonymous group
        // disappears, while u2's empty group stays.
        MMKVUtils.clearEventData(posted);
        assertEquals("u1[g] u2[]", groups(MMKVUtils.getLocalEventList(false)));
    }

    @Test
    public void userEventsAbove100AndGroupsAbove50DropTheOldestFive() {
        List<EventData> store = new ArrayList<>();
        for (int i = 0; i < 50; i++) {
            // u0 starts with 100 events and every other user with 1, making 50 groups in all.
            store.add(group("u" + i, i == 0 ? 100 : 1));
        }
        MMKVUtils.refreshLocalEvent(store);
        login("u0");
        MMKVUtils.saveEventData("a");
        // The 101st event is kept, because trimming happens only once a user's events pass 101.
        assertEquals(101, MMKVUtils.getLocalEventList(false).get(0).events.size());
        MMKVUtils.saveEventData("b");
        List<EventData.EventsBean> events = MMKVUtils.getLocalEventList(false).get(0).events;
        // The 102nd event drops the five oldest: 102 - 5 = 97, so e0 to e4 go, e5 becomes first
        // and b last.
        assertEquals(97, events.size());
        assertEquals("e5", events.get(0).event);
        assertEquals("b", events.get(96).event);

        login("u9");
        MMKVUtils.saveEventData("c");
        login("u50");
        MMKVUtils.saveEventData("d");
        // u50 is new and makes a 51st group; this save does not trim yet.
        assertEquals(51, MMKVUtils.getLocalEventList(false).size());
        login("u9");
        MMKVUtils.saveEventData("g");
        store = MMKVUtils.getLocalEventList(false);
        // The next save drops the five oldest groups, u0 to u4, leaving 51 - 5 = 46, even though
        // u0 was the most recently active.
        assertEquals(46, store.size());
        // u9 keeps its place when it logs in again, so writing to a group does not move it to the
        // end.
        assertEquals("u5[e0] u6[e0] u7[e0] u8[e0] u9[e0, c, g]", groups(store.subList(0, 5)));
        assertEquals("u49[e0] u50[d]", groups(store.subList(44, 46)));
    }

    /**
     * Saving user info acts as a login for the store: events saved afterwards go under this
     * account.
     */
    private static void login(String account) {
        LoginResultBean.DataBean user = new LoginResultBean.DataBean();
        user.account = account;
        user.token = "t-" + account;
        MMKVUtils.saveUserInfo(user);
    }

    /**
     * Builds a group for user whose events are named e0 up to e(count-1), in that order.
     */
    private static EventData group(String user, int count) {
        EventData g = new EventData();
        g.unique_id = user;
        g.events = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            EventData.EventsBean e = new EventData.EventsBean();
            e.event = "e" + i;
            g.events.add(e);
        }
        return g;
    }

    /**
     * Renders each group as its unique_id followed by its event names, with groups joined by
     * spaces.
     */
    private static String groups(List<EventData> list) {
        return list.stream().map(g -> g.unique_id + g.events.stream().map(e -> e.event).collect(Collectors.toList()))
                .collect(Collectors.joining(" "));
    }
}
