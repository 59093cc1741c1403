/* Stand-in for EaseUI (com.hyphenate.easeui.widget.presenter): creates a message row and binds
 * messages to it (the message list keeps one presenter per row view). */
package com.hyphenate.easeui.widget.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

public abstract class EaseChatRowPresenter {
    private EaseChatRow chatRow;

    public EaseChatRow createChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        chatRow = onCreateChatRow(context, message, position, adapter);
        return chatRow;
    }

    public void setup(EMMessage message, int position, EaseChatMessageList.MessageListItemClickListener listener) {
        chatRow.setUpView(message, position, listener);
    }

    public EaseChatRow getChatRow() {
        return chatRow;
    }

    protected abstract EaseChatRow onCreateChatRow(Context context, EMMessage message, int position, BaseAdapter adapter);
}
