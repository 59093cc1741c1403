/*
 * Checks the contact search opened from the contacts tab: the order of the result sections follows
 * the tab page the search was opened from, and tapping a hit acts by its kind. search() sets the
 * tab's ViewPager page, opens the search, types the word and waits for rows. PhoneBook.install()
 * runs first so phone contacts show up among the hits.
 */
package com.talmelia.xinjiangzhaocai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.talmelia.xinjiangzhaocai.ContactTestBase;
import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.fragment.ContactFragment;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Contact search from the contacts tab: departments, people, groups and phone contacts. */
@RunWith(RobolectricTestRunner.class)
public class ContactSearchActivityTest extends ContactTestBase {

    /**
     * Filled by openMain in the test before search() is called; search() reads its fragments, so
     * it must be set first.
     */
    private MainActivity main;

    /** Opens the search from the contacts tab's page and searches the word. */
    private ContactSearchActivity search(int page, String word) {
        // The page chosen on the contacts tab's ViewPager decides which section comes first in the
        // results.
        ContactFragment tab = fragment(main.getSupportFragmentManager().getFragments(), ContactFragment.class);
        ((ViewPager) tab.getView().findViewById(R.id.viewPager)).setCurrentItem(page);
        click(tab.getView().findViewById(R.id.tv_search));
        ContactSearchActivity search = next(ContactSearchActivity.class);
        View right = search.findViewById(R.id.tv_right);
        // The search button starts disabled while the field is empty.
        assertFalse(right.isEnabled());
        ((EditText) search.findViewById(R.id.edit_search)).setText(word);
        click(right);
        RecyclerView list = search.findViewById(R.id.recyclerView);
        // Results load asynchronously, so this waits until the list has rows.
        waitFor("results of " + word, () -> !rows(list).isEmpty());
        return search;
    }

    /**
     * Reads the rows of a search screen's result list.
     */
    private static List<String> rows(ContactSearchActivity search) {
        return rows((RecyclerView) search.findViewById(R.id.recyclerView));
    }

    @Test
    public void sectionsFollowTheOpeningPageAndEachHitOpensItsScreen() {
        PhoneBook.install();
        main = openMain("zhangsan");
        contactTab(main);

        // Page 1 puts groups first and page 2 phone contacts first; page 0 below puts departments
        // first. Each section title row comes before its hits.
        assertEquals(Arrays.asList("群组", "开发组讨论", "部门", "技术部开发组", "手机联系人", "开发区物业"), rows(search(1, "开发")));
        assertEquals(Arrays.asList("手机联系人", "开发区物业", "部门", "技术部开发组", "群组", "开发组讨论"), rows(search(2, "开发")));
        ContactSearchActivity search = search(0, "开发");
        RecyclerView list = search.findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList("部门", "技术部开发组", "群组", "开发组讨论", "手机联系人", "开发区物业"), rows(list));

        // Tapping the department expands it in place, inserting its members 张三 and 李四 right after
        // it.
        click(row(list, "技术部开发组"));
        assertEquals(Arrays.asList("部门", "技术部开发组", "张三", "李四", "群组", "开发组讨论", "手机联系人", "开发区物业"), rows(list));
        click(row(list, "开发组讨论"));
        // The group hit starts ChatActivity with the group's IM id 100001 as userId.
        Intent chat = started();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("100001", chat.getStringExtra("userId"));
        click(row(list, "开发区物业"));
        // A phone contact hit offers a call instead of opening a screen.
        assertTrue(text(search, "拨打电话").isShown());

        search = search(0, "王");
        list = search.findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList("联系人", "王五", "手机联系人", "王医生"), rows(list));
        click(row(list, "王五"));
        Intent details = started();
        assertEquals(UserDetailsActivity.class.getName(), details.getComponent().getClassName());
        // A person hit opens their details; dbId is the server address followed by the person id,
        // here 1003.
        assertEquals(server.address() + "1003", details.getStringExtra("dbId"));
    }
}
