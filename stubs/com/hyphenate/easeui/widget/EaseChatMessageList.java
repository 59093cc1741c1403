/* Stand-in for EaseUI (com.hyphenate.easeui.widget): the message list of one conversation. Rows
 * come from the chat screen's custom row provider, else from the default row. */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowDefault;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;

import java.util.ArrayList;
import java.util.List;

public class EaseChatMessageList extends FrameLayout {

    public interface MessageListItemClickListener {
        /** @return true when the click was handled */
        boolean onBubbleClick(EMMessage message, View view);

        void onBubbleLongClick(View view, EMMessage message);

        void onUserAvatarClick(String username);

        void onUserAvatarLongClick(String username);

        void onResendClick(EMMessage message);

        void onUrlClick(String url);
    }

    private final ListView listView;
    private final MessageAdapter adapter = new MessageAdapter();
    private String conversationId;
    private EaseCustomChatRowProvider rowProvider;
    private MessageListItemClickListener itemClickListener;

    public EaseChatMessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        listView.setDivider(null);
        listView.setSelector(android.R.color.transparent);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * chatType is ignored here, and the conversation is looked up by id alone. EaseUI uses the
     * type to get, or create, the conversation.
     */
    public void init(String toChatUsername, int chatType, EaseCustomChatRowProvider provider) {
        conversationId = toChatUsername;
        rowProvider = provider;
        listView.setAdapter(adapter);
        adapter.reload();
    }

    public void setItemClickListener(MessageListItemClickListener listener) {
        itemClickListener = listener;
    }

    public void refresh() {
        adapter.reload();
    }

    public void refreshSelectLast() {
        adapter.reload();
        listView.setSelection(adapter.getCount() - 1);
    }

    public void refreshSeekTo(int position) {
        adapter.reload();
        listView.setSelection(position);
    }

    /** Position of a message in the list, -1 when it is not there. */
    public int indexOf(String msgId) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).getMsgId().equals(msgId)) {
                return i;
            }
        }
        return -1;
    }

    private final class MessageAdapter extends BaseAdapter {
        private List<EMMessage> messages = new ArrayList<>();

        /**
         * This reloads at once and leaves read state alone, whereas EaseUI's adapter refreshes
         * through a handler and marks the conversation's messages as read.
         */
        void reload() {
            EMConversation c = conversationId == null ? null : EMClient.getInstance().chatManager().getConversation(conversationId);
            messages = c == null ? new ArrayList<EMMessage>() : c.getAllMessages();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2 + (rowProvider == null ? 0 : rowProvider.getCustomChatRowTypeCount());
        }

        /** 0 sent, 1 received, 1 + n for custom type n. */
        @Override
        public int getItemViewType(int position) {
            EMMessage m = getItem(position);
            int custom = rowProvider == null ? 0 : rowProvider.getCustomChatRowType(m);
            return custom > 0 ? 1 + custom : m.direct() == EMMessage.Direct.SEND ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EMMessage m = getItem(position);
            EaseChatRowPresenter presenter;
            if (convertView == null) {
                presenter = getItemViewType(position) > 1 ? rowProvider.getCustomChatRow(m, position, this) : null;
                if (presenter == null) {
                    presenter = new EaseChatRowPresenter() {
                        @Override
                        protected EaseChatRow onCreateChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
                            return new EaseChatRowDefault(context, message, position, adapter);
                        }
                    };
                }
                convertView = presenter.createChatRow(getContext(), m, position, this);
                convertView.setTag(presenter);
            } else {
                presenter = (EaseChatRowPresenter) convertView.getTag();
            }
            presenter.setup(m, position, itemClickListener);
            return convertView;
        }
    }
}
