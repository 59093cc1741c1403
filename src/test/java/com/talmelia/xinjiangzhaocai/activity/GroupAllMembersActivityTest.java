/*
 * Tests the screen listing all members of a group, opened from the footer of the group details
 * grid. One test stores a group locally that zhangsan owns with 18 other members, and the other
 * uses a seeded group where linfang is a plain member. Both wait for the details grid, check the
 * title counts, tap the footer and then check the all-members list. The first also follows the add
 * and remove cells on that list to the pickers they start.
 */
package com.talmelia.xinjiangzhaocai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import com.talmelia.xinjiangzhaocai.ImPeerTestBase;
import com.talmelia.xinjiangzhaocai.utlis.AppConstant;
import com.talmelia.xinjiangzhaocai.utlis.dao.DaoUtlis;
import com.talmelia.xinjiangzhaocai.utlis.dao.GroupDao;
import com.talmelia.xinjiangzhaocai.utlis.dao.UserInfoDao;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** All group members, reached through the details footer (the footer counts the owner too). */
@RunWith(RobolectricTestRunner.class)
public class GroupAllMembersActivityTest extends ImPeerTestBase {

    @Test
    public void fullGridShowsFooterThatOpensAllMembers() {
        UserInfoDao me = signIn("zhangsan");
        // a group as the server hands it: zhangsan owns it with 18 others, 11 of them outside his contacts,
        // so with the owner 19 people do not fit the owner's 18 member cells
        List<String> members = new ArrayList<>();
        // i from 2 to 19 gives 18 ids: im1002 to im1008 for i 2 to 8 (7 ids), then im309 and
        // im3010 to im3019 for i 9 to 19 (11 ids).
        for (int i = 2; i <= 19; i++) {
            members.add(i <= 8 ? "im100" + i : "im30" + i);
        }
        GroupDao group = new GroupDao();
        group.setDbUserId(me.getDbUserId());
        group.setGroupId("g-all");
        group.setGroupImId("300001");
        group.setGroupName("全员群");
        group.setCreateUserId("1001");
        group.setCreateUserImId("im1001");
        group.setMembers(members);
        DaoUtlis.saveGroup(app(), group);

        GroupDetailsActivity.start(host(), me.getDbUserId(), "300001");
        GroupDetailsActivity details = next(GroupDetailsActivity.class);
        // the 8 known persons, "+" and "-"
        waitFor("member grid", () -> details.mAdapter.getData().size() == 10);
        assertEquals("聊天信息(19)", details.tv_title.getText().toString());
        row(details.mRecyclerView, 0);
        click(text(details, "查看全部群成员 "));

        GroupAllMembersActivity all = nextForResult(details, GroupAllMembersActivity.class, AppConstant.RequestCode.REQUEST_CODE_UPDATE_MEMBERS);
        // The list holds the same 8 persons at positions 0 to 7, the add cell at 8 and the remove
        // cell at 9.
        waitFor("all members", () -> all.mAdapter.getData().size() == 10);
        assertEquals("群成员(19)", all.tv_title.getText().toString());
        // Position 0 is the owner, position 1 is 李四 (im1002).
        assertEquals("李四", all.mAdapter.getData().get(1).getNickName());
        click(row(all.mRecyclerView, 8));
        ShadowActivity.IntentForResult picker = shadowOf(all).getNextStartedActivityForResult();
        assertEquals(ContactSelectActivity.class.getName(), picker.intent.getComponent().getClassName());
        // All 19 members, owner included, are passed as noSelectValue.
        assertEquals(19, picker.intent.getStringArrayListExtra("noSelectValue").size());
        click(row(all.mRecyclerView, 9));
        // The remove cell opens the member picker with type 1.
        assertEquals(1, nextForResult(all, GroupMembersSelectActivity.class, AppConstant.RequestCode.GROUP_MEMBERS_SELECT).getIntent().getIntExtra("type", 0));
    }

    @Test
    public void aMemberOfTheSeededBigGroupOpensAllMembersFromItsChat() {
        // linfang is a member of the seeded group, not its owner.
        UserInfoDao me = signIn("linfang");
        // the group list holds the group; its row opens the group's chat
        assertNotNull(DaoUtlis.getGroupByImId(app(), me.getDbUserId(), "100003"));
        ChatActivity.start(host(), "100003", 2);
        ChatActivity chat = next(ChatActivity.class);
        click(chat.findViewById(com.hyphenate.easeui.R.id.ease_title_right));
        GroupDetailsActivity details = next(GroupDetailsActivity.class);
        // a member's 19 cells and "+"
        waitFor("member grid", () -> details.mAdapter.getData().size() == 20);
        assertEquals("聊天信息(20)", details.tv_title.getText().toString());
        row(details.mRecyclerView, 0);
        click(text(details, "查看全部群成员 "));
        GroupAllMembersActivity all = nextForResult(details, GroupAllMembersActivity.class, AppConstant.RequestCode.REQUEST_CODE_UPDATE_MEMBERS);
        // The list shows all 20 members plus the add cell, 21 entries, with 陈明 first.
        waitFor("all members", () -> all.mAdapter.getData().size() == 21);
        assertEquals("群成员(20)", all.tv_title.getText().toString());
        assertEquals("陈明", all.mAdapter.getData().get(0).getNickName());
    }
}
