/*
 * Binds message search results into the same row layout as the conversation list. The unread badge
 * and muted marker are always hidden, and the content is shown with emoji turned into images. A
 * tap on a chat result opens that conversation at the matched message id. Taps on any other type
 * do nothing. searchType decides which avatar loader a group chat result gets.
 */
package com.talmelia.xinjiangzhaocai.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.activity.ChatActivity;
import com.talmelia.xinjiangzhaocai.utlis.AppConstant;
import com.talmelia.xinjiangzhaocai.utlis.MyUtlis;
import com.talmelia.xinjiangzhaocai.utlis.dao.DaoUtlis;
import com.talmelia.xinjiangzhaocai.utlis.dao.MessageDao;

import java.util.List;

public class MessageSearchAdapter extends BaseQuickAdapter<MessageDao, BaseViewHolder> {
    private String dbUserId;
    private int searchType;

    public MessageSearchAdapter(Context context, @Nullable List<MessageDao> data, int searchType) {
        super(R.layout.fragment_message_item, data);
        mContext = context;
        // The user id is read once, from the current login user, when the adapter is built.
        dbUserId = DaoUtlis.getCurrentLoginUser(mContext).getDbUserId();
        this.searchType = searchType;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MessageDao item) {
        Spannable spannable = EaseSmileUtils.getSmiledText(mContext, item.getContent());
        // In BaseViewHolder, setGone(id, false) sets the view to GONE, so these two calls hide the
        // badge and the muted marker on every row.
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_content, spannable)
                .setText(R.id.tv_time, EaseCommonUtils.getNewChatTime(item.getTime()))
                .setGone(R.id.tv_notific_disabled, false)
                .setGone(R.id.tv_badge, false)
                .setVisible(R.id.tv_time, item.getTime() > 0);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyUtlis.isFastDoubleClick()) {
                    return;
                }
                if (item.getType() == AppConstant.MESSAGE_TYPE_IM) {
                    //消息
                    ChatActivity.start(mContext, item.getImId(), item.getChatType(), item.getMessageId());
                    item.setUnReadCount(0);
                    notifyItemChanged(helper.getAdapterPosition());
                }
            }
        });

        // In the specified search mode, group chat results use the single avatar loader. In every
        // other mode they use the group loader.
        if (item.getType() == AppConstant.MESSAGE_TYPE_IM && item.getChatType() == EaseConstant.CHATTYPE_GROUP && searchType != AppConstant.MESSAGE_SEARCH_TYPE_SPECIFIED) {
            MyUtlis.loadGroupAvatar(mContext, item.getAvatarUrl(), helper.getView(R.id.iamge_avatar));
        } else {
            MyUtlis.loadAvatar(mContext, item.getAvatarUrl(), helper.getView(R.id.iamge_avatar));
        }
    }


}
