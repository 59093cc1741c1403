package com.talmelia.xinjiangzhaocai.utlis.file.select.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A category header (WORD, PDF, ...) whose files are shown below it when it is expanded.
 */
public class SubItem extends AbstractExpandableItem<FileInfo> implements MultiItemEntity {

    /** Item type of a header row; its files are of FileInfo's type 1. */
    public static final int TYPE_HEAD = 0;

    private String title;

    public SubItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getItemType() {
        return TYPE_HEAD;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
