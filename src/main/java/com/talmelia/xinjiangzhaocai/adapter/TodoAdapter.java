/*
 * Binds each to-do entry to a row showing its title, a formatted time, a process line and an
 * avatar. A tap opens the entry's URL in a web view. The process line fills the text_process_text
 * string resource with the task type, after MyUtlis.getStringNull has handled it. The adapter
 * keeps no state of its own beyond the list and the context.
 */
package com.talmelia.xinjiangzhaocai.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.activity.WebViewActivity;
import com.talmelia.xinjiangzhaocai.utlis.MyUtlis;
import com.talmelia.xinjiangzhaocai.utlis.bean.TodoBean;

import java.util.List;

public class TodoAdapter extends BaseQuickAdapter<TodoBean.DataBean, BaseViewHolder> {

    public TodoAdapter(Context context, @Nullable List<TodoBean.DataBean> data) {
        super(R.layout.activity_todo_item, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final TodoBean.DataBean item) {
        // The time is read as epoch milliseconds and formatted by TimeUtils.millis2String with its
        // default pattern.
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_time, TimeUtils.millis2String(item.getTime()))
                .setText(R.id.tv_process_text,mContext.getString(R.string.text_process_text,MyUtlis.getStringNull(item.getTaskType())));
        MyUtlis.loadAvatar(mContext, item.getAvatar(), helper.getView(R.id.iv_avatar));
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every tap opens the item's URL.
                WebViewActivity.start(mContext, item.getUrl());
            }
        });
    }

}
