/*
 * Shows a launch screen whose logo comes from the stored current user, or else the last user, and
 * then routes to either the login screen or the main screen. initData loads the stored user and
 * then runs login(). Without a usable stored login, login() opens the login screen after
 * AppConstant.SLEEP_TIME. Without a network it uses the stored login as it is; with a network it
 * repeats the server login first. Both of those paths run imLoginRunnable on a new thread, which
 * waits and then opens MainActivity and finishes this screen.
 */
package com.talmelia.xinjiangzhaocai.activity;

import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import butterknife.BindView;

import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.request.RequestOptions;
import com.hyphenate.chat.EMClient;
import com.hyphenate.util.NetUtils;
import com.lzy.okgo.model.Response;
import com.talmelia.xinjiangzhaocai.R;
import com.talmelia.xinjiangzhaocai.base.MyBaseActivity;
import com.talmelia.xinjiangzhaocai.utlis.ApiUtlis;
import com.talmelia.xinjiangzhaocai.utlis.AppConstant;
import com.talmelia.xinjiangzhaocai.utlis.JsonCallBack;
import com.talmelia.xinjiangzhaocai.utlis.MyUtlis;
import com.talmelia.xinjiangzhaocai.utlis.bean.UserInfoBean;
import com.talmelia.xinjiangzhaocai.utlis.dao.DaoUtlis;
import com.talmelia.xinjiangzhaocai.utlis.dao.UserInfoDao;
import com.talmelia.xinjiangzhaocai.utlis.im.DemoHelper;

/**
 * 启动界面
 */
public class SplashActivity extends MyBaseActivity {
    @BindView(R.id.iv_logo)
    ImageView iv_logo;

    UserInfoDao currentLoginUser;

    /**
     * Runs on a background thread, which is why it may sleep. If the chat client reports a login,
     * it loads conversations and groups into memory. In every case it waits so the splash lasts at
     * least SLEEP_TIME, then starts MainActivity on the UI thread and finishes this activity.
     */
    Runnable imLoginRunnable = new Runnable() {
        @Override
        public void run() {
            if (DemoHelper.getInstance().isLoggedIn()) {
                // auto login mode, make sure all group and conversation is loaded before enter the main screen
                long start = System.currentTimeMillis();
                UserInfoDao userInfoDao = DaoUtlis.getCurrentLoginUser(SplashActivity.this);
                DemoHelper.getInstance().setCurrentUserInfoDao(userInfoDao);
                //从本地数据库加载所有conversation到内存
                EMClient.getInstance().chatManager().loadAllConversations();
                //加载所有群组到内存
                EMClient.getInstance().groupManager().loadAllGroups();
                // Only the remaining time is slept. For example, if loading took 500 ms, the
                // thread sleeps SLEEP_TIME minus 500; if loading took longer than SLEEP_TIME, it
                // does not sleep at all.
                long costTime = System.currentTimeMillis() - start;
                //wait for at least 2 seconds
                if (AppConstant.SLEEP_TIME - costTime > 0) {
                    try {
                        Thread.sleep(AppConstant.SLEEP_TIME - costTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.start(SplashActivity.this);
                        ActivityUtils.finishActivity(SplashActivity.this, false);
                    }
                });
            } else {
                try {
                    Thread.sleep(AppConstant.SLEEP_TIME);
                } catch (InterruptedException e) {
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.start(SplashActivity.this);
                        ActivityUtils.finishActivity(SplashActivity.this, false);
                    }
                });
            }
        }
    };

    @Override
    public void initUI() {
        MyUtlis.huaweiSplash(this);
        setContentView(R.layout.activity_splash);
        super.initUI();
    }

    @Override
    public void initData() {
        currentLoginUser = DaoUtlis.getCurrentLoginUser(this);
        setLogoImage();
        startLogin();
    }

    @Override
    public void addListeners() {

    }

    /**
     * The logo URL is built from a user's stored address and start-page URL. With no user record,
     * both are empty strings, and the error drawable is shown if the load fails.
     */
    private void setLogoImage() {
        String logo = "";
        String address = "";
        if (currentLoginUser != null) {
            logo = currentLoginUser.getAppStartPageUrl();
            address = currentLoginUser.getAddress();
        } else {
            UserInfoDao lastLoginUser = DaoUtlis.getLastLoginUser(this);
            if (lastLoginUser != null) {
                logo = lastLoginUser.getAppStartPageUrl();
                address = lastLoginUser.getAddress();
            }
        }
        MyUtlis.loadImage(this, MyUtlis.getImageUrl(address, logo)
                , iv_logo, new RequestOptions()
                        .error(R.drawable.ic_fz_logo)
        );
    }

    /**
     * 登录
     */
    public void startLogin() {
        login();
    }

    /**
     * Opens the login screen after the delay with the transition animation turned off; this
     * activity is not finished here.
     */
    private void startLoginPage(long milliseconds) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LoginActivity.start(SplashActivity.this);
                overridePendingTransition(0, 0);
            }
        }, milliseconds);
    }

    private void login() {
        // A missing user, or a user without a database id, goes straight to the login screen.
        if (currentLoginUser == null || currentLoginUser.getDbUserId() == null) {
            startLoginPage(AppConstant.SLEEP_TIME);
        } else {
            //无网络时直接使用本地登录信息进入
            if (!NetUtils.hasNetwork(this)) {
                // Offline, the stored address becomes the request host before entering without a
                // server check.
                AppConstant.HOST = currentLoginUser.getAddress();
                new Thread(imLoginRunnable).start();
            } else {
                String userName = currentLoginUser.getUserName();
                String password = currentLoginUser.getPassword();
                String address = currentLoginUser.getAddress();
                // Any empty credential or address sends the user to the login screen instead of
                // making a request.
                if (TextUtils.isEmpty(address) || TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
                    startLoginPage(AppConstant.SLEEP_TIME);
                } else {
                    ApiUtlis.login(this, address, userName, password, new JsonCallBack<UserInfoBean>(UserInfoBean.class) {
                        @Override
                        public void onSuccess(Response<UserInfoBean> response) {
                            // A null response leads to a relogin with an error message; a request
                            // error leads to a relogin with an empty message.
                            if (response != null) {
                                new Thread(imLoginRunnable).start();
                            } else {
                                MyUtlis.relogin(SplashActivity.this, false, getString(R.string.text_login_error_get_user_info));
                            }
                        }

                        @Override
                        public void onError(Response<UserInfoBean> response) {
                            super.onError(response);
                            MyUtlis.relogin(SplashActivity.this, false, "");
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
                }
            }
        }
    }

    /**
     * Back sends the app to the home screen instead of closing the splash.
     */
    @Override
    public void onBackPressed() {
        ActivityUtils.startHomeActivity();
    }
}
