/*
 * Settings screen: it shows the cache size, a lock switch tied to the logged-in user's record, and
 * entries for password change, message settings, the privacy page, cache clearing, update check
 * and logout. initData loads the current user into currentLoginUser and sets the switch from its
 * lock flag. Later switch changes and the update check use that same object. Turning the lock on
 * hands control to LockActivity, and onActivityResult reloads the user and resets the switch when
 * the LOCK request code comes back. Every tap handler except the privacy link ignores taps inside
 * the double-click window.
 */
package com.talmelia.xinjiangzhaocai.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.kyleduo.switchbutton.SwitchButton;
import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.base.MyBaseSwipeBackActivity;
import com.talmelia.xinjiangzhaocai.utlis.AppConstant;
import com.talmelia.xinjiangzhaocai.utlis.MyUtlis;
import com.talmelia.xinjiangzhaocai.utlis.dao.DaoUtlis;
import com.talmelia.xinjiangzhaocai.utlis.dao.UserInfoDao;
import com.talmelia.xinjiangzhaocai.utlis.interfaces.OnDataListener;
import com.talmelia.xinjiangzhaocai.utlis.view.UpdateAppUtlis;

import java.util.List;

/**
 * The activity is its own checked-change listener for the lock switch, and setLockState attaches
 * it.
 */
public class SettingActivity extends MyBaseSwipeBackActivity implements CompoundButton.OnCheckedChangeListener {


