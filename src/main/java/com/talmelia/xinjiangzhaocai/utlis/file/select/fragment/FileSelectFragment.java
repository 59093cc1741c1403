/*
 * Drives the picker's category screen. initUI registers with EventBus and reads the selection
 * limit and the photo-row switch from the arguments. updateSizAndCount recomputes the total size
 * and count from FileDao on first load and on every resume, since the list screens change FileDao
 * while this screen is hidden. Sending reads FileDao again and finishes the host activity with the
 * paths. The photo row goes through the external picker instead and returns its media paths
 * directly, without touching FileDao.
 */
package com.talmelia.xinjiangzhaocai.utlis.file.select.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.base.MyBaseFragment;
import com.talmelia.xinjiangzhaocai.utlis.MyUtlis;
import com.talmelia.xinjiangzhaocai.utlis.file.select.activity.FileSDCardActivity;
import com.talmelia.xinjiangzhaocai.utlis.file.select.activity.FileShowDocumentActivity;
import com.talmelia.xinjiangzhaocai.utlis.file.select.activity.FileShowOtherActivity;
import com.talmelia.xinjiangzhaocai.utlis.file.select.activity.FileShowWeChatActivity;
import com.talmelia.xinjiangzhaocai.utlis.file.select.bean.EventCenter;
import com.talmelia.xinjiangzhaocai.utlis.file.select.bean.FileDao;
import com.talmelia.xinjiangzhaocai.utlis.file.select.bean.FileInfo;
import com.talmelia.xinjiangzhaocai.utlis.file.select.utils.FileSelectUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Categories of the file picker (photos, WeChat, QQ, documents, other files, phone memory, SD
 * card, extended card). Each opens a list screen with the extras path, count and name; the picks
 * are kept in FileDao, and "send" (here, or EventCenter code 4 from a list screen) returns their
 * paths under "data" with RESULT_OK.
 */
public class FileSelectFragment extends MyBaseFragment {

    TextView tv_all_size;
    TextView tv_send;
    RelativeLayout rl_photo;

    /**
     * Selection limit passed to the photo picker and to every list screen. It defaults to 1.
     */
    int count;

    @Override
    public int inflaterRootView() {
        return R.layout.fragment_file_select;
    }

    @Override
    public void initUI() {
        super.initUI();
        EventBus.getDefault().register(this);
        // With no arguments or no "count" entry, the limit is 1.
        count = getArguments() == null ? 1 : getArguments().getInt("count", 1);
        // The photo row is hidden unless the arguments set isShowPhoto to true.
        boolean isShowPhoto = getArguments() != null && getArguments().getBoolean("isShowPhoto", false);
        rl_photo.setVisibility(isShowPhoto ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initData() {
        updateSizAndCount();
    }

    @Override
    public void addListeners() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list screens change FileDao, so the totals are read again on return.
        if (tv_send != null) {
            updateSizAndCount();
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in initUI, so EventBus stops delivering to a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter eventCenter) {
        // Only event code 4 sends. Any other code, or a null event, is ignored.
        if (eventCenter != null && eventCenter.getEventCode() == 4) {
            tv_send();
        }
    }

    /**
     * Example: picks of 1024 and 512 bytes sum to 1536, which FormetFileSize shows as "1.50KB",
     * and the button shows 2. An empty list shows "0B", the grey button and a count of 0.
     */
    public void updateSizAndCount() {
        List<FileInfo> mList = FileDao.queryAll();
        if (mList.isEmpty()) {
            tv_send.setBackgroundResource(R.drawable.shape_bt_send);
            tv_send.setTextColor(ContextCompat.getColor(context, R.color.md_grey_700));
            tv_all_size.setText(getString(R.string.file_size, "0B"));
        } else {
            tv_send.setBackgroundResource(R.drawable.shape_bt_send_blue);
            tv_send.setTextColor(Color.WHITE);
            long size = 0;
            for (FileInfo fileInfo : mList) {
                size += fileInfo.getFileSize();
            }
            tv_all_size.setText(getString(R.string.file_size, FileSelectUtil.FormetFileSize(size)));
        }
        tv_send.setText(getString(R.string.file_send, "" + mList.size()));
    }

    /**
     * Does nothing while nothing is picked.
     */
    void tv_send() {
        List<FileInfo> mList = FileDao.queryAll();
        // Nothing is returned while nothing is picked or while the fragment has no host activity.
        if (mList.isEmpty() || getActivity() == null) {
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        for (FileInfo fileInfo : mList) {
            // The paths keep the order in which FileDao.queryAll returns the picks.
            paths.add(fileInfo.getFilePath());
        }
        finishWith(paths);
    }

    private void finishWith(ArrayList<String> paths) {
        Activity activity = getActivity();
        // The result must be set before finish for the caller to receive it. The exit animation is
        // then replaced by R.anim.a3.
        activity.setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra("data", paths));
        activity.finish();
        activity.overridePendingTransition(0, R.anim.a3);
    }

    void rl_photo() {
        // The picker is started from the fragment, so its result comes back to onActivityResult
        // below.
        MyUtlis.openPhotosSelect(this, PictureMimeType.ofAll(), count);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty pick leaves this screen open. Only a successful CHOOSE_REQUEST
        // result is handled.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> paths = new ArrayList<>();
            for (LocalMedia media : PictureSelector.obtainMultipleResult(data)) {
                paths.add(media.getPath());
            }
            if (!paths.isEmpty()) {
                finishWith(paths);
            }
        }
    }

    void rl_qq() {
        open(FileSDCardActivity.class, Environment.getExternalStorageDirectory().getAbsolutePath() + "/tencent/QQfile_recv", "QQ文件");
    }

    void rl_vx() {
        open(FileShowWeChatActivity.class, null, "微信文件");
    }

    void rl_mobile_memory() {
        // Browses from the parent of the data directory, which is the root when that directory is
        // /data.
        open(FileSDCardActivity.class, Environment.getDataDirectory().getParentFile().getAbsolutePath(), "手机内存");
    }

    void rl_document() {
        open(FileShowDocumentActivity.class, null, "文档");
    }

    void rl_other() {
        open(FileShowOtherActivity.class, null, "其他文件");
    }

    void rl_extended_memory() {
        // getStoragePath gives null when no removable volume is mounted. The user then gets a
        // toast and no screen opens.
        String path = FileSelectUtil.getStoragePath(context);
        if (path == null) {
            MyUtlis.showToast(context, "未检测到扩展卡");
            return;
        }
        open(FileSDCardActivity.class, path, "扩展卡");
    }

    void rl_sd_card() {
        open(FileSDCardActivity.class, Environment.getExternalStorageDirectory().getAbsolutePath(), "SD卡");
    }

    private void open(Class<? extends Activity> screen, String path, String name) {
        // Every category screen gets the same three extras. The path is null for the category
        // screens that find files themselves.
        startActivity(new Intent(context, screen).putExtra("path", path).putExtra("count", count).putExtra("name", name));
    }
}
