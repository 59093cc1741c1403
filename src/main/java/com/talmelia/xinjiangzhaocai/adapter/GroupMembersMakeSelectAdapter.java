/*
 * Shows people with a checkbox and toggles their isSelect flag when the row or the checkbox is
 * tapped. In single mode, setCheck also unchecks every other selected person, compared by userId,
 * so at most one stays selected. Each change is reported through OnGroupMembersSelectListener: one
 * unselect call for each person cleared, then a select or unselect call for the tapped person.
 */
package com.talmelia.xinjiangzhaocai.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.utlis.MyUtlis;
import com.talmelia.xinjiangzhaocai.utlis.dao.PersonDao;
import com.talmelia.xinjiangzhaocai.utlis.interfaces.OnGroupMembersSelectListener;

import java.util.ArrayList;
import java.util.List;

public class GroupMembersMakeSelectAdapter extends BaseQuickAdapter<PersonDao, BaseViewHolder> {
    private OnGroupMembersSelectListener mListener;
    int lastSelectPosition = -1;
    public List<PersonDao> hasSelectData = new ArrayList<>();

    public void setGroupMembersSelectListener(OnGroupMembersSelectListener mListener) {
        this.mListener = mListener;
    }

    private boolean isMulti = false;

    public GroupMembersMakeSelectAdapter(Context context, @Nullable List<PersonDao> data, boolean isMulti) {
        super(R.layout.item_group_member_make_select, data);
        mContext = context;
        this.isMulti = isMulti;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final PersonDao item) {
        helper.setText(R.id.tv_name, item.getNickName())
                .setChecked(R.id.checkBox, item.isSelect).itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCheck(helper, item);
            }
        });
        MyUtlis.loadAvatar(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.iamge_avatar));
        CheckBox checkBox = helper.getView(R.id.checkBox);
        // The row and the checkbox share setCheck, so either tap toggles once.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCheck(helper, item);
            }
        });
    }

    private void setCheck(BaseViewHolder helper, PersonDao item) {
        // The tapped person is toggled before the loop, so tapping the only selected person clears
        // it and reports an unselect.
        item.isSelect = !item.isSelect;
        int position = helper.getAdapterPosition();
        notifyItemChanged(position);
        // For example, if A is selected and B is tapped, B becomes selected, A is cleared with an
        // unselect call for A, and then a select call for B is sent.
        if (!isMulti) {
            //遍历全部的，如果选中的其中一个。则必须去除其他的。
            for (int i = 0; i < getData().size(); i++) {
                if (!getData().get(i).getUserId().equals(item.getUserId()) &&
                        getData().get(i).isSelect) {
                    getData().get(i).isSelect = false;
                    notifyItemChanged(i);
                    if (mListener != null) {
                        mListener.onGroupMembersUnSelect(getData().get(i));
                    }
                }
            }
        }
        if (item.isSelect) {
            if (mListener != null) {
                mListener.onGroupMembersSelect(item);
            }
        } else {
            if (mListener != null) {
                mListener.onGroupMembersUnSelect(item);
            }
        }
    }
}
