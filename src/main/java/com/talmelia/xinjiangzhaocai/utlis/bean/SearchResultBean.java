/*
 * Describes one row of a search result list as a head, item or "more" row; item rows are filled
 * field by field, while head and more rows come from the two factories below.
 */
package com.talmelia.xinjiangzhaocai.utlis.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class SearchResultBean implements MultiItemEntity {

    public static final int HEAD = 1;
    public static final int ITEM = 2;
    public static final int MORE = 3;

    public int itemType;

    public String type;
    public String title;
    public String hintText;

    public long time;
    public int chatType;
    public String avatarUrl;
    public String content;
    public String imid;

    public String url;
    public String messageId;

    @Override
    public int getItemType() {
        // An itemType left at its default of 0 is reported as ITEM, so a bean created with new and
        // given only item fields still renders as an item row.
        return itemType == 0 ? ITEM : itemType;
    }

    public static SearchResultBean getHeadBean(String title) {
        SearchResultBean bean = new SearchResultBean();
        bean.title = title;
        bean.itemType = HEAD;
        return bean;
    }

    /**
     * Sets only type, title and hintText, so every item field stays null or 0 on a "more" row.
     */
    public static SearchResultBean getMoreBean(String type, String title, String hintText) {
        SearchResultBean bean = new SearchResultBean();
        bean.type = type;
        bean.title = title;
        bean.hintText = hintText;
        bean.itemType = MORE;
        return bean;
    }
}
