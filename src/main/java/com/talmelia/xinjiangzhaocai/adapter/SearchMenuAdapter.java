/*
 * Lists the search categories as tappable titles. The caller stores the search text with
 * setKeyword, and it is read only when a row is tapped, so the newest keyword is always the one
 * passed on. The "imMessage" category opens message search across all conversations. Every other
 * category opens single-category search with its type and hint text.
 */
package com.talmelia.xinjiangzhaocai.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.activity.MessageSearchActivity;
import com.talmelia.xinjiangzhaocai.activity.SearchSingleActivity;
import com.talmelia.xinjiangzhaocai.utlis.bean.SearchMenuBean;

import java.util.List;

public class SearchMenuAdapter extends BaseQuickAdapter<SearchMenuBean, BaseViewHolder> {
    /**
     * The keyword may still be null if a row is tapped before setKeyword is called.
     */
    public String keyword;
    public SearchMenuAdapter(Context context, @Nullable List<SearchMenuBean> data) {
        super(R.layout.item_search_menu, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final SearchMenuBean item) {
        helper.setText(R.id.tv_title, item.title)
                .itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // item.type must not be null, because equals is called on it.
                if(item.type.equals("imMessage")){
                    MessageSearchActivity.startAll(mContext,getKeyword());
                }else{
                    SearchSingleActivity.start(mContext, item.type, getKeyword(), item.hintText);
                }
            }
        });
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
