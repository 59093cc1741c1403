/*
 * Shows category headers that expand into file rows and lets the user pick files from those rows.
 * Picks go to FileDao, limited by the hosting activity's "count" extra. After each change the
 * owner is told through onCheckListener. Header rows carry SubItem objects and file rows carry
 * FileInfo objects.
 */
package com.talmelia.xinjiangzhaocai.utlis.file.select.adapter;

import android.app.Activity;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.utlis.MyUtlis;
import com.talmelia.xinjiangzhaocai.utlis.file.select.bean.FileDao;
import com.talmelia.xinjiangzhaocai.utlis.file.select.bean.FileInfo;
import com.talmelia.xinjiangzhaocai.utlis.file.select.bean.SubItem;
import com.talmelia.xinjiangzhaocai.utlis.file.select.utils.FileSelectUtil;
import com.talmelia.xinjiangzhaocai.utlis.file.select.view.CheckBox;

import java.util.List;

/**
 * Category headers (SubItem) that expand into their files (FileInfo). Tapping a file checks it
 * into FileDao or takes it out, up to the screen's "count" extra, then calls onCheck.
 */
public class FileSelectExpandableItemAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Called after a file's pick changes, so the screen can refresh its totals.
     */
    public interface onCheckListener {
        void onCheck();
    }

    /**
     * When true, every file row shows the image label whatever its own isPhoto says.
     */
    private boolean isPhoto;
    private onCheckListener mListener;

    /**
     * @param isPhoto true when every file of the list is an image
     */
    public FileSelectExpandableItemAdapter(List<MultiItemEntity> data, boolean isPhoto, onCheckListener listener) {
        super(data);
        addItemType(SubItem.TYPE_HEAD, R.layout.item_file_select_head);
        // Type 1 is the value FileInfo.getItemType returns, so FileInfo rows use the file layout.
        addItemType(1, R.layout.item_file_select_file);
        this.isPhoto = isPhoto;
        this.mListener = listener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
        if (item instanceof SubItem) {
            final SubItem subItem = (SubItem) item;
            // The header shows its number of sub items; a header with a null list reads 0, e.g.
            // "Photos(0)".
            int size = subItem.getSubItems() == null ? 0 : subItem.getSubItems().size();
            helper.setText(R.id.tv_title, subItem.getTitle() + "(" + size + ")")
                    .setText(R.id.tv_more_down, subItem.isExpanded() ? R.string.ttf_more_down : R.string.ttf_more_right)
                    .setTypeface(R.id.tv_more_down, MyUtlis.getTTF());
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, as expanding or collapsing
                    // other headers moves rows.
                    int position = helper.getAdapterPosition();
                    if (subItem.isExpanded()) {
                        collapse(position);
                    } else {
                        expand(position);
                    }
                }
            });
        } else {
            final FileInfo fileInfo = (FileInfo) item;
            helper.setText(R.id.tv_name, fileInfo.getFileName())
                    .setText(R.id.tv_ttf_icon, isPhoto || fileInfo.getIsPhoto() ? "图" : "文")
                    .setText(R.id.tv_content, FileSelectUtil.FormetFileSize(fileInfo.getFileSize()) + "  " + MyUtlis.getStringNull(fileInfo.getTime()));
            final CheckBox checkBox = helper.getView(R.id.cb_file);
            // The check box is reset from the FileInfo on every bind because row views are reused
            // for other files.
            checkBox.setChecked(fileInfo.getIsCheck(), false);
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!fileInfo.getIsCheck()) {
                        // The limit is read from the hosting activity's intent with default 1, and
                        // is 1 when the context is not an Activity. E.g. with count 3 and three
                        // files already in FileDao, a fourth tap only shows the toast.
                        int count = mContext instanceof Activity ? ((Activity) mContext).getIntent().getIntExtra("count", 1) : 1;
                        if (FileDao.queryAll().size() >= count) {
                            MyUtlis.showToast(mContext, mContext.getString(R.string.text_current_select_count, count));
                            return;
                        }
                        fileInfo.setIsCheck(true);
                        FileDao.insertFile(fileInfo);
                    } else {
                        fileInfo.setIsCheck(false);
                        FileDao.deleteFile(fileInfo);
                    }
                    checkBox.setChecked(fileInfo.getIsCheck(), true);
                    // The listener may be null; then only the row changes.
                    if (mListener != null) {
                        mListener.onCheck();
                    }
                }
            });
        }
    }
}
