/*
 * Draws the rows of the folder-browsing lists: a folder row shows a name, a time and a font icon,
 * and a file row adds a type label, size and check box. Click handling lives in the screens, which
 * change FileInfo and FileDao; this adapter only reflects that state when a row is bound.
 */
package com.talmelia.xinjiangzhaocai.utlis.file.select.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.utlis.MyUtlis;
import com.talmelia.xinjiangzhaocai.utlis.file.select.bean.FileInfo;
import com.talmelia.xinjiangzhaocai.utlis.file.select.utils.FileSelectUtil;
import com.talmelia.xinjiangzhaocai.utlis.file.select.view.CheckBox;

import java.util.List;

/**
 * Folder and file rows of the file lists. Clicks are handled by the screens; a file row shows
 * its FileInfo's check state in cb_file.
 */
public class FileSelectMultipleItemQuickAdapter extends BaseMultiItemQuickAdapter<FileSelectMultipleItem, BaseViewHolder> {

    /**
     * Each row type gets its own layout: FOLDER the folder layout, FILE the file layout.
     */
    public FileSelectMultipleItemQuickAdapter(List<FileSelectMultipleItem> data) {
        super(data);
        addItemType(FileSelectMultipleItem.FOLDER, R.layout.item_file_select_folder);
        addItemType(FileSelectMultipleItem.FILE, R.layout.item_file_select_file);
    }

    @Override
    protected void convert(BaseViewHolder helper, FileSelectMultipleItem item) {
        FileInfo fileInfo = item.getData();
        helper.setText(R.id.tv_name, fileInfo.getFileName());
        // File rows show size and time, and their check box comes from FileInfo each time, as rows
        // are reused. Folder rows show only the time and set the font for their icon view.
        if (item.getItemType() == FileSelectMultipleItem.FILE) {
            helper.setText(R.id.tv_ttf_icon, fileInfo.getIsPhoto() ? "图" : "文")
                    .setText(R.id.tv_content, FileSelectUtil.FormetFileSize(fileInfo.getFileSize()) + "  " + MyUtlis.getStringNull(fileInfo.getTime()));
            ((CheckBox) helper.getView(R.id.cb_file)).setChecked(fileInfo.getIsCheck(), false);
        } else {
            helper.setText(R.id.tv_content, MyUtlis.getStringNull(fileInfo.getTime()))
                    .setTypeface(R.id.tv_ttf_r, MyUtlis.getTTF());
        }
    }
}
