/*
 * Lets the user walk folders from a start folder and pick files up to a limit, keeping the picks
 * in FileDao, which the other picker screens also use. initViewAndEvent reads the extras, sets up
 * the list and shows the start folder. A tap on a row either opens a folder through showFiles, or
 * adds or removes a file in FileDao and then refreshes the totals through updateSizAndCount.
 * showFiles rebuilds every row from disk and marks the files whose paths FileDao holds, so check
 * marks survive moving between folders. Send closes the screen and posts event code 4; back climbs
 * toward the start folder, and at the start folder it clears FileDao and closes.
 */
package com.talmelia.xinjiangzhaocai.utlis.file.select.activity;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.utlis.MyUtlis;
import com.talmelia.xinjiangzhaocai.utlis.file.select.adapter.FileSelectMultipleItem;
import com.talmelia.xinjiangzhaocai.utlis.file.select.adapter.FileSelectMultipleItemQuickAdapter;
import com.talmelia.xinjiangzhaocai.utlis.file.select.base.BaseFileSelectActivity;
import com.talmelia.xinjiangzhaocai.utlis.file.select.bean.EventCenter;
import com.talmelia.xinjiangzhaocai.utlis.file.select.bean.FileDao;
import com.talmelia.xinjiangzhaocai.utlis.file.select.bean.FileInfo;
import com.talmelia.xinjiangzhaocai.utlis.file.select.utils.FileSelectUtil;
import com.talmelia.xinjiangzhaocai.utlis.file.select.view.CheckBox;
import com.talmelia.xinjiangzhaocai.utlis.file.select.view.DividerItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * Folder browser of the file picker, from the "path" extra down. Folders open on a tap; files are
 * checked into FileDao up to the "count" extra. Back goes up one folder, and leaves (clearing
 * FileDao) at the start folder.
 */
public class FileSDCardActivity extends BaseFileSelectActivity {

    /**
     * Views read from initViewAndEvent onward; nothing in this class assigns them, so they must be
     * bound before it runs.
     */
    RecyclerView rlv_sd_card;
    TextView tv_path;
    TextView tv_all_size;
    TextView tv_send;
    TextView tv_title;
    TextView tv_back;

