/*
 * Exercises the member picker in both of its uses: removing a member and transferring ownership,
 * each opened from group details for a result. Afterwards the test quits the group as an ordinary
 * member. One group of the owner plus three members is reused throughout, and the grid size
 * follows each change. After the transfer, the signed-in user is no longer owner, so the owner row
 * and the "-" cell disappear. noticeSeen adds a listener to the same chat manager the app uses, so
 * the test can wait until the owner-change notice has arrived before quitting. At the end, the new
 * owner deletes the group on the server.
 */
package com.talmelia.xinjiangzhaocai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.lzy.okgo.OkGo;
import com.talmelia.xinjiangzhaocai.ImPeerTestBase;
import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.utlis.AppConstant;
import com.talmelia.xinjiangzhaocai.utlis.dao.DaoUtlis;
import com.talmelia.xinjiangzhaocai.utlis.dao.GroupDao;
import com.talmelia.xinjiangzhaocai.utlis.dao.UserInfoDao;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Remove members and transfer the owner, from the group details; then quit as a member. */
@RunWith(RobolectricTestRunner.class)
public class GroupMembersSelectActivityTest extends ImPeerTestBase {

    /** Set once the app's own message listener has handled a group notice of this action. */
    private static AtomicBoolean noticeSeen(String action) {
        // The flag is returned at once and set later from the SDK's callback. The listener is
        // never removed, so it goes on watching after the check.
        AtomicBoolean seen = new AtomicBoolean();
        EMClient.getInstance().chatManager().addMessageListener(new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                for (EMMessage message : messages) {
                    // For a message that is not a notice, action.equals returns false even when
                    // the helper yields null, so only the wanted action sets the flag. One match
                    // anywhere in a batch is enough.
                    if (action.equals(EaseCommonUtils.getNotifyMessageAction(message))) {
                        seen.set(true);
                    }
                }
            }

            // Only received messages matter here; the other callbacks are empty because the
            // interface requires them.
            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {
            }

            @Override
            public void onMessageRead(List<EMMessage> messages) {
            }

            @Override
            public void onMessageDelivered(List<EMMessage> messages) {
            }

            @Override
            public void onMessageRecalled(List<EMMessage> messages) {
            }

            @Override
            public void onMessageChanged(EMMessage message, Object change) {
            }
        });
        return seen;
    }

    @Test
    public void removeMemberFoundByNameTransferOwnerThenQuitAsMember() throws Exception {
        UserInfoDao me = signIn("zhangsan");
        GroupDao created = createGroup(me, "1002,1003,1004");
        String imId = created.getGroupImId();
        GroupDetailsActivity.start(host(), me.getDbUserId(), imId);
        GroupDetailsActivity details = next(GroupDetailsActivity.class);
        // Six cells: the owner, three members, "+" and "-".
        waitFor("member grid", () -> details.mAdapter.getData().size() == 6);

        // Position 5 is the last cell, the "-" that opens the picker in remove mode.
        click(row(details.mRecyclerView, 5));
        GroupMembersSelectActivity remove = nextForResult(details, GroupMembersSelectActivity.class, AppConstant.RequestCode.GROUP_MEMBERS_SELECT);
        // The picker offers the three members; the owner is not among them.
        waitFor("members to pick", () -> remove.mGroupMembersMakeSelectAdapter.getData().size() == 3);
        // Filtering runs on the text change itself, because the next line asserts without idling.
        remove.edit_search.setText("王");
        assertEquals(1, remove.mGroupMembersMakeSelectAdapter.getData().size());
        click(row(remove.mRecyclerViewMakeSelect, 0));
        // The right button shows the number picked in parentheses, and shows the plain label when
        // none are picked.
        assertEquals("删除(1)", remove.tv_right.getText().toString());
        // two quick taps on the chosen avatar take it out once
        View chosen = row(remove.mRecyclerViewSelect, 0);
        // Both taps are sent before the looper runs. After idling, the member is deselected
        // exactly once, and the label is back to plain.
        chosen.performClick();
        chosen.performClick();
        idle();
        assertEquals("删除", remove.tv_right.getText().toString());
        click(row(remove.mRecyclerViewMakeSelect, 0));
        assertEquals("删除(1)", remove.tv_right.getText().toString());
        click(remove.tv_right);
        // The confirm dialog names the single member picked.
        text(remove, "是否删除群成员王五？");
        confirm(remove);
        waitFor("members removed", remove::isFinishing);
        // returnResult hands the picker's result back to details, which reloads its grid from it.
        returnResult(details, remove);
        // Owner, two members, "+" and "-".
        waitFor("grid without the member", () -> details.mAdapter.getData().size() == 5);
        assertEquals(Arrays.asList("im1002", "im1004"), DaoUtlis.getGroupByImId(app(), me.getDbUserId(), imId).getMembers());

        // The listener is added before the transfer starts, so the notice cannot arrive unseen.
        AtomicBoolean ownerNotice = noticeSeen("updateOwner");
        click(details.rl_update_owner);
        GroupMembersSelectActivity owner = nextForResult(details, GroupMembersSelectActivity.class, AppConstant.RequestCode.GROUP_MEMBERS_SELECT);
        // Two candidates: the remaining members, without the owner.
        waitFor("members to pick", () -> owner.mGroupMembersMakeSelectAdapter.getData().size() == 2);
        click(row(owner.mRecyclerViewMakeSelect, 0));
        click(owner.tv_right);
        text(owner, "是否确认把群主身份转让给李四？");
        confirm(owner);
        waitFor("owner transferred", owner::isFinishing);
        returnResult(details, owner);
        assertEquals("群主转让成功", toast());
        GroupDao group = DaoUtlis.getGroupByImId(app(), me.getDbUserId(), imId);
        // Ownership has moved to im1002, and the former owner im1001 is now listed among the
        // members. Sets are compared because the order is not fixed.
        assertEquals("im1002", group.getCreateUserImId());
        assertEquals(new HashSet<>(Arrays.asList("im1001", "im1004")), new HashSet<>(group.getMembers()));
        // no owner row and no "-" cell any more
        assertEquals(View.GONE, details.rl_update_owner.getVisibility());
        // Three people plus the "+" cell only.
        waitFor("member grid", () -> details.mAdapter.getData().size() == 4);
        // the owner notice makes a member ask the server for the group: its answer comes before the quit
        waitFor("owner notice handled", () -> ownerNotice.get()
                && OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() + OkGo.getInstance().getOkHttpClient().dispatcher().queuedCallsCount() == 0);
        // Runs the main-looper work posted by the finished HTTP callbacks, so the refreshed group
        // record is stored before the quit.
        idle();

        click(details.findViewById(R.id.tv_quit_group));
        confirm(details);
        waitFor("group left", details::isFinishing);
        // After leaving, the group is gone from local storage for this user, even though it still
        // exists on the server.
        assertNull(DaoUtlis.getGroupByImId(app(), me.getDbUserId(), imId));
        // The group is deleted on the server as its new owner im1002, using the server-side group
        // id rather than the IM id.
        new Peer("lisi", "im1002").post("/ext/chatgroup!deleteGroup.mdo", "groupId", created.getGroupId());
    }
}
