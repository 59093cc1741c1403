/*
 * Drives the group details screen under Robolectric as the group's owner, reaching it from the
 * chat title bar of a group created with two members. The test then renames the group, pins and
 * mutes it, adds a member through the contact picker, and quits. All steps share the one group, so
 * each later check depends on the state the earlier steps leave. Each step is checked on screen
 * (title count, grid size, toasts) and in DAO storage. The rename helper opens the name dialog,
 * types the name and presses the confirm button.
 */
package com.talmelia.xinjiangzhaocai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.talmelia.xinjiangzhaocai.ImPeerTestBase;
import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.utlis.dao.DaoUtlis;
import com.talmelia.xinjiangzhaocai.utlis.dao.GroupDao;
import com.talmelia.xinjiangzhaocai.utlis.dao.IMSettingDao;
import com.talmelia.xinjiangzhaocai.utlis.dao.UserInfoDao;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Group details: rename, pin and mute, add members through the picker, quit as the owner. */
@RunWith(RobolectricTestRunner.class)
public class GroupDetailsActivityTest extends ImPeerTestBase {

    @Test
    public void renamePinMuteAddMembersAndQuitAsOwner() {
        UserInfoDao me = signIn("zhangsan");
        GroupDao group = createGroup(me, "1002,1003");
        String imId = group.getGroupImId();
        // The chat screen is opened first so that details is reached through its title-bar button,
        // and so that the final check can see the chat close when the group is dissolved.
        ChatActivity.start(host(), imId, 2);
        ChatActivity chat = next(ChatActivity.class);
        click(chat.findViewById(com.hyphenate.easeui.R.id.ease_title_right));
        GroupDetailsActivity details = next(GroupDetailsActivity.class);
        // the owner, two members, the "+" and the "-" cells
        waitFor("member grid", () -> details.mAdapter.getData().size() == 5);
        // The title counts three people: the owner plus the two members. The owner-transfer row
        // shows because the signed-in user created the group.
        assertEquals("聊天信息(3)", details.tv_title.getText().toString());
        assertEquals(View.VISIBLE, details.rl_update_owner.getVisibility());

        // A blank name and the unchanged name are each refused with their own toast; only the
        // third rename should reach storage.
        rename(details, " ");
        assertEquals("请输入群聊名称", toast());
        rename(details, group.getGroupName());
        assertEquals("请输入新的群聊名称", toast());
        rename(details, "年会筹备");
        waitFor("new name", () -> "年会筹备".equals(details.tv_group_name.getText().toString()));
        assertEquals("年会筹备", DaoUtlis.getGroupByImId(app(), me.getDbUserId(), imId).getGroupName());

        click(details.switch_message_top);
        click(details.switch_message_no_disturb);
        // detachAll empties the DAO's identity scope, so the next read loads the settings row from
        // the database instead of returning a cached entity that may only have changed in memory.
        DaoUtlis.getDaoSession(app()).getIMSettingDaoDao().detachAll();
        IMSettingDao saved = DaoUtlis.getIMSettingDao(app(), me.getDbUserId());
        // With one pinned and one muted conversation, each stored value is just this group's IM
        // id.
        assertEquals(imId, saved.getTopIMMessage());
        assertEquals(imId, saved.getNotificDisabledUserIdList());

        // "+": the person picker, members excluded; it answers with the ids picked
        click(row(details.mRecyclerView, 3));
        // Grid position 3 is the "+" cell, after the three people at 0..2. The shadow records the
        // picker's start-for-result instead of launching it.
        ShadowActivity.IntentForResult picker = shadowOf(details).getNextStartedActivityForResult();
        assertEquals(ContactSelectActivity.class.getName(), picker.intent.getComponent().getClassName());
        // Every current member, including the owner im1001, is passed as not selectable.
        assertEquals(Arrays.asList("im1001", "im1002", "im1003"), picker.intent.getStringArrayListExtra("noSelectValue"));
        // The picker's answer is the bare id "1004"; the stored member list below shows that the
        // screen turns it into im1004.
        shadowOf(details).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("result", "1004"));
        waitFor("new member in the grid", () -> details.mAdapter.getData().size() == 6);
        // The stored members exclude the owner, so three entries here match the title count of
        // four.
        assertEquals(Arrays.asList("im1002", "im1003", "im1004"), DaoUtlis.getGroupByImId(app(), me.getDbUserId(), imId).getMembers());
        assertEquals("聊天信息(4)", details.tv_title.getText().toString());

        // Quitting as the owner dissolves the group: the group record is deleted and the open chat
        // finishes too.
        click(details.findViewById(R.id.tv_quit_group));
        text(details, "确认要删除并退出群聊吗？");
        confirm(details);
        waitFor("group dissolved", details::isFinishing);
        assertNull(DaoUtlis.getGroupByImId(app(), me.getDbUserId(), imId));
        assertTrue(chat.isFinishing());
    }

    /**
     * Every step runs synchronously, so callers read the toast or wait for the new name right
     * afterwards.
     */
    private static void rename(GroupDetailsActivity details, String name) {
        click(details.findViewById(R.id.rl_group_name));
        ((EditText) details.findViewById(R.id.edit_text)).setText(name);
        click(text(details, "确认"));
    }
}
