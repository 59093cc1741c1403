/*
 * Gathers files of listed extensions from two fixed folders under tencent/MicroMsg on external
 * storage, lists them, and lets the user check them into FileDao as a selection. initViewAndEvent
 * calls showFiles synchronously on the UI thread, which fills fileInfos and the adapter list, and
 * then calls updateSizAndCount. A tap on a file row reads and flips the FileInfo at the same
 * position in fileInfos and inserts it into FileDao or deletes it; a tap on any other row type
 * calls showFiles again. Back calls FileDao.deleteAll1; send finishes and posts EventCenter(4)
 * only when FileDao is non-empty.
 */
package com.talmelia.xinjiangzhaocai.utlis.file.select.activity;

import android.graphics.Color;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SDCardUtils;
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
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FileShowWeChatActivity extends BaseFileSelectActivity {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_send)
    TextView tv_send;
    @BindView(R.id.tv_back)
    TextView tv_back;
    @BindView(R.id.tv_all_size)
    TextView tv_all_size;


    @BindView(R.id.rlv_sd_card)
    RecyclerView rlv_sd_card;

    /**
     * The click handler indexes this list by adapter position. That lookup is correct only while
     * its order and length match mFileSelectMultipleItems.
     */
    private List<FileInfo> fileInfos = new ArrayList<>();
    private List<FileSelectMultipleItem> mFileSelectMultipleItems = new ArrayList<>();
    private FileSelectMultipleItemQuickAdapter mAdapter;
    @BindView(R.id.ll_top)
    LinearLayout ll_top;

    private File mCurrentPathFile = null;
    private File mSDCardPath = null;

    @BindView(R.id.tv_path)
    TextView tv_path;


    private String path;
    int count;

    @Override
    public boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public void initViewAndEvent() {
        ll_top.setVisibility(View.GONE);

        tv_all_size.setText(getString(R.string.file_size,"0B"));
        tv_send.setText(getString(R.string.file_send,"0"));

        path = getIntent().getStringExtra("path");
        count = getIntent().getIntExtra("count",1);
        tv_title.setText(getIntent().getStringExtra("name"));
        tv_back.setTypeface(MyUtlis.getTTF());

        rlv_sd_card.setLayoutManager(new LinearLayoutManager(this));
        rlv_sd_card.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, R.drawable.divide_line));
        mAdapter = new FileSelectMultipleItemQuickAdapter(mFileSelectMultipleItems);
        // The empty view is set before loading because showFiles may add no items at all.
        mAdapter.setEmptyView(MyUtlis.getEmptyView(FileShowWeChatActivity.this,"暂无文件"));
        rlv_sd_card.setAdapter(mAdapter);
        // showFiles does its disk listing on the calling thread, which is the UI thread here.
        // updateSizAndCount runs after it so the footer reflects entries already stored in
        // FileDao.
        showFiles();
        updateSizAndCount();
        rlv_sd_card.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // view type 2 is a file item
                if (adapter.getItemViewType(position) == FileSelectMultipleItem.FILE) {
                    final boolean isCheck = fileInfos.get(position).getIsCheck();
                    if (!fileInfos.get(position).getIsCheck()){
                        // This local list shadows the fileInfos field within this block. The
                        // insert below must therefore name the field through
                        // FileShowWeChatActivity.this.
                        List<FileInfo> fileInfos = FileDao.queryAll();
                        // Checking is refused once FileDao holds count or more entries. Unchecking is
                        // always allowed.
                        if(fileInfos.size() >= count){
                            MyUtlis.showToast(FileShowWeChatActivity.this,getString(R.string.text_current_select_count,count));
                            return;
                        }
                        FileDao.insertFile(FileShowWeChatActivity.this.fileInfos.get(position));
                        ((CheckBox) view.findViewById(R.id.cb_file)).setChecked(true,true);
                    } else {
                        FileDao.deleteFile(fileInfos.get(position));
                        ((CheckBox) view.findViewById(R.id.cb_file)).setChecked(false,true);
                    }
                    // The stored flag flips only after the FileDao insert or delete, so isCheck
                    // still holds the state from before the tap.
                    fileInfos.get(position).setIsCheck(isCheck?false:true);
                    updateSizAndCount();
                } else {
                    // showFiles appends to fileInfos and mFileSelectMultipleItems without clearing
                    // either list first.
                    showFiles();
                }

            }
        });
    }

    public void updateSizAndCount(){
        List<FileInfo> mList = FileDao.queryAll();
        if(mList.size() == 0){
            tv_send.setBackgroundResource(R.drawable.shape_bt_send);
            tv_send.setTextColor(ContextCompat.getColor(this, R.color.md_grey_700));
            tv_all_size.setText(getString(R.string.file_size,"0B"));
        } else {
            tv_send.setBackgroundResource(R.drawable.shape_bt_send_blue);
            tv_send.setTextColor(Color.WHITE);
            long count = 0l;
            for (int i = 0; i <mList.size();i++){
                count += mList.get(i).getFileSize();
            }
            tv_all_size.setText(getString(R.string.file_size,FileSelectUtil.FormetFileSize(count)));
        }
        tv_send.setText(getString(R.string.file_send,mList.size()+""));
    }

    @OnClick(R.id.tv_back)
    void tv_back(){
        FileDao.deleteAll1();
        finish();
    }

    @OnClick(R.id.tv_send)
    void tv_send(){
        // When FileDao is empty, tapping send does nothing and the activity stays open.
        List<FileInfo> mList = FileDao.queryAll();
        if(mList.size()>0){
            finish();
            overridePendingTransition(0, R.anim.a3);
            EventBus.getDefault().post(new EventCenter(4));
        }
    }





    @Override
    public void initData() {

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_sdcard_file_select;
    }

    @Override
    public void onBackPressed() {
        FileDao.deleteAll1();
        finish();
    }

    @Override
    public void onEventComming(EventCenter eventCenter) {
    }

    private void showFiles() {

        String path = "";
        String outpath = "";
        // If isSDCardEnable returns false, both paths stay as empty strings and are passed to the
        // listing calls unchanged.
        if (SDCardUtils.isSDCardEnable()) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/tencent/MicroMsg/WeiXin/";
            outpath = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/tencent/MicroMsg/Download/";
            // If the primary storage lacks the WeiXin folder, each root from getSDCardPaths is
            // tried in turn. The first root that has the folder supplies both paths, so path and
            // outpath always share one root.
            if (!FileUtils.isFileExists(path)) {
                List<String> sdCardPaths = SDCardUtils.getSDCardPaths();
                for (int i = 0; i < sdCardPaths.size(); i++) {
                    String itemPath = sdCardPaths.get(i)
                            + "/tencent/MicroMsg/WeiXin/";
                    if (FileUtils.isFileExists(itemPath)) {
                        path = itemPath;
                        outpath = sdCardPaths.get(i)
                                + "/tencent/MicroMsg/Download/";
                        break;
                    }
                }
            }
        }
        FileFilter fileFilter = new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                // The extension is lowercased so that, for example, "PDF" and "pdf" both match the
                // cases below.
                String extension = FileUtils.getFileExtension(pathname).toLowerCase();
                switch (extension) {
                    case "zip":
                    case "rar":
                    case "tar":
                    case "gz":
                    case "7z":
                    case "apk":
                    case "jpg":
                    case "png":
                    case "gif":
                    case "pdf":
                    case "doc":
                    case "xls":
                    case "xlsx":
                    case "ppt":
                    case "pptx":
                    case "docx":
                    case "rp":
                    case "dot":
                    case "txt":
                    case "mmap":
                    case "mp3":
                    case "mp4":
                        return true;
                    default:
                        return false;
                }
            }
        };
        // The third argument asks for a recursive listing, so subfolders are searched too. A null
        // result is skipped by the checks below.
        List<File> weixinFiles = FileUtils.listFilesInDirWithFilter(path, fileFilter, true);
        List<File> weixinFiles1 = FileUtils.listFilesInDirWithFilter(outpath, fileFilter, true);

        if (weixinFiles != null) {
            fileInfos.addAll(FileSelectUtil
                    .getFileInfosFromFileArray(weixinFiles));
        }
        if (weixinFiles1 != null) {
            fileInfos.addAll(FileSelectUtil
                    .getFileInfosFromFileArray(weixinFiles1));
        }


        // The merged results of both folders are sorted once, after both have been added.
        FileSelectUtil.fileSort(fileInfos);
        for (int i = 0; i < fileInfos.size(); i++) {
            FileInfo fileInfo = fileInfos.get(i);
            // Directory entries get no adapter row, although they remain in fileInfos.
            if (!fileInfo.isDirectory) {
                // Paths that MyUtlis.isUrlPic accepts are flagged as photos before their row is
                // created.
                if(MyUtlis.isUrlPic(fileInfo.getFilePath())){
                    fileInfo.setIsPhoto(true);
                }
                mFileSelectMultipleItems.add(new FileSelectMultipleItem(FileSelectMultipleItem.FILE, fileInfo));
            }
        }
        // The adapter wraps mFileSelectMultipleItems itself, so a notify is enough to show the
        // rows just appended.
        mAdapter.notifyDataSetChanged();
    }
}
