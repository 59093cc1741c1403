/*
 * Runs the contacts tab of MainActivity against the test server's organisation data, using the
 * helpers of ContactTestBase. The tests walk the department tree down and back up through the
 * breadcrumb and the home button, and switch institution. They refresh the group list so the
 * server's groups replace those stored on the device. They read phone contacts through PhoneBook
 * once that page is shown, including when the screen is destroyed mid-read. The last test builds a
 * new group through ContactSelectActivity, whose result is stored and opened as a group chat.
 */
package com.talmelia.xinjiangzhaocai.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.talmelia.xinjiangzhaocai.ContactTestBase;
import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.activity.ChatActivity;
import com.talmelia.xinjiangzhaocai.activity.ContactSelectActivity;
import com.talmelia.xinjiangzhaocai.activity.MainActivity;
import com.talmelia.xinjiangzhaocai.activity.UserDetailsActivity;
import com.talmelia.xinjiangzhaocai.utlis.bean.ContactBean;
import com.talmelia.xinjiangzhaocai.utlis.dao.DaoUtlis;
import com.talmelia.xinjiangzhaocai.utlis.dao.GroupDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The contacts tab (departments, groups, phone contacts) and creating a group from it. */
@RunWith(RobolectricTestRunner.class)
public class ContactFragmentTest extends ContactTestBase {

    @Test
    public void departmentsWalkDownAndUpAndSwitchInstitution() {
        MainActivity main = openMain("zhangsan");
        ContactFragment tab = contactTab(main);
        ContactDepartmentFragment page = fragment(tab.getChildFragmentManager().getFragments(), ContactDepartmentFragment.class);
        // rows(list) gives the names shown in the list, in order, so assertEquals also checks the
        // order: departments first, then people.
        RecyclerView list = page.mRecyclerView;
        assertEquals("示例集团", page.tv_current_company.getText().toString());
        assertEquals(Arrays.asList("总部"), rows(list));

        click(row(list, "总部"));
        assertEquals(Arrays.asList("办公室", "技术部", "周八"), rows(list));
        click(row(list, "技术部"));
        assertTrue(rows(list).containsAll(Arrays.asList("开发组", "测试组", "孙七", "郑十")));
        // The path joins its levels with the ttf_right glyph string, which is removed and the
        // result trimmed before comparing.
        assertEquals("总部    技术部", page.tv_current_path.getText().toString().replace(main.getString(R.string.ttf_right), "").trim());
        click(row(list, "测试组"));
        assertEquals(Arrays.asList("王五"), rows(list));

        // Tapping the "总部" part of the path goes back to that level, not to the top.
        crumb(page.tv_current_path, "总部");
        assertEquals(Arrays.asList("办公室", "技术部", "周八"), rows(list));
        click(page.tv_ttf_contact_home);
        assertEquals(Arrays.asList("总部"), rows(list));

        click(page.ll_switch_company);
        pick(main, "示例分公司");
        assertEquals("示例分公司", page.tv_current_company.getText().toString());
        assertEquals(Arrays.asList("本部"), rows(list));
        click(row(list, "本部"));
        click(row(list, "业务部"));
        assertTrue(rows(list).contains("吴九"));

        click(row(list, "吴九"));
        Intent details = started();
        assertEquals(UserDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The expected dbId is the server address followed by the person's id.
        assertEquals(server.address() + "1007", details.getStringExtra("dbId"));
    }

    /**
     * Reads the adapter's current data, not the database, so it shows what is on screen.
     */
    private static List<String> groupNames(ContactGroupFragment page) {
        List<String> names = new ArrayList<>();
        for (GroupDao group : page.mContactGroupAdapter.getData()) {
            names.add(group.getGroupName());
        }
        return names;
    }

    @Test
    public void groupsRefreshFromServerAndOpenGroupChat() {
        String dbUserId = signIn("zhangsan").getDbUserId();
        // a group the server no longer lists is still stored on the device
        GroupDao gone = new GroupDao();
        gone.setDbUserId(dbUserId);
        gone.setGroupId("g-gone");
        gone.setGroupImId("199999");
        gone.setGroupName("已解散的群");
        gone.setMembers(new ArrayList<String>());
        DaoUtlis.saveGroup(app(), gone);
        MainActivity main = main();
        ContactFragment tab = contactTab(main);
        tab.mViewPager.setCurrentItem(1);
        frames();
        ContactGroupFragment page = fragment(tab.getChildFragmentManager().getFragments(), ContactGroupFragment.class);
        // the device's list as stored (the server's groups may have grown by other runs' groups)
        assertTrue(groupNames(page).contains("已解散的群"));
        // The label is the stored group count followed by "个群聊".
        assertEquals(DaoUtlis.getGroupAll(app(), dbUserId).size() + "个群聊", page.tv_group_count.getText().toString());

        page.mRefreshLayout.autoRefresh();
        // The refresh is asynchronous. Once the stored-only group is gone, the list, the label and
        // the database must all agree on the count.
        waitFor("groups from the server", () -> !groupNames(page).contains("已解散的群"));
        assertTrue(groupNames(page).contains("开发组讨论"));
        assertEquals(groupNames(page).size() + "个群聊", page.tv_group_count.getText().toString());
        assertEquals(groupNames(page).size(), DaoUtlis.getGroupAll(app(), dbUserId).size());

        // Drains any earlier start, so the next started() is the chat.
        started();
        click(row(page.mRecyclerView, "开发组讨论"));
        Intent chat = started();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("100001", chat.getStringExtra("userId"));
        // Chat type 2 and the group's IM id as userId open a group chat.
        assertEquals(2, chat.getIntExtra("chatType", 0));
    }

    @Test
    public void phonePageListsDeviceContactsWhenShownAndOffersCallAndSms() {
        PhoneBook.install();
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.GET_ACCOUNTS);
        MainActivity main = openMain("zhangsan");
        ContactFragment tab = contactTab(main);
        ContactPhoneFragment page = fragment(tab.getChildFragmentManager().getFragments(), ContactPhoneFragment.class);
        // Empty before the page is shown: the device contacts are read only when it is shown.
        assertTrue(page.mContactAdapter.getData().isEmpty());
        tab.mViewPager.setCurrentItem(2);
        waitFor("phone contacts", () -> page.mContactAdapter.getData().size() == 3);
        List<String> names = new ArrayList<>(), tags = new ArrayList<>();
        for (ContactBean bean : page.mContactAdapter.getData()) {
            names.add(bean.name + " " + bean.phoneNumber);
            tags.add(bean.getBaseIndexTag());
        }
        // The contacts come back ordered by their index tag, A, K, W, each with its own number.
        assertEquals(Arrays.asList("阿里客服 95188", "开发区物业 09911234567", "王医生 13800009999"), names);
        assertEquals(Arrays.asList("A", "K", "W"), tags);

        click(row(page.mRecyclerView, "王医生"));
        // Discards whatever the tap started, so the next started() is the dial intent.
        started();
        click(text(main, "拨打电话"));
        Intent call = started();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:13800009999", call.getDataString());
        click(row(page.mRecyclerView, "王医生"));
        click(text(main, "发送短信"));
        Intent sms = started();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13800009999", sms.getDataString());
    }

