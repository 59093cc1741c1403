/* Stand-in for EaseUI (com.hyphenate.easeui.widget.chatrow): base of a message row. It fills the
 * parts its layout has (time, avatar, nick, bubble, send status) and wires the clicks to the
 * message list's listener; subclasses inflate their layout and show the message. */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.EaseChatMessageList;

public abstract class EaseChatRow extends LinearLayout {
    /** Messages further apart than this get a time line. */
    private static final long TIME_GAP = 5 * 60 * 1000;

    protected final LayoutInflater inflater;
    protected final Context context;
    protected final BaseAdapter adapter;
    protected EMMessage message;
    protected int position;
    protected TextView timeStampView;
    protected ImageView userAvatarView;
    protected TextView usernickView;
    protected View bubbleLayout;
    protected ProgressBar progressBar;
    protected ImageView statusView;
    protected EaseChatMessageList.MessageListItemClickListener itemClickListener;

    public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context);
        setOrientation(VERTICAL);
        this.context = context;
        this.message = message;
        this.position = position;
        this.adapter = adapter;
        inflater = LayoutInflater.from(context);
        onInflateView();
        timeStampView = (TextView) findViewById(R.id.ease_timestamp);
        userAvatarView = (ImageView) findViewById(R.id.ease_iv_userhead);
        usernickView = (TextView) findViewById(R.id.ease_tv_nick);
        bubbleLayout = findViewById(R.id.ease_bubble);
        progressBar = (ProgressBar) findViewById(R.id.ease_progress);
        statusView = (ImageView) findViewById(R.id.ease_msg_status);
        onFindViewById();
    }

    public void setUpView(EMMessage message, int position, EaseChatMessageList.MessageListItemClickListener listener) {
        this.message = message;
        this.position = position;
        this.itemClickListener = listener;
        if (timeStampView != null) {
            EMMessage previous = position > 0 ? (EMMessage) adapter.getItem(position - 1) : null;
            boolean show = previous == null || message.getMsgTime() - previous.getMsgTime() > TIME_GAP;
            timeStampView.setVisibility(show ? VISIBLE : GONE);
            timeStampView.setText(EaseCommonUtils.getNewChatTime(message.getMsgTime()));
        }
        if (userAvatarView != null) {
            EaseUserUtils.setUserAvatar(context, message.getFrom(), userAvatarView);
            userAvatarView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onUserAvatarClick(this.message.getFrom());
                }
            });
            userAvatarView.setOnLongClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onUserAvatarLongClick(this.message.getFrom());
                }
                return true;
            });
        }
        if (usernickView != null) {
            boolean show = message.getChatType() != EMMessage.ChatType.Chat && message.direct() == EMMessage.Direct.RECEIVE;
            usernickView.setVisibility(show ? VISIBLE : GONE);
            if (show) {
                EaseUserUtils.setUserNick(message.getFrom(), usernickView);
            }
        }
        if (bubbleLayout != null) {
            bubbleLayout.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    // The returned boolean is ignored, so an unhandled click does nothing in this
                    // stub. EaseUI then lets the row's own click handling run.
                    itemClickListener.onBubbleClick(this.message, v);
                }
            });
            bubbleLayout.setOnLongClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onBubbleLongClick(v, this.message);
                }
                return true;
            });
        }
        if (statusView != null) {
            statusView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onResendClick(this.message);
                }
            });
        }
        onSetUpView();
        onViewUpdate(message);
    }

    protected abstract void onInflateView();

    protected abstract void onFindViewById();

    protected abstract void onSetUpView();

    /** Shows the send state of the message. */
    protected abstract void onViewUpdate(EMMessage msg);
}