    @BindView(R.id.tv_ttf_change_pwd_r)
    TextView tv_ttf_change_pwd_r;
    @BindView(R.id.tv_ttf_msg_setting_r)
    TextView tv_ttf_msg_setting_r;
    @BindView(R.id.tv_ttf_clear_cache_r)
    TextView tv_ttf_clear_cache_r;
    @BindView(R.id.tv_ttf_check_update_r)
    TextView tv_ttf_check_update_r;
    @BindView(R.id.tv_back)
    TextView tv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.tv_cache_size)
    TextView tv_cache_size;
    @BindView(R.id.switch_btn_lock)
    SwitchButton switch_btn_lock;
    /**
     * Loaded in setLockState and changed in place when the lock is turned off. rl_check_update
     * reads its address. It is replaced by a fresh load after LockActivity returns.
     */
    UserInfoDao currentLoginUser;

    @Override
    public void initUI() {
        setContentView(R.layout.activity_setting);
        super.initUI();
        tv_title.setText(getString(R.string.text_setting));
        tv_back.setTypeface(MyUtlis.getTTF());
        tv_ttf_change_pwd_r.setTypeface(MyUtlis.getTTF());
        tv_ttf_msg_setting_r.setTypeface(MyUtlis.getTTF());
        tv_ttf_check_update_r.setTypeface(MyUtlis.getTTF());
        tv_ttf_clear_cache_r.setTypeface(MyUtlis.getTTF());

    }

    @Override
    public void initData() {
        setLockState();
        setCacheSize();
    }

    private void setLockState() {
        currentLoginUser = DaoUtlis.getCurrentLoginUser(SettingActivity.this);
        // Detaching the listener first keeps this programmatic setChecked from reaching
        // onCheckedChanged. Otherwise restoring the stored state would start LockActivity or wipe
        // the lock settings.
        switch_btn_lock.setOnCheckedChangeListener(null);
        switch_btn_lock.setChecked(currentLoginUser.getLockEnable());
        switch_btn_lock.setOnCheckedChangeListener(SettingActivity.this);
    }

    @OnClick(R.id.tv_private)
    public void tv_private() {
        WebViewActivity.start(SettingActivity.this, "/ext/resources/$/zhaocai2/html/yinsi.html");
    }

    private void setCacheSize() {
        // The size is read only after the storage permission group is granted. If any permission
        // is denied for good, the app-settings dialog opens. A plain denial leaves the label as it
        // was.
        PermissionUtils.permission("android.permission-group.STORAGE")
                .rationale(new PermissionUtils.OnRationaleListener() {
                    @Override
                    public void rationale(PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                        // The rationale dialog gets shouldRequest, so it decides whether the
                        // request goes ahead.
                        MyUtlis.showRationaleDialog(shouldRequest);
                    }
                })
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        tv_cache_size.setText(MyUtlis.getCacheSize());
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        if (!permissionsDeniedForever.isEmpty()) {
                            MyUtlis.showOpenAppSettingDialog();
                        }
                    }

                }).request();
    }

    public static void start(Context mContext) {
        Intent intent = new Intent(mContext, SettingActivity.class);
        mContext.startActivity(intent);
    }

    @OnClick(R.id.tv_back)
    public void tv_back() {
        if (MyUtlis.isFastDoubleClick()) {
            return;
        }
        // The second argument to ActivityUtils.finishActivity asks for the finish animation.
        ActivityUtils.finishActivity(SettingActivity.this, true);
    }

    @OnClick(R.id.rl_change_pwd)
    public void rl_change_pwd() {
        if (MyUtlis.isFastDoubleClick()) {
            return;
        }
        ChangePwdActivity.start(SettingActivity.this);
    }

    @OnClick(R.id.rl_msg_setting)
    public void rl_msg_setting() {
        if (MyUtlis.isFastDoubleClick()) {
            return;
        }
        MessageSettingActivity.start(SettingActivity.this);
    }

    @OnClick(R.id.rl_clear_cache)
    public void rl_clear_cache() {
        if (MyUtlis.isFastDoubleClick()) {
            return;
        }
        // clearCache reports the result through the callback. On success setCacheSize runs again
        // to refresh the label, which goes back through the permission request. On failure the old
        // size stays shown.
        MyUtlis.clearCache(new OnDataListener<Boolean>() {
            @Override
            public void onData(Boolean aBoolean) {
                MyUtlis.showToast(SettingActivity.this, aBoolean ? SettingActivity.this.getString(R.string.text_clear_yes) : SettingActivity.this.getString(R.string.text_clear_no));
                if (aBoolean) {
                    setCacheSize();
                }

            }
        });
    }

    @OnClick(R.id.rl_check_update)
    public void rl_check_update() {
        if (MyUtlis.isFastDoubleClick()) {
            return;
        }
        // Sends the stored user's address with the check. Only a false result shows a toast here.
        UpdateAppUtlis.checkAppUpdate(SettingActivity.this, currentLoginUser.getAddress(), new OnDataListener<Boolean>() {
            @Override
            public void onData(Boolean aBoolean) {
                if (!aBoolean) {
                    MyUtlis.showToast(SettingActivity.this, SettingActivity.this.getString(R.string.text_new_version));
                }
            }
        });
    }

    @OnClick(R.id.btn_relogin)
    public void reLogin() {
        if (MyUtlis.isFastDoubleClick()) {
            return;
        }
        // The confirm label is passed as the only destructive button, so position 0 means confirm.
        // Any other position closes the dialog and does nothing.
        new AlertView(getString(R.string.text_tip), "确定要退出登录吗？", null, new String[]{getString(R.string.text_confirm)}, new String[]{getString(R.string.text_cancel)}, SettingActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 0) {
                    MyUtlis.relogin(SettingActivity.this, false);

                }
            }
        }).show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        if (id == R.id.switch_btn_lock) {
            // Turning the lock on saves nothing here. LockActivity does the setting, and if it
            // comes back without a saved lock, onActivityResult sets the switch back from the
            // stored user.
            if (isChecked) {
                LockActivity.start(SettingActivity.this, AppConstant.LOCK_ACTION_TYPE_SET_PASSWORD);
            } else {
                // Turning the lock off clears the error count, flag and password together and
                // saves at once, with no confirmation step.
                currentLoginUser.setLockMaxErrorCount(0);
                currentLoginUser.setLockEnable(false);
                currentLoginUser.setLockPassWord("");
                DaoUtlis.saveUserInfo(SettingActivity.this, currentLoginUser);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloading the user from storage makes the switch show whatever LockActivity saved,
        // whatever resultCode says.
        if (requestCode == AppConstant.RequestCode.LOCK) {
            setLockState();
        }
    }
}