    @Test
    public void leavingWhileThePhoneContactsAreReadIsHarmless() throws Exception {
        PhoneBook.install();
        // The gate holds PhoneBook's read until it is counted down, so the screen can be destroyed
        // while the read is still running.
        PhoneBook.gate = new CountDownLatch(1);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.GET_ACCOUNTS);
        signIn("zhangsan");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        ContactFragment tab = contactTab(main.get());
        ContactPhoneFragment page = fragment(tab.getChildFragmentManager().getFragments(), ContactPhoneFragment.class);
        tab.mViewPager.setCurrentItem(2);
        idle();
        main.pause().stop().destroy();
        PhoneBook.gate.countDown();
        waitFor("contacts read", () -> PhoneBook.served);
        // The sleep and idle let any callback posted by the finished read run. The adapter staying
        // empty shows the late result was dropped.
        Thread.sleep(300);
        idle();
        assertTrue(page.mContactAdapter.getData().isEmpty());
    }

    @Test
    public void createGroupPicksPeopleThenStoresTheServersGroupAndOpensItsChat() {
        MainActivity main = openMain("sunqi");
        ContactFragment tab = contactTab(main);
        tab.mViewPager.setCurrentItem(1);
        frames();
        ContactGroupFragment page = fragment(tab.getChildFragmentManager().getFragments(), ContactGroupFragment.class);
        started();
        click(page.getView().findViewById(R.id.ll_top));
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        ContactSelectActivity picker = next(ContactSelectActivity.class);
        RecyclerView list = picker.findViewById(R.id.recyclerView);

        // OK with nothing selected only shows a toast; the picker stays open.
        click(picker.findViewById(R.id.tv_select_ok));
        assertEquals("请先选择", toast());
        click(row(list, "总部"));
        click(row(list, "周八"));
        click(row(list, "办公室"));
        // no visible mobile: not selectable for a chat group
        assertFalse(row(list, "赵六").isEnabled());
        // The count is 1 here: 周八 is selected, while the departments tapped were only opened.
        assertEquals(picker.getString(R.string.text_has_select_count_click_edit, 1),
                ((TextView) picker.findViewById(R.id.tv_has_select)).getText().toString());
        crumb(picker.findViewById(R.id.tv_current_path), "总部");
        click(row(list, "技术部"));
        click(row(list, "郑十"));
        click(picker.findViewById(R.id.tv_select_ok));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        // The result holds the picked people's ids, 1006 and 1008, joined by a comma. The
        // signed-in user is not among them.
        assertEquals("1006,1008", result.getStringExtra("result"));

        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, result);
        // Creating the group is asynchronous, so the test waits for the chat to start.
        waitFor("the group's chat", () -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent chat = started();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        GroupDao group = DaoUtlis.getGroupByImId(app(), main.currentLoginUser.getDbUserId(), chat.getStringExtra("userId"));
        assertNotNull(group);
        // The group name starts with the signed-in user, followed by the picked people joined by
        // "、". Members holds only the picked people's IM ids.
        assertEquals("孙七、周八、郑十", group.getGroupName());
        assertEquals(Arrays.asList("im1006", "im1008"), group.getMembers());
        assertTrue(groupNames(page).containsAll(Arrays.asList("业务协同", "孙七、周八、郑十")));
    }
}
