/* Stand-in for EaseUI (com.hyphenate.easeui.widget.chatrow): the chat screen's own row types.
 * A message gets a custom row when getCustomChatRowType returns 1..getCustomChatRowTypeCount(). */
package com.hyphenate.easeui.widget.chatrow;

import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;

public interface EaseCustomChatRowProvider {
    int getCustomChatRowTypeCount();

    int getCustomChatRowType(EMMessage message);

    EaseChatRowPresenter getCustomChatRow(EMMessage message, int position, BaseAdapter adapter);
}
