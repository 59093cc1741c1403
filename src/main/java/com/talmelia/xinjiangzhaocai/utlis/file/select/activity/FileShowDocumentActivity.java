/*
 * Lists document files from MediaStore in five expandable groups: WORD, EXCEL, PDF, PPT and TXT.
 * initViewAndEvent shows a loading dialog that cannot be cancelled, reads the intent extras, and
 * sets up the list with an adapter whose check callback calls updateSizAndCount. showFiles then
 * queries on a new thread and hands the groups to the UI thread, which fills the adapter and
 * dismisses the dialog. The size and send labels come from FileDao.queryAll(). Send posts an
 * EventBus event only when that list is not empty, and both back paths call FileDao.deleteAll1()
 * before finishing.
 */
package com.talmelia.xinjiangzhaocai.utlis.file.select.activity;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Color;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.utlis.MyUtlis;
import com.talmelia.xinjiangzhaocai.utlis.file.select.adapter.FileSelectExpandableItemAdapter;
import com.talmelia.xinjiangzhaocai.utlis.file.select.base.BaseFileSelectActivity;
import com.talmelia.xinjiangzhaocai.utlis.file.select.bean.EventCenter;
import com.talmelia.xinjiangzhaocai.utlis.file.select.bean.FileDao;
import com.talmelia.xinjiangzhaocai.utlis.file.select.bean.FileInfo;
import com.talmelia.xinjiangzhaocai.utlis.file.select.bean.SubItem;
import com.talmelia.xinjiangzhaocai.utlis.file.select.utils.FileSelectUtil;
import com.talmelia.xinjiangzhaocai.utlis.file.select.view.DividerItemDecoration;
import com.talmelia.xinjiangzhaocai.utlis.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FileShowDocumentActivity extends BaseFileSelectActivity {
    int count;

    @OnClick(R.id.tv_back)
    void tv_back() {
        // tv_send() does not call deleteAll1(); only the back paths do.
        FileDao.deleteAll1();
        finish();
    }

    @BindView(R.id.rlv_sd_card)
    RecyclerView rlv_sd_card;

    @BindView(R.id.ll_top)
    LinearLayout ll_top;
    @BindView(R.id.tv_back)
    TextView tv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_path)
    TextView tv_path;
    @BindView(R.id.tv_all_size)
    TextView tv_all_size;
    @BindView(R.id.tv_send)
    TextView tv_send;

    private String path;

    private List<MultiItemEntity> mMultipleItems = new ArrayList<>();
    private FileSelectExpandableItemAdapter mAdapter;
    LoadingDialog progressDialog;

    @OnClick(R.id.tv_send)
    void tv_send() {
        // With an empty FileDao list a tap on send does nothing: the activity stays open and no
        // event is posted.
        if (FileDao.queryAll().size() > 0) {
            finish();
            overridePendingTransition(0, R.anim.a3);
            // The event is posted after finish() and the exit transition have been requested.
            EventBus.getDefault().post(new EventCenter<>(4));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sdcard_file_select;
    }

    @Override
    public void onEventComming(EventCenter eventCenter) {

    }

    @Override
    public boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public void initViewAndEvent() {
        progressDialog = new LoadingDialog(this, false, "数据加载中");
        // The dialog cannot be cancelled by the user; it is closed only at the end of the
        // UI-thread block in showFiles().
        progressDialog.setCancelable(false);
        progressDialog.show();
        ll_top.setVisibility(View.GONE);
        // These zero labels show while loading. updateSizAndCount() replaces them once the groups
        // are in.
        tv_all_size.setText(getString(R.string.file_size, "0B"));
        tv_send.setText(getString(R.string.file_send, "0"));

        path = getIntent().getStringExtra("path");
        // The count extra defaults to 1 when the caller did not set it.
        count = getIntent().getIntExtra("count", 1);
        tv_title.setText(getIntent().getStringExtra("name"));
        tv_back.setTypeface(MyUtlis.getTTF());
        rlv_sd_card.setLayoutManager(new LinearLayoutManager(this));
        rlv_sd_card.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, R.drawable.divide_line));
        // A check in the adapter calls updateSizAndCount(), so the size and count labels are read
        // again from FileDao after every check.
        mAdapter = new FileSelectExpandableItemAdapter(mMultipleItems, false, new FileSelectExpandableItemAdapter.onCheckListener() {
            @Override
            public void onCheck() {
                updateSizAndCount();
            }
        });
        rlv_sd_card.setAdapter(mAdapter);
        showFiles();

    }

    /**
     * synchronized covers only creating and starting the thread. Each call starts its own query,
     * and every one of them appends five more groups to mMultipleItems.
     */
    private synchronized void showFiles() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                SubItem wordItem = new SubItem("WORD");
                SubItem excelItem = new SubItem("EXCEL");
                SubItem pdfItem = new SubItem("PDF");
                SubItem PPTItem = new SubItem("PPT");
                SubItem textItem = new SubItem("TXT");
                String[] projection = {
                        MediaStore.Files.FileColumns._ID,
                        MediaStore.Files.FileColumns.TITLE,
                        MediaStore.Files.FileColumns.MIME_TYPE, MediaStore.Files.FileColumns.SIZE,
                        MediaStore.Files.FileColumns.DATE_MODIFIED,
                        MediaStore.Files.FileColumns.DATA};
                // Each LIKE pattern matches a _data path that ends in one of the nine listed
                // suffixes, such as '/x/report.docx'.
                String selection = "(_data LIKE '%.doc' " +
                        "or _data LIKE '%.docx' " +
                        "or _data LIKE '%.dot' " +
                        "or _data LIKE '%.xls' " +
                        "or _data LIKE '%.xlsx' " +
                        "or _data LIKE '%.ppt' " +
                        "or _data LIKE '%.pptx' " +
                        "or _data LIKE '%.pdf' " +
                        "or _data LIKE '%.txt')" ;

                ContentResolver cr = Utils.getApp().getContentResolver();
                // Rows come back newest-modified first, and each group receives files in cursor
                // order, so each group also lists its newest file first.
                Cursor cursor = cr.query(MediaStore.Files.getContentUri("external"), projection, selection, null,
                        "date_modified desc");
                // Without a cursor the categories stay empty, and the dialog is still dismissed below.
                if (cursor != null) {
                    try {
                        // If any of these columns is missing, getColumnIndexOrThrow throws. The
                        // outer catch then logs it and the groups stay empty, but they are still
                        // posted below.
                        int columnIndex_id = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID);
                        int columnIndex_mime_type = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE);
                        int columnIndex_data = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
                        int columnIndex_size = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE);
                        int columnIndex_modifiedtDate = cursor
                                .getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_MODIFIED);
                        int columnIndex_title = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.TITLE);
                        while (cursor.moveToNext()) {
                            // This per-row try means a row that fails to read is logged and
                            // skipped, and the loop goes on to the next row.
                            try {
                                String data = cursor.getString(columnIndex_data);
                                long size = cursor.getLong(columnIndex_size);
                                String title = cursor.getString(columnIndex_title);
                                long modified_date = cursor.getLong(columnIndex_modifiedtDate);

                                // Rows are skipped when their size is 0, their title is empty, or
                                // the path no longer exists as a file.
                                if (size > 0 && !TextUtils.isEmpty(title) && FileUtils.isFileExists(data)) {
                                    // DATE_MODIFIED is in seconds, so it is multiplied by 1000 to
                                    // get milliseconds for millis2String: 1,500,000,000 s becomes
                                    // 1,500,000,000,000 ms.
                                    FileInfo fileBean = new FileInfo(data, title, size, false, "", TimeUtils.millis2String(modified_date * 1000), false, false);
                                    // The suffix checks run in order and the first match wins. A
                                    // row that passed the query but matches none of them is not
                                    // added to any group.
                                    if (FileSelectUtil.checkSuffix(fileBean.getFilePath(), new String[]{"doc", "docx", "dot"})) {
                                        wordItem.addSubItem(fileBean);
                                    } else if (FileSelectUtil.checkSuffix(fileBean.getFilePath(), new String[]{"xls", "xlsx"})) {
                                        excelItem.addSubItem(fileBean);
                                    } else if (FileSelectUtil.checkSuffix(fileBean.getFilePath(), new String[]{"pdf"})) {
                                        pdfItem.addSubItem(fileBean);
                                    } else if (FileSelectUtil.checkSuffix(fileBean.getFilePath(), new String[]{"ppt", "pptx"})) {
                                        PPTItem.addSubItem(fileBean);
                                    } else if (FileSelectUtil.checkSuffix(fileBean.getFilePath(), new String[]{"txt"})) {
                                        textItem.addSubItem(fileBean);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
                // The categories are built on the worker thread; the adapter's list gets them only
                // on the UI thread below.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // All five groups are added even when they are empty, so the list always
                        // holds them in this fixed order.
                        mMultipleItems.add(wordItem);
                        mMultipleItems.add(excelItem);
                        mMultipleItems.add(pdfItem);
                        mMultipleItems.add(PPTItem);
                        mMultipleItems.add(textItem);
                        if (mMultipleItems.size() > 0) {
                            mAdapter.setNewData(mMultipleItems);
                            if (mMultipleItems.size() > 0) {
                                // Position 0 is the WORD group, the first one added above.
                                mAdapter.expand(0 );
                            }
                            updateSizAndCount();
                        } else {
                            mAdapter.setEmptyView(MyUtlis.getEmptyView(FileShowDocumentActivity.this, "没有查找到文档文件..."));
                        }
                        mAdapter.notifyDataSetChanged();
                        // The dialog is dismissed last, after the adapter has been given the data.
                        progressDialog.dismiss();
                    }
                });
            }
        }).start();

    }

    public void updateSizAndCount() {
        // FileDao is queried again on every call, so the labels always reflect its current
        // contents and not a cached copy.
        List<FileInfo> mList = FileDao.queryAll();
        if (mList.size() == 0) {
            tv_send.setBackgroundResource(R.drawable.shape_bt_send);
            tv_send.setTextColor(ContextCompat.getColor(this, R.color.md_grey_700));
            tv_all_size.setText(getString(R.string.file_size, "0B"));
        } else {
            tv_send.setBackgroundResource(R.drawable.shape_bt_send_blue);
            tv_send.setTextColor(Color.WHITE);
            // Sizes are summed as a long: files of 1,024 and 2,048 bytes give 3,072, which
            // FormetFileSize then formats for the label.
            long l = 0;
            for (int i = 0; i < mList.size(); i++) {
                l += mList.get(i).getFileSize();
            }
            tv_all_size.setText(getString(R.string.file_size, FileSelectUtil.FormetFileSize(l)));
        }
        // The count label is set in both branches, so an empty list shows 0.
        tv_send.setText(getString(R.string.file_send, "" + mList.size()));

    }

    @Override
    public void onBackPressed() {
        // The system back key clears FileDao just as the back button does, but finishes without
        // the exit transition.
        FileDao.deleteAll1();
        finish();
    }

    @Override
    public void initData() {

    }
}
