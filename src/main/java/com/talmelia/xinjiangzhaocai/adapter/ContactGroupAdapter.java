/*
 * Shows chat groups from the local database as rows with the group name, an icon-font glyph and
 * the group avatar. Tapping a row opens a group chat using the group's IM id.
 */
package com.talmelia.xinjiangzhaocai.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hyphenate.easeui.EaseConstant;
import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.activity.ChatActivity;
import com.talmelia.xinjiangzhaocai.utlis.MyUtlis;
import com.talmelia.xinjiangzhaocai.utlis.dao.GroupDao;

import java.util.List;

public class ContactGroupAdapter extends BaseQuickAdapter<GroupDao, BaseViewHolder> {

    /**
     * 构造函数
     * @param context 上下文
     * @param data 数据
     */
    public ContactGroupAdapter(Context context,  @Nullable List<GroupDao> data) {
        // Uses a single row layout. mContext is assigned so the click handler and avatar loading
        // can use the passed context.
        super(R.layout.fragment_contact_group_item, data);
        mContext=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final  GroupDao groupDao) {

        helper
                .setText(R.id.tv_name, groupDao.getGroupName())
                .setTypeface(R.id.tv_ttf_r, MyUtlis.getTTF());

        // A new listener is set on every bind, so a recycled row always opens the group it
        // currently shows. isFastDoubleClick stops rapid taps from opening duplicate chat screens.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!MyUtlis.isFastDoubleClick()) {
                    ChatActivity.start(mContext, groupDao.getGroupImId(),EaseConstant.CHATTYPE_GROUP);
                }
            }
        });

        MyUtlis.loadGroupAvatar(mContext,groupDao.getGroupIcon(),(ImageView) helper.getView(R.id.iamge_avatar));
    }
}