    /**
     * Rows of the folder now shown; showFiles replaces this list and gives the same list to the
     * adapter.
     */
    private List<FileSelectMultipleItem> mFileSelectMultipleItems = new ArrayList<>();
    private FileSelectMultipleItemQuickAdapter mAdapter;
    /**
     * Start folder from the "path" extra, or "/" when the extra is absent; tv_back never climbs
     * above it.
     */
    private File mRootFile;
    /**
     * Folder on screen, set only by showFiles and compared with mRootFile in tv_back.
     */
    private File mCurrentPathFile;
    /**
     * Most files that may be picked at once, from the "count" extra, default 1.
     */
    int count;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sdcard_file_select;
    }

    /**
     * This screen posts an event in tv_send but handles none, so onEventComming stays empty.
     */
    @Override
    public boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public void onEventComming(EventCenter eventCenter) {
    }

    @Override
    public void initViewAndEvent() {
        count = getIntent().getIntExtra("count", 1);
        tv_title.setText(getIntent().getStringExtra("name"));
        tv_back.setTypeface(MyUtlis.getTTF());
        String path = getIntent().getStringExtra("path");
        mRootFile = new File(path == null ? "/" : path);
        mCurrentPathFile = mRootFile;

        rlv_sd_card.setLayoutManager(new LinearLayoutManager(this));
        rlv_sd_card.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, R.drawable.divide_line));
        mAdapter = new FileSelectMultipleItemQuickAdapter(mFileSelectMultipleItems);
        mAdapter.setEmptyView(MyUtlis.getEmptyView(this, "暂无文件"));
        rlv_sd_card.setAdapter(mAdapter);
        rlv_sd_card.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Any row that is not FILE is treated as a folder and opened; a file row toggles
                // its pick.
                FileInfo data = mAdapter.getData().get(position).getData();
                if (adapter.getItemViewType(position) != FileSelectMultipleItem.FILE) {
                    showFiles(new File(data.getFilePath()));
                    return;
                }
                if (!data.getIsCheck()) {
                    // A new check is refused once FileDao already holds count files. E.g. with the
                    // default count 1 and one file picked, tapping a second file shows the toast
                    // and changes nothing until the first is unchecked. Unchecking is always
                    // allowed.
                    if (FileDao.queryAll().size() >= count) {
                        MyUtlis.showToast(FileSDCardActivity.this, getString(R.string.text_current_select_count, count));
                        return;
                    }
                    data.setIsCheck(true);
                    FileDao.insertFile(data);
                } else {
                    data.setIsCheck(false);
                    FileDao.deleteFile(data);
                }
                ((CheckBox) view.findViewById(R.id.cb_file)).setChecked(data.getIsCheck(), true);
                updateSizAndCount();
            }
        });
        // Must come after mAdapter is created, because showFiles calls setNewData on it.
        showFiles(mRootFile);
        updateSizAndCount();
    }

    /**
     * Lists the folder (folders first, then files by name) and marks the files FileDao holds.
     */
    private void showFiles(File dir) {
        mCurrentPathFile = dir;
        tv_path.setText(dir.getAbsolutePath());
        // Paths picked so far, in any folder or screen, so rows get their check mark back when a
        // folder is reopened.
        Set<String> picked = new HashSet<>();
        for (FileInfo fileInfo : FileDao.queryAll()) {
            picked.add(fileInfo.getFilePath());
        }
        // listFiles returns null when the folder cannot be read or is not a folder; that case
        // becomes an empty list, and the empty view shows.
        File[] files = dir.listFiles();
        List<FileInfo> fileInfos = FileSelectUtil.getFileInfosFromFileArray(files == null ? new ArrayList<File>() : Arrays.asList(files));
        FileSelectUtil.fileSort(fileInfos);
        mFileSelectMultipleItems = new ArrayList<>();
        for (FileInfo fileInfo : fileInfos) {
            if (fileInfo.isDirectory) {
                mFileSelectMultipleItems.add(new FileSelectMultipleItem(FileSelectMultipleItem.FOLDER, fileInfo));
            } else {
                // Check state is taken from FileDao because every FileInfo here is built anew.
                fileInfo.setIsCheck(picked.contains(fileInfo.getFilePath()));
                fileInfo.setIsPhoto(MyUtlis.isUrlPic(fileInfo.getFilePath()));
                mFileSelectMultipleItems.add(new FileSelectMultipleItem(FileSelectMultipleItem.FILE, fileInfo));
            }
        }
        mAdapter.setNewData(mFileSelectMultipleItems);
        rlv_sd_card.scrollToPosition(0);
    }

    /**
     * With no picks, the send button is grey and the size reads 0B. Otherwise the button turns
     * blue and the stored sizes are summed: picks of 1024 and 2048 bytes give 3072, which
     * FormetFileSize formats. The send label always shows the pick count.
     */
    public void updateSizAndCount() {
        List<FileInfo> mList = FileDao.queryAll();
        if (mList.size() == 0) {
            tv_send.setBackgroundResource(R.drawable.shape_bt_send);
            tv_send.setTextColor(ContextCompat.getColor(this, R.color.md_grey_700));
            tv_all_size.setText(getString(R.string.file_size, "0B"));
        } else {
            tv_send.setBackgroundResource(R.drawable.shape_bt_send_blue);
            tv_send.setTextColor(Color.WHITE);
            long size = 0;
            for (int i = 0; i < mList.size(); i++) {
                size += mList.get(i).getFileSize();
            }
            tv_all_size.setText(getString(R.string.file_size, FileSelectUtil.FormetFileSize(size)));
        }
        tv_send.setText(getString(R.string.file_send, mList.size() + ""));
    }

    /**
     * Does nothing while nothing is picked. Otherwise it closes the screen and posts event code 4
     * for subscribers. FileDao is left as it is, unlike on back.
     */
    void tv_send() {
        if (FileDao.queryAll().size() > 0) {
            finish();
            overridePendingTransition(0, R.anim.a3);
            EventBus.getDefault().post(new EventCenter(4));
        }
    }

    /**
     * Goes up one level unless at the start folder or at a folder with no parent. E.g. with root
     * /sdcard, a back in /sdcard/Download shows /sdcard; a back in /sdcard clears every pick and
     * closes.
     */
    void tv_back() {
        if (!mCurrentPathFile.equals(mRootFile) && mCurrentPathFile.getParentFile() != null) {
            showFiles(mCurrentPathFile.getParentFile());
        } else {
            FileDao.deleteAll1();
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        tv_back();
    }

    @Override
    public void initData() {
    }
}
