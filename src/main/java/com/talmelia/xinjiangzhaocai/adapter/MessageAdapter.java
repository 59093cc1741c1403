/*
 * Binds each row of the conversation list from a MessageDao: the preview text, the time, a pinned
 * background, an unread badge or muted marker, the avatar and what a tap opens. BaseQuickAdapter
 * calls convert for each row it shows, and convert may change the item: it turns empty content
 * into "", and a tap on a chat row resets its unread count. A tap branches on the item type. A
 * chat row opens the conversation, a to-do row opens the to-do list and a notice row opens its URL
 * in a web view. After a chat row is tapped, the row is bound again, so its badge clears at once.
 */
package com.talmelia.xinjiangzhaocai.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.tablayout.utils.UnreadMsgUtils;
import com.flyco.tablayout.widget.MsgView;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.activity.ChatActivity;
import com.talmelia.xinjiangzhaocai.activity.TodoActivity;
import com.talmelia.xinjiangzhaocai.activity.WebViewActivity;
import com.talmelia.xinjiangzhaocai.utlis.AppConstant;
import com.talmelia.xinjiangzhaocai.utlis.MyUtlis;
import com.talmelia.xinjiangzhaocai.utlis.dao.MessageDao;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<MessageDao, BaseViewHolder> {
    private String dbUserId;

    public MessageAdapter(Context context, @Nullable List<MessageDao> data, String dbUserId) {
        super(R.layout.fragment_message_item, data);
        mContext = context;
        this.dbUserId = dbUserId;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MessageDao item) {
        // Empty content is written back to the item as "", so the append and the smiley conversion
        // below never get null.
        if (TextUtils.isEmpty(item.getContent())) {
            item.setContent("");
        }
        Spannable spannable = null;
        // A non-empty draft takes the place of the last message in the preview: the red draft
        // prefix comes first, then the draft with emoji turned into images.
        if (!TextUtils.isEmpty(item.draftText)) {
            //草稿
            SpanUtils spanUtils = new SpanUtils();
            //前面加上-“[草稿]” 红色
            spanUtils.append("[草稿]  ").setForegroundColor(ContextCompat.getColor(mContext, R.color.draft_red_color));
            spanUtils.append(EaseSmileUtils.getSmiledText(mContext, item.draftText));
            spannable = spanUtils.create();
        } else {
            // 免打扰时在内容前显示未读条数
            StringBuilder stringBuilder = new StringBuilder();
            // A muted conversation has no badge, so the unread count moves into the text, and only
            // when it is above one. With 5 unread and content "hi", the preview reads "[5条]  hi",
            // while 1 unread shows just "hi".
            if (item.getNotificDisabled() && item.getUnReadCount() > 1) {
                stringBuilder.append("[");
                stringBuilder.append(item.getUnReadCount());
                stringBuilder.append("条]  ");
            }
            stringBuilder.append(item.getContent());
            spannable = EaseSmileUtils.getSmiledText(mContext, stringBuilder.toString());
        }
        // The time text is always set but only shown when the time is greater than 0, so items
        // with no time show no time label.
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_content, spannable)
                .setText(R.id.tv_time, EaseCommonUtils.getNewChatTime(item.getTime()))
                .setVisible(R.id.tv_time, item.getTime() > 0);
        // Pinned items get their own row background. Other items get the normal selectable
        // background.
        helper.setBackgroundRes(R.id.rootview, item.getIsTop() ? R.drawable.item_select_msg_top : R.drawable.item_select);
        MsgView tv_badge = helper.getView(R.id.tv_badge);
        TextView tv_notific_disabled = helper.getView(R.id.tv_notific_disabled);
        // Each branch sets both the badge and the muted marker, because view holders are reused
        // and a view left visible by an earlier row would stay visible.
        if (item.getNotificDisabled()) {
            tv_badge.setVisibility(View.GONE);
            tv_notific_disabled.setTypeface(MyUtlis.getTTF());
            tv_notific_disabled.setVisibility(View.VISIBLE);
        } else {
            tv_notific_disabled.setVisibility(View.GONE);
            if (item.getUnReadCount() > 0) {
                UnreadMsgUtils.show(tv_badge, item.getUnReadCount());
            } else {
                tv_badge.setVisibility(View.GONE);
            }
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quick repeated taps are dropped, so the same screen is not opened twice.
                if (MyUtlis.isFastDoubleClick()) {
                    return;
                }
                if (item.getType() == AppConstant.MESSAGE_TYPE_IM) {
                    //消息
                    ChatActivity.start(mContext, item.getImId(), item.getChatType());
                    // The unread count is cleared locally and the row is bound again, using its
                    // position at tap time rather than the position it had when bound.
                    item.setUnReadCount(0);
                    notifyItemChanged(helper.getAdapterPosition());
                } else if (item.getType() == AppConstant.MESSAGE_TYPE_TODO) {
                    //待办
                    TodoActivity.start(mContext);
                } else if (item.getType() == AppConstant.MESSAGE_TYPE_URL) {
                    //消息通知
                    if (!TextUtils.isEmpty(item.getUrl())) {
                        WebViewActivity.start(mContext, item.getUrl());
                    }
                }
            }
        });
        // Only group chat rows use the group avatar loader. Single chats, to-do rows and notice
        // rows all use the single avatar loader.
        if (item.getType() == AppConstant.MESSAGE_TYPE_IM && item.getChatType() == EaseConstant.CHATTYPE_GROUP) {
            MyUtlis.loadGroupAvatar(mContext, item.getAvatarUrl(), helper.getView(R.id.iamge_avatar));
        } else {
            MyUtlis.loadAvatar(mContext, item.getAvatarUrl(), helper.getView(R.id.iamge_avatar));
        }
    }


}
