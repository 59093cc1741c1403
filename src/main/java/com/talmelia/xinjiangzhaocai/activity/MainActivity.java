/*
 * Hosts the four bottom tabs and the app-wide reactions tied to them. initUI sets the layout,
 * registers for EventBus, loads the current login user and builds the tabs, so a stored user must
 * exist before the work tab's URL can be built. initData then consumes any saved push and runs a
 * lock check. EventBus events update the unread badge, start update and notification checks or
 * rerun push handling. A foreground/background listener reruns the lock check after a long enough
 * absence, and onDestroy undoes both registrations.
 */
package com.talmelia.xinjiangzhaocai.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.CacheUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.Utils;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.base.BaseApp;
import com.talmelia.xinjiangzhaocai.base.MyBaseActivity;
import com.talmelia.xinjiangzhaocai.fragment.ContactFragment;
import com.talmelia.xinjiangzhaocai.fragment.MeFragment;
import com.talmelia.xinjiangzhaocai.fragment.MessageFragment;
import com.talmelia.xinjiangzhaocai.fragment.WorkFragment;
import com.talmelia.xinjiangzhaocai.utlis.AppConstant;
import com.talmelia.xinjiangzhaocai.utlis.MyUtlis;
import com.talmelia.xinjiangzhaocai.utlis.bean.PushBean;
import com.talmelia.xinjiangzhaocai.utlis.dao.DaoUtlis;
import com.talmelia.xinjiangzhaocai.utlis.dao.UserInfoDao;
import com.talmelia.xinjiangzhaocai.utlis.event.EventUtlis;
import com.talmelia.xinjiangzhaocai.utlis.event.MessageEvent;
import com.talmelia.xinjiangzhaocai.utlis.view.TabEntity;
import com.talmelia.xinjiangzhaocai.utlis.view.UpdateAppUtlis;

import java.util.ArrayList;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Main screen with the message, work, contact and me tabs. It also reacts to EventBus events, foreground/background
 * switches and stored pushes.
 */
public class MainActivity extends MyBaseActivity implements OnTabSelectListener {
    public UserInfoDao currentLoginUser;
    ArrayList<Fragment> fragments;

    private String[] mTitles = {MyUtlis.getString(R.string.title_message), MyUtlis.getString(R.string.title_home),
            MyUtlis.getString(R.string.title_contact), MyUtlis.getString(R.string.title_me)};
    private int[] mIconUnselectIds = {R.drawable.tab_message_unselect,
            R.drawable.tab_work_unselect, R.drawable.tab_contact_unselect, R.drawable.tab_me_unselect};
    private int[] mIconSelectIds = {R.drawable.tab_message_select,
            R.drawable.tab_work_select, R.drawable.tab_contact_select, R.drawable.tab_me_select};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    @BindView(R.id.view_bg)
    public View view_bg;

    /**
     * Builds one fragment per tab in the same order as mTitles and the two icon arrays, since
     * setTabData pairs entries by index; the loop runs to mTitles.length, so all four arrays must
     * keep the same length.
     */
    private void initTab() {
        MessageFragment mMessageFragment = new MessageFragment();
        // The work tab's URL is the user's stored address with the fixed path
        // /ext/resources!apppeizhi.mdo appended; currentLoginUser must be non-null here.
        String workUrl = currentLoginUser.getAddress() + "/ext/resources!apppeizhi.mdo";
        WorkFragment mWorkFragment = WorkFragment.newInstance(workUrl);
        ContactFragment mContactFragment = new ContactFragment();
        MeFragment mMeFragment = new MeFragment();

        fragments = new ArrayList<>();
        fragments.add(mMessageFragment);
        fragments.add(mWorkFragment);
        fragments.add(mContactFragment);
        fragments.add(mMeFragment);

        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }

        tablayout.setTextSelectColor(ContextCompat.getColor(this, R.color.tab_color_select));
        tablayout.setTextUnselectColor(ContextCompat.getColor(this, R.color.tab_color_unselect));
        // The fragments are shown in the R.id.framelayout container, and the tab layout switches
        // between them on selection.
        tablayout.setTabData(mTabEntities, this, R.id.framelayout, fragments);

        tablayout.setOnTabSelectListener(this);

