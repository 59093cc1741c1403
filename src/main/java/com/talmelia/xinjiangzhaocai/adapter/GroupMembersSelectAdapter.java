package com.talmelia.xinjiangzhaocai.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.utlis.MyUtlis;
import com.talmelia.xinjiangzhaocai.utlis.dao.PersonDao;
import com.talmelia.xinjiangzhaocai.utlis.interfaces.OnGroupMembersSelectListener;

import java.util.List;

/**
 * Strip of already chosen members shown as avatars. Tapping one removes it.
 */
public class GroupMembersSelectAdapter extends BaseQuickAdapter<PersonDao, BaseViewHolder> {

    private OnGroupMembersSelectListener mListener;

    public void setGroupMembersSelectListener(OnGroupMembersSelectListener mListener) {
        this.mListener = mListener;
    }

    public GroupMembersSelectAdapter(Context context, @Nullable List<PersonDao> data) {
        super(R.layout.item_group_member_select, data);
        mContext = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final PersonDao item) {

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position is taken at click time, since earlier removals shift the rows. A row
                // whose removal is still pending has no position, and a second tap on it is
                // ignored. The row is removed before the listener is told, so the listener sees
                // data without it.
                int position = helper.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                remove(position);
                if (mListener != null) {
                    mListener.onGroupMembersUnSelect(item);
                }
            }
        });
        MyUtlis.loadAvatar(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.iamge_avatar));
    }
}
