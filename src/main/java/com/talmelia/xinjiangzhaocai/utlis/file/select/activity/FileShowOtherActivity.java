/*
 * Shows the compressed-archive and APK files that the MediaStore files table lists on external
 * storage, and lets the user check them into FileDao as a selection. initViewAndEvent reads the
 * "count" and "name" extras, builds the RecyclerView and adapter, and then calls showFiles, which
 * queries on a worker thread and hands the rows to the UI thread. Each tap on a file row inserts
 * the row into FileDao or deletes it, and then updateSizAndCount rebuilds the totals from FileDao.
 * Back calls FileDao.deleteAll1 before finishing; send finishes and posts EventCenter(4) on the
 * default EventBus.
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
import com.talmelia.xinjiangzhaocai.utlis.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FileShowOtherActivity extends BaseFileSelectActivity {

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
     * This is the adapter's backing list. It is only appended to inside the runnable that
     * showFiles posts to the UI thread, so the worker thread never touches it.
     */
    private List<FileSelectMultipleItem> mFileSelectMultipleItems = new ArrayList<>();

    private FileSelectMultipleItemQuickAdapter mAdapter;

    /**
     * This dialog is shown at the start of initViewAndEvent. The UI-thread runnable in showFiles
     * dismisses it in both the empty and non-empty cases.
     */
    LoadingDialog progressDialog;
    @BindView(R.id.ll_top)
    LinearLayout ll_top;

    @BindView(R.id.tv_path)
    TextView tv_path;


    private String path;
    /**
     * This is the most entries FileDao may hold before further checks are refused. It defaults to
     * 1 when the intent carries no "count" extra.
     */
    int count;

    @Override
    public boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public void initViewAndEvent() {
        progressDialog = new LoadingDialog(this,false,"数据加载中");
        // Because the dialog is not cancelable, a back press cannot close it while the background
        // query is still running.
        progressDialog.setCancelable(false);
        progressDialog.show();
        ll_top.setVisibility(View.GONE);

        // The footer starts at "0B" and 0 until updateSizAndCount runs after the files load.
        tv_all_size.setText(getString(R.string.file_size,"0B"));
        tv_send.setText(getString(R.string.file_send,"0"));

        path = getIntent().getStringExtra("path");
        count = getIntent().getIntExtra("count",1);
        tv_title.setText(getIntent().getStringExtra("name"));
        tv_back.setTypeface(MyUtlis.getTTF());

        rlv_sd_card.setLayoutManager(new LinearLayoutManager(this));
        rlv_sd_card.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, R.drawable.divide_line));
        mAdapter = new FileSelectMultipleItemQuickAdapter(mFileSelectMultipleItems);
        rlv_sd_card.setAdapter(mAdapter);
        rlv_sd_card.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // view type 2 is a file item
                if (adapter.getItemViewType(position) == FileSelectMultipleItem.FILE) {
                    // The tapped FileInfo is taken from the adapter's own data, so the position
                    // always matches the row that was drawn.
                    FileInfo data = mAdapter.getData().get(position).getData();
                    final boolean isCheck = data.getIsCheck();
                    // Checking is refused once FileDao holds count or more entries. Unchecking is
                    // always allowed.
                    if (!isCheck){
                        List<FileInfo> fileInfos = FileDao.queryAll();
                        // The limit counts everything stored in FileDao, not only the rows in this
                        // list. For example, with count 3 and three stored entries, a fourth check
                        // shows the toast and changes nothing.
                        if(fileInfos.size() >= count){
                            MyUtlis.showToast(FileShowOtherActivity.this,getString(R.string.text_current_select_count,count));
                            return;
                        }
                        // The checked flag is set before insertFile, so the object handed to
                        // FileDao already reads as checked.
                        data.setIsCheck(!isCheck);
                        FileDao.insertFile(data);
                        ((CheckBox) view.findViewById(R.id.cb_file)).setChecked(true,true);
                    } else {
                        FileDao.deleteFile(data);
                        ((CheckBox) view.findViewById(R.id.cb_file)).setChecked(false,true);
                    }
                    // For an uncheck, this is where the flag turns false. For a check, it repeats
                    // the true value set above.
                    mAdapter.getData().get(position).getData().setIsCheck(isCheck?false:true);
                    updateSizAndCount();
                }
            }
        });
        showFiles();
    }

    /**
     * Totals come from FileDao rather than the adapter, so they include every stored entry. For
     * example, entries of 1024 and 2048 bytes sum to 3072, which FormetFileSize then formats.
     */
    public void updateSizAndCount(){
        List<FileInfo> mList = FileDao.queryAll();
        if(mList.size() == 0){
            tv_send.setBackgroundResource(R.drawable.shape_bt_send);
            tv_send.setTextColor(ContextCompat.getColor(this, R.color.md_grey_700));
            tv_all_size.setText(getString(R.string.file_size,"0B"));
        } else {
            tv_send.setBackgroundResource(R.drawable.shape_bt_send_blue);
            tv_send.setTextColor(Color.WHITE);
            // This local variable shadows the count field only inside this method; the selection
            // limit is not touched.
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
        // finish runs before overridePendingTransition so the exit animation applies to this
        // closing activity. The event is posted afterwards for whatever subscriber handles code 4.
        finish();
        overridePendingTransition(0, R.anim.a3);
        EventBus.getDefault().post(new EventCenter(4));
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

    /**
     * The synchronized modifier only covers starting the thread. The query itself runs on the new
     * thread without holding the activity's lock.
     */
    private synchronized void showFiles(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                String[] columns = new String[]{
                        MediaStore.Files.FileColumns._ID,
                        MediaStore.Files.FileColumns.TITLE,
                        MediaStore.Files.FileColumns.MIME_TYPE,
                        MediaStore.Files.FileColumns.SIZE,
                        MediaStore.Files.FileColumns.DATE_MODIFIED,
                        MediaStore.Files.FileColumns.DATA};
                // The filter keeps only rows whose DATA path ends in .zip, .rar, .tar, .gz, .7z or
                // .apk. SQLite's LIKE ignores ASCII case by default, so ".ZIP" also matches.
                String selection = "(" + MediaStore.Files.FileColumns.DATA + " LIKE '%.zip' or " + MediaStore.Files.FileColumns.DATA + " LIKE '%.rar' or " + MediaStore.Files.FileColumns.DATA + " LIKE '%.tar' or " + MediaStore.Files.FileColumns.DATA + " LIKE '%.gz' or " + MediaStore.Files.FileColumns.DATA + " LIKE '%.7z' or " + MediaStore.Files.FileColumns.DATA + " LIKE '%.apk')";
                ContentResolver cr = Utils.getApp().getContentResolver();
                // Rows come newest first by DATE_MODIFIED. The query can return null, and in that
                // case found stays empty and the empty view is shown.
                Cursor cursor = cr.query(MediaStore.Files.getContentUri("external"), columns, selection, null, MediaStore.Files.FileColumns.DATE_MODIFIED + " desc");
                // Rows are gathered here and reach the adapter's list on the UI thread.
                final List<FileSelectMultipleItem> found = new ArrayList<>();
                if (cursor != null) {
                    try {
                        // If any of these columns is missing, getColumnIndexOrThrow throws. The
                        // outer catch then takes over, found stays empty, and the cursor is still
                        // closed in finally.
                        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID);
                        int mime_type_index = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE);
                        int path_index = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
                        int size_index = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE);
                        int date_index = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_MODIFIED);
                        int title_index = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.TITLE);
                        while (cursor.moveToNext()) {
                            // The inner try means a row that fails to read is skipped without
                            // ending the loop over the cursor.
                            try {
                                String path = cursor.getString(path_index);
                                long size = cursor.getLong(size_index);
                                String title = cursor.getString(title_index);
                                long date = cursor.getLong(date_index);

                                // A row is kept only if its size is positive, its title is
                                // non-empty, and a file still exists at the DATA path.
                                if (size > 0 && !TextUtils.isEmpty(title) && FileUtils.isFileExists(path)) {
                                    // DATE_MODIFIED is in seconds while millis2String expects
                                    // milliseconds, so it is multiplied by 1000; for example, 1000
                                    // seconds becomes 1000000 ms. The remaining flags start false,
                                    // which means unchecked.
                                    FileInfo fileBean=new FileInfo(path,title,size,false,"", TimeUtils.millis2String(date*1000),false,false);
                                    found.add(new FileSelectMultipleItem(FileSelectMultipleItem.FILE, fileBean));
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
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mFileSelectMultipleItems.addAll(found);
                        // setNewData receives the same list instance the adapter was built with.
                        // updateSizAndCount then shows the totals for entries already stored in
                        // FileDao.
                        if(mFileSelectMultipleItems.size()>0){
                            mAdapter.setNewData(mFileSelectMultipleItems);
                            updateSizAndCount();
                        } else {
                            mAdapter.setEmptyView(MyUtlis.getEmptyView(FileShowOtherActivity.this,"没有其他文件"));
                        }
                        mAdapter.notifyDataSetChanged();
                        progressDialog.dismiss();
                    }
                });
            }
        }).start();



    }
}
