package com.talmelia.xinjiangzhaocai.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.talmelia.xinjiangzhaocai.MessageTabTestBase;
import com.talmelia.xinjiangzhaocai.activity.TodoActivity;
import com.talmelia.xinjiangzhaocai.activity.WebViewActivity;
import com.talmelia.xinjiangzhaocai.utlis.bean.TodoBean;
import com.talmelia.xinjiangzhaocai.utlis.dao.MessageDao;
import com.talmelia.xinjiangzhaocai.utlis.event.EventUtlis;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The todo and done lists, opened from the todo row of the Message tab. */
@RunWith(RobolectricTestRunner.class)
public class TodoFragmentTest extends MessageTabTestBase {

    /**
     * Row titles in adapter order, for comparing whole lists.
     */
    private static List<String> titles(TodoFragment list) {
        List<String> titles = new ArrayList<>();
        for (TodoBean.DataBean row : list.mTodoAdapter.getData()) {
            titles.add(row.getTitle());
        }
        return titles;
    }

    private static TodoFragment list(TodoActivity todo, int type) {
        for (Fragment fragment : todo.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TodoFragment && fragment.getArguments().getInt("type") == type) {
                return (TodoFragment) fragment;
            }
        }
        throw new AssertionError("no list " + type);
    }

    @Test
    public void todoListLoadsPagesOpensRowsAndDropsTheDoneOneAndDoneListLoadsOnItsTab() {
        loginAs("zhangsan");
        MessageFragment tab = messageTab();
        waitFor("the todo row", () -> {
            for (MessageDao row : tab.mMessageAdapter.getData()) {
                if (row.getType() == 1) {
                    return true;
                }
            }
            return false;
        });
        // The wait above guarantees a type-1 row exists, so this loop stops inside the list.
        int todoRow = 0;
        while (tab.mMessageAdapter.getData().get(todoRow).getType() != 1) {
            todoRow++;
        }
        clearStarted();
        click(row(tab.mRecyclerView, todoRow));
        TodoActivity todo = next(TodoActivity.class);
        TodoFragment open = list(todo, 0);
        TodoFragment done = list(todo, 1);
        waitFor("open todos, newest first", () -> titles(open).equals(Arrays.asList("请审批：出差申请（李四）", "请审批：办公用品采购申请")));
        assertTrue(done.mTodoAdapter.getData().isEmpty()); // loads on its tab only

        // the next page is empty: the list stays and says there is no more
        pullUp(open.mRefreshLayout);
        waitFor("page 2 answered", () -> text(open.getView(), "没有更多数据了") != null);
        // The counter stays at 2, the page that was asked for, and the two rows from page 1
        // remain.
        assertEquals(2, open.mPage);
        assertEquals(2, titles(open).size());
        // a new todo reloads the list from its first page
        List<TodoBean.DataBean> shown = open.mTodoAdapter.getData();
        EventUtlis.postEvent(EventUtlis.EVENT_TYPE_NEW_TODO);
        // This is checked without waiting, so the event resets the page counter to 1 before
        // postEvent returns.
        assertEquals(1, open.mPage);
        // The list reference must change, which proves a reload happened even though the titles
        // come back the same.
        waitFor("list reloaded", () -> open.mTodoAdapter.getData() != shown);
        assertEquals(Arrays.asList("请审批：出差申请（李四）", "请审批：办公用品采购申请"), titles(open));

        click(text(todo, "　已办　"));
        waitFor("done list", () -> titles(done).equals(Arrays.asList("已审批：会议室预订")));

        click(row(open.mRecyclerView, 0));
        WebViewActivity page = next(WebViewActivity.class);
        assertTrue(page.getIntent().getStringExtra("html_url").endsWith("/ext/page!todo.mdo?processId=p2"));
        page.todoSucceed("p2"); // the todo page's call through the JS bridge once it is done
        waitFor("done row dropped", () -> titles(open).equals(Arrays.asList("请审批：办公用品采购申请")));
    }
}
