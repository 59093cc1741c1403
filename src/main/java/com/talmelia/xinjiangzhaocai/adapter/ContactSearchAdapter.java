/*
 * Shows contact search results as four kinds of row: a section title, expandable department
 * headers, person or group rows, and phone-book rows. convert branches on the item type and casts
 * the item to the bean that type implies. Department headers expand or collapse in place through
 * the base adapter instead of reloading data. Person rows open user details, or a group chat when
 * the row is a group. Phone rows pass the name and number to showContactPhoneAction.
 */
package com.talmelia.xinjiangzhaocai.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hyphenate.easeui.EaseConstant;
import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.activity.ChatActivity;
import com.talmelia.xinjiangzhaocai.activity.UserDetailsActivity;
import com.talmelia.xinjiangzhaocai.utlis.AppConstant;
import com.talmelia.xinjiangzhaocai.utlis.MyUtlis;
import com.talmelia.xinjiangzhaocai.utlis.bean.ContactBean;
import com.talmelia.xinjiangzhaocai.utlis.bean.ContactHeadBean;
import com.talmelia.xinjiangzhaocai.utlis.bean.ContactHeadTopBean;

import java.util.List;

/**
 * Comment: 通讯录搜索结果 Adapter
 */
public class ContactSearchAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public ContactSearchAdapter(Context context, String dbUserId, int myViewLevel,List<MultiItemEntity> data) {
        super(data);
        // Four item types are registered here. convert handles each of them and draws nothing for
        // any other type.
        addItemType(AppConstant.CONTACT_ITEM_TYPEM_HEAD_TOP, R.layout.view_contact_search_head);
        addItemType(AppConstant.CONTACT_ITEM_TYPEM_HEAD, R.layout.fragment_contact_item_search_head);
        addItemType(AppConstant.CONTACT_ITEM_TYPEM_CONTENT, R.layout.fragment_contact_item_search);
        addItemType(AppConstant.CONTACT_ITEM_TYPEM_CONTENT_PHONE, R.layout.fragment_contact_item_phone_search);
        mContext = context;
        // Kept for opening user details from person rows.
        this.dbUserId = dbUserId;
    }

    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
        if (item.getItemType() == AppConstant.CONTACT_ITEM_TYPEM_HEAD_TOP) {
            // Section title rows only set their text and have no click handling.
            helper
                    .setText(R.id.tv_title, ((ContactHeadTopBean) item).name);
        }else if (item.getItemType() == AppConstant.CONTACT_ITEM_TYPEM_HEAD) {
            //Head
            final ContactHeadBean contactHeadBean = ((ContactHeadBean) item);
            helper
                    .setText(R.id.tv_more_down, contactHeadBean.isExpanded() ? R.string.ttf_more_down : R.string.ttf_more_right)
                    .setTypeface(R.id.tv_more_down, MyUtlis.getTTF())
                    .setText(R.id.tv_department, contactHeadBean.name)
                    .itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than bind time, because expanding
                    // or collapsing earlier headers shifts the rows after they were bound.
                    int pos = helper.getAdapterPosition();
                    // expand and collapse are the base adapter's in-place operations on this
                    // header's sub-items. The arrow glyph follows isExpanded the next time the
                    // header is bound.
                    if (contactHeadBean.isExpanded()) {
                        collapse(pos);
                    } else {
                        expand(pos);
                    }
                }
            });
        } else if (item.getItemType() == AppConstant.CONTACT_ITEM_TYPEM_CONTENT) {
            //Data
            final ContactBean contactBean = ((ContactBean) item);
            helper
                    .setText(R.id.tv_name, contactBean.name)
                    .setTypeface(R.id.tv_ttf_r, MyUtlis.getTTF());
            //cell 点击事件
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!MyUtlis.isFastDoubleClick()) {
                        // Group results reuse ContactBean with isGroup set. For them imid is the
                        // group IM id passed to the chat, while persons are opened by their
                        // database id.
                        if (contactBean.isGroup) {
                            ChatActivity.start(mContext, contactBean.imid,EaseConstant.CHATTYPE_GROUP);
                        } else {
                            UserDetailsActivity.start(mContext, dbUserId, contactBean.dbId);
                        }
                    }
                }
            });

            //加载头像
            if (contactBean.isGroup) {
                MyUtlis.loadGroupAvatar(mContext, contactBean.avatarUrl, (ImageView) helper.getView(R.id.iamge_avatar));
            } else {
                MyUtlis.loadAvatar(mContext, contactBean.avatarUrl, (ImageView) helper.getView(R.id.iamge_avatar));
            }
        }else if (item.getItemType() == AppConstant.CONTACT_ITEM_TYPEM_CONTENT_PHONE){

            final ContactBean contactBean = ((ContactBean) item);
            // Unlike ContactPhoneAdapter, this formats the phone number only after passing it
            // through getStringNull, and it keeps the tv_ttf_r glyph visible with the icon font.
            helper
                    .setText(R.id.tv_name, contactBean.name)
                    .setTypeface(R.id.tv_ttf_r, MyUtlis.getTTF())
                    .setText(R.id.tv_phoneNumber, mContext.getString(R.string.text_tel_format, MyUtlis.getStringNull(contactBean.phoneNumber)));
            //cell 点击事件
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!MyUtlis.isFastDoubleClick()) {
                        MyUtlis.showContactPhoneAction(mContext,contactBean.name,contactBean.phoneNumber);
                    }
                }
            });
        }
    }

    private int myViewLevel;
    /**
     * Local database user id forwarded to UserDetailsActivity when a person row is tapped.
     */
    private String dbUserId;
}
