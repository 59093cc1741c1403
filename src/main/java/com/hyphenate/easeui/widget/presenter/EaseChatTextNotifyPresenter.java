/*
 * Supplies the chat-row view for its message type: the only step it overrides is row creation,
 * returning an EaseChatRowTextNotify built from the context, message, list position and adapter.
 */
package com.hyphenate.easeui.widget.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowTextNotify;

/**
 * Presenter of group notice rows (html text with user links).
 */
public class EaseChatTextNotifyPresenter extends EaseChatRowPresenter {

    @Override
    protected EaseChatRow onCreateChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        return new EaseChatRowTextNotify(context, message, position, adapter);
    }
}
