/*
 * Tests global search from the Message tab. It covers the type menu loaded from the server,
 * grouped results that mix local chat hits with server notices, paging in the single-type screen
 * including a failed page and its retry, and opening hits. The data is seeded first: 21 notices
 * posted through the server's form page and four chat messages saved locally. rows flattens
 * results to "itemType:title" strings, and started() takes the next started intent from the
 * application shadow.
 */
package com.talmelia.xinjiangzhaocai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.lzy.okgo.OkGo;
import com.talmelia.xinjiangzhaocai.MessageTabTestBase;
import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.utlis.AppConstant;
import com.talmelia.xinjiangzhaocai.utlis.bean.SearchResultBean;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Global search from the Message tab, one type searched alone, and the hits opened. */
@RunWith(RobolectricTestRunner.class)
public class SearchAllActivityTest extends MessageTabTestBase {

    private static List<String> rows(List<SearchResultBean> data) {
        List<String> rows = new ArrayList<>();
        for (SearchResultBean bean : data) {
            // String.valueOf keeps a null title from throwing. The pattern only rewrites titles
            // that are the whole notice prefix plus digits, so "表单已提交：周报17" becomes "周报N" and the
            // expected list does not depend on which numbers come back.
            rows.add(bean.getItemType() + ":" + String.valueOf(bean.title).replaceAll("^表单已提交：周报\\d+$", "周报N"));
        }
        return rows;
    }

    private Intent started() {
        return shadowOf(app()).getNextStartedActivity();
    }

    @Test
    public void searchGroupsServerAndChatHitsThenOneTypeIsPagedAndHitsOpen() throws Exception {
        loginAs("zhouba");
        String address = server.address();
        // Each post runs synchronously with execute, and its response is closed before the next
        // post.
        for (int i = 1; i <= 21; i++) { // 21 notices "表单已提交：周报N" through the server's form page
            OkGo.getInstance().getOkHttpClient().newCall(new Request.Builder().url(address + "/ext/page!formSubmit.mdo")
                    .post(new FormBody.Builder().add("title", "周报" + i).build()).build()).execute().close();
        }
        List<String> chatIds = new ArrayList<>();
        for (String text : new String[]{"周报已交", "下周报销", "请看周报", "无关的话"}) { // chat history with 赵六
            // Saved as sent messages to im1004 without going over the network. Three of the four
            // texts contain the keyword.
            EMMessage message = EMMessage.createTxtSendMessage(text, "im1004");
            EMClient.getInstance().chatManager().saveMessage(message);
            chatIds.add(message.getMsgId());
        }
        // Clears earlier intents, so started() below sees only what the search screen starts.
        clearStarted();
        click(messageTab().getView().findViewById(R.id.ll_serach));
        SearchAllActivity search = next(SearchAllActivity.class);
        waitFor("the server's menu", () -> search.listMenu.size() == 4 && search.mRecyclerViewMenu.isShown());
        click(row(search.mRecyclerViewMenu, 2)); // after the menu's header: 聊天记录, 待办
        Intent single = started();
        assertEquals(SearchSingleActivity.class.getName(), single.getComponent().getClassName());
        assertEquals("todo", single.getStringExtra("type"));
        assertEquals("搜索待办", single.getStringExtra("hintText"));

        // A keyword of spaces does not search, and the result list stays hidden.
        search.edit_search.setText("  "); // a blank keyword does not search
        search.edit_search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertFalse(search.mRecyclerViewResult.isShown());

        search.edit_search.setText("周报");
        search.edit_search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("grouped hits", () -> search.mRecyclerViewResult.isShown());
        List<SearchResultBean> hits = search.mAdapterResult.getData();
        // three chat hits: no "more"; 21 notices: three and "more"
        assertEquals("[1:聊天消息, 2:赵六, 2:赵六, 2:赵六, 3:, 1:通知公告, 2:周报N, 2:周报N, 2:周报N, 3:更多]", rows(hits).toString());
        // Row 4 is the chat group's footer, and its "more" title is hidden.
        assertFalse(row(search.mRecyclerViewResult, 4).findViewById(R.id.tv_title).isShown());

        // Row 1 is the first chat hit. It opens the chat with im1004 at that saved message.
        click(row(search.mRecyclerViewResult, 1));
        Intent chat = started();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("im1004", chat.getStringExtra("userId"));
        assertEquals(hits.get(1).messageId, chat.getStringExtra("toMsgId"));
        assertTrue(chatIds.contains(hits.get(1).messageId));

        // Row 9 is the notice group's footer, and only its title opens the single-type list.
        click(row(search.mRecyclerViewResult, 9).findViewById(R.id.tv_title));
        SearchSingleActivity notices = next(SearchSingleActivity.class);
        // The first page holds 20 notices.
        waitFor("first page", () -> notices.mAdapterResult.getData().size() == 20);
        notices.mRecyclerViewResult.scrollToPosition(19);
        waitFor("list at its end", () -> !notices.mRecyclerViewResult.canScrollVertically(1));
        // with the server out of reach, the second page fails and is asked for again later
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        AppConstant.HOST = "http://127.0.0.1:" + closed.getLocalPort();
        closed.close();
        pullUp(notices.mRefreshLayout);
        // The loading dialog shown by the pull closing is the sign that the failed request has
        // finished.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor("failed page", () -> !loading.isShowing());
        AppConstant.HOST = address;
        // The failed page added nothing.
        assertEquals(20, notices.mAdapterResult.getData().size());
        pullUp(notices.mRefreshLayout);
        // The retry fetches the 21st notice.
        waitFor("second page", () -> notices.mAdapterResult.getData().size() == 21);
        List<String> titles = new ArrayList<>();
        for (SearchResultBean bean : notices.mAdapterResult.getData()) {
            if (!titles.contains(bean.title)) {
                titles.add(bean.title);
            }
        }
        // Collecting distinct titles checks that no notice was repeated across the two pages.
        assertEquals(21, titles.size());

        // A notice with a url opens WebViewActivity with that url.
        click(row(notices.mRecyclerViewResult, 20));
        Intent page = started();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(notices.mAdapterResult.getData().get(20).url, page.getStringExtra("html_url"));
        // A notice added locally without a url only toasts, and no screen is started.
        SearchResultBean noUrl = new SearchResultBean();
        noUrl.type = "notice";
        noUrl.title = "无链接";
        notices.mAdapterResult.addData(noUrl);
        click(row(notices.mRecyclerViewResult, 21));
        assertEquals("url字段为空，无法查看", toast());
        assertNull(started());
    }
}
