/*
 * Shows group members as cells whose kind is decided by each PersonDao's viewType: an add cell, a
 * delete cell, or a member cell with name and avatar. The add and delete cells only forward their
 * taps to the OnMembersAddDeleteClickListener. A member tap opens UserDetailsActivity for that
 * person. The special cells are ordinary PersonDao entries in the data, so the caller decides
 * where they appear.
 */
package com.talmelia.xinjiangzhaocai.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.activity.UserDetailsActivity;
import com.talmelia.xinjiangzhaocai.utlis.AppConstant;
import com.talmelia.xinjiangzhaocai.utlis.MyUtlis;
import com.talmelia.xinjiangzhaocai.utlis.dao.PersonDao;

import java.util.List;

public class GroupMembersAdapter extends BaseQuickAdapter<PersonDao, BaseViewHolder> {


    /**
     * Optional; while it is null, taps on the add and delete cells do nothing.
     */
    private OnMembersAddDeleteClickListener mListener;

    public void setOnMembersAddDeleteClickListener(OnMembersAddDeleteClickListener mListener) {
        this.mListener = mListener;
    }

    public GroupMembersAdapter(Context context, @Nullable List<PersonDao> data) {
        super(R.layout.item_group_members, data);
        mContext = context;
    }


    @Override
    protected void convert(BaseViewHolder helper, final PersonDao item) {
        // In BaseViewHolder, setGone(id, true) shows a view and false hides it, so the add cell
        // shows the icon glyph and hides the avatar.
        if (item.viewType == AppConstant.GROUP_MEMBERS_ITEM_VIEW_TYPE_ADD) {
            helper
                    .setText(R.id.tv_name, "")
                    .setText(R.id.tv_ttf_icon, mContext.getString(R.string.ttf_icon_add_members))
                    .setTypeface(R.id.tv_ttf_icon, MyUtlis.getTTF())
                    .setGone(R.id.tv_ttf_icon, true)
                    .setGone(R.id.iamge_avatar, false);
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null)
                        mListener.onAddClick();
                }
            });
        } else if (item.viewType == AppConstant.GROUP_MEMBERS_ITEM_VIEW_TYPE_DELETE) {
            // The delete cell clears the name, shows its glyph and hides the avatar. Only the
            // listener decides what deleting means.
            helper.
            setText(R.id.tv_name, "")
                    .setText(R.id.tv_ttf_icon, mContext.getString(R.string.ttf_icon_delete_members))
                    .setTypeface(R.id.tv_ttf_icon, MyUtlis.getTTF())
                    .setGone(R.id.tv_ttf_icon, true)
                    .setGone(R.id.iamge_avatar, false);
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null)
                        mListener.onDeleteClick();
                }
            });
        } else {
            // Member cells reverse the visibility the special cells set, because a recycled holder
            // may have been a special cell before.
            helper.setText(R.id.tv_name, item.getNickName())
                    .setGone(R.id.tv_ttf_icon, false)
                    .setGone(R.id.iamge_avatar, true);
            // The avatar is loaded fresh on each bind, so a recycled image view is overwritten
            // with this member's picture.
            MyUtlis.loadAvatar(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.iamge_avatar));
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the details screen using the member's dbUserId and dbId; no listener
                    // is involved.
                    UserDetailsActivity.start(mContext,item.getDbUserId(),item.getDbId());
                }
            });
        }

    }

    /**
     * Implemented by the screen that shows the group, so it can react to the add and delete cells.
     */
    public interface OnMembersAddDeleteClickListener {
        //增加人员
        void onAddClick();

        //删除人员
        void onDeleteClick();
    }


}
