/*
 * Drives the one-to-one chat details screen end to end under Robolectric. A peer sends a message
 * so a conversation exists, then the test opens the chat and its details screen and runs pinning,
 * muting, clearing history, message search and group creation in one sequence. The steps depend on
 * each other: clearing needs the peer's message, and group creation compares the stored groups
 * before and after the picker answers. A second test checks that an id with no known person closes
 * the screen with a toast.
 */
package com.talmelia.xinjiangzhaocai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.hyphenate.chat.EMClient;
import com.talmelia.xinjiangzhaocai.ImPeerTestBase;
import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.utlis.AppConstant;
import com.talmelia.xinjiangzhaocai.utlis.dao.DaoUtlis;
import com.talmelia.xinjiangzhaocai.utlis.dao.GroupDao;
import com.talmelia.xinjiangzhaocai.utlis.dao.IMSettingDao;
import com.talmelia.xinjiangzhaocai.utlis.dao.UserInfoDao;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** One-to-one chat details. */
@RunWith(RobolectricTestRunner.class)
public class ChatDetailsActivityTest extends ImPeerTestBase {

    @Test
    public void pinMuteClearSearchAndCreateGroupFromChatDetails() throws Exception {
        UserInfoDao me = signIn("zhangsan");
        new Peer("lisi", "im1002").send("im1001", "Chat", "下午好");
        // Waits until the SDK holds a conversation for im1002, since every later step reads or
        // clears it.
        waitFor("message of lisi", () -> EMClient.getInstance().chatManager().getConversation("im1002") != null);

        // Type 1 is passed with a person's IM id here; the group test passes 2 with a group IM id.
        ChatActivity.start(host(), "im1002", 1);
        ChatActivity chat = next(ChatActivity.class);
        click(chat.findViewById(com.hyphenate.easeui.R.id.ease_title_right));
        ChatDetailsActivity details = next(ChatDetailsActivity.class);
        assertEquals("李四", details.tv_name.getText().toString());

        click(details.switch_message_top);
        click(details.switch_message_no_disturb);
        // Detaching the cached IMSettingDao entities makes the next read load from the database,
        // so the asserts check what the switches stored rather than an object still in memory.
        DaoUtlis.getDaoSession(app()).getIMSettingDaoDao().detachAll();
        IMSettingDao saved = DaoUtlis.getIMSettingDao(app(), me.getDbUserId());
        // With a single pinned and a single muted chat, each stored value is just that one id.
        assertEquals("im1002", saved.getTopIMMessage());
        assertEquals("im1002", saved.getNotificDisabledUserIdList());

        // The one message from lisi is counted before clearing, and the count must drop to 0 after
        // the dialog is confirmed.
        assertEquals(1, EMClient.getInstance().chatManager().getConversation("im1002").getAllMsgCount());
        click(details.findViewById(R.id.rl_message_empty));
        // Finding the prompt's text checks that the clear dialog is shown before it is confirmed.
        text(details, details.getString(R.string.Whether_to_empty_all_chats));
        confirm(details);
        assertEquals(0, EMClient.getInstance().chatManager().getConversation("im1002").getAllMsgCount());

        click(details.findViewById(R.id.rl_message_search));
        Intent search = shadowOf(app()).getNextStartedActivity();
        assertEquals(MessageSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("im1002", search.getStringExtra("imId"));
        // 1 is the same chat type the chat was opened with; 0 is only the default for a missing
        // extra.
        assertEquals(1, search.getIntExtra("messageSearchType", 0));

        // Snapshot of the stored groups, so newGroup can single out the group this flow creates.
        List<GroupDao> before = DaoUtlis.getGroupAll(app(), me.getDbUserId());
        // the picker opens with the peer chosen; it answers with the ids of the persons picked
        click(details.findViewById(R.id.rl_create_group));
        ShadowActivity.IntentForResult picker = shadowOf(details).getNextStartedActivityForResult();
        assertEquals(ContactSelectActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(AppConstant.RequestCode.CONTACT_SELECT, picker.requestCode);
        // The peer is preset in the picker as a "name|id" pair.
        assertEquals("李四|1002", picker.intent.getStringExtra("resultValue"));
        // The picker answers with person ids 1002 and 1003; the new group then holds im1002 and
        // im1003, names zhangsan (im1001) as creator, and joins the three display names with 、.
        shadowOf(details).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("result", "1002,1003"));
        waitFor("new group", () -> newGroup(me, before) != null);
        GroupDao group = newGroup(me, before);
        assertEquals("im1001", group.getCreateUserImId());
        assertEquals(Arrays.asList("im1002", "im1003"), group.getMembers());
        assertEquals("张三、李四、王五", group.getGroupName());
        // Deletes the group on the server again, posting as its creator.
        new Peer("zhangsan", "im1001").post("/ext/chatgroup!deleteGroup.mdo", "groupId", group.getGroupId());
    }

    /**
     * Returns the first stored group whose IM group id matches no group in before, or null while
     * none is new; the caller polls until it is non-null.
     */
    private GroupDao newGroup(UserInfoDao me, List<GroupDao> before) {
        for (GroupDao g : DaoUtlis.getGroupAll(app(), me.getDbUserId())) {
            boolean old = false;
            for (GroupDao b : before) {
                // The or-assignment keeps scanning all of before; once a match is found, old stays
                // true.
                old |= b.getGroupImId().equals(g.getGroupImId());
            }
            if (!old) {
                return g;
            }
        }
        return null;
    }

    @Test
    public void unknownPersonClosesWithToast() {
        UserInfoDao me = signIn("zhangsan");
        // im9999 matches no person, so the screen shows the toast and finishes itself on start.
        ChatDetailsActivity.start(host(), me.getDbUserId(), "im9999");
        ChatDetailsActivity details = next(ChatDetailsActivity.class);
        assertEquals(details.getString(R.string.text_no_get_chat_details), toast());
        assertTrue(details.isFinishing());
    }
}
