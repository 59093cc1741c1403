/*
 * Drives the app's messaging side from outside, with Peer clients that send chat messages and call
 * the server's chatgroup endpoints, and checks what this device does with them. The first test
 * finds message notifications by their ticker text and follows their content intent into
 * ChatActivity. It also checks that a conversation muted on its details page raises no
 * notification while other senders still do. The second test changes a group from another account
 * and waits until the signed-in account's stored GroupDao row follows each change, while a row
 * saved by hand under another db id stays as it was. Results are polled with waitFor because they
 * land after the sending call returns.
 */
package com.talmelia.xinjiangzhaocai.utlis.im;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.talmelia.xinjiangzhaocai.ImPeerTestBase;
import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.activity.ChatActivity;
import com.talmelia.xinjiangzhaocai.activity.ChatDetailsActivity;
import com.talmelia.xinjiangzhaocai.utlis.dao.DaoUtlis;
import com.talmelia.xinjiangzhaocai.utlis.dao.GroupDao;
import com.talmelia.xinjiangzhaocai.utlis.dao.UserInfoDao;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The IM in the background: message notifications, and group changes kept in the stored groups. */
@RunWith(RobolectricTestRunner.class)
public class DemoHelperTest extends ImPeerTestBase {

    @Test
    public void messageNotifiesAndOpensTheChatButNotWhenMuted() throws Exception {
        UserInfoDao me = signIn("zhangsan");
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears earlier notifications so the ticker lookups below can only match ones raised by
        // this test's messages.
        manager.cancelAll();
        Peer lisi = new Peer("lisi", "im1002");
        lisi.send("im1001", "Chat", "晚上聚餐");
        // The expected ticker is the sender's display name, a colon and a space, then the message
        // text.
        waitFor("notification", () -> notification(manager, "李四: 晚上聚餐") != null);
        Intent open = shadowOf(notification(manager, "李四: 晚上聚餐").contentIntent).getSavedIntent();
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("im1002", open.getStringExtra("userId"));
        assertEquals(1, open.getIntExtra("chatType", 0));

        // muted on the chat's details page, which is then left
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        ChatDetailsActivity.start(host.get(), me.getDbUserId(), "im1002");
        ActivityController<ChatDetailsActivity> details = Robolectric.buildActivity(ChatDetailsActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup();
        // Tapping the no-disturb switch mutes the im1002 conversation; both screens are then torn
        // down, so the mute has to outlast them.
        click(details.get().findViewById(R.id.switch_message_no_disturb));
        details.pause().stop().destroy();
        host.pause().stop().destroy();
        manager.cancelAll();
        lisi.send("im1001", "Chat", "还有谁来");
        // Waits on the stored message count instead, 2 being the first message plus this one,
        // since no notification should mark the arrival.
        waitFor("muted message", () -> EMClient.getInstance().chatManager().getConversation("im1002").getAllMsgCount() == 2);
        // Gives a late notification time to appear before asserting that none was posted.
        pause(300);
        assertEquals(0, shadowOf(manager).size());

        // An unmuted sender still notifies, so the mute holds per conversation.
        new Peer("wangwu", "im1003").send("im1001", "Chat", "我来");
        waitFor("notification", () -> notification(manager, "王五: 我来") != null);
        // Fires the PendingIntent as a tap would; the chat it opens must be this sender's, not the
        // muted one.
        notification(manager, "王五: 我来").contentIntent.send();
        ChatActivity chat = next(ChatActivity.class);
        Fragment fragment = chat.getSupportFragmentManager().getFragments().get(0);
        assertEquals("im1003", ((EaseChatFragment) fragment).conversation.conversationId());
    }

    /**
     * Returns the first notification whose ticker matches exactly, or null, which the waitFor
     * conditions read as not posted yet; notifications without a ticker are skipped.
     */
    private static Notification notification(NotificationManager manager, String ticker) {
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            if (n.tickerText != null && ticker.equals(n.tickerText.toString())) {
                return n;
            }
        }
        return null;
    }

    /** lisi's app; zhangsan changes the group from his own client. Another account's row of the group stays as it was. */
    @Test
    public void groupNoticesAndChangesUpdateThisAccountsStoredGroup() throws Exception {
        UserInfoDao me = signIn("lisi");
        String db = me.getDbUserId();
        Peer zhangsan = new Peer("zhangsan", "im1001");
        JsonObject created = zhangsan.post("/ext/chatgroup!createGroup.mdo", "ownerId", "1001", "memberIds", "1002,1003",
                "groupName", "", "desc", "").getAsJsonObject("data");
        String groupId = created.get("id").getAsString();
        String imId = created.get("groupImId").getAsString();
        waitFor("group of the createGroup notice", () -> stored(db, imId) != null);
        GroupDao mine = stored(db, imId);
        assertEquals("im1001", mine.getCreateUserImId());
        // The invited user ids 1002 and 1003 come back as IM ids, without the owner 1001.
        assertEquals(Arrays.asList("im1002", "im1003"), mine.getMembers());

        // zhangsan's row of the same group, kept from his login on this device
        String otherDb = server.address() + "1001";
        // Saved straight into the DAO so the checks at the end show that group updates touch only
        // rows under the signed-in account's db id.
        GroupDao other = new GroupDao();
        other.setDbUserId(otherDb);
        other.setGroupImId(imId);
        other.setGroupId(groupId);
        other.setGroupName(mine.getGroupName());
        other.setCreateUserImId("im1001");
        other.setMembers(new ArrayList<>(Arrays.asList("im1002", "im1003")));
        DaoUtlis.saveGroup(app(), other);

        zhangsan.post("/ext/chatgroup!updateGroupName.mdo", "groupId", groupId, "groupName", "春游小组", "userId", "1001");
        waitFor("renamed", () -> "春游小组".equals(stored(db, imId).getGroupName()));
        zhangsan.post("/ext/chatgroup!updateOwner.mdo", "groupId", groupId, "userId", "1002");
        waitFor("lisi the owner", () -> "im1002".equals(stored(db, imId).getCreateUserImId()));
        zhangsan.post("/ext/chatgroup!addMembers.mdo", "groupId", groupId, "userIds", "1004", "inviteId", "1001");
        waitFor("member joined", () -> stored(db, imId).getMembers().contains("im1004"));
        zhangsan.post("/ext/chatgroup!deleteMembers.mdo", "groupId", groupId, "userImIds", "im1001", "deleteType", "2");
        waitFor("member left", () -> !stored(db, imId).getMembers().contains("im1001"));
        // The wait above expects im1001 in the list after the owner transfer, and the final list
        // no longer holds the new owner im1002. Adding im1004 and removing im1001 therefore leaves
        // im1003 and im1004.
        assertEquals(Arrays.asList("im1003", "im1004"), stored(db, imId).getMembers());

        GroupDao untouched = stored(otherDb, imId);
        assertEquals(Arrays.asList("im1002", "im1003"), untouched.getMembers());
        assertEquals("im1001", untouched.getCreateUserImId());
        // Removes the group on the server, sent as its new owner.
        new Peer("lisi", "im1002").post("/ext/chatgroup!deleteGroup.mdo", "groupId", groupId);
        zhangsan.drain();
    }

    /**
     * Returns the first stored group of this db id with that IM group id, or null; the wait at the
     * first lookup relies on the null, while the later conditions dereference the row and so need
     * it present.
     */
    private GroupDao stored(String dbUserId, String imId) {
        for (GroupDao g : DaoUtlis.getGroupAll(app(), dbUserId)) {
            if (imId.equals(g.getGroupImId())) {
                return g;
            }
        }
        return null;
    }
}
