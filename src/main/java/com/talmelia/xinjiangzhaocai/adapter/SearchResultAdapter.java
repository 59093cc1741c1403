/*
 * Renders grouped global search results as a list of header, item and "more" rows. Each bean's
 * item type picks one of three layouts, and convert uses the same constants to choose the binder.
 * The keyword set by the caller is used in two places: item rows highlight it, and a "more" row
 * passes it on when it opens the full list for its category. A tap on an item row opens a chat
 * result at its message, or otherwise opens the result's URL in a web view.
 */
package com.talmelia.xinjiangzhaocai.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.activity.ChatActivity;
import com.talmelia.xinjiangzhaocai.activity.MessageSearchActivity;
import com.talmelia.xinjiangzhaocai.activity.SearchSingleActivity;
import com.talmelia.xinjiangzhaocai.activity.WebViewActivity;
import com.talmelia.xinjiangzhaocai.utlis.MyUtlis;
import com.talmelia.xinjiangzhaocai.utlis.bean.SearchResultBean;
import com.talmelia.xinjiangzhaocai.utlis.dao.DaoUtlis;

import java.util.List;

public class SearchResultAdapter extends BaseMultiItemQuickAdapter<SearchResultBean, BaseViewHolder> {
    String keyword;
    String type;
    private String dbUserId;

    public SearchResultAdapter(Context context, List<SearchResultBean> data) {
        super(data);
        // Adding a new row type needs both a layout registered here and a case in convert.
        addItemType(SearchResultBean.HEAD, R.layout.item_search_result_head);
        addItemType(SearchResultBean.ITEM, R.layout.item_search_result_item);
        addItemType(SearchResultBean.MORE, R.layout.item_search_result_more);
        mContext = context;
        dbUserId = DaoUtlis.getCurrentLoginUser(mContext).getDbUserId();
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String searchText) {
        this.keyword = searchText;
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchResultBean item) {
        // Any other view type binds nothing.
        switch (helper.getItemViewType()) {
            case SearchResultBean.HEAD:
                setHead(helper, item);
                break;
            case SearchResultBean.ITEM:
                setItem(helper, item);
                break;
            case SearchResultBean.MORE:
                setMore(helper, item);
                break;
            default:
                break;
        }
    }

    private void setHead(BaseViewHolder helper, SearchResultBean item) {
        helper.setText(R.id.tv_title, MyUtlis.getNoTitleText(item.title));
    }

    private void setMore(BaseViewHolder helper, final SearchResultBean item) {
        // A "more" row with an empty title hides its title view. The tap handler checks the title
        // again, so an empty row does nothing.
        helper.setText(R.id.tv_title, MyUtlis.getNoTitleText(item.title))
                .setGone(R.id.tv_title, !TextUtils.isEmpty(item.title))
                .getView(R.id.tv_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(item.title) || MyUtlis.isFastDoubleClick()) {
                    return;
                }
                //点击触发跳转到下级页面
                if(item.type.equals("imMessage")){
                    MessageSearchActivity.startAll(mContext,getKeyword());
                }else{
                    SearchSingleActivity.start(mContext, item.type, getKeyword(), item.hintText);
                }
            }
        });
    }

    private void setItem(final BaseViewHolder helper, final SearchResultBean item) {
        // Null content becomes "", so the smiley conversion and the contains check below get a
        // string.
        if (TextUtils.isEmpty(item.content)) {
            item.content = "";
        }
        Spannable spannable = EaseSmileUtils.getSmiledText(mContext, item.content);
        // The keyword must not be null, because contains throws on null. The title is always
        // highlighted. The content is highlighted only if its plain text holds the keyword, and
        // then the plain string is used, so emoji images are lost. For example, with keyword
        // "bid", the content "new bid open" is highlighted, while content without "bid" keeps its
        // emoji spannable.
        helper.setText(R.id.tv_title, MyUtlis.setKeyWordColor(MyUtlis.getNoTitleText(item.title), getKeyword()))
                .setText(R.id.tv_content, spannable.toString().contains(getKeyword()) ? MyUtlis.setKeyWordColor(spannable.toString(), getKeyword()) : spannable)
                .setText(R.id.tv_time, EaseCommonUtils.getNewChatTime(item.time))
                .setVisible(R.id.tv_time, item.time > 0)
                .setGone(R.id.iamge_avatar, !TextUtils.isEmpty(item.avatarUrl));
        // The constant is written first, so a null type goes to the single avatar loader instead
        // of throwing.
        if ("imMessage".equals(item.type) && item.chatType == EaseConstant.CHATTYPE_GROUP) {
            MyUtlis.loadGroupAvatar(mContext, item.avatarUrl, helper.getView(R.id.iamge_avatar));
        } else {
            MyUtlis.loadAvatar(mContext, item.avatarUrl, helper.getView(R.id.iamge_avatar));
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyUtlis.isFastDoubleClick()) {
                    return;
                }
                // Only item rows navigate. Header and "more" rows never reach this listener.
                if (helper.getItemViewType() == SearchResultBean.ITEM) {
                    if ("imMessage".equals(item.type)) {
                        ChatActivity.start(mContext, item.imid, item.chatType, item.messageId);
                    } else {
                        // A result that is not a chat needs a URL. Without one, a toast says the
                        // URL field is empty and nothing opens.
                        if (!TextUtils.isEmpty(item.url)) {
                            WebViewActivity.start(mContext, item.url);
                        }else{
                            MyUtlis.showToast(mContext,"url字段为空，无法查看");
                        }
                    }
                }
            }
        });
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