        setStatusBarColor(AppConstant.TAB_INDEX_MESSAGE);
        tablayout.setCurrentTab(AppConstant.TAB_INDEX_MESSAGE);

    }

    @BindView(R.id.tablayout)
    CommonTabLayout tablayout;

    @Override
    public void initUI() {
        setContentView(R.layout.activity_main);
        super.initUI();
        // Registered here and unregistered in onDestroy, so onMessageEvent only receives events
        // while this activity is alive.
        EventBus.getDefault().register(this);
        // Must precede initTab, which reads the user's address.
        currentLoginUser = DaoUtlis.getCurrentLoginUser(context);
        initTab();
    }


    /**
     * Handles a saved push first, then runs the lock check with true; the foreground listener
     * later calls the same check with false.
     */
    @Override
    public void initData() {
        //检查是否有通知
        handleNotification();
        //检查是否锁屏
        MyUtlis.checkLock(this, true);
        MyUtlis.test();
    }

    @Override
    public void addListeners() {
        initAppStatusListener();
    }

    //app 前台 后台 切换监听
    private void initAppStatusListener() {
        AppUtils.registerAppStatusChangedListener(this, new Utils.OnAppStatusChangedListener() {
            @Override
            public void onForeground() {
                // The lock check reruns only when the time since BaseApp.onBackgroundTime, in
                // milliseconds, is strictly greater than AppConstant.LOCK_TIME; returning after
                // exactly LOCK_TIME or sooner skips it.
                LogUtils.i("APP 进入前台");
                //判断是否已经超过了两分钟的
                if (TimeUtils.getNowMills() - BaseApp.onBackgroundTime > AppConstant.LOCK_TIME) {
                    MyUtlis.checkLock(MainActivity.this, false);
                } else {
                    LogUtils.i("lock 没超过解锁有效期");
                }
            }

            @Override
            public void onBackground() {
                LogUtils.i("APP 进入后台");
                // Stamped on every background switch; the next onForeground measures from this
                // value.
                BaseApp.onBackgroundTime = TimeUtils.getNowMills();
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event != null) {
            switch (event.eventType) {
                case EventUtlis.EVENT_TYPE_UPDATE_MESSAGE_UN_READ_COUNT:
                    // A count of 0 hides the message-tab badge and any other value shows it; the
                    // launcher badge receives the same count either way, including 0.
                    if (event.intValue == 0) {
                        tablayout.hideMsg(AppConstant.TAB_INDEX_MESSAGE);
                    } else {
                        tablayout.showMsg(AppConstant.TAB_INDEX_MESSAGE, event.intValue);
                    }
                    ShortcutBadger.applyCount(this, event.intValue);
                    break;

                // Runs the update check against the current user's server address, then the
                // notification-permission check.
                case EventUtlis.EVENT_TYPE_MAIN_CHECK_ACTION:
                    // 检查更新
                    UpdateAppUtlis.checkAppUpdate(this, currentLoginUser.getAddress(), null);
                    //检查是否开启通知
                    MyUtlis.checkNotificationsEnabled(this);
                    break;
                // A notification tap re-reads the stored push through handleNotification.
                case EventUtlis.EVENT_TYPE_CLICK_NOTIFYCTION:
                    //处理推送
                    handleNotification();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registrations in initUI and addListeners so neither EventBus nor AppUtils
        // keeps calling into a destroyed activity.
        EventBus.getDefault().unregister(this);
        AppUtils.unregisterAppStatusChangedListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public static void start(Context mCxt) {
        Intent toMain = new Intent(mCxt, MainActivity.class);
        ActivityUtils.startActivity(toMain, R.anim.anim_act_enter, R.anim.anim_act_exit);
    }

    @Override
    public void onBackPressed() {
        // Back opens the device home screen instead of calling super, so MainActivity is not
        // finished and stays in its task.
        ActivityUtils.startHomeActivity();
    }

    @Override
    public void onTabSelect(int tabPosition) {
        setStatusBarColor(tabPosition);
    }

    private void setStatusBarColor(int tabPosition) {
        if (tabPosition == AppConstant.TAB_INDEX_ME) {
            // reset() clears the previous tab's settings first; the Me tab uses light status-bar
            // font and every other tab dark font.
            mImmersionBar.reset().statusBarDarkFont(false).init();
        } else {
            mImmersionBar.reset().statusBarDarkFont(true, 0.2f).init();
        }
    }

    @Override
    public void onTabReselect(int tabPosition) {
        if (tabPosition == AppConstant.TAB_INDEX_MESSAGE) {
            // Reselecting the message tab posts EVENT_TYPE_MESSAGE_AUTO_SRCOLL; reselecting other
            // tabs does nothing.
            EventUtlis.postEvent(EventUtlis.EVENT_TYPE_MESSAGE_AUTO_SRCOLL);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        KeyboardUtils.hideSoftInput(this);
    }

    /**
     * Consumes the push stored under push_extra_json at most once: the finally block removes the
     * key whether the JSON parses, is rejected by the early return or throws.
     */
    public void handleNotification() {
        String push_extra_json = CacheUtils.getInstance().getString("push_extra_json");
        if (!TextUtils.isEmpty(push_extra_json)) {
            //处理
            try {
                PushBean pushBean = new Gson().fromJson(push_extra_json, PushBean.class);
                if (pushBean == null || TextUtils.isEmpty(pushBean.type)) {
                    return;
                }
                // Only push_newtodo and push_new_system_message open a page; other types fall
                // through and are dropped.
                switch (pushBean.type) {
                    case "push_newtodo":
                    case "push_new_system_message":
                        //是当前登录的账号
                        if (!TextUtils.isEmpty(pushBean.url) && !TextUtils.isEmpty(pushBean.userName)
                                && DaoUtlis.getCurrentLoginUser(this).getUserName().equals(pushBean.userName)) {
                            // The page opens only when url and userName are present and userName
                            // equals the logged-in user's name, so a push for another account is
                            // logged instead.
                            WebViewActivity.start(this, pushBean.url);
                        } else {
                            LogUtils.e("推送不属于当前用户：" + pushBean.userName);
                        }
                        break;
                }
            } catch (Exception e) {
                // Malformed JSON, or a null current user during the name comparison, ends up here
                // and is only printed.
                e.printStackTrace();
            } finally {
                //清空
                CacheUtils.getInstance().remove("push_extra_json");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The notification-settings result is handled here without reaching super; any other
        // request code goes to the base class.
        if (requestCode == AppConstant.RequestCode.REQUEST_CODE_SETTING_NOTIFICATION) {
            //检查是否开启通知
            MyUtlis.checkNotificationsEnabled(this);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


}
