/*
 * Tests message search in one conversation and across all of them. Peers send real IM messages to
 * the signed-in user, and the test waits until the SDK has stored them locally. It then searches,
 * checks the hits by title and content, and opens one. count returns a conversation's stored
 * message count, or 0 before the conversation exists.
 */
package com.talmelia.xinjiangzhaocai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.talmelia.xinjiangzhaocai.ImPeerTestBase;
import com.talmelia.xinjiangzhaocai.utlis.dao.MessageDao;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Search chat messages in one conversation and in all. */
@RunWith(RobolectricTestRunner.class)
public class MessageSearchActivityTest extends ImPeerTestBase {

    @Test
    public void searchesOneConversationThenAllAndOpensTheHit() throws Exception {
        signIn("zhangsan");
        Peer lisi = new Peer("lisi", "im1002");
        // Three of the four messages contain the keyword, one each in the chat with im1002, group
        // 100001 and the chat with im1003. The second message here does not.
        lisi.send("im1001", "Chat", "周会纪要已发");
        lisi.send("im1001", "Chat", "收到请回复");
        lisi.send("100001", "GroupChat", "群里的周会纪要");
        new Peer("wangwu", "im1003").send("im1001", "Chat", "周会纪要有误");
        waitFor("messages", () -> count("im1002") == 2 && count("100001") > 0 && count("im1003") == 1);

        MessageSearchActivity.start(host(), "im1002");
        MessageSearchActivity one = next(MessageSearchActivity.class);
        // The search button stays disabled until a keyword is typed.
        assertFalse(one.tv_right.isEnabled());
        one.edit_search.setText("周会纪要");
        click(one.tv_right);
        // Only one of the two messages in this chat matches.
        waitFor("hit in the chat with lisi", () -> one.mAdapter.getData().size() == 1);
        assertEquals("李四", one.mAdapter.getData().get(0).getTitle());
        assertEquals("周会纪要已发", one.mAdapter.getData().get(0).getContent());

        MessageSearchActivity.startAll(host(), "周会纪要");
        MessageSearchActivity all = next(MessageSearchActivity.class);
        // Three hits, one from each conversation.
        waitFor("hits in all chats", () -> all.mAdapter.getData().size() == 3);
        Set<String> titles = new HashSet<>();
        for (MessageDao hit : all.mAdapter.getData()) {
            titles.add(hit.getTitle());
        }
        assertEquals(new HashSet<>(Arrays.asList("李四", "王五", "开发组讨论")), titles);

        MessageDao hit = all.mAdapter.getData().get(0);
        // Opening a hit starts the chat for its IM id with the hit's message id, so the chat can
        // open at that message.
        click(row(all.mRecyclerView, 0));
        Intent chat = shadowOf(app()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(hit.getImId(), chat.getStringExtra("userId"));
        assertEquals(hit.getMessageId(), chat.getStringExtra("toMsgId"));
    }

    private static int count(String conversationId) {
        EMConversation c = EMClient.getInstance().chatManager().getConversation(conversationId);
        return c == null ? 0 : c.getAllMsgCount();
    }
}
