package com.talmelia.xinjiangzhaocai.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flyco.tablayout.widget.MsgView;
import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMClient;
import com.talmelia.xinjiangzhaocai.MessageTabTestBase;
import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.activity.ChatActivity;
import com.talmelia.xinjiangzhaocai.activity.LoginWebActivity;
import com.talmelia.xinjiangzhaocai.activity.ScanQRCodeResultActivity;
import com.talmelia.xinjiangzhaocai.activity.TodoActivity;
import com.talmelia.xinjiangzhaocai.activity.WebViewActivity;
import com.talmelia.xinjiangzhaocai.utlis.AppConstant;
import com.talmelia.xinjiangzhaocai.utlis.dao.DaoUtlis;
import com.talmelia.xinjiangzhaocai.utlis.event.EventUtlis;
import com.talmelia.xinjiangzhaocai.utlis.dao.MessageDao;
import com.talmelia.xinjiangzhaocai.utlis.dao.UserInfoDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

/** The message list and scanning a code, both from the Message tab. */
@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest extends MessageTabTestBase {
    /**
     * Broadcast action for the launcher icon's unread count; launcherBadge reads its badge_count
     * extra.
     */
    private static final String BADGE = "android.intent.action.BADGE_COUNT_UPDATE";

    /**
     * Lists the row titles in adapter order, so that a whole list can be compared with one equals.
     */
    private List<String> titles(MessageFragment tab) {
        List<String> titles = new ArrayList<>();
        for (MessageDao row : tab.mMessageAdapter.getData()) {
            titles.add(row.getTitle());
        }
        return titles;
    }

    /**
     * Clicks a row and returns the next started intent. Callers clear earlier starts first so that
     * the intent belongs to this click.
     */
    private Intent opened(MessageFragment tab, int position) {
        click(row(tab.mRecyclerView, position));
        return shadowOf(app()).getNextStartedActivity();
    }

    /**
     * Opens the row's swipe menu and clicks the item with this exact label. The labels are padded
     * with full-width spaces, and the text passed in must match them.
     */
    private void menu(MessageFragment tab, int position, String item) {
        tab.mRecyclerView.smoothOpenRightMenu(position);
        click(text(main, item));
    }

    /**
     * Depth-first search that returns the first MsgView found, or null. Because the instanceof
     * check sits in the loop condition, a leaf view ends the loop at once.
     */
    private static MsgView firstBadge(View view) {
        if (view instanceof MsgView) {
            return (MsgView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            MsgView found = firstBadge(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Walks every recorded broadcast and keeps the count of the last badge broadcast, so the
     * newest update wins. It returns -1 when there was no badge broadcast or it carried no count.
     */
    private int launcherBadge() {
        int count = -1;
        for (Intent intent : shadowOf(app()).getBroadcastIntents()) {
            if (BADGE.equals(intent.getAction())) {
                count = intent.getIntExtra("badge_count", -1);
            }
        }
        return count;
    }

    @Test
    public void listMergesChatsAndServerRowsPinsDeletesAndOpensRowsByType() throws Exception {
        // a launcher that shows badges
        ComponentName launcher = new ComponentName("com.example.launcher", "com.example.launcher.Badges");
        // Gives the badge action a receiver in the package manager, the way a launcher that shows
        // badges would have.
        ShadowPackageManager pm = shadowOf(app().getPackageManager());
        pm.addReceiverIfNotPresent(launcher);
        pm.addIntentFilterForReceiver(launcher, new IntentFilter(BADGE));

        UserInfoDao lisi = loginAs("lisi");
        // Two messages from im1004 give that conversation the unread count of 2 that the wait
        // below checks.
        imSend("im1004", "im1002", "你好", "明天开会");
        EMChatManager chats = EMClient.getInstance().chatManager();
        waitFor("two messages of 赵六", () -> chats.getConversation("im1004") != null
                && chats.getConversation("im1004").getUnreadMsgCount() == 2);
        // Only im1004's conversation stays, so the merged list holds exactly one chat row.
        for (String id : chats.getAllConversations().keySet()) {
            if (!id.equals("im1004")) {
                chats.deleteConversation(id, true); // group notices of an earlier login
            }
        }

        MessageFragment tab = messageTab();
        // the chat (newest), the todo row and the notice, by time
        waitFor("merged rows", () -> titles(tab).equals(Arrays.asList("赵六", "待办事项", "关于春节放假的通知")));
        assertEquals("明天开会", tab.mMessageAdapter.getData().get(0).getContent());
        MsgView badge = firstBadge(main.findViewById(R.id.tablayout));
        waitFor("unread total 2 + 1 + 1", () -> badge.isShown() && "4".equals(badge.getText().toString()));
        // The launcher receives the same total as the tab badge.
        assertEquals(4, launcherBadge());

        // pin the notice (a server row has no delete item), then unpin it
        tab.mRecyclerView.smoothOpenRightMenu(2);
        // A null result means the menu of this server row has no delete item.
        assertNull(text(main, "　　删除　　"));
        click(text(main, "　　置顶　　"));
        waitFor("notice pinned first", () -> titles(tab).get(0).equals("关于春节放假的通知"));
        // The pin is stored in lisi's IM settings as AppConstant.HOST plus the message id, here
        // n3.
        assertTrue(DaoUtlis.getIMSettingDao(app(), lisi.getDbUserId()).getTopIMMessage().contains(AppConstant.HOST + "n3"));
        menu(tab, 0, "　取消置顶　");
        // Once unpinned, the notice goes back to third place, its position by time.
        waitFor("notice back by time", () -> titles(tab).get(2).equals("关于春节放假的通知"));
        assertFalse(DaoUtlis.getIMSettingDao(app(), lisi.getDbUserId()).getTopIMMessage().contains(AppConstant.HOST + "n3"));

        // a row opens its chat, the todo list or its page
        clearStarted();
        Intent chat = opened(tab, 0);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("im1004", chat.getStringExtra("userId"));
        // A default of 0 makes a missing chatType extra fail, instead of passing by chance.
        assertEquals(1, chat.getIntExtra("chatType", 0));
        assertEquals(TodoActivity.class.getName(), opened(tab, 1).getComponent().getClassName());
        Intent page = opened(tab, 2);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("html_url").endsWith("/ext/page!notice.mdo?messageId=n3"));

        // delete the chat row from its menu
        menu(tab, 0, "　　删除　　");
        // Deleting removes the row and also the conversation in the chat SDK.
        assertEquals(Arrays.asList("待办事项", "关于春节放假的通知"), titles(tab));
        assertNull(chats.getConversation("im1004"));
        // a refresh of the server rows alone leaves the deleted chat out
        List<MessageDao> shown = tab.mMessageAdapter.getData();
        EventUtlis.postEvent(EventUtlis.EVENT_TYPE_UPDATE_MESSAGE_TODO);
        waitFor("server rows refreshed", () -> tab.mMessageAdapter.getData() != shown);
        assertEquals(Arrays.asList("待办事项", "关于春节放假的通知"), titles(tab));
    }

    /**
     * Taps the right-hand title button, expects a zxing SCAN intent and returns the code as
     * SCAN_RESULT. It then idles so the fragment handles the result before the caller checks.
     */
    private void scan(MessageFragment tab, String code) {
        click(tab.tv_right);
        Intent scanner = shadowOf(app()).getNextStartedActivity();
        assertEquals("com.google.zxing.client.android.SCAN", scanner.getAction());
        shadowOf(main).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
        idle();
    }

    @Test
    public void scanOpensWebLoginUrlOrPlainResult() {
        loginAs("zhangsan");
        MessageFragment tab = messageTab();
        clearStarted();

        scan(tab, "");
        // Empty scan text produces a toast and opens nothing.
        assertEquals(main.getString(R.string.text_no_get_qrcode_info), toast());

        // The scanned JSON carries the webId of a new ticket from the test server. After the login
        // button is pressed, the server must record zhangsan for that ticket.
        String webId = server.newWebLoginTicket();
        scan(tab, "{\"webId\":\"" + webId + "\"}");
        LoginWebActivity confirm = next(LoginWebActivity.class);
        assertEquals("张三", ((TextView) confirm.findViewById(R.id.tv_name)).getText().toString());
        click(confirm.findViewById(R.id.btn_login));
        waitFor("web login confirmed", confirm::isFinishing);
        assertEquals("zhangsan", server.webLoginAccount(webId));

        // A URL on the app's own server opens in WebViewActivity with html_url unchanged.
        scan(tab, server.address() + "/ext/page!form.mdo?b=1");
        Intent page = shadowOf(app()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.address() + "/ext/page!form.mdo?b=1", page.getStringExtra("html_url"));
        // another site's page opens in the browser, without the app's native bridge
        scan(tab, "https://example.com/a?b=1");
        page = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://example.com/a?b=1", page.getDataString());

        // Text that is neither JSON nor a URL is shown as it is on the result screen.
        scan(tab, "仓库A-货架3");
        ScanQRCodeResultActivity result = next(ScanQRCodeResultActivity.class);
        assertEquals("仓库A-货架3", ((TextView) result.findViewById(R.id.tv_text)).getText().toString());
    }
}
