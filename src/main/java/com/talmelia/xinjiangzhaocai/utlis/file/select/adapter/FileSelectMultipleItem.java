package com.talmelia.xinjiangzhaocai.utlis.file.select.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.talmelia.xinjiangzhaocai.utlis.file.select.bean.FileInfo;

/**
 * A row of the file lists: type FOLDER (1) opens the folder, type FILE (2) can be picked.
 */
public class FileSelectMultipleItem implements MultiItemEntity {

    public static final int FOLDER = 1;
    public static final int FILE = 2;

    private int itemType;
    private FileInfo data;

    public FileSelectMultipleItem(int itemType, FileInfo data) {
        this.itemType = itemType;
        this.data = data;
    }

    public FileInfo getData() {
        return data;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
