/*
 * Shows phone-book contacts as rows with a name and a formatted phone number. Tapping a row hands
 * the name and number to MyUtlis.showContactPhoneAction.
 */
package com.talmelia.xinjiangzhaocai.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.utlis.MyUtlis;
import com.talmelia.xinjiangzhaocai.utlis.bean.ContactBean;

import java.util.List;

/**
 * Comment: 电话通讯录 Fragment Adapter
 */
public class ContactPhoneAdapter extends BaseQuickAdapter<ContactBean, BaseViewHolder> {

    /**
     * 构造函数
     * @param context 上下文
     * @param data 数据
     */
    public ContactPhoneAdapter(Context context, @Nullable List<ContactBean> data) {
        super(R.layout.fragment_contact_phone_item, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ContactBean contactBean) {
        // The number is inserted into the text_tel_format string resource. setGone with false
        // hides the tv_ttf_r glyph in these rows.
        helper
                .setText(R.id.tv_name, contactBean.name)
                .setText(R.id.tv_phoneNumber, mContext.getString(R.string.text_tel_format, contactBean.phoneNumber))
                .setGone(R.id.tv_ttf_r, false);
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
